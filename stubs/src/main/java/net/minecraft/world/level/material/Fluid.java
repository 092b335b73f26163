// Stand-in for Minecraft: Fluid, a kind of fluid (an entry of the fluid registry).
package net.minecraft.world.level.material;

public class Fluid {
}
