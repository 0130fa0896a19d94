package dev.py54.corimlib.feature;

/** The groups features are listed under. */
public enum Category {
    /**
     * A feature holds one of these; the config file does not record it.
     */
    HUD, VISUAL, TOOLTIPS, CHAT, CONTROLS, ACCESSIBILITY, SCREENSHOTS, PERFORMANCE
}
