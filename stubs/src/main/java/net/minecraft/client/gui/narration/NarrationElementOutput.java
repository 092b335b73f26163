// Stand-in for Minecraft: NarrationElementOutput.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
