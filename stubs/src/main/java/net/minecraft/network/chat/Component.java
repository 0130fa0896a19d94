// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

/** Chat text: a literal with a style, followed by its siblings. */
public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The plain text of this component and its siblings, joined. */
    String getString();

    MutableComponent copy();

    default FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(this);
    }
}
