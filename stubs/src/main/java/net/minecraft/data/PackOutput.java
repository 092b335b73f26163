// Stand-in for Minecraft: PackOutput.
package net.minecraft.data;

public class PackOutput {
}
