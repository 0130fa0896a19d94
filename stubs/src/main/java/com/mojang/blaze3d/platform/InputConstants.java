// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);

    private InputConstants() {}

    /**
     * Only KEYSYM; the game also has SCANCODE and MOUSE.
     */
    public enum Type { KEYSYM }

    public static final class Key {
        private final int value;

        private Key(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
