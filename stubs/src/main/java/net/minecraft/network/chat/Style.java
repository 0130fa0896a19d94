// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.network.chat;

/** A text style; only the color, {@code null} for the parent's. */
public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(int color) {
        return new Style(color);
    }

    /** This style over {@code parent}: unset fields come from the parent. */
    public Style applyTo(Style parent) {
        return color != null ? this : parent;
    }
}
