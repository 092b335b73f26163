// Stand-in for Minecraft: NarrationElementOutput, where an element writes what the screen reader says.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
