/*
 * Opens the machine gun turret's screen when a player uses the block, and creates a
 * MachineGunTurretBE for each placed turret. The use handler first lets held VsswTools items pass,
 * then, only when pLevel.m_5776_() is false, looks up the block entity at the clicked position and
 * hands it to NetworkHooks.openScreen as the menu provider, which builds the menu through m_7208_.
 */
package net.mellalor.valkyrien_space_war.block.turret.machinegun;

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
import net.mellalor.valkyrien_space_war.item.tool.VsswTools;

import org.jetbrains.annotations.Nullable;

public class MachineGunTurret extends AbstractTurret {

    public MachineGunTurret(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResult m_6227_(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // Returning PASS for a held VsswTools item leaves the click to other handlers, so using a
        // tool on the turret never opens the screen.
        if (pPlayer.m_21120_(pHand).m_41720_() instanceof VsswTools) return InteractionResult.PASS;

        if (!pLevel.m_5776_()) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof MachineGunTurretBE machineGunTurretBE) {
                // The cast to ServerPlayer is made only on this branch, and the block position
                // goes along with the request so the other side can find the same block entity.
                NetworkHooks.openScreen(((ServerPlayer) pPlayer), machineGunTurretBE, pPos);
            } else {
                // Any other block entity, or none, at this position means the block and its entity
                // disagree, and this throws instead of silently doing nothing.
                throw new IllegalStateException("Our Container provider is missing!");
            }
        }

        // m_19078_ receives the same m_5776_ value that gated the branch above, so the returned
        // result differs between the two sides.
        return InteractionResult.m_19078_(pLevel.m_5776_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new MachineGunTurretBE(pPos, pState);
    }
}
