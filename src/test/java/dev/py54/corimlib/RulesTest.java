/*
 * Checks the library's feature rules through the static helpers imported from Game: enable toggles
 * a feature, setting reaches one of its values, and loader feeds in chat, keys, ticks, tooltips
 * and HUD frames. Results are read back from Options, the sound list and the drawn-text records.
 * All tests share the same static features, settings and game objects, so state left by one test
 * carries into the next. Several tests switch features off or reset values before returning.
 */
package dev.py54.corimlib;

import static dev.py54.corimlib.Game.enable;
import static dev.py54.corimlib.Game.loader;
import static dev.py54.corimlib.Game.mc;
import static dev.py54.corimlib.Game.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.py54.corimlib.config.ConfigManager;
import dev.py54.corimlib.feature.Category;
import dev.py54.corimlib.feature.Feature;
import dev.py54.corimlib.feature.FeatureRegistry;
import dev.py54.corimlib.features.ControlsFeatures;
import dev.py54.corimlib.features.PerformanceFeatures.Preset;
import dev.py54.corimlib.features.TooltipFeatures;
import dev.py54.corimlib.features.VisualFeatures;
import dev.py54.corimlib.hud.HudLineFeature;
import dev.py54.corimlib.hud.HudOverlayElement;
import dev.py54.corimlib.hud.HudRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules, branches and error paths the jobs rest on. */
class RulesTest {
    private final Options options = Game.mc.options;

    /**
     * Copied into an ArrayList because Stream.toList() gives an unmodifiable list.
     */
    static List<ClientTooltipComponent> tooltipLines(int count) {
        return new ArrayList<>(IntStream.range(0, count)
                .mapToObj(i -> ClientTooltipComponent.create(Component.literal("line " + i).getVisualOrderText())).toList());
    }

