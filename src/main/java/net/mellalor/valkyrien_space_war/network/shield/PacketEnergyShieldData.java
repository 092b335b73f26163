/*
 * Server-to-client message that adds a shield entry to an energy shield block on the client. It
 * carries yaw, pitch, a lifetime and an approaching flag. Encode and decode use the same field
 * order. handle queues a client-thread task that looks up the block entity at the position and
 * calls addClientShield with the four values if it is an AbstractEnergyShieldBE. Nothing happens
 * when no level is loaded or the block entity is of another type.
 */
package net.mellalor.valkyrien_space_war.network.shield;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.energy_shield.AbstractEnergyShieldBE;

public class PacketEnergyShieldData {
    private final BlockPos blockPos;
    private final float yaw;
    private final float pitch;
    private final int maxLifeTime;
    private final boolean isApproaching;

    public PacketEnergyShieldData(BlockPos blockPos, float yaw, float pitch, int maxLifeTime, boolean isApproaching) {
        this.blockPos = blockPos;
        this.yaw = yaw;
        this.pitch = pitch;
        this.maxLifeTime = maxLifeTime;
        this.isApproaching = isApproaching;
    }

    /**
     * Read order must match encode: position, yaw, pitch, lifetime, then flag.
     */
    public PacketEnergyShieldData(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
        this.yaw = buf.readFloat();
        this.pitch = buf.readFloat();
        this.maxLifeTime = buf.readInt();
        this.isApproaching = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
        buf.writeFloat(yaw);
        buf.writeFloat(pitch);
        buf.writeInt(maxLifeTime);
        buf.writeBoolean(isApproaching);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // Returns quietly if the packet arrives while no level is loaded.
            if (Minecraft.m_91087_().f_91073_ == null) return;
            if (Minecraft.m_91087_().f_91073_.m_7702_(blockPos) instanceof AbstractEnergyShieldBE blockEntity) {
                blockEntity.addClientShield(yaw, pitch, maxLifeTime, isApproaching);
            }
        });
        context.setPacketHandled(true);
    }
}
