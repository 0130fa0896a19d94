package dev.py54.corimlib;

import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * What the mod loader provides to the library. The loader's implementation is found through
 * {@code META-INF/services/dev.py54.corimlib.PlatformBridge}; see {@link Corim#bridge()}.
 */
public interface PlatformBridge {
    Path configDir();

    void registerKeybind(KeyMapping key);

    void onClientTick(Consumer<Minecraft> listener);

    /**
     * ConfigManager.load is queued here, so saved values are applied only after the game's options
     * exist.
     */
    void onClientStarted(Consumer<Minecraft> listener);

    void registerHudRenderer(HudRenderer renderer);

    void onItemTooltip(TooltipCallback callback);

    /** The filter returns {@code false} to hide the message. */
    void onChatReceived(Predicate<Component> filter);

    /**
     * Unlike onChatReceived, an observer only sees the message and cannot hide it.
     */
    void onChatObserved(Consumer<Component> observer);
}
