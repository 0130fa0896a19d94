// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** An item with its damage, data components and enchantments. */
public class ItemStack {
    private final Item item;
    private int damage;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private final ItemEnchantments enchantments = new ItemEnchantments();

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    /**
     * Always shows the item's name and ignores any custom name component, which the game's hover
     * name would show instead.
     */
    public Component getHoverName() {
        return Component.literal(item.name);
    }

    public boolean isDamageableItem() {
        return item.maxDamage > 0;
    }

    public int getMaxDamage() {
        return item.maxDamage;
    }

    public int getDamageValue() {
        return damage;
    }

    /**
     * Stores any value as given, whereas the game clamps damage to between 0 and the maximum
     * damage.
     */
    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    public int getMaxStackSize() {
        return item.maxStackSize;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public boolean isEnchanted() {
        return !enchantments.entrySet().isEmpty();
    }

    public ItemEnchantments getEnchantments() {
        return enchantments;
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        enchantments.set(enchantment, level);
    }
}
