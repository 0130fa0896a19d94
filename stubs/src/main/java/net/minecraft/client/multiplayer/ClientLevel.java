// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;

/** The world the client is in, named by its dimension. */
public record ClientLevel(ResourceKey<ClientLevel> dimension) {}
