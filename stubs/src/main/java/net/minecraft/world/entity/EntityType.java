// Stand-in for Minecraft: EntityType.
package net.minecraft.world.entity;

public class EntityType {
}
