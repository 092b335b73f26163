// Stand-in for Minecraft: OptionInstance.
package net.minecraft.client;

public class OptionInstance {
}
