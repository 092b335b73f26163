/*
 * Sends a maximum thrust value for a fake thruster from a client to the server, which stores it on
 * the FakeThrusterBe at the given position. The wire format is the position followed by one
 * double, read back in the same order.
 */
package net.mellalor.valkyrien_space_war.network.thruster;

import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.thruster.normal.FakeThrusterBe;

public class SetMaxThrusterPacket {
    private final BlockPos pos;
    private final double maxThrust;

    public SetMaxThrusterPacket(BlockPos pos, double maxThrust) {
        this.pos = pos;
        this.maxThrust = maxThrust;
    }

    public SetMaxThrusterPacket(FriendlyByteBuf buffer) {
        this.pos = buffer.m_130135_();
        this.maxThrust = buffer.readDouble();
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130064_(pos);
        buffer.writeDouble(maxThrust);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) return;
            // Double.isFinite rejects NaN and both infinities; for example 1e308 * 10 overflows to
            // Infinity and is dropped, while zero and negative finite values still pass.
            if (!Double.isFinite(maxThrust)) return;
            // Both the ModMenuUtil range check and the level's m_7966_ check must succeed before
            // the block entity is looked up.
            if (!ModMenuUtil.isInMenuRange(sender, pos) || !sender.m_9236_().m_7966_(sender, pos)) return;

            BlockEntity blockEntity = sender.m_9236_().m_7702_(pos);
            // Only a FakeThrusterBe receives the value; any other block entity at the position is
            // left alone.
            if (blockEntity instanceof FakeThrusterBe be) {
                be.setMaxThruster(maxThrust);
            }
        });
        context.setPacketHandled(true);
    }

}
