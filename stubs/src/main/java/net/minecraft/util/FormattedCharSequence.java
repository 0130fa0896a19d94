// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.util;

import net.minecraft.network.chat.Component;

/** Text laid out for drawing; the stand-in keeps the component. */
public record FormattedCharSequence(Component text) {}
