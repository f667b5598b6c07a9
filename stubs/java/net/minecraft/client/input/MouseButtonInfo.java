// Stand-in for Minecraft 26.1's MouseButtonInfo (host for running the mod without the game).
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
