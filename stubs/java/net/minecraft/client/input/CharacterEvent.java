// Stand-in for Minecraft 26.1's CharacterEvent (host for running the mod without the game).
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
}
