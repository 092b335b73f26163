/*
 * Sends a new flame scale for a fake thruster from a client to the server, which applies it to the
 * FakeThrusterBe at the given position once its checks pass. The wire format is a position
 * followed by one float, and decoding reads them in the order encode writes them.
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

public class SetFlameScalePacket {
    private final BlockPos pos;
    private final float flameScale;

    /**
     * The flameSize argument is stored unchanged as the flame scale.
     */
    public SetFlameScalePacket(BlockPos pos, float flameSize) {
        this.pos = pos;
        this.flameScale = flameSize;
    }

    public SetFlameScalePacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.flameScale = buf.readFloat();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeFloat(flameScale);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if(sender == null) return;
            // NaN and both infinities are rejected before any world lookup, so only finite scales
            // reach setFlameScale.
            if (!Float.isFinite(flameScale)) return;
            // The sender must pass the ModMenuUtil range check and the level's m_7966_ check for
            // this position.
            if (!ModMenuUtil.isInMenuRange(sender, pos) || !sender.m_9236_().m_7966_(sender, pos)) return;
            BlockEntity blockEntity = sender.m_9236_().m_7702_(pos);
            // Thrusters that are not FakeThrusterBe ignore the request.
            if (blockEntity instanceof FakeThrusterBe be) {
                be.setFlameScale(this.flameScale);
            }
        });
        context.setPacketHandled(true);
    }
}