    @Test
    void settingsClampAndListenersRunOnlyOnChange() {
        // The expected results show the ranges: zoom FOV keeps 5 and turns 99 into 60, look
        // sensitivity turns -1.0 into 0.1, and a 40-character prefix is cut to 32.
        // adjustZoomFov(1) must leave a FOV of 5 as it is.
        setting("controls.zoom", "fov").set(5);
        ControlsFeatures.adjustZoomFov(1);
        assertEquals(5, setting("controls.zoom", "fov").get());
        setting("controls.zoom", "fov").set(99);
        assertEquals(60, setting("controls.zoom", "fov").get());
        setting("controls.zoom", "look_sensitivity").set(-1.0);
        assertEquals(0.1, setting("controls.zoom", "look_sensitivity").get());
        setting("screenshot.naming", "prefix").set("x".repeat(40));
        assertEquals("x".repeat(32), setting("screenshot.naming", "prefix").get());

        enable("visual.gamma", true);
        setting("visual.gamma", "value").set(0.3);
        // The setting is already 0.3, so setting 0.3 again is no change. The option keeping 0.9
        // shows that the listener writing gamma to the option did not run; a listener on every set
        // would put back 0.3.
        options.gamma().set(0.9);
        setting("visual.gamma", "value").set(0.3);
        assertEquals(0.9, options.gamma().get());
        boolean fog = FogRenderer.fogEnabled();
        // toggleFog flips a flag, so one toggle per enable call would cancel out here. The second
        // call passes the state the feature already has, and fog must end up flipped exactly once
        // from its starting value.
        enable("visual.fog", !Game.feature("visual.fog").isEnabled());
        enable("visual.fog", Game.feature("visual.fog").isEnabled());
        assertEquals(!fog, FogRenderer.fogEnabled());
        enable("visual.gamma", false);

        // chat.filter is already registered, so a second feature with that id must throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class,
                () -> FeatureRegistry.register(new Feature("chat.filter", "Copy", "", Category.CHAT, false)));
    }

    @Test
    void configLeavesValuesOnBrokenMissingOrWrongKindInput(@TempDir Path dir) throws Exception {
        setting("controls.zoom", "fov").set(25);
        enable("tooltip.item_id", false);
        // Three loads follow: text that is not JSON, a file that does not exist, and JSON with
        // wrong kinds plus an unknown id. The wrong kinds are a string for a flag, a string for a
        // number and an array for an entry. None of the loads may throw or change the values set
        // above.
        Path broken = dir.resolve("broken.json");
        Files.writeString(broken, "{not json");
        ConfigManager.load(broken);
        ConfigManager.load(dir.resolve("missing.json"));
        Path wrong = dir.resolve("wrong.json");
        Files.writeString(wrong, "{\"controls.zoom\": {\"enabled\": \"yes\", \"settings\": {\"fov\": \"wide\"}},"
                + " \"tooltip.item_id\": [1], \"no.such\": {\"enabled\": true}}");
        ConfigManager.load(wrong);
        assertEquals(25, setting("controls.zoom", "fov").get());
        // This test never enables controls.zoom, so the check relies on the state it had on entry
        // and shows that the string yes did not switch it.
        assertTrue(Game.feature("controls.zoom").isEnabled());
        assertFalse(Game.feature("tooltip.item_id").isEnabled());
    }

    @Test
    void chatFilterEntriesAndMentionSoundToggles() {
        mc.player = new LocalPlayer(new GameProfile("Steve"), 0, 0, 0);
        enable("chat.filter", true);
        // The list has padding and an empty piece between two commas. loader.chat returns false
        // for a held-back message, and case is ignored. The words spa and ad alone match no entry,
        // and the passing message shows that the empty piece did not become an entry every message
        // contains.
        setting("chat.filter", "words").set(" Spam ,, ads ");
        assertFalse(loader.chat(Component.literal("cheap SPAM")));
        assertFalse(loader.chat(Component.literal("no ads")));
        assertTrue(loader.chat(Component.literal("spa and ad")));
        enable("chat.filter", false);

        // played is the SoundManager's live list, so sizes taken around a message count what it
        // played. Only the third message below adds a sound: mention alert and sound notifications
        // on, username highlight off, and the player's name in the text. A message with Alex adds
        // nothing.
        List<?> played = mc.getSoundManager().played;
        int before = played.size();
        enable("chat.mention_alert", true);
        enable("accessibility.sound_notifications", false);
        loader.chat(Component.literal("Steve?"));
        assertEquals(before, played.size());
        enable("accessibility.sound_notifications", true);
        enable("chat.mention_alert", false);
        loader.chat(Component.literal("Steve?"));
        assertEquals(before, played.size());
        enable("chat.mention_alert", true);
        enable("chat.username_highlight", false);
        loader.chat(Component.literal("Steve?"));
        assertEquals(before + 1, played.size());
        loader.chat(Component.literal("Alex?"));
        assertEquals(before + 1, played.size());
        enable("chat.username_highlight", true);
    }

    @Test
    void zoomRestoresOnlyWhenReleasedAndNeedsTheFeature() {
        options.fov().set(80);
        enable("controls.zoom", false);
        // The key is pressed while the feature is off, so that tick must neither zoom nor change
        // the FOV. The key stays down, so after enabling, the next tick zooms with no new press.
        // After release, the next tick must restore the FOV of 80.
        loader.press("key.crunch.zoom");
        loader.tick();
        assertEquals(80, options.fov().get());
        assertFalse(ControlsFeatures.isZoomActive());
        enable("controls.zoom", true);
        loader.tick();
        assertTrue(ControlsFeatures.isZoomActive());
        loader.release("key.crunch.zoom");
        loader.tick();
        assertEquals(80, options.fov().get());
    }

    @Test
    void eachPresetSetsItsValuesOnlyWhileOn() {
        var preset = setting("performance.preset", "preset");
        enable("performance.preset", false);
        preset.set(Preset.CUSTOM);
        options.renderDistance().set(12);
        // With the feature off, choosing POTATO leaves render distance 12 alone; enabling the
        // feature then applies the preset already chosen.
        preset.set(Preset.POTATO);
        assertEquals(12, options.renderDistance().get());
        enable("performance.preset", true);
        // The order is as in values(): three distances, particles, shadows, vignette, bobbing,
        // mipmaps, clouds and biome blend.
        assertEquals(List.of(4, 4, 0.5, ParticleStatus.MINIMAL, false, false, false, 0, CloudStatus.OFF, 0), values());

        options.renderDistance().set(12);
        options.simulationDistance().set(4);
        // Choosing a preset while the feature is on applies it at once. The distances set first
        // show that they are replaced, not only capped: render distance 12 becomes 6, 16 becomes
        // 10 and 8 becomes 12. Simulation distance 4 becomes 8 under BALANCED.
        preset.set(Preset.MAXIMUM_FPS);
        assertEquals(List.of(6, 4, 0.5, ParticleStatus.MINIMAL, false, false, false, 0, CloudStatus.OFF, 0), values());
        options.renderDistance().set(16);
        preset.set(Preset.BALANCED);
        assertEquals(List.of(10, 8, 0.75, ParticleStatus.DECREASED, true, true, false, 0, CloudStatus.FAST, 1), values());
        options.renderDistance().set(8);
        options.simulationDistance().set(16);
        preset.set(Preset.VISUAL_QUALITY);
        assertEquals(List.of(12, 16, 1.0, ParticleStatus.ALL, true, true, false, 0, CloudStatus.FANCY, 2), values());
        enable("performance.preset", false);
    }

    private List<Object> values() {
        return List.of(options.renderDistance().get(), options.simulationDistance().get(), options.entityDistanceScaling().get(),
                options.particles().get(), options.entityShadows().get(), options.vignette().get(), options.bobView().get(),
                options.mipmapLevels().get(), options.cloudStatus().get(), options.biomeBlendRadius().get());
    }

    @Test
    void tooltipWindowClampsAndEnchantColorsFollowTheMode() {
        enable("tooltip.scrollable", true);
        setting("tooltip.scrollable", "max_lines").set(10);
        var lines = tooltipLines(25);
        TooltipFeatures.windowTooltip(lines);
        // With 25 lines and a limit of 10, twenty steps of -1 stop the window at first index 15,
        // that is 25 - 10, not 20. One step of +1 then moves it to 14.
        for (int i = 0; i < 20; i++) {
            TooltipFeatures.scrollTooltip(-1);
        }
        assertEquals(lines.get(15), TooltipFeatures.windowTooltip(lines).get(0));
        TooltipFeatures.scrollTooltip(1);
        assertEquals(lines.get(14), TooltipFeatures.windowTooltip(lines).get(0));
        var shortTooltip = tooltipLines(10);
        // A tooltip of exactly max_lines lines comes back equal, and isTooltipOverflowing then
        // reports false.
        assertEquals(shortTooltip, TooltipFeatures.windowTooltip(shortTooltip));
        assertFalse(TooltipFeatures.isTooltipOverflowing());

        enable("tooltip.colored_enchants", true);
        setting("tooltip.colored_enchants", "mode").set(TooltipFeatures.EnchantColorMode.MAX_LEVEL_RAINBOW);
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.register(new Identifier("test", "bow"), new Item("Bow", 1, 0)));
        stack.enchant(Holder.direct(new Enchantment("Power", 5)), 4);
        stack.enchant(Holder.direct(new Enchantment("Infinity", 1)), 1);
        // In MAX_LEVEL_RAINBOW mode the Power 4 entry must carry no color while Infinity 1 is
        // colored. Only the alpha byte of that color is compared, and it must be opaque.
        List<Component> tooltip = loader.tooltip(stack);
        assertEquals(null, Game.colors(tooltip.get(1)).get("Power 4"));
        assertEquals(0xFF000000, Game.colors(tooltip.get(2)).get("Infinity") & 0xFF000000);
        setting("tooltip.colored_enchants", "mode").set(TooltipFeatures.EnchantColorMode.BY_LEVEL);
        tooltip = loader.tooltip(stack);
        // In BY_LEVEL mode each entry takes the color setting for its level.
        assertEquals(setting("tooltip.colored_enchants", "level4_color").get(), Game.colors(tooltip.get(1)).get("Power 4"));
        assertEquals(setting("tooltip.colored_enchants", "level1_color").get(), Game.colors(tooltip.get(2)).get("Infinity"));
    }

    @Test
    void fullbrightAndGammaExcludeEachOtherAndOverrideHonorsDimensions() {
        // Enabling gamma after fullbright turns fullbright off and writes the gamma setting to the
        // option. Enabling fullbright again turns gamma off and sets the option to 1.0, so
        // whichever was enabled last wins.
        enable("visual.fullbright", true);
        enable("visual.gamma", true);
        assertFalse(Game.feature("visual.fullbright").isEnabled());
        assertEquals(setting("visual.gamma", "value").get(), options.gamma().get());
        enable("visual.fullbright", true);
        assertFalse(Game.feature("visual.gamma").isEnabled());
        assertEquals(1.0, options.gamma().get());

        setting("visual.fullbright", "apply_nether").set(false);
        setting("visual.fullbright", "apply_end").set(true);
        // The level's dimension key decides: with apply_nether off the nether gets no override,
        // and with apply_end on the end gets one.
        mc.level = new ClientLevel(new ResourceKey<>(new Identifier("minecraft", "the_nether")));
        assertFalse(VisualFeatures.shouldOverrideBrightness());
        mc.level = new ClientLevel(new ResourceKey<>(new Identifier("minecraft", "the_end")));
        assertTrue(VisualFeatures.shouldOverrideBrightness());
        mc.level = null;

        setting("visual.fullbright", "smooth").set(false);
        setting("visual.fullbright", "intensity").set(0.0);
        assertEquals(0.0, VisualFeatures.fullbrightIntensity());
        // With smooth off, 0.0 comes back directly. With smooth on and intensity 5.0, two calls in
        // a row return 0.5 then 0.95, so the result moves toward its target with each call and
        // depends on how many calls were made.
        setting("visual.fullbright", "smooth").set(true);
        setting("visual.fullbright", "intensity").set(5.0);
        assertEquals(0.5, VisualFeatures.fullbrightIntensity(), 1e-9);
        assertEquals(0.95, VisualFeatures.fullbrightIntensity(), 1e-9);
        enable("visual.fullbright", false);
    }

    @Test
    void hudPositionsMatchTheScreenWithScaleBlankAndPinnedLines() {
        Game.hudText.clear();
        HudOverlayElement.editorOpen = false;
        for (HudLineFeature line : List.of(Game.lineA, Game.lineB)) {
            line.feature.setEnabled(false);
            line.customPosition.set(false);
            line.feature.setEnabled(true);
        }
        enable("hud.fps", false);
        Game.lineA.scale.set(1.5);
        Game.lineB.scale.set(0.5);
        enable("hud.fps", true);
        List<Drawn> drawn = loader.renderHud();
        // Three lines are drawn at y 4, 19 and 29 after the pose. The unequal gaps of 15 and 10
        // follow the line scales, and the first line's scale is read from the pose's m00.
        assertEquals(List.of(4f, 19f, 29f), drawn.stream().map(Drawn::y).toList());
        assertEquals(1.5f, drawn.get(0).scale());

        Game.hudText.put("b", "");
        // With an empty text under key b, lineB must have no effective position. lineA's custom x
        // of -5 must come back as 0, with y 200.
        Game.lineA.customPosition.set(true);
        Game.lineA.x.set(-5);
        var positions = HudRegistry.effectivePositions();
        assertEquals(List.of(0, 200), List.of(positions.get(Game.lineA)[0], positions.get(Game.lineA)[1]));
        assertFalse(positions.containsKey(Game.lineB));
        HudLineFeature fps = HudRegistry.LINES.get(0);
        drawn = loader.renderHud();
        // The first drawn y, cut to int, must equal the effective y of the first registered line,
        // so drawing and effectivePositions agree.
        assertEquals(positions.get(fps)[1], (int) drawn.get(0).y());
        Game.lineA.customPosition.set(false);
        Game.lineA.scale.set(1.0);
        Game.lineB.scale.set(1.0);
    }
}
