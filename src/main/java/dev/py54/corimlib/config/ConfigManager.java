package dev.py54.corimlib.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import dev.py54.corimlib.feature.Feature;
import dev.py54.corimlib.feature.FeatureRegistry;
import dev.py54.corimlib.settings.Setting;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Saves and loads every registered feature's on/off state and setting values as JSON:
 * {@code {"<feature id>": {"enabled": true, "settings": {"<setting id>": value}}}}.
 */
public final class ConfigManager {
    /**
     * Pretty printing keeps the file readable for hand edits; load also accepts compact JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ConfigManager() {}

    /**
     * Overwrites the whole file and creates missing parent folders; a failed write throws
     * UncheckedIOException.
     */
    public static void save(Path file) {
        JsonObject root = new JsonObject();
        for (Feature feature : FeatureRegistry.all()) {
            JsonObject values = new JsonObject();
            for (Setting<?> setting : feature.settings()) {
                // Gson writes enums by name.
                values.add(setting.id(), GSON.toJsonTree(setting.get()));
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("enabled", feature.isEnabled());
            entry.add("settings", values);
            root.add(feature.id(), entry);
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(root));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A missing or unparsable file, an unknown id or a value of the wrong kind leaves the current values. */
    @SuppressWarnings("unchecked")
    public static void load(Path file) {
        JsonObject root;
        try {
            // A read or parse failure, or a top-level value that is not an object, leaves every
            // value unchanged.
            root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return;
        }
        for (Feature feature : FeatureRegistry.all()) {
            // A feature absent from the file, or stored as a non-object, keeps its current state
            // and settings.
            if (!(root.get(feature.id()) instanceof JsonObject entry)) {
                continue;
            }
            // Settings first, so enabling a feature applies its loaded values.
            if (entry.get("settings") instanceof JsonObject values) {
                for (Setting<?> setting : feature.settings()) {
                    // read gives null for a missing or mismatched value, so only values of the
                    // right kind reach set, which may still clamp or cut them.
                    Object value = read(setting.get(), values.get(setting.id()));
                    if (value != null) {
                        ((Setting<Object>) setting).set(value);
                    }
                }
            }
            // Anything but a JSON boolean leaves the state; setEnabled runs toggle listeners only
            // on a change.
            if (entry.get("enabled") instanceof JsonPrimitive enabled && enabled.isBoolean()) {
                feature.setEnabled(enabled.getAsBoolean());
            }
        }
    }

    /** The stored value as the current value's kind, or {@code null} when it is not of that kind. */
    private static Object read(Object current, JsonElement element) {
        // Missing values, JSON null, arrays and objects are all rejected here.
        if (!(element instanceof JsonPrimitive value)) {
            return null;
        }
        if (current instanceof Boolean) {
            return value.isBoolean() ? value.getAsBoolean() : null;
        }
        if (current instanceof Integer) {
            // A ColorSetting reads through this branch too; 0xFF123456 is stored as the signed int
            // -15584170. A fractional number is truncated: 2.9 reads as 2.
            return value.isNumber() ? value.getAsInt() : null;
        }
        if (current instanceof Double) {
            return value.isNumber() ? value.getAsDouble() : null;
        }
        if (current instanceof String) {
            return value.isString() ? value.getAsString() : null;
        }
        // Matched by constant name, so an unknown or renamed name gives null and keeps the current
        // choice.
        if (current instanceof Enum<?> choice) {
            for (Object constant : choice.getDeclaringClass().getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(value.getAsString())) {
                    return constant;
                }
            }
        }
        // Any other kind of current value, including a null one, is never loaded.
        return null;
    }
}
