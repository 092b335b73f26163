// Stand-in for Minecraft: BuiltInRegistries, the registries filled at start-up.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public final class BuiltInRegistries {
    public static final Registry<Block> f_256975_ = new Registry<>(Registries.f_256747_, ForgeRegistries.BLOCKS);

    private BuiltInRegistries() {
    }
}
