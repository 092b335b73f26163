// Stand-in for Forge: IItemHandler.
package net.minecraftforge.items;

public interface IItemHandler {
}
