/*
 * Registers tooltip features with the feature registry and hooks one callback into the item
 * tooltip event through Corim.bridge(). That callback appends durability, registry id, stack size
 * and food lines, then recolors the enchantment lines already present. A separate path uses
 * windowTooltip to cut a long tooltip down to a window of lines, scrollTooltip to move that
 * window, and isTooltipOverflowing to report whether the last call capped. The scroll offset, last
 * call time and overflow flag are static state shared by these calls. register must run first,
 * because every Feature and setting field stays null until it does.
 */
package dev.py54.corimlib.features;

import dev.py54.corimlib.Corim;
import dev.py54.corimlib.feature.Category;
import dev.py54.corimlib.feature.Feature;
import dev.py54.corimlib.feature.FeatureRegistry;
import dev.py54.corimlib.settings.ColorSetting;
import dev.py54.corimlib.settings.EnumSetting;
import dev.py54.corimlib.settings.IntSetting;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Toggle-based tooltip enhancements.
 */
public final class TooltipFeatures {
    /**
     * Assigned only in register; reading any of these before then throws a NullPointerException.
     */
    private static Feature durability;
    private static Feature itemId;
    private static Feature stackInfo;
    private static Feature foodInfo;
    private static Feature scrollableTooltips;
    private static IntSetting scrollableMaxLines;

    /** Lines scrolled off the top. Only nonzero while a long tooltip is actually scrolled. */
    private static int scrollOffset = 0;
    /** Time of the last windowTooltip call - used to detect when the tooltip disappears. */
    private static long lastWindowCallMs = 0;
    /** Whether the most recently rendered tooltip overflowed the cap. */
    private static boolean overflowing = false;

    private static Feature coloredEnchants;
    private static EnumSetting<EnchantColorMode> enchantColorMode;
    private static ColorSetting enchantLevel1Color;
    private static ColorSetting enchantLevel2Color;
    private static ColorSetting enchantLevel4PlusColor;

    /**
     * OFF leaves every enchantment line as it was, since resolveEnchantColor returns null for it.
     */
    public enum EnchantColorMode {
        OFF, BY_LEVEL, MAX_LEVEL_RAINBOW
    }

    private TooltipFeatures() {}

    public static void register() {
        durability = new Feature("tooltip.durability", "Item Durability Tooltip", "Shows numeric durability in item tooltips.", Category.TOOLTIPS, true);
        FeatureRegistry.register(durability);

        itemId = new Feature("tooltip.item_id", "Item ID Tooltip", "Shows the item's registry id in tooltips.", Category.TOOLTIPS, false);
        FeatureRegistry.register(itemId);

        stackInfo = new Feature("tooltip.stack_info", "Stack Information", "Shows the item's max stack size.", Category.TOOLTIPS, false);
        FeatureRegistry.register(stackInfo);

        foodInfo = new Feature("tooltip.food_info", "Food Information", "Shows nutrition and saturation for food items.", Category.TOOLTIPS, true);
        FeatureRegistry.register(foodInfo);

        scrollableTooltips = new Feature("tooltip.scrollable", "Scrollable Tooltips", "Caps long tooltips (e.g. heavily-enchanted items) at a max number of lines and lets you hold Shift + scroll to page through the rest, instead of them running off-screen.", Category.TOOLTIPS, false);
        scrollableMaxLines = new IntSetting("max_lines", "Max Visible Lines", "How many lines to show before capping.", 10, 4, 30);
        scrollableTooltips.addSetting(scrollableMaxLines);
        FeatureRegistry.register(scrollableTooltips);

        coloredEnchants = new Feature("tooltip.colored_enchants", "Colored Enchantments", "Recolors enchantment lines in item tooltips by level tier, or makes enchantments at their own max level rainbow-animated.", Category.TOOLTIPS, false);
        enchantColorMode = new EnumSetting<>("mode", "Mode", "By Level tints tiers with the 3 colors below; Max Level Rainbow animates any enchant at its own maximum level.", EnchantColorMode.BY_LEVEL, EnchantColorMode.values());
        enchantLevel1Color = new ColorSetting("level1_color", "Level I Color", "Color for level I enchantments (By Level mode).", 0xFFAAAAAA);
        enchantLevel2Color = new ColorSetting("level2_color", "Level II-III Color", "Color for level II-III enchantments (By Level mode) - e.g. Fire Aspect II.", 0xFFFFA500);
        enchantLevel4PlusColor = new ColorSetting("level4_color", "Level IV+ Color", "Color for level IV and above (By Level mode).", 0xFFFF5555);
        coloredEnchants.addSetting(enchantColorMode).addSetting(enchantLevel1Color).addSetting(enchantLevel2Color).addSetting(enchantLevel4PlusColor);
        FeatureRegistry.register(coloredEnchants);

        // The callback is hooked last, so every field it reads is already set when it first fires.
        Corim.bridge().onItemTooltip(TooltipFeatures::onTooltip);
    }

