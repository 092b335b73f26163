// Stand-in for Minecraft: LootContextParamSets, the host's loot context kinds.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    public static final LootContextParamSet f_81421_ = new LootContextParamSet("block");

    private LootContextParamSets() {
    }
}
