/*
 * Starts the library: registers each feature group, adds an FPS HUD line that reads FrameStats,
 * gives the HUD overlay to the platform bridge, and wires config persistence. The config is loaded
 * only after the client has started, and ConfigManager.load walks just the features already in
 * FeatureRegistry, so every registration here must come before that callback fires. Both load and
 * save use the same crunch.json path from CorimPaths.
 */
package dev.py54.corimlib;

import dev.py54.corimlib.config.ConfigManager;
import dev.py54.corimlib.features.AccessibilityFeatures;
import dev.py54.corimlib.features.ChatFeatures;
import dev.py54.corimlib.features.ControlsFeatures;
import dev.py54.corimlib.features.PerformanceFeatures;
import dev.py54.corimlib.features.ScreenshotFeatures;
import dev.py54.corimlib.features.TooltipFeatures;
import dev.py54.corimlib.features.VisualFeatures;
import dev.py54.corimlib.hud.FrameStats;
import dev.py54.corimlib.hud.HudLineFeature;
import dev.py54.corimlib.hud.HudOverlayElement;

import net.minecraft.client.Minecraft;

/** The library's start, called once by the mod loader's client entrypoint. */
public final class CorimClient {
    private CorimClient() {}

    public static void init() {
        AccessibilityFeatures.register();
        ChatFeatures.register();
        ControlsFeatures.register();
        PerformanceFeatures.register();
        ScreenshotFeatures.register();
        TooltipFeatures.register();
        VisualFeatures.register();
        // The anonymous subclass supplies the line's text on each call; the trailing 4, 4 is the
        // position the end-to-end test expects to read back as "at 4,4".
        new HudLineFeature("fps", "FPS", "Shows frames per second.", true, 4, 4) {
            @Override
            public String text(Minecraft mc) {
                return "FPS: " + FrameStats.fps();
            }
        };
        // The overlay goes through the bridge, so nothing is drawn until the loader calls the
        // registered renderer.
        Corim.bridge().registerHudRenderer(new HudOverlayElement());
        // Loaded once the client has started: the toggle handlers touch the game's options.
        Corim.bridge().onClientStarted(mc -> ConfigManager.load(CorimPaths.configFile()));
        // A JVM shutdown hook writes the config on normal exit; an IOException becomes
        // UncheckedIOException inside ConfigManager.save, which ends only this hook thread.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> ConfigManager.save(CorimPaths.configFile())));
    }
}
