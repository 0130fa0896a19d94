// Stand-in for the mod loader's side of the bridge (stubs/): it keeps what the library registers
// and lets the host fire the loader's events.
package standin;

import dev.py54.corimlib.HudRenderer;
import dev.py54.corimlib.PlatformBridge;
import dev.py54.corimlib.TooltipCallback;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;

public final class StandInLoader implements PlatformBridge {
    private final List<KeyMapping> keys = new ArrayList<>();
    private final List<Consumer<Minecraft>> tickListeners = new ArrayList<>();
    private final List<Consumer<Minecraft>> startListeners = new ArrayList<>();
    private final List<HudRenderer> hudRenderers = new ArrayList<>();
    private final List<TooltipCallback> tooltipCallbacks = new ArrayList<>();
    private final List<Predicate<Component>> chatFilters = new ArrayList<>();
    private final List<Consumer<Component>> chatObservers = new ArrayList<>();

    /** {@code config/} under the game directory. */
    @Override
    public Path configDir() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config");
    }

    @Override
    public void registerKeybind(KeyMapping key) {
        keys.add(key);
    }

    @Override
    public void onClientTick(Consumer<Minecraft> listener) {
        tickListeners.add(listener);
    }

    @Override
    public void onClientStarted(Consumer<Minecraft> listener) {
        startListeners.add(listener);
    }

    @Override
    public void registerHudRenderer(HudRenderer renderer) {
        hudRenderers.add(renderer);
    }

    @Override
    public void onItemTooltip(TooltipCallback callback) {
        tooltipCallbacks.add(callback);
    }

    @Override
    public void onChatReceived(Predicate<Component> filter) {
        chatFilters.add(filter);
    }

    @Override
    public void onChatObserved(Consumer<Component> observer) {
        chatObservers.add(observer);
    }

    public void clientStarted() {
        startListeners.forEach(listener -> listener.accept(Minecraft.getInstance()));
    }

    public void tick() {
        tickListeners.forEach(listener -> listener.accept(Minecraft.getInstance()));
    }

    /** Delivers an incoming message; returns whether it was shown (every filter allowed it). */
    public boolean chat(Component message) {
        for (Predicate<Component> filter : chatFilters) {
            if (!filter.test(message)) {
                return false;
            }
        }
        chatObservers.forEach(observer -> observer.accept(message));
        return true;
    }

    /** The game's own lines (name, one per enchantment), then the callbacks'. */
    public List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.getHoverName());
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : stack.getEnchantments().entrySet()) {
            lines.add(Enchantment.getFullname(entry.getKey(), entry.getIntValue()));
        }
        // The context and flag are fixed to the empty and normal kinds, so callbacks here never
        // see advanced tooltips or a world context.
        tooltipCallbacks.forEach(callback -> callback.onTooltip(stack, Item.TooltipContext.EMPTY, TooltipFlag.NORMAL, lines));
        return lines;
    }

    /** Renders one HUD frame; returns what was drawn. */
    public List<GuiGraphicsExtractor.Drawn> renderHud() {
        GuiGraphicsExtractor extractor = new GuiGraphicsExtractor();
        // Every renderer gets DeltaTracker.ZERO, a fixed value, instead of the partial tick of a
        // real frame.
        hudRenderers.forEach(renderer -> renderer.render(extractor, DeltaTracker.ZERO));
        return extractor.drawn;
    }

    /**
     * Sets the key down directly and skips the game's keyboard input; a name that no registered
     * key has throws IllegalArgumentException.
     */
    public void press(String keyName) {
        key(keyName).setDown(true);
    }

    public void release(String keyName) {
        key(keyName).setDown(false);
    }

    private KeyMapping key(String name) {
        return keys.stream().filter(key -> key.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No key registered as " + name));
    }
}
