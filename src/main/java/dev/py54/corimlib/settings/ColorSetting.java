/*
 * Stores a color as a plain Integer with no range check; ConfigManager saves it as a number.
 */
package dev.py54.corimlib.settings;

/** A packed ARGB color. */
public class ColorSetting extends Setting<Integer> {
    public ColorSetting(String id, String name, String description, int defaultValue) {
        super(id, name, description, defaultValue);
    }
}