    private static void onTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {
        // current is the uses left, so max 250 with damage 10 shows "Durability: 240 / 250".
        if (durability.isEnabled() && stack.isDamageableItem()) {
            int max = stack.getMaxDamage();
            int current = max - stack.getDamageValue();
            lines.add(Component.literal("Durability: " + current + " / " + max)
                    .withStyle(s -> s.withColor(0x808080)));
        }
        if (itemId.isEnabled()) {
            Identifier key = BuiltInRegistries.ITEM.getKey(stack.getItem());
            lines.add(Component.literal(key.toString()).withStyle(s -> s.withColor(0x606060)));
        }
        if (stackInfo.isEnabled()) {
            lines.add(Component.literal("Max Stack Size: " + stack.getMaxStackSize())
                    .withStyle(s -> s.withColor(0x808080)));
        }
        if (foodInfo.isEnabled()) {
            FoodProperties food = stack.get(DataComponents.FOOD);
            if (food != null) {
                // String.format uses the default locale, so saturation 1.25 may render as "1.3" or
                // "1,3".
                lines.add(Component.literal("Nutrition: " + food.nutrition() + "  Saturation: " + String.format("%.1f", food.saturation()))
                        .withStyle(s -> s.withColor(0x80C080)));
            }
        }
        // Runs after the lines above are added, so those lines also take part in the text match.
        if (coloredEnchants.isEnabled() && stack.isEnchanted()) {
            recolorEnchantLines(stack, lines);
        }
    }

    /**
     * Regenerates each enchantment's line text with {@code Enchantment.getFullname} and matches it
     * against the lines already in the tooltip, replacing the first match with a recolored copy.
     */
    private static void recolorEnchantLines(ItemStack stack, List<Component> lines) {
        ItemEnchantments enchantments = stack.getEnchantments();
        // For each enchantment the lines are scanned from the top and only the first exact
        // plain-text match is swapped. The new literal keeps the text but drops the original
        // line's style and siblings.
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            int level = entry.getIntValue();
            int maxLevel = holder.value().getMaxLevel();
            Integer color = resolveEnchantColor(level, maxLevel);
            // Null means this enchantment keeps its vanilla line, either because the mode is OFF
            // or because rainbow mode found it below its max.
            if (color == null) continue;

            String target = Enchantment.getFullname(holder, level).getString();
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).getString().equals(target)) {
                    lines.set(i, Component.literal(target).withStyle(s -> s.withColor(color)));
                    break;
                }
            }
        }
    }

    private static Integer resolveEnchantColor(int level, int maxLevel) {
        return switch (enchantColorMode.get()) {
            case OFF -> null;
            case BY_LEVEL -> level <= 1 ? enchantLevel1Color.get() : (level <= 3 ? enchantLevel2Color.get() : enchantLevel4PlusColor.get());
            // Levels above the enchantment's own max also count, so Unbreaking III with max 3 and
            // a level 5 book both turn rainbow.
            case MAX_LEVEL_RAINBOW -> level >= maxLevel ? rainbow() : null;
        };
    }

    private static int rainbow() {
        // Hue runs through one full cycle every 3000 ms; at a remainder of 1500 ms the hue is 0.5.
        float hue = (System.currentTimeMillis() % 3000L) / 3000.0f;
        // & binds tighter than |, so the alpha byte is cleared first and then forced to fully
        // opaque.
        return Color.HSBtoRGB(hue, 0.85f, 1.0f) & 0xFFFFFF | 0xFF000000;
    }

    public static boolean scrollableTooltipsEnabled() {
        return scrollableTooltips.isEnabled();
    }

    public static boolean isTooltipOverflowing() {
        return overflowing;
    }

    public static void scrollTooltip(double wheelDelta) {
        // Each wheel event moves one line whatever its size, and positive deltas lower the offset.
        // The offset is clamped at 0 here, and its upper bound is applied later in windowTooltip.
        scrollOffset = Math.max(0, scrollOffset - (int) Math.signum(wheelDelta));
    }

    /**
     * Caps the tooltip to the configured number of lines starting at the current scroll offset and
     * appends a hint line. The offset is reset when more than 100 ms have passed since the last
     * call, i.e. when the tooltip has gone away in between.
     */
    public static List<ClientTooltipComponent> windowTooltip(List<ClientTooltipComponent> components) {
        long now = System.currentTimeMillis();
        // A gap of more than 100 ms between calls means a new tooltip, so it starts at the top.
        if (now - lastWindowCallMs > 100) {
            scrollOffset = 0;
        }
        lastWindowCallMs = now;

        int max = scrollableMaxLines.get();
        // When disabled or short enough, the state is cleared and the caller's list is returned
        // unchanged.
        if (!scrollableTooltipsEnabled() || components.size() <= max) {
            overflowing = false;
            scrollOffset = 0;
            return components;
        }

        overflowing = true;
        // With 25 components and max 10, maxOffset is 15, so an offset of 20 is clamped to 15 and
        // the window covers indices 15 to 24.
        int maxOffset = components.size() - max;
        scrollOffset = Math.min(scrollOffset, maxOffset);
        // Copying the subList view means that adding the hint line never writes into the caller's
        // list.
        List<ClientTooltipComponent> window = new ArrayList<>(components.subList(scrollOffset, scrollOffset + max));
        // The count is all lines outside the window (15 in the example above), not only those
        // below it.
        String hint = "\u2195 " + (components.size() - max) + " more - hold Shift + scroll";
        window.add(ClientTooltipComponent.create(Component.literal(hint).withStyle(s -> s.withColor(0xA0A0A0)).getVisualOrderText()));
        return window;
    }
}
