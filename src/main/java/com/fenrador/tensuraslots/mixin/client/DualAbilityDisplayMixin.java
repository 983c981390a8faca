/*
 * Adds a second ability HUD panel showing the preset after the active one on the opposite side of
 * the screen from Tensura's own panel. It runs at the end of OverlayHandler.renderAbilities,
 * reusing that handler's shadowed static state and private drawing helpers. The pose stack is
 * shifted across the screen, then the frame, optional text bars and three slot icons are drawn
 * flipped to the mirror side, and the shift is popped. A helper reads slots from the next preset,
 * with a fallback that briefly switches and restores the active preset.
 */
package com.fenrador.tensuraslots.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.client.TensuraKeybinds;
import io.github.manasmods.tensura.client.screen.widgets.OverlayElement;
import io.github.manasmods.tensura.handler.client.OverlayHandler;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ability.AbilitySlot;
import io.github.manasmods.tensura.storage.ability.IAbility;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = OverlayHandler.class, remap = false)
public abstract class DualAbilityDisplayMixin {

    @Shadow
    private static LocalPlayer player;

    @Shadow
    private static PoseStack poseStack;

    @Shadow
    private static GuiGraphics graphics;

    @Shadow
    private static float abilitiesScale;

    @Shadow
    private static float[] abilitiesPositions;

    @Shadow
    private static int screenWidth;

    @Shadow
    private static int screenHeight;

    @Shadow
    public static OverlayElement ABILITIES_LAYER;

    @Shadow
    private static boolean isLeftSide(int element) {
        // Mixin binds shadow methods to the target's implementation, so these bodies exist only to
        // compile.
        throw new AssertionError();
    }

    @Shadow
    private static void renderAbility(ManasSkill ability, int slot, int mode, boolean isLeftSide, boolean showFullInfo) {
        throw new AssertionError();
    }

    @Shadow
    private static void renderWithFlipping(ResourceLocation texture, float x, float y, int width, int height, boolean isLeftSide) {
        throw new AssertionError();
    }


    // Draws the following preset's abilities mirrored on the opposite side of the screen
    @Inject(method = "renderAbilities", at = @At("TAIL"), remap = false)
    private static void showNextPresetOnOppositeSide(CallbackInfo ci) {

        // Nothing is drawn while the handler's player or pose stack is unset.
        if (player == null || poseStack == null) {
            return;
        }

        IAbility abilityData = TensuraStorages.getAbilityFrom(player);
        if (abilityData == null) return;

        int currentPreset = abilityData.getActivePreset();
        int nextPreset = (currentPreset + 1) % 9;


        // Takes the side the handler reports for element 2 and draws the copy on the other one.
        boolean originalIsLeftSide = isLeftSide(2);
        boolean mirrorIsLeftSide = !originalIsLeftSide;


        // Shift equals screen width minus the 41-unit frame width, divided by abilitiesScale; e.g.
        // width 400 and scale 2 gives 179.5 to the right when the original sits on the left.
        float translateX = originalIsLeftSide ? (screenWidth - 41) / abilitiesScale : -(screenWidth - 41) / abilitiesScale;
        poseStack.pushPose();
        poseStack.translate(translateX, 0.0F, 0.0F);


        ResourceLocation ABILITIES_OVERLAY = ResourceLocation.fromNamespaceAndPath("tensura", "textures/player_hud/abilities/ability_overlay.png");
        ResourceLocation ABILITIES_BARS = ResourceLocation.fromNamespaceAndPath("tensura", "textures/player_hud/abilities/ability_overlay_text_bars.png");


        // Holding either mode key turns on the text bars and full slot info.
        boolean showFullInfo = TensuraKeybinds.NEXT_ABILITY_MODE.isDown() || TensuraKeybinds.PREVIOUS_ABILITY_MODE.isDown();


        renderWithFlipping(ABILITIES_OVERLAY, 0.0F, 0.0F, 41, 104, mirrorIsLeftSide);


        if (showFullInfo) {
            // Bars sit beside the 41-wide frame: at x 41 when the mirror is on the left, or 117
            // units left of the origin otherwise, matching their 117 width.
            float barsX = mirrorIsLeftSide ? 41.0F : -117.0F;
            renderWithFlipping(ABILITIES_BARS, barsX, 4.0F, 117, 97, mirrorIsLeftSide);
        }


        // Slots 0 to 2; null slots and slots with no skill are skipped.
        for (int i = 0; i < 3; ++i) {

            AbilitySlot slot = tensuraSlots$getAbilitySlotFromPreset(abilityData, nextPreset, i);
            if (slot != null) {
                ManasSkill ability = slot.getSkill();
                if (ability != null) {

                    renderAbility(ability, i, slot.getMode(), mirrorIsLeftSide, showFullInfo);
                }
            }
        }

        // Pops the shift pushed above so later drawing on this pose stack is not offset.
        poseStack.popPose();

    }


    /**
     * Returns one slot of a given preset; if reading the preset's list throws, it sets the active
     * preset to the requested one, reads the slot and restores the original.
     */
    @Unique
    private static AbilitySlot tensuraSlots$getAbilitySlotFromPreset(IAbility abilityData, int preset, int slot) {
        try {
            List<AbilitySlot> presetSlots = abilityData.getAbilitySlots(preset);
            if (presetSlots != null && slot < presetSlots.size()) {
                return presetSlots.get(slot);
            }
        } catch (Exception e) {
            // Fall back to temporarily switching the active preset
            try {
                int originalPreset = abilityData.getActivePreset();
                abilityData.setActivePreset(preset);
                AbilitySlot result = abilityData.getAbilitySlot(slot);
                abilityData.setActivePreset(originalPreset);
                return result;
            } catch (Exception e2) {
            }
        }
        // Reached when the list is null or shorter than slot + 1, or when both attempts throw; it
        // falls back to the one-argument getAbilitySlot.
        return abilityData.getAbilitySlot(slot);
    }
}
