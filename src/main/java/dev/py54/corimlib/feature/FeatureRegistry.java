/*
 * Keeps features in a static insertion-ordered map keyed by id; that order is the order
 * ConfigManager writes and loads them in.
 */
package dev.py54.corimlib.feature;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Every registered {@link Feature}, by id, in registration order. */
public final class FeatureRegistry {
    private static final Map<String, Feature> FEATURES = new LinkedHashMap<>();

    private FeatureRegistry() {}

    public static void register(Feature feature) {
        // putIfAbsent keeps the first feature with an id, so a duplicate throws and leaves the
        // original in place.
        if (FEATURES.putIfAbsent(feature.id(), feature) != null) {
            throw new IllegalStateException("Feature id already registered: " + feature.id());
        }
    }

    public static Collection<Feature> all() {
        return Collections.unmodifiableCollection(FEATURES.values());
    }
}
