/*
 * Sets up one Forge SimpleChannel for the mod, registers each packet type on it under a sequential
 * id, and offers helpers that send a message to the server, to one player, to every player in a
 * level, or to players near a block. registerPackets fills the channel from the shared packetId
 * counter, and the order of its calls fixes each packet's id, so both sides must run the same
 * registration in the same order. sendToNearbyPlayers first maps a position on a ship to world
 * space through VsUtil, then filters the level's players by chunk distance and hands each match to
 * sendToPlayer.
 */
package net.mellalor.valkyrien_space_war.network;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.item.tool.P2PConnector;
import net.mellalor.valkyrien_space_war.network.control.PacketControlData;
import net.mellalor.valkyrien_space_war.network.control.ReleaseControlPacket;
import net.mellalor.valkyrien_space_war.network.control.ResetClientInputPacket;
import net.mellalor.valkyrien_space_war.network.control.SyncIsControllingPacket;
import net.mellalor.valkyrien_space_war.network.control_seat.ControlSeatSetupPacket;
import net.mellalor.valkyrien_space_war.network.hologram.SyncHologramRenderTargetPacket;
import net.mellalor.valkyrien_space_war.network.joint.ActivationMotorPacket;
import net.mellalor.valkyrien_space_war.network.joint.RemoveConstraintPacket;
import net.mellalor.valkyrien_space_war.network.joint.SwitchPdModePacket;
import net.mellalor.valkyrien_space_war.network.joint.UpdateAttachmentPacket;
import net.mellalor.valkyrien_space_war.network.joint.UpdateSeparatePacket;
import net.mellalor.valkyrien_space_war.network.joint.UpdateSeqCommandsPacket;
import net.mellalor.valkyrien_space_war.network.monitor.ModMonitorScrollPacket;
import net.mellalor.valkyrien_space_war.network.monitor.SyncScrollOffsetMessage;
import net.mellalor.valkyrien_space_war.network.monitor.VsswMonitorClickPacket;
import net.mellalor.valkyrien_space_war.network.particle.HighExplosionParticlePacket;
import net.mellalor.valkyrien_space_war.network.projectile.RemoveProjectilePacket;
import net.mellalor.valkyrien_space_war.network.projectile.SpawnProjectilePacket;
import net.mellalor.valkyrien_space_war.network.projectile.SyncProjectilePacket;
import net.mellalor.valkyrien_space_war.network.record.AddRecordPacket;
import net.mellalor.valkyrien_space_war.network.record.RecordListPacket;
import net.mellalor.valkyrien_space_war.network.record.RemoveRecordPacket;
import net.mellalor.valkyrien_space_war.network.record.RequestRecordListPacket;
import net.mellalor.valkyrien_space_war.network.rs_channel.SyncRsProviderChannelToClientPacket;
import net.mellalor.valkyrien_space_war.network.rs_channel.SyncRsReceiverChannelToClientPacket;
import net.mellalor.valkyrien_space_war.network.rs_channel.UpdateRsProviderChannelPacket;
import net.mellalor.valkyrien_space_war.network.rs_channel.UpdateRsReceiverChannelPacket;
import net.mellalor.valkyrien_space_war.network.shield.PacketEnergyShieldData;
import net.mellalor.valkyrien_space_war.network.shield.SetEnergyShieldAutoRangePacket;
import net.mellalor.valkyrien_space_war.network.shield.SetEnergyShieldRangePacket;
import net.mellalor.valkyrien_space_war.network.thruster.SetFakeModePacket;
import net.mellalor.valkyrien_space_war.network.thruster.SetFlameScalePacket;
import net.mellalor.valkyrien_space_war.network.thruster.SetMaxThrusterPacket;
import net.mellalor.valkyrien_space_war.network.thruster.ThrusterSetColorPacket;
import net.mellalor.valkyrien_space_war.network.thruster.ThrusterSetDirPacket;
import net.mellalor.valkyrien_space_war.network.tools.SwitchToolModePacket;
import net.mellalor.valkyrien_space_war.network.turret.ActivateTurretPacket;
import net.mellalor.valkyrien_space_war.network.turret.EntityDataSyncPacket;
import net.mellalor.valkyrien_space_war.network.turret.MuzzleFlashPacket;
import net.mellalor.valkyrien_space_war.network.turret.ResetCameraZoomPacket;
import net.mellalor.valkyrien_space_war.network.turret.SyncEnergyTurretDataPacket;
import net.mellalor.valkyrien_space_war.network.turret.TurretAngleLimitPacket;

