// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Values by id. */
public class Registry<T> {
    private final Map<T, Identifier> keys = new HashMap<>();

    /**
     * Accepts any registration; the game's frozen built-in registries throw.
     */
    public T register(Identifier id, T value) {
        keys.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }
}
