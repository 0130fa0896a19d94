// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {}
