// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

public class LocalPlayer {
    private final GameProfile profile;
    private final double x;
    private final double y;
    private final double z;

    public LocalPlayer(GameProfile profile, double x, double y, double z) {
        this.profile = profile;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
