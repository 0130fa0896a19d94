// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    public CameraType cycle() {
        return values()[(ordinal() + 1) % values().length];
    }
}
