/*
 * Registers a master switch, a preset feature with an enum setting, and two standalone video
 * toggles, and each of them writes vanilla Options directly. Presets are applied through
 * applyPreset, which three callbacks invoke: a preset change while the preset feature is on,
 * enabling the preset feature, and enabling the master switch while the preset feature is on.
 * applyPreset itself returns early when the master switch is off, so a preset is applied only when
 * both are on. The clouds and biome-blend toggles do not consult the master switch.
 */
package dev.py54.corimlib.features;

import dev.py54.corimlib.feature.Category;
import dev.py54.corimlib.feature.Feature;
import dev.py54.corimlib.feature.FeatureRegistry;
import dev.py54.corimlib.settings.EnumSetting;
import dev.py54.corimlib.settings.IntSetting;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.server.level.ParticleStatus;

/**
 * Presets (maximum FPS, balanced, visual quality, potato, custom) and a small
 * set of basic toggles. These adjust vanilla video options.
 */
public final class PerformanceFeatures {
    private PerformanceFeatures() {}

    /**
     * CUSTOM is first, but the setting defaults to BALANCED, and applyPreset treats CUSTOM as
     * applying nothing.
     */
    public enum Preset { CUSTOM, MAXIMUM_FPS, BALANCED, VISUAL_QUALITY, POTATO }

    /** Master switch for the performance category. */
    private static Feature masterToggle;

    public static void register() {
        masterToggle = new Feature("performance.enabled", "Performance Optimizations",
                "Master switch for Crunch's video-settings-based performance tweaks (the "
                        + "Performance Preset below). QoL features keep working when this is off.",
                Category.PERFORMANCE, true);
        FeatureRegistry.register(masterToggle);

        Feature presetFeature = new Feature("performance.preset", "Performance Preset",
                "Applies a bundle of render-distance/particle/shadow settings.", Category.PERFORMANCE, false);
        EnumSetting<Preset> preset = new EnumSetting<>("preset", "Preset",
                "Which preset to apply.", Preset.BALANCED, Preset.values());
        presetFeature.addSetting(preset);
        // Changing the preset applies it only while the preset feature and the master switch are
        // enabled; enabling either reapplies the current choice.
        preset.onChange(p -> {
            if (presetFeature.isEnabled()) {
                applyPreset(p);
            }
        });
        // Disabling reverts nothing, so options a preset set stay as they are.
        presetFeature.onToggle(enabled -> {
            if (enabled) {
                applyPreset(preset.get());
            }
        });
        // Turning the master switch off likewise leaves previously applied options in place.
        masterToggle.onToggle(enabled -> {
            if (enabled && presetFeature.isEnabled()) {
                applyPreset(preset.get());
            }
        });
        FeatureRegistry.register(presetFeature);

        Feature disableClouds = new Feature("performance.disable_clouds", "Disable Clouds",
                "Turns off cloud rendering - a real (if small) render-time cost, same as vanilla's "
                        + "Clouds video setting.",
                Category.PERFORMANCE, false);
        // Disabling sets FANCY, not whatever cloud mode was active before enabling.
        disableClouds.onToggle(enabled -> Minecraft.getInstance().options.cloudStatus()
                .set(enabled ? CloudStatus.OFF : CloudStatus.FANCY));
        FeatureRegistry.register(disableClouds);

        Feature biomeBlend = new Feature("performance.biome_blend", "Reduced Biome Blending",
                "Lowers the biome color blend radius - fewer neighboring biomes sampled per block "
                        + "face, same as vanilla's Biome Blend video setting.",
                Category.PERFORMANCE, false);
        // Defaults to 0, so enabling without adjusting the radius turns blending off entirely.
        IntSetting biomeBlendRadius = new IntSetting("radius", "Blend Radius",
                "0 = off (fastest), vanilla default is 2, max is 7.", 0, 0, 7);
        biomeBlend.addSetting(biomeBlendRadius);
        // Disabling returns to 2, the vanilla default named in the description, rather than a
        // saved value.
        biomeBlend.onToggle(enabled -> Minecraft.getInstance().options.biomeBlendRadius()
                .set(enabled ? biomeBlendRadius.get() : 2));
        // Without the guard, moving the slider while the feature is off would still change the
        // game's blend radius.
        biomeBlendRadius.onChange(v -> {
            if (biomeBlend.isEnabled()) {
                Minecraft.getInstance().options.biomeBlendRadius().set(v);
            }
        });
        FeatureRegistry.register(biomeBlend);
    }

    /**
     * Reports the same master switch that applyPreset checks.
     */
    public static boolean isEnabled() {
        return masterToggle.isEnabled();
    }

    private static void applyPreset(Preset preset) {
        // CUSTOM, or the master switch off, changes nothing, leaving the user's own video options
        // in place.
        if (preset == Preset.CUSTOM || !masterToggle.isEnabled()) {
            return;
        }
        Options options = Minecraft.getInstance().options;
        switch (preset) {
            case MAXIMUM_FPS -> {
                // min only lowers: a distance of 12 becomes 6, and 4 stays 4.
                options.renderDistance().set(Math.min(options.renderDistance().get(), 6));
                options.simulationDistance().set(Math.min(options.simulationDistance().get(), 6));
                options.entityDistanceScaling().set(0.5);
                options.particles().set(ParticleStatus.MINIMAL);
                options.entityShadows().set(false);
                options.vignette().set(false);
                options.mipmapLevels().set(0);
                options.cloudStatus().set(CloudStatus.OFF);
                options.biomeBlendRadius().set(0);
            }
            // BALANCED and VISUAL_QUALITY leave mipmap levels and view bobbing untouched, so
            // switching to them from POTATO keeps both off.
            case BALANCED -> {
                // Clamped into 8..10: 5 becomes 8, 16 becomes 10, and 9 stays 9.
                options.renderDistance().set(Math.min(Math.max(options.renderDistance().get(), 8), 10));
                options.simulationDistance().set(8);
                options.entityDistanceScaling().set(0.75);
                options.particles().set(ParticleStatus.DECREASED);
                options.entityShadows().set(true);
                options.vignette().set(true);
                options.cloudStatus().set(CloudStatus.FAST);
                options.biomeBlendRadius().set(1);
            }
            case VISUAL_QUALITY -> {
                // max only raises: 8 becomes 12, and 20 stays 20.
                options.renderDistance().set(Math.max(options.renderDistance().get(), 12));
                options.simulationDistance().set(Math.max(options.simulationDistance().get(), 10));
                options.entityDistanceScaling().set(1.0);
                options.particles().set(ParticleStatus.ALL);
                options.entityShadows().set(true);
                options.vignette().set(true);
                options.cloudStatus().set(CloudStatus.FANCY);
                options.biomeBlendRadius().set(2);
            }
            case POTATO -> {
                // Fixed at 4 whatever the current value; POTATO is also the only preset that turns
                // off view bobbing.
                options.renderDistance().set(4);
                options.simulationDistance().set(4);
                options.entityDistanceScaling().set(0.5);
                options.particles().set(ParticleStatus.MINIMAL);
                options.entityShadows().set(false);
                options.vignette().set(false);
                options.bobView().set(false);
                options.mipmapLevels().set(0);
                options.cloudStatus().set(CloudStatus.OFF);
                options.biomeBlendRadius().set(0);
            }
            // Reached only by CUSTOM, which the early return already stops.
            default -> {
            }
        }
    }
}
