// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.world.item;

/** Whether advanced tooltips are on; the stand-in has only the normal kind. */
public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {};
}
