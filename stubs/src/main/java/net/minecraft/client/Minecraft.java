// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

/** The running client; constructing it makes it {@link #getInstance()}. */
public class Minecraft {
    private static Minecraft instance;

    /** From the system property {@code minecraft.gameDir}, default {@code target/game}. */
    public final File gameDirectory = new File(System.getProperty("minecraft.gameDir", "target/game"));
    public final Options options = new Options();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    private final SoundManager soundManager = new SoundManager();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
