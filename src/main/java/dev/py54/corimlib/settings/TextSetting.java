package dev.py54.corimlib.settings;

/** Text of at most {@code maxLength} characters; longer text is cut. */
public class TextSetting extends Setting<String> {
    private final int maxLength;

    public TextSetting(String id, String name, String description, String defaultValue, int maxLength) {
        super(id, name, description, defaultValue);
        this.maxLength = maxLength;
    }

    @Override
    public void set(String value) {
        // Keeps the first maxLength characters: with maxLength 3, "abcdef" becomes "abc".
        super.set(value.length() > maxLength ? value.substring(0, maxLength) : value);
    }
}
