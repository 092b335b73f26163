// Stand-in for Minecraft: Mth.
package net.minecraft.util;

public class Mth {
}
