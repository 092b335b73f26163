/*
 * Client-to-server toggle for an energy shield's automatic range. In a queued task, handle drops
 * the request if there is no sender or if ModMenuUtil.isInMenuRange rejects the sender for the
 * block position. Otherwise it calls setAutoRange with the decoded flag when the block entity
 * there is an AbstractEnergyShieldBE. Encode and decode both use the order position then flag.
 */
package net.mellalor.valkyrien_space_war.network.shield;

import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.energy_shield.AbstractEnergyShieldBE;

public class SetEnergyShieldAutoRangePacket {
    private final BlockPos blockPos;
    private final boolean autoRange;

    public SetEnergyShieldAutoRangePacket(BlockPos blockPos, boolean autoRange) {
        this.blockPos = blockPos;
        this.autoRange = autoRange;
    }

    public SetEnergyShieldAutoRangePacket(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
        this.autoRange = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
        buf.writeBoolean(autoRange);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // Each guard returns from the queued task only, so the packet is still marked handled
            // below.
            if (sender == null)
                return;
            if (!ModMenuUtil.isInMenuRange(sender, blockPos))
                return;
            if (sender.m_9236_().m_7702_(blockPos) instanceof AbstractEnergyShieldBE blockEntity) {
                blockEntity.setAutoRange(this.autoRange);
            }
        });
        context.setPacketHandled(true);
    }
}
