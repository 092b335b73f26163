// Stand-in for Minecraft: EntityTypeTest.
package net.minecraft.world.level.entity;

public interface EntityTypeTest {
}
