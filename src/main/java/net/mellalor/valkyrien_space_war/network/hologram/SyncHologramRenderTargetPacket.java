/*
 * Sends hologram targets from the server to the client for the seat block entity at a position.
 * Each of the count entries is a Vector3f, a ship flag and a long id, written entry by entry. On
 * the client, handle finds the block entity in the client level and passes the arrays to
 * receiveHologramRenderTarget. With no level, or a different block entity there, the data is
 * dropped.
 */
package net.mellalor.valkyrien_space_war.network.hologram;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBE;

import org.joml.Vector3f;

public class SyncHologramRenderTargetPacket {
    private final BlockPos blockPos;
    private final short count;
    private Vector3f[] targets;
    private boolean[] isShip;
    private long[] ids;

    public SyncHologramRenderTargetPacket(BlockPos blockPos, short count, Vector3f[] targets, boolean[] isShip, long[] ids) {
        this.blockPos = blockPos;
        this.count = count;
        this.targets = targets;
        this.isShip = isShip;
        this.ids = ids;
    }

    public SyncHologramRenderTargetPacket(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
        // count is a signed short, so one packet carries at most 32767 entries.
        this.count = buf.readShort();
        this.targets = new Vector3f[count];
        this.isShip = new boolean[count];
        this.ids = new long[count];
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                targets[i] = buf.m_269394_();
                isShip[i] = buf.readBoolean();
                ids[i] = buf.readLong();
            }
        }
    }

    /**
     * count drives the loop, so targets, isShip and ids each need at least count elements, and any
     * elements past count are not sent.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
        buf.writeShort(count);
        if (this.count > 0) {
            for (int i = 0; i < count; i++) {
                buf.m_269582_(targets[i]);
                buf.writeBoolean(isShip[i]);
                buf.writeLong(ids[i]);
            }
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            if (Minecraft.m_91087_().f_91073_ == null) {
                return;
            }
            BlockEntity blockEntity = Minecraft.m_91087_().f_91073_.m_7702_(this.blockPos);
            if (blockEntity instanceof BaseShipControlSeatBE be) {
                be.receiveHologramRenderTarget(this.count, this.targets, this.isShip, this.ids);
            }
        });
        context.setPacketHandled(true);
    }
}
