package dev.py54.corimlib;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

/** The controls-menu category of the {@code key.crunch.*} keys. */
public final class CorimKeybinds {
    /**
     * Built once at class load, so every key can share this one category object.
     */
    public static final KeyMapping.Category CATEGORY = new KeyMapping.Category(new Identifier("crunch", "keys"));

    private CorimKeybinds() {}
}
