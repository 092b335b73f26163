// Stand-in for Minecraft: ModelPart.
package net.minecraft.client.model.geom;

public class ModelPart {
}
