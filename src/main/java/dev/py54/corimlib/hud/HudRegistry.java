package dev.py54.corimlib.hud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;

/**
 * Static registry of every {@link HudLineFeature}. Adding a new HUD feature is
 * one new subclass + one instantiation; the line registers itself here on construction.
 */
public final class HudRegistry {

  public static final List<HudLineFeature> LINES = new ArrayList<>();

  /** Layout: auto-stacked rows anchor here. */
  public static final int STACK_BASE_X = 4;

  public static final int STACK_BASE_Y = 4;
  public static final int STACK_LINE_HEIGHT = 10;

  private HudRegistry() {}

  private static int orderCounter = 0;

  /** Monotonically increasing stamp for auto-stack ordering (earliest enabled first). */
  public static int nextOrder() {
    // Post-increment hands out 0, 1, 2 and so on; the counter is not reset.
    return orderCounter++;
  }

  /** Enabled lines without {@link HudLineFeature#customPosition}, oldest-enabled first. */
  public static List<HudLineFeature> autoStackOrder() {
    var result = new ArrayList<HudLineFeature>();
    for (var line : LINES) {
      if (line.feature.isEnabled() && !line.customPosition.get()) {
        result.add(line);
      }
    }
    // The sort is stable, so lines with equal stamps keep their LINES order.
    result.sort(Comparator.comparingInt(l -> l.stackOrder));
    return result;
  }

  /** Effective top-left corner ({x, y}) for every enabled line — auto-stacked or pinned. */
  public static Map<HudLineFeature, int[]> effectivePositions() {
    var result = new IdentityHashMap<HudLineFeature, int[]>();
    int y = STACK_BASE_Y;
    Minecraft mc = Minecraft.getInstance();
    for (var line : autoStackOrder()) {
      // This must advance exactly like the render loop so positions match: a line with null or
      // blank text takes no slot.
      String text = line.text(mc);
      if (text == null || text.isBlank()) continue;
      result.put(line, new int[] {STACK_BASE_X, y});
      y += Math.max(
        STACK_LINE_HEIGHT, 
        Math.round(STACK_LINE_HEIGHT * line.scale.get().floatValue())
      );
    }
    for (var line : LINES) {
      if (line.feature.isEnabled() && line.customPosition.get()) {
        // Pinned positions are added after the stack, so a line present in both passes would keep
        // its pinned corner.
        result.put(line, new int[] {line.x.get(), line.y.get()});
      }
    }
    return result;
  }
}
