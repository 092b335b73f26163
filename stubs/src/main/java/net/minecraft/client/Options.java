// Stand-in for Minecraft: Options.
package net.minecraft.client;

public class Options {
}
