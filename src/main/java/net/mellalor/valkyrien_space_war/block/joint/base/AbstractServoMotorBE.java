/*
 * Server-side state and logic of a servo motor joint, built around a CommandConstraintComponent
 * that a subclass supplies. The constructor turns the block state's three directions into a base
 * vector and fixed rotation values. Each server tick it checks whether the component's four
 * current values changed (syncing clients if so), advances the component, and in PD mode registers
 * itself with the force inducer of the attached ship, which then calls updatePhysics. Redstone
 * arrives either directly or through named channels and is forwarded to the component.
 * Persistence, client sync and schematic copy/paste all delegate to the component after the base
 * connector's handling.
 */
package net.mellalor.valkyrien_space_war.block.joint.base;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;
import net.mellalor.valkyrien_space_war.block.joint.base.client.ServoMotorMenu;
import net.mellalor.valkyrien_space_war.function.rs_channel.IRsChannelReceiver;
import net.mellalor.valkyrien_space_war.function.rs_channel.RsChannelManager;
import net.mellalor.valkyrien_space_war.function.schematic.ICopyableBE;
import net.mellalor.valkyrien_space_war.function.util.BeRendererUtil;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.function.vs.inducer.ILookupShipsForceInducer;
import net.mellalor.valkyrien_space_war.function.vs.inducer.LookupShipsForceInducer;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.joint.UpdateSeparatePacket;
import net.mellalor.valkyrien_space_war.network.joint.UpdateSeqCommandsPacket;
import net.mellalor.valkyrien_space_war.network.rs_channel.UpdateRsReceiverChannelPacket;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.api.ships.ServerShip;

public abstract class AbstractServoMotorBE extends ModConnectorBE implements IJointCommandBE, ILookupShipsForceInducer, ICopyableBE, MenuProvider, IRsChannelReceiver {
    /**
     * Unit vector of FACING; for example, UP gives (0, 1, 0). Fixed at construction, so later
     * state changes do not update it.
     */
    public final Vector3f baseDirection;
    /**
     * Last power forwarded to the component. It starts at 0, so an initial signal of 0 is never
     * forwarded.
     */
    private int lastRedStone = 0;
    private String rsChannel = "";

    private final CommandConstraintComponent commandConstraintComponent;
    public final Quaternionf rotationFromState;
    public final float rotationYFromState;

    public AbstractServoMotorBE(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
        // Registration happens at construction and is undone in the removal override below.
        registerRsChannelReceiver();
        Direction facing = blockState.m_61143_(AbstractServoMotor.FACING);
        this.baseDirection = new Vector3f(facing.m_122429_(), facing.m_122430_(), facing.m_122431_());
        Direction horizontalFacing = blockState.m_61143_(AbstractServoMotor.HORIZONTAL_FACING);
        Vector3f horizontalDir = new Vector3f(horizontalFacing.m_122429_(), horizontalFacing.m_122430_(), horizontalFacing.m_122431_());
        Direction clickFace = blockState.m_61143_(AbstractServoMotor.CLICK_FACE);
        Vector3f clickDir = new Vector3f(clickFace.m_122429_(), clickFace.m_122430_(), clickFace.m_122431_());
        // Fresh copies of baseDirection are passed to each call, so the helpers never share the
        // field's vector.
        this.rotationFromState = BeRendererUtil.getRotationFromFace(new Vector3f(baseDirection), horizontalDir, clickDir);
        this.rotationYFromState = BeRendererUtil.getRotationYFromFace(new Vector3f(baseDirection), horizontalDir, clickDir);
        // Created after the rotation fields are assigned, so an implementation can rely on them
        // being set.
        this.commandConstraintComponent = newCommandConstraintComponent();
    }

    /**
     * Syncs the BE to clients and sends the command sequence and separate control to nearby players.
     */
    public void syncToClientWithCommand() {
        syncToClient();
        // Sent to players within a radius of 10 around this position, after the general sync.
        ModNetworkHandler.sendToNearbyPlayers(10, f_58857_, m_58899_(), new UpdateSeqCommandsPacket(m_58899_(), getCommandSequence()));
        ModNetworkHandler.sendToNearbyPlayers(10, f_58857_, m_58899_(), new UpdateSeparatePacket(m_58899_(), getSeparateControl()));
    }

    protected abstract CommandConstraintComponent newCommandConstraintComponent();

    public ServerLevel getServerLevel() {
        return (ServerLevel) m_58904_();
    }

    /**
     * Holds the four component values seen on the previous server tick, used to detect changes.
     */
    public float[] lastValues = new float[4], currentValues = new float[4];

