// Stand-in for Forge: ModelData, extra per-block data handed to a baked model (none is carried here).
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
