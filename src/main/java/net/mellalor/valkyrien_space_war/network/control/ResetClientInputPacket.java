/*
 * Tells the client to reset its captured input. The position is written and read back, but handle
 * does not use it: it only calls resetClientInputs on InputInterceptor.inputThread when that
 * thread exists.
 */
package net.mellalor.valkyrien_space_war.network.control;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.input.InputInterceptor;

public class ResetClientInputPacket {
    private final BlockPos blockPos;

    public ResetClientInputPacket(BlockPos pos) {
        this.blockPos = pos;
    }

    public ResetClientInputPacket(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // With no input thread there is nothing to reset, so the packet ends here.
            if (InputInterceptor.inputThread == null) {
                return;
            }
            InputInterceptor.inputThread.resetClientInputs();
        });
        context.setPacketHandled(true);
    }
}
