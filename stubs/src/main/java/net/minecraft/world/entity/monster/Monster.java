// Stand-in for Minecraft: Monster.
package net.minecraft.world.entity.monster;

public class Monster {
}
