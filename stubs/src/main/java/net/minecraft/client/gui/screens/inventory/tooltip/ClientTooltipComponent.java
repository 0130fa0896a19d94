// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.util.FormattedCharSequence;

/** One line of a tooltip on screen. */
public record ClientTooltipComponent(FormattedCharSequence text) {
    /**
     * A record, so equal text compares equal; the game's create gives a ClientTextTooltip.
     */
    public static ClientTooltipComponent create(FormattedCharSequence text) {
        return new ClientTooltipComponent(text);
    }
}
