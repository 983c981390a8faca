// Stand-in for the core library's keybinding category.
package io.github.manasmods.manascore.keybind.api;

public record KeybindingCategory(String name) {
    public static KeybindingCategory of(String name) {
        return new KeybindingCategory(name);
    }
}
