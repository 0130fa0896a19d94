package dev.py54.corimlib.hud;

import dev.py54.corimlib.HudRenderer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The HUD renderer that draws every registered {@link HudLineFeature}.
 *
 * <p>Each frame it records frame statistics via {@link FrameStats} and draws every enabled line
 * at its effective position: the auto-stacked slot for lines without
 * {@link HudLineFeature#customPosition}, or the pinned {@code X}/{@code Y} for lines that have
 * it on. While {@link #editorOpen} is set, no lines are drawn.</p>
 */
public final class HudOverlayElement implements HudRenderer {

    /** True while the HUD Editor screen is open. */
    public static boolean editorOpen = false;

    @Override
    public void render(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker) {

        // Frame stats are recorded before the editor check so they keep counting while the editor
        // hides the lines.
        FrameStats.onFrame();

        // Nothing is drawn while the editor is open.
        if (editorOpen) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();

        // Auto-stacked lines: vertical slot keyed by enable order.
        int stackY = HudRegistry.STACK_BASE_Y;
        // A line whose text is null or blank is skipped without advancing stackY, so hidden lines
        // leave no gap.
        for (HudLineFeature line : HudRegistry.autoStackOrder()) {
            String text = line.text(mc);
            if (text == null || text.isBlank()) continue;
            drawLine(extractor, mc, line, text, HudRegistry.STACK_BASE_X, stackY);
            // Row height grows with scale but never drops below the base: scale 1.5 gives
            // round(15.0) = 15, scale 0.5 gives max(10, 5) = 10.
            stackY += Math.max(
              HudRegistry.STACK_LINE_HEIGHT, 
              Math.round(HudRegistry.STACK_LINE_HEIGHT * line.scale.get().floatValue())
            );
        }

        // Pinned ("Custom Position") lines: drawn at their own X/Y.
        for (HudLineFeature line : HudRegistry.LINES) {
            // Pinned lines are drawn after the stack, so they paint over any stacked line they
            // overlap.
            if (!line.feature.isEnabled() || !line.customPosition.get()) continue;
            String text = line.text(mc);
            if (text == null || text.isBlank()) continue;
            drawLine(extractor, mc, line, text, line.x.get(), line.y.get());
        }
    }

    private void drawLine(
      GuiGraphicsExtractor extractor,
      Minecraft mc, HudLineFeature line,
      String text,
      int x,
      int y
    ) {
        float s = line.scale.get().floatValue();
        // Push and pop keep the translate and scale local to this line so the next line starts
        // from the unscaled pose.
        extractor.pose().pushMatrix();
        // Translating before scaling keeps x and y in unscaled pixels; only the text itself grows
        // from that corner.
        extractor.pose().translate(x, y);
        extractor.pose().scale(s, s);
        extractor.text(mc.font, text, 0, 0, 0xFFFFFFFF, true);
        extractor.pose().popMatrix();
    }
}
