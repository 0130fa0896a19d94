// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.core;

/** A reference to a registered value. */
public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
