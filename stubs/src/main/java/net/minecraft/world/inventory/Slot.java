// Stand-in for Minecraft: Slot.
package net.minecraft.world.inventory;

public class Slot {
}