import org.valkyrienskies.core.api.ships.Ship;

public class ModNetworkHandler {
    /**
     * The channel is named valkyrien_space_war:network and reports protocol version "1.0". Both
     * accepted-version predicates return true for any string, so the server and the client each
     * accept a peer whatever version it reports, including a different one.
     */
    public static SimpleChannel INSTANCE = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("valkyrien_space_war", "network"))
            .networkProtocolVersion(() -> "1.0")
            .clientAcceptedVersions(s -> true)
            .serverAcceptedVersions(s -> true)
            .simpleChannel();

    /**
     * Holds the next id to hand out. It starts at 0 and only id() advances it, so it always equals
     * the number of packets registered so far.
     */
    private static int packetId = 0;
    /**
     * Post-increment returns the current value and then bumps it, so the first call yields 0, the
     * second 1, and so on.
     */
    private static int id() {
        return packetId++;
    }

    /**
     * Ids follow this call order, not the order in which the methods appear below. From a zero
     * counter, turret packets get 0-5, projectile 6-8, shield 9-11, control 12-15, monitor 16-19,
     * tool 20-21, thruster 22-26, record 27-30, joint 31-36, redstone channel 37-40, control seat
     * 41 and particle 42. Inserting or reordering a call shifts the ids of everything after it.
     * Calling this again would keep numbering from 43.
     */
    public static void registerPackets() {
        registerTurretPackets();
        registerProjectilePackets();
        registerShieldPackets();
        registerControlPackets();
        registerMonitorPackets();
        registerToolPackets();
        registerThrusterPackets();
        registerRecordPackets();
        registerJointPackets();
        registerRsChannelPackets();
        registerControlSeatPackets();
        registerParticlePackets();
    }

    /**螺旋桨网络包*/
    private static void registerThrusterPackets() {
        // Each registerMessage call binds the next id to a message class, its encode method, its
        // buffer-reading constructor as the decoder, and its handle method. Without a direction
        // argument, Forge accepts the packet travelling either way. These five take ids 22 to 26.
        INSTANCE.registerMessage(id(), ThrusterSetDirPacket.class, ThrusterSetDirPacket::encode, ThrusterSetDirPacket::new, ThrusterSetDirPacket::handle);
        INSTANCE.registerMessage(id(), ThrusterSetColorPacket.class, ThrusterSetColorPacket::encode, ThrusterSetColorPacket::new, ThrusterSetColorPacket::handle);
        INSTANCE.registerMessage(id(), SetMaxThrusterPacket.class, SetMaxThrusterPacket::encode, SetMaxThrusterPacket::new, SetMaxThrusterPacket::handle);
        INSTANCE.registerMessage(id(), SetFlameScalePacket.class, SetFlameScalePacket::encode, SetFlameScalePacket::new, SetFlameScalePacket::handle);
        INSTANCE.registerMessage(id(), SetFakeModePacket.class, SetFakeModePacket::encode, SetFakeModePacket::new, SetFakeModePacket::handle);
    }

    /**高威力爆炸粒子效果网络包*/
    private static void registerParticlePackets() {
        // This method runs last in registerPackets, so this packet takes the highest id, 42.
        INSTANCE.registerMessage(id(), HighExplosionParticlePacket.class, HighExplosionParticlePacket::encode, HighExplosionParticlePacket::new, HighExplosionParticlePacket::handle);
    }

    /**炮塔弹药发射网络包*/
    private static void registerProjectilePackets() {
        // These three packets take ids 6 to 8.
        INSTANCE.registerMessage(id(), SpawnProjectilePacket.class, SpawnProjectilePacket::encode, SpawnProjectilePacket::new, SpawnProjectilePacket::handle);
        INSTANCE.registerMessage(id(), SyncProjectilePacket.class, SyncProjectilePacket::encode, SyncProjectilePacket::new, SyncProjectilePacket::handle);
        INSTANCE.registerMessage(id(), RemoveProjectilePacket.class, RemoveProjectilePacket::encode, RemoveProjectilePacket::new, RemoveProjectilePacket::handle);
    }

    /**显示器网络包*/
    private static void registerMonitorPackets() {
        // These four take ids 16 to 19, and the hologram render-target packet is numbered together
        // with the monitor packets.
        INSTANCE.registerMessage(id(), VsswMonitorClickPacket.class, VsswMonitorClickPacket::encode, VsswMonitorClickPacket::new, VsswMonitorClickPacket::handle);
        INSTANCE.registerMessage(id(), ModMonitorScrollPacket.class, ModMonitorScrollPacket::encode, ModMonitorScrollPacket::new, ModMonitorScrollPacket::handle);
        INSTANCE.registerMessage(id(), SyncScrollOffsetMessage.class, SyncScrollOffsetMessage::encode, SyncScrollOffsetMessage::new, SyncScrollOffsetMessage::handle);
        INSTANCE.registerMessage(id(), SyncHologramRenderTargetPacket.class, SyncHologramRenderTargetPacket::encode, SyncHologramRenderTargetPacket::new, SyncHologramRenderTargetPacket::handle);
    }

    private static void registerToolPackets() {
        // A nested class of P2PConnector serves as the message type. It gets id 20, and
        // SwitchToolModePacket gets 21.
        INSTANCE.registerMessage(
                id(),
                P2PConnector.SyncSelectionPacket.class,
                P2PConnector.SyncSelectionPacket::encode,
                P2PConnector.SyncSelectionPacket::new,
                P2PConnector.SyncSelectionPacket::handle
        );

        INSTANCE.registerMessage(id(), SwitchToolModePacket.class, SwitchToolModePacket::encode, SwitchToolModePacket::new, SwitchToolModePacket::handle);
    }

    private static void registerControlPackets() {
        // These four take ids 12 to 15.
        INSTANCE.registerMessage(id(), PacketControlData.class, PacketControlData::encode, PacketControlData::new, PacketControlData::handle);
        INSTANCE.registerMessage(id(), SyncIsControllingPacket.class, SyncIsControllingPacket::encode, SyncIsControllingPacket::new, SyncIsControllingPacket::handle);
        INSTANCE.registerMessage(id(), ReleaseControlPacket.class, ReleaseControlPacket::encode, ReleaseControlPacket::new, ReleaseControlPacket::handle);
        INSTANCE.registerMessage(id(), ResetClientInputPacket.class, ResetClientInputPacket::encode, ResetClientInputPacket::new, ResetClientInputPacket::handle);
    }

    /**能量护盾发生器网络包*/
    private static void registerShieldPackets() {
        // These three take ids 9 to 11.
        INSTANCE.registerMessage(id(), PacketEnergyShieldData.class, PacketEnergyShieldData::encode, PacketEnergyShieldData::new, PacketEnergyShieldData::handle);
        INSTANCE.registerMessage(id(), SetEnergyShieldAutoRangePacket.class, SetEnergyShieldAutoRangePacket::encode,SetEnergyShieldAutoRangePacket::new, SetEnergyShieldAutoRangePacket::handle);
        INSTANCE.registerMessage(id(), SetEnergyShieldRangePacket.class, SetEnergyShieldRangePacket::encode,SetEnergyShieldRangePacket::new, SetEnergyShieldRangePacket::handle);
    }

    /**炮台网络包*/
    private static void registerTurretPackets() {
        // This method runs first in registerPackets, so these six take ids 0 to 5.
        INSTANCE.registerMessage(id(), ActivateTurretPacket.class, ActivateTurretPacket::encode, ActivateTurretPacket::new, ActivateTurretPacket::handle);
        INSTANCE.registerMessage(id(), EntityDataSyncPacket.class, EntityDataSyncPacket::encode, EntityDataSyncPacket::new, EntityDataSyncPacket::handle);
        INSTANCE.registerMessage(id(), TurretAngleLimitPacket.class, TurretAngleLimitPacket::encode, TurretAngleLimitPacket::new, TurretAngleLimitPacket::handle);
        INSTANCE.registerMessage(id(), SyncEnergyTurretDataPacket.class, SyncEnergyTurretDataPacket::encode, SyncEnergyTurretDataPacket::new, SyncEnergyTurretDataPacket::handle);
        INSTANCE.registerMessage(id(), MuzzleFlashPacket.class, MuzzleFlashPacket::encode, MuzzleFlashPacket::new, MuzzleFlashPacket::handle);
        INSTANCE.registerMessage(id(), ResetCameraZoomPacket.class, ResetCameraZoomPacket::encode, ResetCameraZoomPacket::new, ResetCameraZoomPacket::handle);
    }

    /**记录网络包*/
    private static void registerRecordPackets() {
        // These four take ids 27 to 30.
        INSTANCE.registerMessage(id(), RecordListPacket.class, RecordListPacket::encode, RecordListPacket::new, RecordListPacket::handle);
        INSTANCE.registerMessage(id(), RequestRecordListPacket.class, RequestRecordListPacket::encode, RequestRecordListPacket::new, RequestRecordListPacket::handle);
        INSTANCE.registerMessage(id(), AddRecordPacket.class, AddRecordPacket::encode, AddRecordPacket::new, AddRecordPacket::handle);
        INSTANCE.registerMessage(id(), RemoveRecordPacket.class, RemoveRecordPacket::encode, RemoveRecordPacket::new, RemoveRecordPacket::handle);
    }

    private static void registerJointPackets() {
        // These six take ids 31 to 36.
        INSTANCE.registerMessage(id(), UpdateSeqCommandsPacket.class, UpdateSeqCommandsPacket::encode, UpdateSeqCommandsPacket::new, UpdateSeqCommandsPacket::handle);
        INSTANCE.registerMessage(id(), UpdateAttachmentPacket.class, UpdateAttachmentPacket::encode, UpdateAttachmentPacket::new, UpdateAttachmentPacket::handle);
        INSTANCE.registerMessage(id(), UpdateSeparatePacket.class, UpdateSeparatePacket::encode, UpdateSeparatePacket::new, UpdateSeparatePacket::handle);
        INSTANCE.registerMessage(id(), SwitchPdModePacket.class, SwitchPdModePacket::encode, SwitchPdModePacket::new, SwitchPdModePacket::handle);
        INSTANCE.registerMessage(id(), ActivationMotorPacket.class, ActivationMotorPacket::encode, ActivationMotorPacket::new, ActivationMotorPacket::handle);
        INSTANCE.registerMessage(id(), RemoveConstraintPacket.class, RemoveConstraintPacket::encode, RemoveConstraintPacket::new, RemoveConstraintPacket::handle);
    }

    private static void registerRsChannelPackets() {
        // Optional.of(PLAY_TO_CLIENT) limits these two sync packets to server-to-client travel,
        // and Forge refuses them if they arrive the other way. The four packets in this method
        // take ids 37 to 40.
        INSTANCE.registerMessage(id(), SyncRsProviderChannelToClientPacket.class, SyncRsProviderChannelToClientPacket::encode, SyncRsProviderChannelToClientPacket::new, SyncRsProviderChannelToClientPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(id(), SyncRsReceiverChannelToClientPacket.class, SyncRsReceiverChannelToClientPacket::encode, SyncRsReceiverChannelToClientPacket::new, SyncRsReceiverChannelToClientPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(id(), UpdateRsProviderChannelPacket.class, UpdateRsProviderChannelPacket::encode, UpdateRsProviderChannelPacket::new, UpdateRsProviderChannelPacket::handle);
        // This one is limited to client-to-server travel.
        INSTANCE.registerMessage(id(), UpdateRsReceiverChannelPacket.class, UpdateRsReceiverChannelPacket::encode, UpdateRsReceiverChannelPacket::new, UpdateRsReceiverChannelPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    private static void registerControlSeatPackets() {
        // This packet takes id 41.
        INSTANCE.registerMessage(
                id(),
                ControlSeatSetupPacket.class,
                ControlSeatSetupPacket::encode,
                ControlSeatSetupPacket::new,
                ControlSeatSetupPacket::handle
        );
    }

    // === 发送方法 ===

    /** 发送到服务端 */
    public static void sendToServer(Object message) {
        // The SERVER target needs no argument. It sends over the client's connection to the
        // server, so this helper is for client-side code.
        INSTANCE.send(PacketDistributor.SERVER.noArg(), message);
    }

    /** 发送到指定玩家 */
    public static void sendToPlayer(ServerPlayer player, Object message) {
        // The PLAYER target takes a supplier, and the lambda captures the given player as the
        // single recipient.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /** 发送到该维度的所有玩家 */
    public static void sendToAllPlayers(Level level, Object message) {
        // Only a ServerLevel has connected players to target, so on a client-side Level the call
        // sends nothing.
        if (level instanceof ServerLevel serverLevel) {
            // Each ServerPlayer the level returns gets the message through its own sendToPlayer
            // call, so only players in this dimension receive it.
            serverLevel.m_6907_().forEach(player -> sendToPlayer(player, message));
        }
    }

    /**
     * 根据区块距离发送数据包给附近玩家(会自动处理需要transfer to level的情况)
     * @param chunkRange 区块范围
     */
    public static void sendToNearbyPlayers(int chunkRange, Level level, BlockPos pos, Object message) {
        // The copy is taken once, so a mutable position from the caller does not change this
        // calculation if it is later modified.
        BlockPos wPos = new BlockPos(pos);
        // A non-null ship means the block position lies on a ship, where its coordinates are not
        // where players actually see it.
        Ship ship = VsUtil.getShip(level, wPos);
        if (ship != null) {
            // Converting to world coordinates makes the distance check use the ship's real
            // location. Without this step, players near the ship would usually be out of range.
            wPos = VsUtil.getShipToWorldBlockPos(ship, wPos);
        }
        // The chunk of the world-space position is the centre of the square of chunks that receive
        // the packet.
        ChunkPos centralChunk = new ChunkPos(wPos);

        if (level instanceof ServerLevel serverLevel) {
            // The predicate keeps players whose chunk is within chunkRange of the centre on both
            // chunk axes. This gives a square of 2*chunkRange+1 chunks per side, and height is
            // ignored. A chunkRange of 0 reaches only the centre chunk, and a negative range
            // reaches nobody.
            serverLevel.m_8795_(player -> {
                ChunkPos playerChunk = new ChunkPos(player.m_20183_());
                // For example, with chunkRange 2 and a centre chunk of (10,-3), a player in chunk
                // (12,-5) has deltas 2 and 2 and receives the packet. A player in chunk (13,-3)
                // has a first delta of 3 and is skipped.
                int deltaX = Math.abs(playerChunk.f_45578_ - centralChunk.f_45578_);
                int deltaZ = Math.abs(playerChunk.f_45579_ - centralChunk.f_45579_);

                return deltaX <= chunkRange && deltaZ <= chunkRange;
            }).forEach(player -> sendToPlayer(player, message));
        }
    }
}
