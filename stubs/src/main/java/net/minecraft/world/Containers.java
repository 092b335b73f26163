// Stand-in for Minecraft: Containers.
package net.minecraft.world;

public class Containers {
}
