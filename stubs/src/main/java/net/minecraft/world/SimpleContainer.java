// Stand-in for Minecraft: SimpleContainer.
package net.minecraft.world;

public class SimpleContainer {
}
