// Stand-in for Forge: ModelFile.
package net.minecraftforge.client.model.generators;

public class ModelFile {
}
