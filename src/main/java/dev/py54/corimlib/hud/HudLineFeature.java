package dev.py54.corimlib.hud;

import dev.py54.corimlib.feature.Category;
import dev.py54.corimlib.feature.Feature;
import dev.py54.corimlib.feature.FeatureRegistry;
import dev.py54.corimlib.settings.BooleanSetting;
import dev.py54.corimlib.settings.DecimalSetting;
import dev.py54.corimlib.settings.IntSetting;

import net.minecraft.client.Minecraft;

/**
 * A {@link Feature} that draws a single line of text on the screen.
 *
 * <p>Each {@code HudLineFeature}'s {@link #feature} is registered in {@link FeatureRegistry},
 * carrying its {@link #x}, {@link #y}, {@link #scale} and {@link #customPosition} settings, and
 * the line itself is added to {@link HudRegistry#LINES} so {@link HudOverlayElement} renders it
 * each frame.</p>
 *
 * <p>To add a new HUD feature: create a subclass that calls
 * {@code super(id, name, description, defaultEnabled, defaultX, defaultY)},
 * implement {@link #text}, and construct it once so it registers.</p>
 */
public abstract class HudLineFeature {

    /** The on/off toggle; holds this line's settings. */
    public final Feature feature;
    /**
     * Pinned horizontal position in GUI pixels, clamped to 0..3000; ignored while customPosition
     * is off.
     */
    public final IntSetting x;
    public final IntSetting y;
    public final DecimalSetting scale;
    public final BooleanSetting customPosition;

    // When this feature was registered (or last re-enabled), used to auto-stack it below the
    // other enabled lines in chronological order of becoming enabled.
    int stackOrder = Integer.MAX_VALUE;

    /**
     * @param id           the full id will be {@code "hud." + id}
     * @param name         display name
     * @param description  longer explanation of the feature
     * @param defaultEnabled whether the feature starts on
     * @param defaultX     initial X position in the pinned ("Custom Position") mode
     * @param defaultY     initial Y position in the pinned ("Custom Position") mode
     */
    protected HudLineFeature(
            String id,
            String name,
            String description,
            boolean defaultEnabled,
            int defaultX,
            int defaultY) {
        this.feature = new Feature("hud." + id, name, description, Category.HUD, defaultEnabled);
        // Both position settings share the 0..3000 range, so a pinned line can never be placed at
        // a negative coordinate.
        this.x = new IntSetting("x", "X", "Horizontal position (only used while Custom Position is on).", defaultX, 0, 3000);
        this.y = new IntSetting("y", "Y", "Vertical position (only used while Custom Position is on).", defaultY, 0, 3000);
        // Scale runs 0.5..3.0 in 0.05 steps; below 1.0 the stack still reserves a full row, so
        // smaller text leaves a gap.
        this.scale = new DecimalSetting("scale", "Scale", "Text scale", 1.0, 0.5, 3.0, 0.05);
        this.customPosition = new BooleanSetting("custom_position", "Custom Position",
                "Off: auto-stacks with other enabled lines, no gaps. On: stays pinned at X/Y (set by dragging it in the HUD Editor).", false);
      
        // Settings are attached before registering, so the registry sees the feature with all four
        // settings already present.
        feature
          .addSetting(x)
          .addSetting(y)
          .addSetting(scale)
          .addSetting(customPosition);
      
        FeatureRegistry.register(feature);
        // Registering in LINES here means every constructed instance is drawn for the rest of the
        // run; construct each subclass once or it appears twice.
        HudRegistry.LINES.add(this);
        // Each new line takes the next stamp, so lines registered later stack below earlier ones
        // until one is re-enabled.
        this.stackOrder = HudRegistry.nextOrder();
        feature.onToggle(enabled -> {
          // Re-enabling takes a fresh stamp, moving the line to the bottom of the auto-stack;
          // disabling leaves the old stamp, which is unused while off.
          if (enabled) stackOrder = HudRegistry.nextOrder();
        });
    }

    /** The text to display. Return {@code null} or blank to hide the line this frame. */
    public abstract String text(Minecraft mc);
}
