/*
 * End-to-end tests of each feature group. Most run against the single game booted by Game, which
 * every test shares together with its registry, settings and options. Each test sets the toggles
 * and settings it depends on before asserting, and several turn features back off at the end. The
 * first test instead runs standin.ExampleHost in a child JVM, so that startup, HUD registration,
 * the save on exit and the reload on the next start happen in a fresh process.
 */
package dev.py54.corimlib;

import static dev.py54.corimlib.Game.enable;
import static dev.py54.corimlib.Game.loader;
import static dev.py54.corimlib.Game.mc;
import static dev.py54.corimlib.Game.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import dev.py54.corimlib.config.ConfigManager;
import dev.py54.corimlib.features.AccessibilityFeatures;
import dev.py54.corimlib.features.ChatFeatures;
import dev.py54.corimlib.features.ControlsFeatures;
import dev.py54.corimlib.features.PerformanceFeatures;
import dev.py54.corimlib.features.ScreenshotFeatures;
import dev.py54.corimlib.features.TooltipFeatures;
import dev.py54.corimlib.features.VisualFeatures;
import dev.py54.corimlib.hud.HudOverlayElement;
import dev.py54.corimlib.settings.Setting;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.client.CameraType;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of ../shared/jobs.md. */
class JobsTest {
    private final Options options = Game.mc.options;

