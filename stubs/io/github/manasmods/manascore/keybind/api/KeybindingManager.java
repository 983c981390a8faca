// Stand-in for the core library's keybinding registry, and the host's keyboard pressing its keys.
package io.github.manasmods.manascore.keybind.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeybindingManager {
    public static final List<ManasKeybinding> KEYBINDINGS = new ArrayList<>();

    public static void register(ManasKeybinding... keybindings) {
        Collections.addAll(KEYBINDINGS, keybindings);
    }

    // The host's keyboard; times in milliseconds.
    public static void press(int keyCode, long time) {
        KEYBINDINGS.stream().filter(k -> k.keyCode == keyCode).forEach(k -> k.press(time));
    }

    public static void release(int keyCode, long time) {
        KEYBINDINGS.stream().filter(k -> k.keyCode == keyCode).forEach(k -> k.release(time));
    }
}
