/*
 * Registers screenshot naming, dated-folder organization and a folder-shortcut keybind. organize
 * maps a screenshot file to its final path. It applies the prefix to the file name first and then
 * moves the file into a date-named subfolder of the same parent, so the two features combine. The
 * keybind is polled each client tick and opens the game's screenshots folder with the desktop
 * handler.
 */
package dev.py54.corimlib.features;

import com.mojang.blaze3d.platform.InputConstants;

import dev.py54.corimlib.Corim;
import dev.py54.corimlib.CorimKeybinds;
import dev.py54.corimlib.feature.Category;
import dev.py54.corimlib.feature.Feature;
import dev.py54.corimlib.feature.FeatureRegistry;
import dev.py54.corimlib.settings.TextSetting;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/** Organization into dated folders, filename prefixes, and a shortcut to open
 *  the screenshots folder. */
public final class ScreenshotFeatures {
    private ScreenshotFeatures() {}

    /**
     * ISO order, so dated folders sort chronologically by name.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private static Feature organization;
    private static Feature naming;
    private static TextSetting prefix;

    public static void register() {
        organization = new Feature("screenshot.organization", "Screenshot Organization",
                "Sorts screenshots into dated subfolders.", Category.SCREENSHOTS, false);
        FeatureRegistry.register(organization);

        naming = new Feature("screenshot.naming", "Screenshot Naming",
                "Prefixes screenshot filenames.", Category.SCREENSHOTS, false);
        prefix = new TextSetting("prefix", "Prefix", "Text to prepend to screenshot filenames.", "crunch_", 32);
        naming.addSetting(prefix);
        FeatureRegistry.register(naming);

        Feature folderShortcut = new Feature("screenshot.folder_shortcut", "Screenshot Folder Shortcut",
                "Adds a keybind to open the screenshots folder.", Category.SCREENSHOTS, true);
        FeatureRegistry.register(folderShortcut);

        KeyMapping openFolder = new KeyMapping(
                "key.crunch.open_screenshots", InputConstants.Type.KEYSYM,
                InputConstants.UNKNOWN.getValue(), CorimKeybinds.CATEGORY);
        Corim.bridge().registerKeybind(openFolder);

        Corim.bridge().onClientTick(mc -> {
            while (openFolder.consumeClick()) {
                if (folderShortcut.isEnabled()) {
                    openScreenshotsFolder(mc);
                }
            }
        });
    }

    /**
     * Example: with both features on, prefix crunch_ and screenshots/shot.png, the result is
     * shot.png renamed crunch_shot.png inside a screenshots subfolder named for today; with both
     * off the input is returned unchanged.
     */
    public static File organize(File original) {
        File result = original;
        // A blank or whitespace-only prefix is skipped, so the name is left as it was.
        if (naming.isEnabled() && !prefix.get().isBlank()) {
            result = new File(result.getParentFile(), prefix.get() + result.getName());
        }
        // The dated folder sits under the parent of the possibly renamed file, which is the
        // original parent since renaming keeps it.
        if (organization.isEnabled()) {
            File dated = new File(result.getParentFile(), LocalDate.now().format(DATE_FORMAT));
            //noinspection ResultOfMethodCallIgnored
            dated.mkdirs();
            result = new File(dated, result.getName());
        }
        return result;
    }

    private static void openScreenshotsFolder(Minecraft mc) {
        // Created first so the handler has an existing folder to open even before any screenshot
        // is taken.
        File dir = new File(mc.gameDirectory, "screenshots");
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        try {
            // Without desktop support the press does nothing, and an IOException from open is
            // swallowed the same way.
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().open(dir);
            }
        } catch (IOException ignored) {
            // Best-effort only.
        }
    }
}
