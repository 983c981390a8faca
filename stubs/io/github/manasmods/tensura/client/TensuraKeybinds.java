// Stand-in for the abilities mod's mode keys; what they do themselves is left out.
package io.github.manasmods.tensura.client;

import io.github.manasmods.manascore.keybind.api.KeybindingCategory;
import io.github.manasmods.manascore.keybind.api.ManasKeybinding;

public class TensuraKeybinds {
    private static final KeybindingCategory CATEGORY = KeybindingCategory.of("tensura");
    public static final ManasKeybinding NEXT_ABILITY_MODE = new ManasKeybinding("tensura.keybinding.next_ability_mode", 93, CATEGORY, () -> {}, held -> {});
    public static final ManasKeybinding PREVIOUS_ABILITY_MODE = new ManasKeybinding("tensura.keybinding.previous_ability_mode", 91, CATEGORY, () -> {}, held -> {});
}
