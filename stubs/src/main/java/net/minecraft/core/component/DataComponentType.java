// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.core.component;

/** The key of one kind of item data. */
public final class DataComponentType<T> {}
