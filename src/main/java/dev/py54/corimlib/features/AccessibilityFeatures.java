/*
 * Registers four accessibility features and keeps three of them in fields so the static accessors
 * can read them after registration. The camera-movement feature and its strength setting both
 * write vanilla's damage tilt option. Toggling sets the tilt to the strength or back to 1.0, and a
 * strength change is applied only while the feature is on. register must run before
 * soundNotificationsEnabled or highContrastUiEnabled, because those read fields that register
 * assigns.
 */
package dev.py54.corimlib.features;

import dev.py54.corimlib.feature.Category;
import dev.py54.corimlib.feature.Feature;
import dev.py54.corimlib.feature.FeatureRegistry;
import dev.py54.corimlib.settings.DecimalSetting;

import net.minecraft.client.Minecraft;

/** Reduced screen shake/movement, sound notifications, a high-contrast
 *  Crunch menu mode, and adjustable text readability in the Crunch menu. */
public final class AccessibilityFeatures {
    private AccessibilityFeatures() {}

    private static Feature soundNotifications;
    private static Feature highContrastUi;
    private static DecimalSetting textBackgroundOpacity;

    public static void register() {
        Feature reducedCameraMovement = new Feature("accessibility.camera_movement",
                "Reduced Camera Movement", "Reduces camera shake/tilt from damage and other effects.",
                Category.ACCESSIBILITY, false);
        DecimalSetting strength = new DecimalSetting("strength", "Strength",
                "0 = no tilt, 1 = full vanilla strength.", 0.0, 0.0, 1.0, 0.05);
        reducedCameraMovement.addSetting(strength);
        // Disabling writes 1.0, which is full vanilla tilt, rather than a value saved beforehand,
        // so a tilt the user set elsewhere is replaced.
        reducedCameraMovement.onToggle(enabled -> Minecraft.getInstance().options.damageTiltStrength().set(
                enabled ? strength.get() : 1.0));
        // Without this guard, moving the slider while the feature is off would still change the
        // game's tilt.
        strength.onChange(v -> {
            if (reducedCameraMovement.isEnabled()) {
                Minecraft.getInstance().options.damageTiltStrength().set(v);
            }
        });
        FeatureRegistry.register(reducedCameraMovement);

        // On by default, unlike the other three features here.
        soundNotifications = new Feature("accessibility.sound_notifications",
                "Sound Notification Controls",
                "Enables sound alerts for Crunch notifications (e.g. chat mentions).",
                Category.ACCESSIBILITY, true);
        FeatureRegistry.register(soundNotifications);

        highContrastUi = new Feature("accessibility.high_contrast", "High-Contrast Crunch UI",
                "Increases background contrast in the Crunch menu itself.", Category.ACCESSIBILITY, false);
        FeatureRegistry.register(highContrastUi);

        Feature textReadability = new Feature("accessibility.text_readability", "Text Readability",
                "Increases the text background opacity in the Crunch menu.", Category.ACCESSIBILITY, false);
        textBackgroundOpacity = new DecimalSetting("opacity", "Background Opacity",
                "Backdrop strength behind Crunch menu text.", 0.6, 0.0, 1.0, 0.05);
        textReadability.addSetting(textBackgroundOpacity);
        FeatureRegistry.register(textReadability);
    }

    public static boolean soundNotificationsEnabled() {
        // ChatFeatures.onChat reads this before playing a mention sound, and the mention alert
        // toggle must also be on.
        return soundNotifications.isEnabled();
    }

    public static boolean highContrastUiEnabled() {
        return highContrastUi.isEnabled();
    }
}
