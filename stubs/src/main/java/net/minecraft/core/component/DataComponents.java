// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.core.component;

import net.minecraft.world.food.FoodProperties;

public final class DataComponents {
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>();

    private DataComponents() {}
}
