// Example host (stubs/): does the game's and the loader's part on the stand-in game, starts the
// library as a mod loader would, fires a few events and prints what each gave back.
package standin;

import com.mojang.authlib.GameProfile;

import dev.py54.corimlib.Corim;
import dev.py54.corimlib.CorimClient;
import dev.py54.corimlib.CorimPaths;
import dev.py54.corimlib.features.ChatFeatures;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ExampleHost {
    private ExampleHost() {}

    public static void main(String[] args) {
        Minecraft mc = new Minecraft();
        CorimClient.init();
        StandInLoader loader = (StandInLoader) Corim.bridge();
        loader.clientStarted();
        System.out.println("Config: " + CorimPaths.configFile());

        mc.level = new ClientLevel(new ResourceKey<>(new Identifier("minecraft", "overworld")));
        mc.player = new LocalPlayer(new GameProfile("Steve"), 12.5, 64, -3.25);
        // Three calls stand in for the game's tick loop, which runs twenty ticks a second while
        // playing.
        for (int i = 0; i < 3; i++) {
            loader.tick();
        }

        Component message = Component.literal("<Alex> hey Steve, want to buy spam?");
        if (loader.chat(message)) {
            // The game's chat hook decorates what it shows.
            System.out.println("Chat shown: " + ChatFeatures.decorate(message).getString());
        } else {
            System.out.println("Chat hidden: " + message.getString());
        }
        System.out.println("Sounds played: " + mc.getSoundManager().played.size());

        Item sword = BuiltInRegistries.ITEM.register(new Identifier("minecraft", "iron_sword"), new Item("Iron Sword", 1, 250));
        ItemStack stack = new ItemStack(sword);
        stack.setDamageValue(40);
        stack.enchant(Holder.direct(new Enchantment("Sharpness", 5)), 3);
        System.out.println("Tooltip:");
        loader.tooltip(stack).forEach(line -> System.out.println("  " + line.getString()));

        for (GuiGraphicsExtractor.Drawn text : loader.renderHud()) {
            System.out.println("HUD: \"" + text.text() + "\" at " + (int) text.x() + "," + (int) text.y());
        }
    }
}
