package dev.py54.corimlib;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Adds to or changes an item's tooltip lines. */
@FunctionalInterface
public interface TooltipCallback {
    /**
     * Edit lines in place; the order left in the list is the order shown.
     */
    void onTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines);
}