    public void tick(Level level, BlockPos pos, BlockState state) {
        super.tick(level, pos, state);

        if (level.m_5776_()) return;
        // sync to clients only when a value has changed
        boolean isValueChanged = false;
        // The check reads values from before this tick's update() call, so changes made by
        // update() are noticed on the next tick.
        currentValues = this.commandConstraintComponent.getCurrentValue();
        for (int i = 0; i < 4; i++) {
            if (currentValues[i] != lastValues[i]) {
                isValueChanged = true;
                break;
            }
        }
        if (isValueChanged) {
            syncToClient();
        }
        // A clone is stored, so later writes into the array returned by the component cannot hide
        // a change. For example, if the values go from {0,0,0,0} to {1,0,0,0}, one sync is sent,
        // and the next tick compares against {1,0,0,0}.
        lastValues = currentValues.clone();

        this.commandConstraintComponent.update();

        if (this.commandConstraintComponent.isPDMode()) {
            // Skips the ship lookup when there is no attachment, or when the attached ship (by
            // shipId1) is not loaded.
            if (commandConstraintComponent.getAttachment() == null) return;
            LoadedServerShip otherShip = VsUtil.getLoadedShipById((ServerLevel) level,
                    this.commandConstraintComponent.getAttachment().shipId1());
            if (otherShip == null) {
                return;
            }
            LookupShipsForceInducer sprtLookupInducer = LookupShipsForceInducer.getOrCreate(otherShip);
            // The inducer of the attached ship is looked up or created on every PD-mode tick and
            // given this entity.
            sprtLookupInducer.update(this);
        }
    }

    @Override
    public CommandConstraintComponent getCommandConstraintComponent() {
        return commandConstraintComponent;
    }

    @Override
    public void onActivationChanged(int power) {
        // Repeated equal power is dropped; for example, 15 followed by 15 forwards only the first.
        if (lastRedStone != power) {
            lastRedStone = power;
            getCommandConstraintComponent().onActivationChanged(power);
        }
    }

    @Override
    public void receiveRsChannel(String channelName, int power) {
        // Without a level or server the signal is discarded.
        if (f_58857_ == null || f_58857_.m_7654_() == null) return;
        // Work is queued on the server executor, so channel updates are handled there and not on
        // the caller's thread.
        f_58857_.m_7654_().execute(() -> {
            if (channelName.equals(rsChannel)) {
                onActivationChanged(power);
            }
            // Runs for every channel name, matching or not, so the component can react to its own
            // separate channels.
            commandConstraintComponent.receiveSprtRsChannel(channelName, power);
        });
    }

    @Override
    public void setRsChannel(String rsChannel) {
        // A null name is ignored and the previous channel stays.
        if (rsChannel == null) return;
        this.rsChannel = rsChannel;
        // Marks the entity changed only on the server side.
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            m_6596_();
        }
    }

    @Override
    public void setClientRsChannel(String name) {

    }

    @Override
    public String getRsChannel() {
        return rsChannel;
    }

    public void updateRsChannelToServer() {
        // Sends this position and the current channel to the server.
        ModNetworkHandler.sendToServer(new UpdateRsReceiverChannelPacket(m_58899_(), rsChannel));
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        // Constraints and collision are torn down before the channel receiver is unregistered,
        // once the entity is removed.
        getCommandConstraintComponent().removeConstraintAndCollision();
        removeRsChannelReceiver();
    }

    public void touch(BlockState state, ServerLevel level, BlockPos pos) {
        // Touch only activates when no constraints exist yet, so sneak-clicking a connected motor
        // does nothing.
        if (!hasConstraints()) {
            activation(level);
        }
    }

    @Override
    public ConnectorType getBeType() {
        return ConnectorType.BEARING;
    }

    @Override
    protected void loadTag(CompoundTag tag) {
        super.loadTag(tag);
        // Load order mirrors putTag: connector data, then component, then channel.
        getCommandConstraintComponent().loadTag(tag);
        loadRsChannelFromTag(tag);
    }

    @Override
    protected void putTag(CompoundTag tag) {
        super.putTag(tag);
        getCommandConstraintComponent().putTag(tag);
        putRsChannelToTag(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        // The component reads the tag before the superclass load.
        getCommandConstraintComponent().load(tag);
        super.m_142466_(tag);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        getCommandConstraintComponent().saveAdditional(tag);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // Component data is added to the client update tag, so clients get it with the normal
        // sync.
        getCommandConstraintComponent().saveAdditional(tag);
        return tag;
    }

    @Override
    public void updatePhysics(PhysShip physShip, VsUtil.PhysImplSnapshot snapshot, @NotNull Function1<? super Long, ? extends PhysShip> lookupPhysShip) {
        // Skipped while the component is null; otherwise the physics tick is handed to it together
        // with the ship lookup.
        if (commandConstraintComponent != null) commandConstraintComponent.onPhyTick(physShip, snapshot, lookupPhysShip);
    }

    @Override
    public void onCopy(ServerLevel level, BlockPos oldPos, BlockState state, CompoundTag tag) {
        // Writes this entity's own data before the component adds its copy data to the same tag.
        putTag(tag);
        getCommandConstraintComponent().onCopy(level, oldPos, state, tag);
    }

    @Override
    public void onPaste(ServerLevel level, Map<Long, ServerShip> newShips, Map<Long, AABB> newShipAABBs, BlockPos pos, BlockState state, CompoundTag tag) {
        // The channel is restored first, then the component rebuilds itself against the newly
        // pasted ships and their bounds.
        RsChannelManager.onPaste(this, level, newShips, newShipAABBs, pos, state, tag);
        getCommandConstraintComponent().onPaste(level, newShips, newShipAABBs, pos, state, tag);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Servo Motor");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInventory, Player player) {
        // The menu is bound to this entity, which also acts as the MenuProvider that the block
        // opens.
        return new ServoMotorMenu(id, playerInventory, this);
    }
}
