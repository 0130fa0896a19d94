// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.client;

/** Frame timing handed to HUD renderers. */
public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() {};
}
