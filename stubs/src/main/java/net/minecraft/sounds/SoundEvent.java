// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {}
