// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.world.item;

/** A kind of item: its name, stack size and durability (0: not damageable). */
public class Item {
    final String name;
    final int maxStackSize;
    final int maxDamage;

    public Item(String name, int maxStackSize, int maxDamage) {
        this.name = name;
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
    }

    /** Where a tooltip is built; the stand-in has only the empty one. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
