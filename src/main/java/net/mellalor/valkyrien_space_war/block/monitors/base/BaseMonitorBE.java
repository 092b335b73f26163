/*
 * Common block entity for monitors. It connects to a parent through ModGuestBE with connector type
 * MONITOR and derives its viewing direction from the block facing. It passes NBT saving and
 * loading through to the subclass's VsswMonitorComponent. When the parent is lost, the screen
 * pages are dropped.
 */
package net.mellalor.valkyrien_space_war.block.monitors.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;
import net.mellalor.valkyrien_space_war.block.base.ModGuestBE;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBlock;

import org.joml.Vector3f;

public abstract class BaseMonitorBE extends ModGuestBE implements IVsswMonitorProvider {
    private final static ModConnectorBE.ConnectorType type = ModConnectorBE.ConnectorType.MONITOR;
    public Vector3f faceVec;
    protected float pitch;
    protected float yaw;

    public BaseMonitorBE(BlockEntityType<?> pType, BlockPos pPos, BlockState pBlockState) {
        super(pType, pPos, pBlockState);
        // faceVec holds the three integer components of the facing; yaw is the heading in degrees
        // from atan2(-x, z), so (0,0,1) gives 0 and (1,0,0) gives -90. Pitch starts level.
        Direction value = pBlockState.m_61143_(BaseShipControlSeatBlock.FACING);
        faceVec = new Vector3f(value.m_122429_(), value.m_122430_(), value.m_122431_());
        pitch = 0f;
        // Subclass components do not exist yet here, so the angles are only stored; each subclass
        // constructor passes them to its component afterwards.
        yaw = (float) Math.toDegrees(Math.atan2(-faceVec.x, faceVec.z));
    }

    @Override
    protected void onParentChange() {
        super.onParentChange();
        // When the parent becomes null, the pages are removed; the superclass handler runs first
        // so parentBE is already updated.
        if (parentBE==null)getMonitorComponent().removePages();
    }


    @Override
    public ModConnectorBE.ConnectorType getBeType() {
        return type;
    }

    @Override
    protected void putTag(CompoundTag tag) {
        super.putTag(tag);
        // The component's keys are written after the superclass's into the same tag, and loadTag
        // reads them back in the same order.
        getMonitorComponent().putTag(tag);
    }

    @Override
    protected void loadTag(CompoundTag tag) {
        super.loadTag(tag);
        getMonitorComponent().loadTag(tag);
    }
}
