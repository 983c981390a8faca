// Stand-in for the abilities mod's HUD element: where it is drawn.
package io.github.manasmods.tensura.client.screen.widgets;

public record OverlayElement(int x, int y) {
}
