// Stand-in for the abilities mod's HUD overlay: each frame it draws the active preset's ability bar
// into the stand-in renderer, from shared static render state.
package io.github.manasmods.tensura.handler.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.client.screen.widgets.OverlayElement;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ability.AbilitySlot;
import io.github.manasmods.tensura.storage.ability.IAbility;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

public class OverlayHandler {
    private static LocalPlayer player;
    private static PoseStack poseStack;
    private static GuiGraphics graphics;
    private static float abilitiesScale = 1.0F;
    private static float[] abilitiesPositions = {8.0F, 40.0F, 72.0F};
    private static int screenWidth;
    private static int screenHeight;
    public static OverlayElement ABILITIES_LAYER = new OverlayElement(0, 60);

    /** The host calls this once a frame. */
    public static void render(GuiGraphics guiGraphics, int width, int height) {
        player = Minecraft.getInstance().player;
        graphics = guiGraphics;
        poseStack = guiGraphics.pose();
        screenWidth = width;
        screenHeight = height;
        if (player == null) {
            return;
        }
        poseStack.pushPose();
        poseStack.translate(ABILITIES_LAYER.x(), ABILITIES_LAYER.y(), 0.0F);
        renderAbilities();
        poseStack.popPose();
    }

    private static void renderAbilities() {
        IAbility abilityData = TensuraStorages.getAbilityFrom(player);
        boolean leftSide = isLeftSide(2);
        renderWithFlipping(ResourceLocation.fromNamespaceAndPath("tensura", "textures/player_hud/abilities/ability_overlay.png"), 0.0F, 0.0F, 41, 104, leftSide);
        for (int i = 0; i < 3; i++) {
            AbilitySlot slot = abilityData.getAbilitySlot(i);
            if (slot != null && slot.getSkill() != null) {
                renderAbility(slot.getSkill(), i, slot.getMode(), leftSide, false);
            }
        }
    }

    // The stand-in's HUD has one element, the abilities layer.
    private static boolean isLeftSide(int element) {
        return ABILITIES_LAYER.x() * 2 < screenWidth;
    }

    private static void renderAbility(ManasSkill ability, int slot, int mode, boolean isLeftSide, boolean showFullInfo) {
        graphics.blit(ability.getRegistryName() + " mode " + mode, 12.0F, abilitiesPositions[slot], 16, 16, !isLeftSide);
    }

    private static void renderWithFlipping(ResourceLocation texture, float x, float y, int width, int height, boolean isLeftSide) {
        graphics.blit(texture, x, y, width, height, !isLeftSide);
    }
}
