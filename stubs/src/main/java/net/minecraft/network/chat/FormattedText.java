// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.network.chat;

import java.util.Optional;

/** Text that hands its parts, each with its resolved style, to a consumer in order. */
public interface FormattedText {
    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);

    interface StyledContentConsumer<T> {
        /** A non-empty result stops the walk. */
        Optional<T> accept(Style style, String text);
    }
}
