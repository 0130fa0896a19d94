package dev.py54.corimlib.settings;

/** A decimal kept within [min, max]; {@code step} is the slider's increment. */
public class DecimalSetting extends Setting<Double> {
    private final double min;
    private final double max;
    private final double step;

    public DecimalSetting(String id, String name, String description, double defaultValue, double min, double max, double step) {
        super(id, name, description, defaultValue);
        this.min = min;
        this.max = max;
        this.step = step;
    }

    @Override
    public void set(Double value) {
        // Clamps instead of refusing: with range [0, 1], 1.5 becomes 1.0. Loaded values are
        // clamped too.
        super.set(Math.max(min, Math.min(max, value)));
    }
}
