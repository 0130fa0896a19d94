// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

/** A key binding: {@link #setDown} with {@code true} is a press, counted for {@link #consumeClick()}. */
public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int keyCode;
    private final Category category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public boolean isDown() {
        return down;
    }

    /**
     * A press here also counts a click for consumeClick; in the game setDown only sets the down
     * state and clicks are counted elsewhere.
     */
    public void setDown(boolean down) {
        if (down) {
            clickCount++;
        }
        this.down = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** A group of keys in the controls menu. */
    public record Category(Identifier id) {}
}
