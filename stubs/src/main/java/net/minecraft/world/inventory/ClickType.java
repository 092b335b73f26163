// Stand-in for Minecraft: ClickType, the kind of click on a menu slot.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL
}
