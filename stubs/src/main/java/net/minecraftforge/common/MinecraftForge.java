// Stand-in for Forge: MinecraftForge.
package net.minecraftforge.common;

public class MinecraftForge {
}
