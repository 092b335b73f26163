// Stand-in for Minecraft: Blocks, the host's own blocks that the mod names.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block f_50016_ = new Block(new BlockBehaviour.Properties(0.0F, false, true, false));
    /**
     * Water here is a plain Block, not the fluid block class that Minecraft uses for water.
     */
    public static final Block f_49990_ = new Block(new BlockBehaviour.Properties(100.0F, false, false, true));
    public static final Block f_50752_ = new Block(new BlockBehaviour.Properties(-1.0F, true, false, false));
    public static final Block f_50075_ = new Block(new BlockBehaviour.Properties(5.0F, true, false, false).sound(SoundType.METAL));

    static {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", "air"), f_50016_);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", "water"), f_49990_);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", "bedrock"), f_50752_);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", "iron_block"), f_50075_);
    }

    private Blocks() {
    }
}
