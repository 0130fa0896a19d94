// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.server.level;

public enum ParticleStatus {
    ALL, DECREASED, MINIMAL
}
