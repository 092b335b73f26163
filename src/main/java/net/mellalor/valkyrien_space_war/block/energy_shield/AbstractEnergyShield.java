/*
 * Defines a block that carries a fixed energy capacity, voltage level and texture, which each
 * AbstractEnergyShieldBE copies from its block state when it is constructed. Using the block opens
 * the block entity's menu when m_5776_ is false. Replacing it with a different block makes the
 * block entity drop its inventory. The ticker forwards ticks to the block entity's tick only where
 * m_5776_ is false, and that is where all shield checking happens.
 */
package net.mellalor.valkyrien_space_war.block.energy_shield;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;

import org.jetbrains.annotations.Nullable;

/**
 * 各类型护盾都是通过本类实现
 */
public class AbstractEnergyShield extends BaseEntityBlock {

    /**
     * Shared by every state of every shield block; built once in the static block and returned by
     * m_5940_ whatever the state, level, position or context.
     */
    public static final VoxelShape SHAPE;

    static {
        SHAPE = Block.m_49796_(1, 1, 1, 15, 15, 15);
    }

    /**
     * Final per-block settings. An AbstractEnergyShieldBE copies all three when its state's block
     * is this class; otherwise it falls back to zero and a default texture.
     */
    private final long energyCapacity;
    private final int voltageLevel;
    private final ResourceLocation texture;


    public AbstractEnergyShield(BlockBehaviour.Properties pProperties, long energyCapacity, int voltageLevel, ResourceLocation texture) {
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
    public RenderShape m_7514_(BlockState pState) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return SHAPE;
    }

    /**
     * When m_5776_ is false, opens the menu of the block entity at pPos for the player, with the
     * block entity serving as the MenuProvider. pPlayer is cast to ServerPlayer there. The
     * returned result depends only on that same flag.
     */
    @Override
    public InteractionResult m_6227_(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer,
                                     InteractionHand pHand, BlockHitResult pHit) {
        if (!pLevel.m_5776_()) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof AbstractEnergyShieldBE be) {
                NetworkHooks.openScreen(((ServerPlayer) pPlayer), be, pPos);
            } else {
                // A missing block entity, or one of another type, at this position is treated as a
                // broken state rather than silently ignored.
                throw new IllegalStateException("Our Container provider is missing!");
            }
        }

        return InteractionResult.m_19078_(pLevel.m_5776_());
    }

    /**
     * drops() runs only when the block itself changes, so a state change within the same block
     * keeps the item in its slot. It runs before the super call, while the block entity can still
     * be fetched from pLevel.
     */
    @Override
    public void m_6810_(BlockState pState, Level pLevel, BlockPos pPos, BlockState pNewState, boolean pMovedByPiston) {
        if (pState.m_60734_() != pNewState.m_60734_()) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof AbstractEnergyShieldBE) {
                ((AbstractEnergyShieldBE) blockEntity).drops();
            }
        }
        super.m_6810_(pState, pLevel, pPos, pNewState, pMovedByPiston);
    }

    /**
     * Returning null when m_5776_ is true means shield checks only run where it is false.
     * m_152132_ is given the requested type and MY_TEST_MACHINE_BE, the same type
     * AbstractEnergyShieldBE passes to its super constructor.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        if (pLevel.m_5776_()) {
            return null;
        }
        return m_152132_(pBlockEntityType, ModBlockEntities.MY_TEST_MACHINE_BE.get(),
                (level, pos, state, blockEntity) -> blockEntity.tick(level, pos, state));
    }

    /**
     * Every shield block places an AbstractEnergyShieldBE, which reads this block's capacity,
     * voltage level and texture from pState.
     */
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new AbstractEnergyShieldBE(pPos, pState);
    }

}
