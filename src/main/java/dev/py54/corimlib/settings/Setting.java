/*
 * Base of every typed setting: holds the current value and a list of change listeners. Subclasses
 * override set to clamp or cut the value and then call super.set. The Objects.equals check there
 * means assigning an equal value, null included, changes nothing and runs no listener.
 */
package dev.py54.corimlib.settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/** A feature's named value; change listeners run only when the value changes. */
public abstract class Setting<T> {
    private final String id;
    private final String name;
    private final String description;
    private T value;
    private final List<Consumer<T>> listeners = new ArrayList<>();

    protected Setting(String id, String name, String description, T defaultValue) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.value = defaultValue;
    }

    public String id() {
        return id;
    }

    public T get() {
        return value;
    }

    /**
     * Listeners run after the field is updated, in the order they were added, so get() inside a
     * listener already returns the new value.
     */
    public void set(T value) {
        if (Objects.equals(this.value, value)) {
            return;
        }
        this.value = value;
        for (Consumer<T> listener : listeners) {
            listener.accept(value);
        }
    }

    public void onChange(Consumer<T> listener) {
        listeners.add(listener);
    }
}
