package dev.py54.corimlib.settings;

/** One of a fixed list of enum values. */
public class EnumSetting<E extends Enum<E>> extends Setting<E> {
    private final E[] options;

    /**
     * Saved by constant name and loaded back by matching that name.
     */
    public EnumSetting(String id, String name, String description, E defaultValue, E[] options) {
        super(id, name, description, defaultValue);
        this.options = options;
    }
}
