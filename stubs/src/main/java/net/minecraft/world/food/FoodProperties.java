// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation) {}
