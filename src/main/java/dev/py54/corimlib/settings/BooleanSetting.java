/*
 * An on/off setting with no clamping or rules beyond Setting's change check.
 */
package dev.py54.corimlib.settings;

public class BooleanSetting extends Setting<Boolean> {
    public BooleanSetting(String id, String name, String description, boolean defaultValue) {
        super(id, name, description, defaultValue);
    }
}
