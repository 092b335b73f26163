// Stand-in for Minecraft: ModelResourceLocation.
package net.minecraft.client.resources.model;

public class ModelResourceLocation {
}
