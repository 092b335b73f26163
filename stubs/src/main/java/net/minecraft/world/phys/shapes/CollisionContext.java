// Stand-in for Minecraft: CollisionContext, who asks for a shape.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
