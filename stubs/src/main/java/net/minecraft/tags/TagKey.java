// Stand-in for Minecraft: TagKey.
package net.minecraft.tags;

public class TagKey {
}
