// Stand-in for Minecraft: KeyMapping.
package net.minecraft.client;

public class KeyMapping {
}
