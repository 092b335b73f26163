// Stand-in for Minecraft: SectionPos.
package net.minecraft.core;

public class SectionPos {
}
