package net.mellalor.valkyrien_space_war.event;

import java.util.HashSet;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;
import launcher.Launcher;
import net.mellalor.valkyrien_space_war.Game;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ModEventBusClientEventsTest {
    @Test
    @SuppressWarnings("unchecked")
    void everyRegisteredBlockEntityRendererDrawsItsBlock() {
        Launcher launcher = Game.get();
        ClientLevel level = new ClientLevel(Level.f_46428_);
        ClientLevel played = launcher.minecraft.f_91073_;
        launcher.minecraft.f_91073_ = level;
        var context = new BlockEntityRendererProvider.Context(launcher.minecraft.blockRenderer, launcher.minecraft.entityModels);
        Set<BlockEntityType<?>> drawn = new HashSet<>();
        int x = 0;
        for (Block block : ForgeRegistries.BLOCKS.getValues()) {
            BlockPos pos = new BlockPos(x++, 64, 0);
            level.m_46597_(pos, block.m_49966_());
            BlockEntity be = level.m_7702_(pos);
            var provider = be == null ? null : (BlockEntityRendererProvider<BlockEntity>) launcher.renderers.getBlockEntityRenderers().get(be.m_58903_());
            if (provider != null) {
                provider.create(context).m_6922_(be, 0.5f, new PoseStack(), launcher.minecraft.renderBuffers.m_110104_(), 15728880, 0);
                drawn.add(be.m_58903_());
            }
        }
        launcher.minecraft.f_91073_ = played;
        assertEquals(launcher.renderers.getBlockEntityRenderers().keySet(), drawn);
    }
}
