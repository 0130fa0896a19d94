// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.resources;

/** A namespaced id, {@code namespace:path}. */
public record Identifier(String namespace, String path) {
    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
