package dev.py54.corimlib.hud;

/** Counts rendered frames; {@link #fps()} is the count over the last whole second. */
public final class FrameStats {
    private static long secondStart;
    private static int frames;
    private static int fps;

    private FrameStats() {}

    public static void onFrame() {
        long now = System.currentTimeMillis();
        // A whole second has passed: the finished count becomes fps and counting restarts, e.g. 5
        // frames in the last window give 5.
        if (now - secondStart >= 1000) {
            fps = frames;
            frames = 0;
            secondStart = now;
        }
        frames++;
    }

    public static int fps() {
        return fps;
    }
}
