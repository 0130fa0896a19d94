// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.client;

public enum CloudStatus {
    OFF, FAST, FANCY
}
