// Stand-in for Minecraft: TooltipFlag, whether tooltips show advanced detail.
package net.minecraft.world.item;

public interface TooltipFlag {
}
