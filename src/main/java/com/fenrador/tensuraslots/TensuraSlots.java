/*
 * Mod entry point: the constructor logs, sets a one-time initialised flag and subscribes
 * onClientSetup to the mod event bus, which calls initClient to register the secondary preset
 * keybindings.
 */
package com.fenrador.tensuraslots;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import org.slf4j.Logger;

@Mod(TensuraSlots.MODID)
public class TensuraSlots {
    public static final String MODID = "tensuraslots";
    public static final Logger LOGGER = LogUtils.getLogger();
    private static boolean initialized = false;

    /**
     * Only flips the flag; repeated calls change nothing further.
     */
    public static void init() {
        if (!initialized) {
            initialized = true;
        }
    }

    public static void initClient() {
        LOGGER.info("TensuraSlots - Registering keybinds");
        SecondaryPresetKeybinds.init();
        LOGGER.info("TensuraSlots- Secondary preset keybinds registered");
    }

    @SuppressWarnings("unused")
    private TensuraSlots() {
    }

    public TensuraSlots(IEventBus modEventBus, @SuppressWarnings("unused") ModContainer modContainer) {
        LOGGER.info("TensuraSlots loaded");
        init();

        // Keybinding registration waits for the client setup event rather than running in the
        // constructor.
        modEventBus.addListener(this::onClientSetup);
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        LOGGER.info("FMLClientSetupEvent fired - calling initClient()");
        initClient();
    }
}
