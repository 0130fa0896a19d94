package dev.py54.corimlib;

import java.util.ServiceLoader;

/** Access to the loader's {@link PlatformBridge}. */
public final class Corim {
    private static PlatformBridge bridge;

    private Corim() {}

    /** The one bridge implementation, found through {@link ServiceLoader} on first use and kept. */
    public static synchronized PlatformBridge bridge() {
        if (bridge == null) {
            // Takes the first listed provider; with none it throws and leaves the field null, so
            // the next call searches again.
            bridge = ServiceLoader.load(PlatformBridge.class).findFirst().orElseThrow(() -> new IllegalStateException(
                    "No PlatformBridge found: the loader must list one in META-INF/services/dev.py54.corimlib.PlatformBridge"));
        }
        return bridge;
    }
}
