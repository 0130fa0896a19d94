// Stand-in for the Minecraft game class of this name (stubs/): only what the library calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/** Records each string drawn, at its position and scale after the pose. */
public class GuiGraphicsExtractor {
    public record Drawn(String text, float x, float y, float scale, int color) {}

    public final List<Drawn> drawn = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        drawn.add(new Drawn(text, at.x, at.y, pose.m00(), color));
    }
}
