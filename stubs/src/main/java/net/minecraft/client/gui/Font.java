// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.client.gui;

/** The text font; the stand-in draws nothing, so it holds nothing. */
public class Font {}
