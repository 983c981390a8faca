// Stand-in for the core library's keybinding; its release action gets the milliseconds held.
package io.github.manasmods.manascore.keybind.api;

import java.util.function.LongConsumer;

public class ManasKeybinding {
    public final String name;
    public final int keyCode;
    public final KeybindingCategory category;
    private final Runnable onPress;
    private final LongConsumer onRelease;
    private long pressedAt = -1;

    public ManasKeybinding(String name, int keyCode, KeybindingCategory category, Runnable onPress, LongConsumer onRelease) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
        this.onPress = onPress;
        this.onRelease = onRelease;
    }

    public boolean isDown() {
        return pressedAt >= 0;
    }

    public void press(long time) {
        pressedAt = time;
        onPress.run();
    }

    public void release(long time) {
        long held = time - pressedAt;
        pressedAt = -1;
        onRelease.accept(held);
    }
}
