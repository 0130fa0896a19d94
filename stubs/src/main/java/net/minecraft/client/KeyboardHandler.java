// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.client;

/** Holds the clipboard. */
public class KeyboardHandler {
    /**
     * A field starting empty; the game reads the system clipboard.
     */
    private String clipboard = "";

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String text) {
        clipboard = text;
    }
}
