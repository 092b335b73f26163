/*
 * Turret block holding a per-variant energy capacity, voltage level and texture that
 * BasicEnergyTurretBE copies when it is created. Using the block opens the turret screen through
 * NetworkHooks unless the held item is a VsswTools, in which case the interaction is passed on.
 */
package net.mellalor.valkyrien_space_war.block.turret.energy;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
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

public class BasicEnergyTurret extends AbstractTurret {

    /**
     * Fixed per registered block and read by BasicEnergyTurretBE's constructor through the getters
     * below, so changing them affects newly created block entities.
     */
    private final long energyCapacity;
    private final int voltageLevel;
    private final ResourceLocation texture;

    public BasicEnergyTurret(BlockBehaviour.Properties pProperties, long energyCapacity, int voltageLevel, ResourceLocation texture) {
        super(pProperties);
        this.energyCapacity = energyCapacity;
        this.voltageLevel = voltageLevel;
        this.texture = texture;
    }

    public long getEnergyCapacity() {
        return energyCapacity;
    }

    public int getVoltageLevel() {
        return voltageLevel;
    }

    public ResourceLocation getTexture() {
        return texture;
    }

    @Override
    public InteractionResult m_6227_(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // Returning PASS here means a held VsswTools item never opens the screen.
        if (pPlayer.m_21120_(pHand).m_41720_() instanceof VsswTools)
            return InteractionResult.PASS;
        // Only when m_5776_() is false is the block entity looked up and the screen opened, and
        // the ServerPlayer cast happens only inside this branch.
        if (!pLevel.m_5776_()) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            // A missing block entity, or one of another type at this position, throws instead of
            // silently opening nothing.
            if (!(blockEntity instanceof BasicEnergyTurretBE))
                throw new IllegalStateException("Our Container provider is missing!");
            NetworkHooks.openScreen(((ServerPlayer)pPlayer), (BasicEnergyTurretBE)blockEntity, pPos);
        }
        return InteractionResult.m_19078_(pLevel.m_5776_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        // The new block entity reads capacity, voltage and texture back from this block through
        // the state passed in.
        return new BasicEnergyTurretBE(pPos, pState);
    }
}
