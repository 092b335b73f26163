// Stand-in for Forge: SlotItemHandler.
package net.minecraftforge.items;

public class SlotItemHandler {
}
