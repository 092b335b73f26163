// Stand-in for Forge: ModelData.
package net.minecraftforge.client.model.data;

public class ModelData {
}
