/*
 * Registers visual features, most of which write vanilla client options (gamma, particles, entity
 * shadows, vignette, view bobbing and screen effect scale) from onToggle and onChange callbacks.
 * Fullbright and the weather toggle set no option here. Other code reads them through
 * shouldOverrideBrightness, fullbrightIntensity and weatherEffectsEnabled. The fog feature flips
 * vanilla fog through FogRenderer.toggleFog instead of setting it.
 */
package dev.py54.corimlib.features;

import dev.py54.corimlib.feature.Category;
import dev.py54.corimlib.feature.Feature;
import dev.py54.corimlib.feature.FeatureRegistry;
import dev.py54.corimlib.settings.BooleanSetting;
import dev.py54.corimlib.settings.DecimalSetting;
import dev.py54.corimlib.settings.EnumSetting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.server.level.ParticleStatus;

/**
 * Visual quality-of-life toggles. Fullbright/Gamma are mutually exclusive - enabling one
 * force-disables the other.
 */
public final class VisualFeatures {
    private static Feature fullbright;
    private static Feature gamma;

    private static DecimalSetting fullbrightIntensity;
    private static BooleanSetting fullbrightSmooth;
    private static BooleanSetting fullbrightNether;
    private static BooleanSetting fullbrightEnd;
    /**
     * Eased brightness kept across calls; it starts at 0, so the first smoothed calls ramp up from
     * dark.
     */
    private static double currentIntensity;

    private static Feature fogToggle;
    private static Feature weatherToggle;

    private VisualFeatures() {}

    public static void register() {
        fullbright = new Feature("visual.fullbright", "Fullbright", "Makes dark areas brighter. Turns off Brightness (Gamma) if that's on - the two override the same rendering and can't both be active.", Category.VISUAL, false);
        fullbrightIntensity = new DecimalSetting("intensity", "Intensity", "How bright to force lit areas.", 5.0, 0.0, 5.0, 0.1);
        fullbrightSmooth = new BooleanSetting("smooth", "Smooth Transition", "Fade toward the target brightness instead of snapping.", true);
        fullbrightNether = new BooleanSetting("apply_nether", "Apply in Nether", "Also apply fullbright in the Nether.", true);
        fullbrightEnd = new BooleanSetting("apply_end", "Apply in End", "Also apply fullbright in the End.", true);
        fullbright.addSetting(fullbrightIntensity).addSetting(fullbrightSmooth).addSetting(fullbrightNether).addSetting(fullbrightEnd);
        FeatureRegistry.register(fullbright);

        gamma = new Feature("visual.gamma", "Brightness (Gamma)", "Adjusts vanilla brightness/gamma. Turns off Fullbright if that's on - the two override the same rendering and can't both be active.", Category.VISUAL, false);
        DecimalSetting gammaValue = new DecimalSetting("value", "Gamma", "Vanilla brightness slider value.", 1.0, 0.0, 1.0, 0.05);
        gamma.addSetting(gammaValue);
        // The gamma value is applied first and fullbright is switched off after it. Fullbright's
        // handler does nothing when disabling, so the two handlers never bounce back and forth.
        gamma.onToggle(enabled -> {
            applyOptionOverride(enabled, gammaValue.get());
            if (enabled && fullbright.isEnabled()) {
                fullbright.setEnabled(false);
            }
        });
        // While gamma is disabled, changes are only stored, and the value is applied on the next
        // enable.
        gammaValue.onChange(v -> {
            if (gamma.isEnabled()) {
                applyOptionOverride(true, v);
            }
        });
        FeatureRegistry.register(gamma);

        // Hooked after gamma is built, because the handler needs the gamma field to be non-null.
        fullbright.onToggle(enabled -> {
            if (enabled && gamma.isEnabled()) {
                gamma.setEnabled(false);
            }
        });

        fogToggle = new Feature("visual.fog", "Fog Toggle", "Toggles world fog rendering (same as vanilla F3+N).", Category.VISUAL, false);
        // toggleFog ignores enabled and flips fog state once for each change of this feature.
        fogToggle.onToggle(enabled -> FogRenderer.toggleFog());
        FeatureRegistry.register(fogToggle);

        weatherToggle = new Feature("visual.weather", "Weather Effects", "Toggles rain/snow visual rendering.", Category.VISUAL, true);
        FeatureRegistry.register(weatherToggle);

        Feature particleReduction = new Feature("visual.particles", "Particle Reduction", "Reduces or disables particle rendering.", Category.VISUAL, false);
        EnumSetting<ParticleStatus> particleLevel = new EnumSetting<>("level", "Level", "Particle amount.", ParticleStatus.DECREASED, ParticleStatus.values());
        particleReduction.addSetting(particleLevel);
        // Disabling sets particles to ALL rather than to whatever level was active before
        // enabling.
        particleReduction.onToggle(enabled -> Minecraft.getInstance().options.particles().set(enabled ? particleLevel.get() : ParticleStatus.ALL));
        particleLevel.onChange(v -> {
            if (particleReduction.isEnabled()) Minecraft.getInstance().options.particles().set(v);
        });
        FeatureRegistry.register(particleReduction);

        Feature entityShadows = new Feature("visual.entity_shadows", "Entity Shadows", "Toggles entity shadow rendering.", Category.VISUAL, true);
        entityShadows.onToggle(enabled -> Minecraft.getInstance().options.entityShadows().set(enabled));
        FeatureRegistry.register(entityShadows);

        Feature vignette = new Feature("visual.vignette", "Vignette", "Toggles the screen-edge darkening vignette.", Category.VISUAL, true);
        vignette.onToggle(enabled -> Minecraft.getInstance().options.vignette().set(enabled));
        FeatureRegistry.register(vignette);

        Feature viewBobbing = new Feature("visual.view_bobbing", "View Bobbing", "Toggles the camera bob while walking.", Category.VISUAL, true);
        viewBobbing.onToggle(enabled -> Minecraft.getInstance().options.bobView().set(enabled));
        FeatureRegistry.register(viewBobbing);

        Feature screenEffects = new Feature("visual.screen_effects", "Screen Effect Reduction", "Reduces nausea/portal screen distortion strength.", Category.VISUAL, false);
        DecimalSetting screenEffectScale = new DecimalSetting("scale", "Effect Strength", "0 = none, 1 = full vanilla strength.", 0.0, 0.0, 1.0, 0.05);
        screenEffects.addSetting(screenEffectScale);
        // Disabling restores 1.0, which is full vanilla strength, not the value in place before.
        screenEffects.onToggle(enabled -> Minecraft.getInstance().options.screenEffectScale().set(enabled ? screenEffectScale.get() : 1.0));
        screenEffectScale.onChange(v -> {
            if (screenEffects.isEnabled()) Minecraft.getInstance().options.screenEffectScale().set(v);
        });
        FeatureRegistry.register(screenEffects);
    }

