// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

/** An enchantment: its name and highest level. */
public record Enchantment(String name, int maxLevel) {
    public int getMaxLevel() {
        return maxLevel;
    }

    /** The tooltip line: the name, and the level unless the enchantment has only one. */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        Enchantment value = enchantment.value();
        // Game shows Roman numerals; here digits.
        return Component.literal(value.maxLevel == 1 && level == 1 ? value.name : value.name + " " + level);
    }
}
