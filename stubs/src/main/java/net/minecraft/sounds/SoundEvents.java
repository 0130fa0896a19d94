// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP =
            new SoundEvent(new Identifier("minecraft", "entity.experience_orb.pickup"));

    private SoundEvents() {}
}
