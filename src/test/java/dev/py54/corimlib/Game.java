/*
 * Boots the library once per JVM, in the static initializer, the way the loader would: points
 * minecraft.gameDir at a fresh temp folder, builds the game, runs CorimClient.init, takes the
 * bridge as a StandInLoader and fires clientStarted so the config is loaded. It adds two extra HUD
 * lines whose text tests set through hudText. Tests find features and settings by id here and read
 * chat colors with colors().
 */
package dev.py54.corimlib;

import dev.py54.corimlib.feature.Feature;
import dev.py54.corimlib.feature.FeatureRegistry;
import dev.py54.corimlib.hud.HudLineFeature;
import dev.py54.corimlib.settings.Setting;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import standin.StandInLoader;

/** The stand-in game with the library started once per test JVM, as the loader starts it. */
final class Game {
    static final Minecraft mc;
    static final StandInLoader loader;
    /** Text of the two extra HUD lines, by id; absent means the id itself. */
    static final Map<String, String> hudText = new HashMap<>();
    static final HudLineFeature lineA;
    static final HudLineFeature lineB;

    static {
        try {
            // Set first, before the game is built or the library started; each JVM gets its own
            // new temp folder.
            System.setProperty("minecraft.gameDir", Files.createTempDirectory("corim-game").toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("java.awt.headless", "true");
        mc = new Minecraft();
        CorimClient.init();
        // The cast fails unless the bridge ServiceLoader finds first on the test classpath is a
        // StandInLoader.
        loader = (StandInLoader) Corim.bridge();
        // Fires the client-started listeners, which is where CorimClient loads the config.
        loader.clientStarted();
        // Created after init, so these lines are registered after every line CorimClient adds.
        lineA = line("a");
        lineB = line("b");
    }

    private Game() {}

    private static HudLineFeature line(String id) {
        // Both lines default to enabled at custom position 100, 200; each frame their text comes
        // from hudText, falling back to the id.
        return new HudLineFeature(id, id, "A test line.", true, 100, 200) {
            @Override
            public String text(Minecraft mc) {
                return hudText.getOrDefault(id, id);
            }
        };
    }

    static Feature feature(String id) {
        return FeatureRegistry.all().stream().filter(f -> f.id().equals(id)).findFirst().orElseThrow();
    }

    @SuppressWarnings("unchecked")
    static <T> Setting<T> setting(String featureId, String id) {
        // The unchecked cast lets a test set or compare values without casting; a wrong type
        // surfaces only when the value is used.
        return (Setting<T>) feature(featureId).settings().stream().filter(s -> s.id().equals(id)).findFirst().orElseThrow();
    }

    static void enable(String featureId, boolean enabled) {
        feature(featureId).setEnabled(enabled);
    }

    /** The color each piece of text is drawn in, a child inheriting its parent's. */
    static Map<String, Integer> colors(Component component) {
        Map<String, Integer> out = new HashMap<>();
        collect((MutableComponent) component, null, out);
        return out;
    }

    private static void collect(MutableComponent component, Integer parent, Map<String, Integer> out) {
        // A null style color means the text inherits its parent's; at the root the parent is null,
        // so uncolored text maps to null.
        Integer color = component.getStyle().color() != null ? component.getStyle().color() : parent;
        // Keys are the text contents, so two pieces with the same text keep the color of the one
        // visited last.
        out.put(component.getContents(), color);
        component.getSiblings().forEach(child -> collect((MutableComponent) child, color, out));
    }
}
