// Stand-in for Minecraft: Minecraft.
package net.minecraft.client;

public class Minecraft {
}
