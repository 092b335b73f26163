// Stand-in for Minecraft: TagsProvider.
package net.minecraft.data.tags;

public class TagsProvider {
}
