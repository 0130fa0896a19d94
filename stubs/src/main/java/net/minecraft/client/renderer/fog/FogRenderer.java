// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.client.renderer.fog;

/** Holds whether world fog is drawn. */
public final class FogRenderer {
    private static boolean fogEnabled = true;

    private FogRenderer() {}

    public static boolean toggleFog() {
        return fogEnabled = !fogEnabled;
    }

    public static boolean fogEnabled() {
        return fogEnabled;
    }
}
