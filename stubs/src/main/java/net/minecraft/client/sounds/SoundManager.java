// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/** Records each sound played. */
public class SoundManager {
    public final List<SimpleSoundInstance> played = new ArrayList<>();

    /**
     * Only recorded; the game's manager plays the sound.
     */
    public void play(SimpleSoundInstance sound) {
        played.add(sound);
    }
}
