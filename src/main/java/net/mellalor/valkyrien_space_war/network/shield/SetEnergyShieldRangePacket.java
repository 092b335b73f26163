package net.mellalor.valkyrien_space_war.network.shield;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.energy_shield.AbstractEnergyShieldBE;

public class SetEnergyShieldRangePacket {
    private final BlockPos blockPos;
    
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
            if (!Float.isFinite(this.range) || this.range < 0)
                return;
            if (sender.m_20275_(blockPos.m_123341_() + 0.5D, blockPos.m_123342_() + 0.5D, blockPos.m_123343_() + 0.5D) > 800.0D * 800.0D)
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
