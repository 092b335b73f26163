// Stand-in for Minecraft: Entity.
package net.minecraft.world.entity;

public class Entity {
}
