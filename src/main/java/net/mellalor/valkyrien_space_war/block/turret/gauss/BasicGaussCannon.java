/*
 * Defines the Gauss cannon turret block. It creates a BasicGaussCannonBE as its block entity, and
 * when a player uses the block on the server it opens that entity's menu screen, with the block
 * entity serving as the screen's menu provider.
 */
package net.mellalor.valkyrien_space_war.block.turret.gauss;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurret;

import org.jetbrains.annotations.Nullable;

/**
 * Basic Gauss cannon block
 */
public class BasicGaussCannon extends AbstractTurret {

    public BasicGaussCannon(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResult m_6227_ (BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // Only the server side opens the screen. The cast to ServerPlayer depends on this branch
        // never running on the client.
        if (!pLevel.m_5776_()) {
            BlockEntity tile = pLevel.m_7702_(pPos);
            if(tile instanceof BasicGaussCannonBE blockEntity) {
                NetworkHooks.openScreen(((ServerPlayer) pPlayer), blockEntity, pPos);
            } else {
                // This is reached when the block entity at this position is absent or of another
                // type, which m_142194_ below never produces.
                throw new IllegalStateException("Our Container provider is missing!");
            }
        }
        // The result takes the side flag, so client and server report the interaction differently.
        return InteractionResult.m_19078_(pLevel.m_5776_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new BasicGaussCannonBE(pPos, pState);
    }
    
}
