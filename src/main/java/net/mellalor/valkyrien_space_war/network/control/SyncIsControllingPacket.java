/*
 * Lets a client claim or release control of the ship control seat block entity at a position. The
 * server drops the request unless the sender is within ModMenuUtil's menu range of the position
 * and passes the level's m_7966_ check. Claiming also requires the sender's m_20202_ entity to be
 * a seat whose block entity is the one at that position.
 */
package net.mellalor.valkyrien_space_war.network.control;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBE;
import net.mellalor.valkyrien_space_war.block.seat.base.ShipControlSeatEntity;
import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;

public class SyncIsControllingPacket {
    private final BlockPos blockPos;
    private final boolean isControlling;

    public SyncIsControllingPacket(BlockPos blockPos, boolean isControlling) {
        this.blockPos = blockPos;
        this.isControlling = isControlling;
    }

    /**
     * Reads in the same order encode writes: position first, then the flag.
     */
    public SyncIsControllingPacket(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
        this.isControlling = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
        buf.writeBoolean(isControlling);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null || !ModMenuUtil.isInMenuRange(sender, blockPos) || !sender.m_9236_().m_7966_(sender, blockPos)) {
                return;
            }
            BlockEntity blockEntity = context.getSender().m_9236_().m_7702_(this.blockPos);
            // Control is taken only from the seat the sender sits in. Release also comes after the
            // sender has left it.
            if (blockEntity instanceof BaseShipControlSeatBE be && (!isControlling
                    || sender.m_20202_() instanceof ShipControlSeatEntity seat && seat.getBlockEntity() == be)) {
                be.setControlling(isControlling);
            }
        });
        context.setPacketHandled(true);
    }
}