    private static void applyOptionOverride(boolean enabled, double value) {
        // Disabled means gamma is set to 1.0, not restored to the player's earlier slider value.
        Minecraft.getInstance().options.gamma().set(enabled ? value : 1.0);
    }

    /** Whether Fullbright should currently force brightness, honoring the per-dimension toggles. */
    public static boolean shouldOverrideBrightness() {
        if (!fullbright.isEnabled()) return false;
        ClientLevel level = Minecraft.getInstance().level;
        // With no level loaded, as in menus, the override counts as active.
        if (level == null) return true;
        // Only the path is compared, so any namespace with a the_nether or the_end path matches
        // too.
        String dim = level.dimension().identifier().getPath();
        if (dim.equals("the_nether") && !fullbrightNether.get()) return false;
        if (dim.equals("the_end") && !fullbrightEnd.get()) return false;
        return true;
    }

    /** Eased toward the target intensity on each call, unless "Smooth Transition" is off
     *  (then the target is returned directly). */
    public static double fullbrightIntensity() {
        double target = fullbrightIntensity.get();
        if (!fullbrightSmooth.get()) {
            currentIntensity = target;
        } else {
            // Each call closes 10% of the remaining gap, so from 0 toward 5 it goes 0.5, 0.95,
            // 1.355 and so on. It gets within 1% after about 44 calls, so the speed depends on how
            // often this is called.
            currentIntensity += (target - currentIntensity) * 0.1;
        }
        return currentIntensity;
    }

    /** True while rain/snow rendering should still happen. */
    public static boolean weatherEffectsEnabled() {
        // On by default, so rain and snow render unless the player turns this off.
        return weatherToggle.isEnabled();
    }
}
