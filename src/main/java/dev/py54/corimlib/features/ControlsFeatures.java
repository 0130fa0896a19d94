package dev.py54.corimlib.features;

import com.mojang.blaze3d.platform.InputConstants;

import dev.py54.corimlib.Corim;
import dev.py54.corimlib.CorimKeybinds;
import dev.py54.corimlib.CorimPaths;
import dev.py54.corimlib.config.ConfigManager;
import dev.py54.corimlib.feature.Category;
import dev.py54.corimlib.feature.Feature;
import dev.py54.corimlib.feature.FeatureRegistry;
import dev.py54.corimlib.settings.DecimalSetting;
import dev.py54.corimlib.settings.IntSetting;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Zoom (temporarily lower FOV), and quick first/third-person switching.
 * Toggle/hold sprint-sneak is just a vanilla option ({@code toggleSprint}/{@code toggleCrouch}),
 * so these features simply flip that option when enabled/disabled.
 */
public final class ControlsFeatures {
    private ControlsFeatures() {}

    private static KeyMapping zoomKey;
    private static KeyMapping perspectiveKey;
    private static Feature zoomFeature;
    private static Feature perspectiveSwitch;
    private static IntSetting zoomFov;

    private static DecimalSetting zoomLookSensitivity;

    private static int savedFov = -1;
    private static double savedSensitivity = -1;

    public static void register() {
        zoomFeature = new Feature("controls.zoom", "Zoom",
                "Hold the zoom key to reduce FOV like a spyglass. While zoomed: scroll to adjust the zoom amount live, and mouse look is slowed down for precise aiming.",
                Category.CONTROLS, true);
        zoomFov = new IntSetting("fov", "Zoom FOV",
                "Field of view while zoomed. Scroll while zoomed to adjust this live.", 20, 5, 60);
        zoomLookSensitivity = new DecimalSetting("look_sensitivity", "Zoom Look Sensitivity",
                "Mouse look speed multiplier while zoomed - lower is slower/more precise.", 0.5, 0.1, 1.0, 0.05);
        zoomFeature.addSetting(zoomFov).addSetting(zoomLookSensitivity);
        FeatureRegistry.register(zoomFeature);

        Feature toggleSprint = new Feature("controls.toggle_sprint", "Toggle Sprint",
                "Sprint toggles on/off instead of requiring hold.", Category.CONTROLS, false);
        toggleSprint.onToggle(enabled -> Minecraft.getInstance().options.toggleSprint().set(enabled));
        FeatureRegistry.register(toggleSprint);

        Feature toggleSneak = new Feature("controls.toggle_sneak", "Toggle Sneak",
                "Sneak toggles on/off instead of requiring hold.", Category.CONTROLS, false);
        toggleSneak.onToggle(enabled -> Minecraft.getInstance().options.toggleCrouch().set(enabled));
        FeatureRegistry.register(toggleSneak);

        perspectiveSwitch = new Feature("controls.perspective", "Quick Perspective Switching",
                "Adds a keybind to cycle first/third person.", Category.CONTROLS, true);
        FeatureRegistry.register(perspectiveSwitch);

        zoomKey = new KeyMapping("key.crunch.zoom",
                InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, CorimKeybinds.CATEGORY);
        Corim.bridge().registerKeybind(zoomKey);
        perspectiveKey = new KeyMapping("key.crunch.perspective",
                InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.getValue(), CorimKeybinds.CATEGORY);
        Corim.bridge().registerKeybind(perspectiveKey);

        // Zoom state is driven by polling the key's held state once per tick.
        Corim.bridge().onClientTick(ControlsFeatures::onTick);
    }

    private static void onTick(Minecraft mc) {
        if (mc.options == null) {
            return;
        }
        if (zoomFeature.isEnabled() && zoomKey.isDown()) {
            // Save only on the first zoomed tick; later ticks would otherwise save the zoomed
            // values as the originals.
            if (savedFov < 0) {
                savedFov = mc.options.fov().get();
                savedSensitivity = mc.options.sensitivity().get();
            }
            mc.options.fov().set(zoomFov.get());
            // Look speed is scaled from the sensitivity saved when the zoom started.
            mc.options.sensitivity().set(savedSensitivity * zoomLookSensitivity.get());
        } else if (savedFov >= 0) {
            mc.options.fov().set(savedFov);
            mc.options.sensitivity().set(savedSensitivity);
            savedFov = -1;
            savedSensitivity = -1;
            // Persist a zoom FOV adjusted by scrolling during the zoom.
            ConfigManager.save(CorimPaths.configFile());
        }

        // Presses are drained even while the feature is off, so none cycle the camera later.
        while (perspectiveKey.consumeClick()) {
            if (perspectiveSwitch.isEnabled()) {
                mc.options.setCameraType(mc.options.getCameraType().cycle());
            }
        }
    }

    /** Whether a zoom is currently active - {@link #onTick} holds {@code savedFov >= 0} while zoomed. */
    public static boolean isZoomActive() {
        return savedFov >= 0;
    }

    /** Scrolling up lowers the zoom FOV by one, scrolling down raises it by one. */
    public static void adjustZoomFov(double wheelDelta) {
        // Wheel up (positive delta) subtracts one, e.g. 20 becomes 19; any range limits are left
        // to IntSetting.
        zoomFov.set(zoomFov.get() - (int) Math.signum(wheelDelta));
    }
}
