// Stand-in for Minecraft: HierarchicalModel.
package net.minecraft.client.model;

public class HierarchicalModel {
}
