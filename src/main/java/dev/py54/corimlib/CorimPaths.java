package dev.py54.corimlib;

import java.nio.file.Path;

public final class CorimPaths {
    private CorimPaths() {}

    /** {@code crunch.json} in the loader's config folder. */
    public static Path configFile() {
        // The first call here runs the ServiceLoader lookup if nothing has yet.
        return Corim.bridge().configDir().resolve("crunch.json");
    }
}
