// Stand-in for Minecraft's GUI renderer: records each draw, placed by the current pose.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<Draw> draws = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    /**
     * Records the draw, translation applied, rather than rendering it as Minecraft does.
     */
    public void blit(Object what, float x, float y, int width, int height, boolean flipped) {
        float[] at = pose.last();
        draws.add(new Draw(what.toString(), at[0] + x, at[1] + y, width, height, flipped));
    }

    public record Draw(String what, float x, float y, int width, int height, boolean flipped) {
    }
}
