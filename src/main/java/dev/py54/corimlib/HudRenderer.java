package dev.py54.corimlib;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Draws on the HUD once a frame. */
@FunctionalInterface
public interface HudRenderer {
    /**
     * Runs for every rendered frame, so anything slow here costs frame time.
     */
    void render(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker);
}
