/*
 * Carries a thruster position and a fake-mode flag from a client to the server, where handle
 * switches the mode on the FakeThrusterBe at that position. Both constructors and encode must keep
 * the same field order: the position first, then the boolean.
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

public class SetFakeModePacket {
    private final BlockPos pos;
    private final boolean isFakeMode;

    public SetFakeModePacket(BlockPos pos, boolean isFakeMode) {
        this.pos = pos;
        this.isFakeMode = isFakeMode;
    }

    public SetFakeModePacket(FriendlyByteBuf buf) {
        // Reads in the same order encode writes; swapping the two reads would misread the flag and
        // the position.
        this.pos = buf.m_130135_();
        this.isFakeMode = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeBoolean(isFakeMode);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The work is queued to run later on the game thread, while the packet itself is marked
        // handled at once below.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) return;
            // Both the ModMenuUtil range check and the level's m_7966_ check must pass, or the
            // request is dropped with no reply to the client.
            if (!ModMenuUtil.isInMenuRange(sender, pos) || !sender.m_9236_().m_7966_(sender, pos)) return;
            BlockEntity blockEntity = sender.m_9236_().m_7702_(pos);
            // Any other block entity at the position, or none, leaves the world unchanged.
            if (blockEntity instanceof FakeThrusterBe be) {
                be.setFakeMode(isFakeMode);
            }
        });
        context.setPacketHandled(true);
    }
}
