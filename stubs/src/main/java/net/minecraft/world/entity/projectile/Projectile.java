// Stand-in for Minecraft: Projectile.
package net.minecraft.world.entity.projectile;

public class Projectile {
}
