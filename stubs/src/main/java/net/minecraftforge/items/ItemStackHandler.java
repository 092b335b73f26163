// Stand-in for Forge: ItemStackHandler.
package net.minecraftforge.items;

public class ItemStackHandler {
}
