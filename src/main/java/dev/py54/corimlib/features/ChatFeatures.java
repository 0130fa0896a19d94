/*
 * Registers the chat features, hooks two chat callbacks through the bridge, and adds two keybinds
 * that are polled each client tick. onAllowChat is the received hook and returns false to hide a
 * message containing a filter word. onChat records every observed message's text for the copy
 * keybind and may play a mention sound. decorate is the display path: it marks per-character
 * highlight colors for the username and keywords, rebuilds the component with those colors over
 * the original styles, and then prefixes a timestamp. The readability toggle saves the chat
 * opacity when it is enabled and restores it when it is disabled.
 */
package dev.py54.corimlib.features;

import com.mojang.blaze3d.platform.InputConstants;

import dev.py54.corimlib.Corim;
import dev.py54.corimlib.CorimKeybinds;
import dev.py54.corimlib.feature.Category;
import dev.py54.corimlib.feature.Feature;
import dev.py54.corimlib.feature.FeatureRegistry;
import dev.py54.corimlib.settings.TextSetting;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.sounds.SoundEvents;

/**
 * Timestamps, username highlighting, keyword highlighting, mention alerts, a simple
 * filter, increased readability (higher chat background opacity), and message copy keybinds.
 */
public final class ChatFeatures {
    private ChatFeatures() {}

    /**
     * HH is 24-hour, so a message received at 3:07 in the afternoon gets the prefix [15:07].
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm");

    private static Feature timestamps;
    private static Feature usernameHighlight;
    private static Feature keywordHighlight;
    private static TextSetting keywords;
    private static Feature mentionAlert;
    private static Feature chatFilter;
    private static TextSetting filterWords;
    private static Feature infiniteChat;

    /**
     * Starts empty, so the copy keybind puts an empty string on the clipboard until the first
     * message is observed.
     */
    private static String lastChatMessage = "";
    /** The user's chat opacity from before Chat Readability was enabled. */
    private static double savedChatOpacity;

    public static void register() {
        timestamps = new Feature("chat.timestamps", "Chat Timestamps",
                "Prefixes chat messages with the time received.", Category.CHAT, false);
        FeatureRegistry.register(timestamps);

        usernameHighlight = new Feature("chat.username_highlight", "Username Highlighting",
                "Highlights your username when mentioned in chat.", Category.CHAT, true);
        FeatureRegistry.register(usernameHighlight);

        keywordHighlight = new Feature("chat.keyword_highlight", "Keyword Highlighting",
                "Highlights configured keywords in chat.", Category.CHAT, false);
        keywords = new TextSetting("keywords", "Keywords", "Comma-separated keywords to highlight.", "", 256);
        keywordHighlight.addSetting(keywords);
        FeatureRegistry.register(keywordHighlight);

        mentionAlert = new Feature("chat.mention_alert", "Mention Notifications",
                "Plays a sound when your username appears in chat.", Category.CHAT, true);
        FeatureRegistry.register(mentionAlert);

        chatFilter = new Feature("chat.filter", "Chat Filters",
                "Hides incoming chat messages containing configured words.", Category.CHAT, false);
        filterWords = new TextSetting("words", "Filtered Words", "Comma-separated words to hide.", "", 256);
        chatFilter.addSetting(filterWords);
        FeatureRegistry.register(chatFilter);

        Feature readability = new Feature("chat.readability", "Chat Readability",
                "Boosts chat background opacity for readability.", Category.CHAT, false);
        readability.onToggle(enabled -> {
            Minecraft mc = Minecraft.getInstance();
            // Enabling remembers the user's opacity; disabling restores it.
            if (enabled) {
                savedChatOpacity = mc.options.chatOpacity().get();
            }
            mc.options.chatOpacity().set(enabled ? 1.0
                    : savedChatOpacity);
        });
        FeatureRegistry.register(readability);

        // This class only stores the toggle, and infiniteChatEnabled exposes it.
        infiniteChat = new Feature("chat.infinite_history", "Infinite Chat",
                "Raises vanilla's 100-message chat scrollback cap to 10,000, so old messages don't get silently dropped.",
                Category.CHAT, false);
        FeatureRegistry.register(infiniteChat);

        // onAllowChat's boolean decides whether the message is kept, while onChat returns nothing
        // and only observes.
        Corim.bridge().onChatReceived(ChatFeatures::onAllowChat);
        Corim.bridge().onChatObserved(ChatFeatures::onChat);

        // UNKNOWN leaves the key unbound until the user assigns one in the controls screen.
        KeyMapping copyCoords = new KeyMapping(
                "key.crunch.copy_coordinates", InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.getValue(),
                CorimKeybinds.CATEGORY);
        Corim.bridge().registerKeybind(copyCoords);
        KeyMapping copyLastMessage = new KeyMapping(
                "key.crunch.copy_last_message", InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.getValue(),
                CorimKeybinds.CATEGORY);
        Corim.bridge().registerKeybind(copyLastMessage);

        Corim.bridge().onClientTick(mc -> {
            // Clicks are drained in a loop so each press queued within a tick acts once; with no
            // player, presses are still consumed and do nothing.
            while (copyCoords.consumeClick()) {
                if (mc.player != null) {
                    // Locale.ROOT keeps the dot as the decimal separator, so a comma-decimal
                    // locale cannot blur the commas between values, e.g. 12.5, 64, -3.25 copies as
                    // "12.50, 64.00, -3.25".
                    mc.keyboardHandler.setClipboard(String.format(Locale.ROOT, "%.2f, %.2f, %.2f",
                            mc.player.getX(), mc.player.getY(), mc.player.getZ()));
                }
            }
            while (copyLastMessage.consumeClick()) {
                mc.keyboardHandler.setClipboard(lastChatMessage);
            }
        });
    }

