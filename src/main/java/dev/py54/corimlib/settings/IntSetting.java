/*
 * Clamps each assigned integer into [min, max] before Setting's change check, so listeners only
 * see in-range values.
 */
package dev.py54.corimlib.settings;

/** A whole number kept within [min, max]. */
public class IntSetting extends Setting<Integer> {
    private final int min;
    private final int max;

    public IntSetting(String id, String name, String description, int defaultValue, int min, int max) {
        super(id, name, description, defaultValue);
        this.min = min;
        this.max = max;
    }

    @Override
    public void set(Integer value) {
        // Example: with min 10 and max 30, set(50) stores 30.
        super.set(Math.max(min, Math.min(max, value)));
    }
}
