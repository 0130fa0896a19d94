/*
 * Holds one feature's id, texts, category, on/off state, settings and toggle listeners. Settings
 * and listeners are attached by chained calls after construction. ConfigManager reads settings()
 * and isEnabled to save, and calls setEnabled to restore.
 */
package dev.py54.corimlib.feature;

import dev.py54.corimlib.settings.Setting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/** An on/off feature with its settings; toggle listeners run only when the state changes. */
public final class Feature {
    private final String id;
    private final String name;
    private final String description;
    private final Category category;
    /**
     * Starts at defaultEnabled without running any listener, so the effects of the default state
     * happen only if something later toggles it.
     */
    private boolean enabled;
    private final List<Setting<?>> settings = new ArrayList<>();
    private final List<Consumer<Boolean>> toggleListeners = new ArrayList<>();

    public Feature(String id, String name, String description, Category category, boolean defaultEnabled) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.enabled = defaultEnabled;
    }

    public Feature addSetting(Setting<?> setting) {
        settings.add(setting);
        return this;
    }

    public Feature onToggle(Consumer<Boolean> listener) {
        toggleListeners.add(listener);
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * An equal value returns early, so setEnabled(true) twice runs listeners once; they run in the
     * order added, after the field is updated.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        for (Consumer<Boolean> listener : toggleListeners) {
            listener.accept(enabled);
        }
    }

    public String id() {
        return id;
    }

    /**
     * A read-only view: later addSetting calls show through it, but callers cannot add or remove
     * through it.
     */
    public List<Setting<?>> settings() {
        return Collections.unmodifiableList(settings);
    }
}