    /**
     * Starts a second JVM with this test classpath (Surefire's if set, else the current one) and
     * the given game folder. It returns the combined stdout and stderr; a non-zero exit fails the
     * test with that output as the message.
     */
    private static String runExample(Path gameDir) throws Exception {
        String classpath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dminecraft.gameDir=" + gameDir, "-cp", classpath, "standin.ExampleHost").redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    @Test
    void startRegistersFeaturesAndHudThenSavesAndLoadsTheConfig(@TempDir Path gameDir) throws Exception {
        String first = runExample(gameDir);
        // FPS reads 0: secondStart starts at 0, so the first onFrame publishes the empty count 0
        // and opens a new second.
        assertTrue(first.contains("HUD: \"FPS: 0\" at 4,4"), first);
        // Exactly one line of the child's output may start with "HUD:".
        assertEquals(1, first.lines().filter(line -> line.startsWith("HUD:")).count(), first);
        assertTrue(first.contains("Chat shown"), first);

        Path config = gameDir.resolve("config/crunch.json");
        JsonObject saved = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
        // save writes one top-level object per registered feature, so this counts the features
        // registered in the child JVM: 38.
        assertEquals(38, saved.size());
        JsonObject filter = saved.getAsJsonObject("chat.filter");
        // Turns on the chat filter with the word spam by editing the saved file; the second run
        // reads it at client start and must hide the message.
        filter.addProperty("enabled", true);
        filter.getAsJsonObject("settings").addProperty("words", "spam");
        Files.writeString(config, saved.toString());
        assertTrue(runExample(gameDir).contains("Chat hidden"));
    }

    @Test
    void configKeepsEveryKindOfValueThroughSaveAndLoad(@TempDir Path dir) {
        // The sub folder does not exist yet, so this also checks that save creates parent folders.
        Path file = dir.resolve("sub/crunch.json");
        List<Setting<Object>> settings = List.of(setting("controls.zoom", "fov"), setting("controls.zoom", "look_sensitivity"),
                setting("tooltip.colored_enchants", "mode"), setting("tooltip.colored_enchants", "level1_color"),
                setting("chat.keyword_highlight", "keywords"));
        // One value of each kind ConfigManager.read handles: Integer, Double, enum, a color
        // Integer and String.
        List<Object> saved = List.of(33, 0.7, TooltipFeatures.EnchantColorMode.MAX_LEVEL_RAINBOW, 0xFF123456, "alpha, beta");
        // Values that differ from the saved ones, so a successful load is visible.
        List<Object> other = List.of(20, 0.5, TooltipFeatures.EnchantColorMode.OFF, 0, "");
        enable("chat.infinite_history", true);
        IntStream.range(0, 5).forEach(i -> settings.get(i).set(saved.get(i)));
        ConfigManager.save(file);

        enable("chat.infinite_history", false);
        IntStream.range(0, 5).forEach(i -> settings.get(i).set(other.get(i)));
        // load applies each feature's settings and then its enabled flag, restoring all five
        // values and the infinite-history toggle.
        ConfigManager.load(file);
        assertTrue(ChatFeatures.infiniteChatEnabled());
        assertEquals(saved, settings.stream().map(Setting::get).toList());
    }

    private static List<Drawn> frame() {
        return loader.renderHud();
    }

    @Test
    void hudStacksEnabledLinesSkipsBlankPinsCustomAndCountsFrames() throws Exception {
        Game.hudText.clear();
        // Resets the shared HUD state, since other tests and the order of tests may have changed
        // it.
        HudOverlayElement.editorOpen = false;
        for (String id : List.of("hud.fps", "hud.a", "hud.b")) {
            enable(id, false);
            setting(id, "custom_position").set(false);
            setting(id, "scale").set(1.0);
        }
        // Enabled in the order b, fps, a; the expected stack below follows that order, not the
        // order of registration.
        enable("hud.b", true);
        enable("hud.fps", true);
        enable("hud.a", true);
        List<Drawn> drawn = frame();
        assertEquals(List.of("b", 4f, 4f), List.of(drawn.get(0).text(), drawn.get(0).x(), drawn.get(0).y()));
        assertTrue(drawn.get(1).text().startsWith("FPS: ") && drawn.get(1).y() == 14);
        // Stacked lines sit 10 apart from y 4: 4, 14, 24.
        assertEquals(List.of("a", 4f, 24f), List.of(drawn.get(2).text(), drawn.get(2).x(), drawn.get(2).y()));

        // A blank line is skipped and a custom-position line draws at its own 100, 200, so only
        // FPS is left in the stack, back at y 4.
        Game.hudText.put("b", " ");
        setting("hud.a", "custom_position").set(true);
        drawn = frame();
        assertEquals(2, drawn.size());
        assertEquals(4f, drawn.get(0).y());
        assertEquals(List.of("a", 100f, 200f), List.of(drawn.get(1).text(), drawn.get(1).x(), drawn.get(1).y()));

        // With the editor open no HUD line is drawn.
        HudOverlayElement.editorOpen = true;
        assertTrue(frame().isEmpty());
        HudOverlayElement.editorOpen = false;

        // Trace: after the sleep the first frame opens a new second and counts 1, the next four
        // bring frames to 5, and after the second sleep the last frame publishes fps 5, which the
        // FPS line shows.
        Thread.sleep(1001);
        for (int i = 0; i < 5; i++) {
            frame();
        }
        Thread.sleep(1001);
        assertEquals("FPS: 5", frame().get(0).text());
    }

    @Test
    void accessibilityDrivesDamageTiltAndKeepsItsToggles() {
        // The strength is set before enabling, so enabling applies 0.3 to the game's damage tilt;
        // disabling puts 1.0 back.
        setting("accessibility.camera_movement", "strength").set(0.3);
        enable("accessibility.camera_movement", true);
        assertEquals(0.3, options.damageTiltStrength().get());
        enable("accessibility.camera_movement", false);
        assertEquals(1.0, options.damageTiltStrength().get());

        enable("accessibility.high_contrast", true);
        assertTrue(AccessibilityFeatures.highContrastUiEnabled());
        enable("accessibility.sound_notifications", false);
        assertFalse(AccessibilityFeatures.soundNotificationsEnabled());
        enable("accessibility.sound_notifications", true);
        setting("accessibility.text_readability", "opacity").set(0.8);
        assertEquals(0.8, setting("accessibility.text_readability", "opacity").get());
    }

    @Test
    void chatFiltersDecoratesAlertsAndCopies() {
        // The position is used later by the copy-coordinates key.
        mc.player = new LocalPlayer(new GameProfile("Steve"), 12.5, 64, -3.25);
        enable("chat.filter", true);
        setting("chat.filter", "words").set("spam, ads");
        // The filter ignores case ("ADS" matches "ads"), and chat returns false for a hidden
        // message.
        assertFalse(loader.chat(Component.literal("ADS here")));

        enable("chat.mention_alert", true);
        int sounds = mc.getSoundManager().played.size();
        // A lowercase mention of the player's name plays exactly one sound.
        assertTrue(loader.chat(Component.literal("hi steve")));
        assertEquals(sounds + 1, mc.getSoundManager().played.size());

        enable("chat.timestamps", true);
        enable("chat.username_highlight", true);
        enable("chat.keyword_highlight", true);
        setting("chat.keyword_highlight", "keywords").set("foo,BAR");
        Component decorated = ChatFeatures.decorate(Component.literal("foo Steve bar"));
        String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        assertEquals("[" + time + "] foo Steve bar", decorated.getString());
        Map<String, Integer> colors = Game.colors(decorated);
        // Keywords match regardless of case: "foo" and "BAR" both give 0x55FFFF, and the player's
        // name gets 0xFFFF55.
        assertEquals(0x55FFFF, colors.get("foo"));
        assertEquals(0xFFFF55, colors.get("Steve"));
        assertEquals(0x55FFFF, colors.get("bar"));
        Component styled = Component.literal("<").append(Component.literal("Alex").withStyle(s -> s.withColor(0xAA0000)))
                .append(Component.literal("> foo"));
        // A name that already carries its own color keeps it after decoration.
        assertEquals(0xAA0000, Game.colors(ChatFeatures.decorate(styled)).get("Alex"));

        options.chatOpacity().set(0.4);
        enable("chat.readability", true);
        // While readability is on, chat opacity is 1.0; turning it off restores the earlier 0.4.
        assertEquals(1.0, options.chatOpacity().get());
        enable("chat.readability", false);
        assertEquals(0.4, options.chatOpacity().get());
        enable("chat.infinite_history", true);
        assertTrue(ChatFeatures.infiniteChatEnabled());

        loader.press("key.crunch.copy_coordinates");
        // Key presses take effect on the next tick; coordinates are copied with two decimals each.
        loader.tick();
        assertEquals("12.50, 64.00, -3.25", mc.keyboardHandler.getClipboard());
        loader.press("key.crunch.copy_last_message");
        loader.tick();
        // Copies the text "hi steve", the message the mention test sent earlier.
        assertEquals("hi steve", mc.keyboardHandler.getClipboard());
        // Turned off so the filter does not hide chat in other tests.
        enable("chat.filter", false);
    }

    @Test
    void controlsZoomSprintSneakAndPerspective() throws Exception {
        enable("controls.zoom", true);
        setting("controls.zoom", "fov").set(20);
        setting("controls.zoom", "look_sensitivity").set(0.5);
        options.fov().set(70);
        options.sensitivity().set(0.8);
        // While the zoom key is held, FOV becomes the zoom setting and sensitivity is scaled: 0.8
        // × 0.5 = 0.4.
        loader.press("key.crunch.zoom");
        loader.tick();
        loader.tick();
        assertEquals(20, options.fov().get());
        assertEquals(0.4, options.sensitivity().get(), 1e-9);
        // adjustZoomFov(1) narrows the zoom by one, from 20 to 19.
        ControlsFeatures.adjustZoomFov(1);
        loader.tick();
        assertEquals(19, options.fov().get());
        loader.release("key.crunch.zoom");
        loader.tick();
        // Releasing the key restores the FOV and sensitivity from before the zoom.
        assertEquals(70, options.fov().get());
        assertEquals(0.8, options.sensitivity().get());
        JsonObject saved = JsonParser.parseString(Files.readString(CorimPaths.configFile())).getAsJsonObject();
        // By this point the file on disk holds the adjusted zoom FOV of 19.
        assertEquals(19, saved.getAsJsonObject("controls.zoom").getAsJsonObject("settings").get("fov").getAsInt());

        enable("controls.toggle_sprint", true);
        enable("controls.toggle_sneak", true);
        assertTrue(options.toggleSprint().get() && options.toggleCrouch().get());
        options.setCameraType(CameraType.FIRST_PERSON);
        loader.press("key.crunch.perspective");
        loader.tick();
        // One press of the perspective key moves first person to third-person back.
        assertEquals(CameraType.THIRD_PERSON_BACK, options.getCameraType());
    }

    @Test
    void performancePresetsCloudsAndBiomeBlend() {
        // Disabled first, so the enable below is a real change and applies BALANCED.
        enable("performance.preset", false);
        setting("performance.preset", "preset").set(PerformanceFeatures.Preset.BALANCED);
        options.simulationDistance().set(12);
        enable("performance.preset", true);
        // BALANCED sets simulation distance 8; POTATO then sets 4.
        assertEquals(8, options.simulationDistance().get());
        setting("performance.preset", "preset").set(PerformanceFeatures.Preset.POTATO);
        assertEquals(4, options.simulationDistance().get());
        setting("performance.preset", "preset").set(PerformanceFeatures.Preset.CUSTOM);
        // CUSTOM leaves the distance the previous preset set.
        assertEquals(4, options.simulationDistance().get());

        enable("performance.disable_clouds", true);
        assertEquals(CloudStatus.OFF, options.cloudStatus().get());
        setting("performance.biome_blend", "radius").set(3);
        enable("performance.biome_blend", true);
        assertEquals(3, options.biomeBlendRadius().get());
        enable("performance.biome_blend", false);
        // The radius goes to 3 while biome blend is enabled and is 2 after it is disabled.
        assertEquals(2, options.biomeBlendRadius().get());
        assertTrue(PerformanceFeatures.isEnabled());
        enable("performance.preset", false);
    }

    @Test
    void screenshotsAreOrganizedAndTheFolderKeyCreatesTheFolder(@TempDir Path dir) {
        enable("screenshot.naming", true);
        enable("screenshot.organization", true);
        // With naming and organization on, shot.png becomes crunch_shot.png in a folder named by
        // today's date, and that folder is created.
        File organized = ScreenshotFeatures.organize(dir.resolve("shot.png").toFile());
        String date = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        assertEquals(dir.resolve(date).resolve("crunch_shot.png").toFile(), organized);
        assertTrue(organized.getParentFile().isDirectory());

        loader.press("key.crunch.open_screenshots");
        loader.tick();
        // The open-folder key creates the screenshots folder under the game folder on the next
        // tick.
        assertTrue(new File(mc.gameDirectory, "screenshots").isDirectory());
    }

    @Test
    void tooltipsAddInfoRecolorEnchantsAndWindowLongOnes() {
        for (String id : List.of("tooltip.durability", "tooltip.item_id", "tooltip.stack_info", "tooltip.food_info", "tooltip.colored_enchants")) {
            enable(id, true);
        }
        setting("tooltip.colored_enchants", "mode").set(TooltipFeatures.EnchantColorMode.BY_LEVEL);
        // The item has a stack size of 64 and a max damage of 250.
        Item apple = BuiltInRegistries.ITEM.register(new Identifier("test", "apple"), new Item("Apple", 64, 250));
        ItemStack stack = new ItemStack(apple);
        // Damage 40 out of 250 appears below as 210 / 250.
        stack.setDamageValue(40);
        stack.set(DataComponents.FOOD, new FoodProperties(4, 2.4f));
        stack.enchant(Holder.direct(new Enchantment("Sharpness", 5)), 3);
        List<Component> lines = loader.tooltip(stack);
        // Expected order: name, enchantment, durability, id, stack size, then food.
        assertEquals(List.of("Apple", "Sharpness 3", "Durability: 210 / 250", "test:apple", "Max Stack Size: 64",
                "Nutrition: 4  Saturation: 2.4"), lines.stream().map(Component::getString).toList());
        // BY_LEVEL gives level-3 Sharpness the color 0xFFFFA500.
        assertEquals(0xFFFFA500, Game.colors(lines.get(1)).get("Sharpness 3"));

        enable("tooltip.scrollable", true);
        setting("tooltip.scrollable", "max_lines").set(10);
        var components = RulesTest.tooltipLines(25);
        var window = TooltipFeatures.windowTooltip(components);
        // With max_lines 10, 25 lines become 10 shown plus a footer: 11 entries, the footer
        // reporting 25 − 10 = 15 more.
        assertEquals(11, window.size());
        assertEquals("\u2195 15 more - hold Shift + scroll", window.get(10).text().text().getString());
        // scrollTooltip(-1) moves the window on by one line, so the first shown line is index 1.
        TooltipFeatures.scrollTooltip(-1);
        assertEquals(components.get(1), TooltipFeatures.windowTooltip(components).get(0));
    }

    @Test
    void visualTogglesDriveTheGameOptions() {
        // Both turned off first, so each enable below applies its effect.
        enable("visual.gamma", false);
        enable("visual.fullbright", false);
        setting("visual.gamma", "value").set(0.2);
        enable("visual.gamma", true);
        assertEquals(0.2, options.gamma().get());
        enable("visual.fullbright", true);
        // Turning on fullbright switches the gamma feature off.
        assertFalse(Game.feature("visual.gamma").isEnabled());
        // Brightness is still overridden when no level is loaded.
        mc.level = null;
        assertTrue(VisualFeatures.shouldOverrideBrightness());

        boolean fog = FogRenderer.fogEnabled();
        // Flips fog from whatever state earlier tests left it in, then checks that the renderer
        // followed.
        enable("visual.fog", !Game.feature("visual.fog").isEnabled());
        assertEquals(!fog, FogRenderer.fogEnabled());
        enable("visual.weather", false);
        assertFalse(VisualFeatures.weatherEffectsEnabled());

        setting("visual.particles", "level").set(ParticleStatus.MINIMAL);
        enable("visual.particles", true);
        assertEquals(ParticleStatus.MINIMAL, options.particles().get());
        // Toggles on and then off, so each option is seen both ways and the three features end
        // off.
        for (boolean on : new boolean[] {true, false}) {
            enable("visual.entity_shadows", on);
            enable("visual.vignette", on);
            enable("visual.view_bobbing", on);
            assertEquals(List.of(on, on, on), List.of(options.entityShadows().get(), options.vignette().get(), options.bobView().get()));
        }
        enable("visual.screen_effects", true);
        // Screen effects on sets the game's screen-effect scale to 0.0.
        assertEquals(0.0, options.screenEffectScale().get());
        // Fullbright is turned off again so other tests start without it.
        enable("visual.fullbright", false);
    }
}
