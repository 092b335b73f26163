// Stand-in for Minecraft: AttributeSupplier.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
}
