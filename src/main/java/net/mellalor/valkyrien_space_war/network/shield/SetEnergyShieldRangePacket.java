/*
 * Client-to-server request to set an energy shield's range as a float. The queued task checks, in
 * order, that a sender exists, that the value is finite and not negative, that
 * ModMenuUtil.isInMenuRange accepts the sender, and that the level's m_7966_ check passes. Only
 * then does it call setRange on an AbstractEnergyShieldBE at the position.
 */
package net.mellalor.valkyrien_space_war.network.shield;

import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.energy_shield.AbstractEnergyShieldBE;

public class SetEnergyShieldRangePacket {
    private final BlockPos blockPos;
    
    /**
     * Holds the raw value as sent; it is validated only inside handle, not when decoded.
     */
    float range;

    public SetEnergyShieldRangePacket(BlockPos blockPos, float range) {
        this.blockPos = blockPos;
        this.range = range;
    }

    public SetEnergyShieldRangePacket(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
        this.range = buf.readFloat();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
        buf.writeFloat(range);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null)
                return;
            // Rejects NaN, infinities and negatives, so a value of −1 or NaN leaves the shield
            // unchanged, while 0 is accepted.
            if (!Float.isFinite(this.range) || this.range < 0)
                return;
            if (!ModMenuUtil.isInMenuRange(sender, blockPos))
                return;
            if (!sender.m_9236_().m_7966_(sender, blockPos))
                return;
            if (sender.m_9236_().m_7702_(blockPos) instanceof AbstractEnergyShieldBE blockEntity) {
                blockEntity.setRange(this.range);
            }
        });
        context.setPacketHandled(true);
    }
}