    /** Applies username/keyword highlighting and the timestamp prefix to an incoming message. */
    public static Component decorate(Component message) {
        // When no highlight pass runs, this copy is returned with only the optional timestamp
        // added.
        MutableComponent result = message.copy();
        Minecraft mc = Minecraft.getInstance();
        // Every highlight pass marks colors on the same text, so the username and all keywords
        // stay colored together; a later pass recolors an overlap.
        String text = message.getString();
        // One slot per character of the flattened text, where null means keep that part's own
        // color; rebuild indexes it with a running offset across the parts.
        Integer[] colors = new Integer[text.length()];
        boolean highlighted = false;

        if (usernameHighlight.isEnabled() && mc.player != null) {
            highlight(text, colors, mc.player.getGameProfile().name(), 0xFFFF55);
            // Set even if the name never occurs, so rebuild still runs, and with every slot null
            // it reproduces the original styles.
            highlighted = true;
        }
        if (keywordHighlight.isEnabled()) {
            for (String word : splitWords(keywords.get())) {
                // splitWords of the empty default yields one empty entry, which this check skips.
                if (!word.isBlank()) {
                    highlight(text, colors, word, 0x55FFFF);
                    highlighted = true;
                }
            }
        }
        if (highlighted) {
            result = rebuild(message, colors);
        }
        if (timestamps.isEnabled()) {
            // The prefix is a separate unstyled literal, so highlighting never colors it.
            result = Component.literal("[" + LocalTime.now().format(TIME_FORMAT) + "] ").append(result);
        }
        return result;
    }

    /** Marks {@code color} on every case-insensitive occurrence of {@code word} in {@code text}. */
    private static void highlight(String text, Integer[] colors, String word, int color) {
        if (word.isBlank()) {
            return;
        }
        // Example: for text "Hi Bob, bob" and word "BOB", both matches are found and indexes 3-5
        // and 8-10 are marked.
        String lower = text.toLowerCase();
        String needle = word.toLowerCase();
        int i = 0;
        int index;
        while ((index = lower.indexOf(needle, i)) >= 0) {
            Arrays.fill(colors, index, index + word.length(), color);
            // Searching resumes after the match, so matches never overlap: "aa" in "aaa" marks
            // only indexes 0-1.
            i = index + word.length();
        }
    }

    /** Rebuilds the message part by part in its own styles, with the highlight colors laid over them. */
    private static MutableComponent rebuild(Component message, Integer[] colors) {
        MutableComponent built = Component.empty();
        int[] offset = {0};
        // visit hands each part its resolved style and text in order; offset holds that part's
        // start index in colors, and it sits in an array so the lambda can change it.
        message.visit((style, text) -> {
            int start = 0;
            // i runs one past the last character so the final run is flushed, and a new literal
            // starts whenever the color changes; e.g. part "hello bob" with "bob" marked becomes
            // "hello " in the part style plus "bob" in yellow. An empty part adds nothing.
            for (int i = 1; i <= text.length(); i++) {
                Integer color = colors[offset[0] + start];
                if (i == text.length() || !Objects.equals(colors[offset[0] + i], color)) {
                    Style partStyle = color == null ? style : style.withColor(color);
                    built.append(Component.literal(text.substring(start, i)).setStyle(partStyle));
                    start = i;
                }
            }
            offset[0] += text.length();
            // Returning empty tells visit to continue through every part.
            return Optional.empty();
        }, Style.EMPTY);
        return built;
    }

    /** Returns {@code false} to hide the message. */
    private static boolean onAllowChat(Component message) {
        if (!chatFilter.isEnabled()) {
            return true;
        }
        // This is a plain substring test, so the word "cat" also hides a message containing
        // "concatenate".
        String text = message.getString().toLowerCase();
        for (String word : splitWords(filterWords.get())) {
            if (!word.isBlank() && text.contains(word.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    private static void onChat(Component message) {
        // Tracked unconditionally: the copy-last-message keybind is not tied to any feature toggle.
        lastChatMessage = message.getString();

        Minecraft mc = Minecraft.getInstance();
        // Mention sounds need the accessibility sound toggle and the mention alert enabled.
        if (mc.player == null || !AccessibilityFeatures.soundNotificationsEnabled()) {
            return;
        }

        // The name check is also a substring test, so a player named "Al" is alerted by "also".
        String text = lastChatMessage.toLowerCase();
        String selfName = mc.player.getGameProfile().name().toLowerCase();
        if (mentionAlert.isEnabled() && text.contains(selfName)) {
            // forUI plays the sound without a world position, and the 1.0F is the pitch.
            mc.getSoundManager().play(SimpleSoundInstance.forUI(
                    SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0F));
        }
    }

    private static List<String> splitWords(String csv) {
        // Entries are trimmed: "foo, bar" yields "foo" and "bar".
        return Arrays.stream(csv.split(",")).map(String::trim).toList();
    }

    public static boolean infiniteChatEnabled() {
        return infiniteChat.isEnabled();
    }
}
