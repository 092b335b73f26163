/*
 * Asks the server to flip the mode of the ModWrench held by the sending player and tells that
 * player the new mode. The packet carries no data, so the buffer constructor and encode do
 * nothing.
 */
package net.mellalor.valkyrien_space_war.network.tools;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.item.tool.ModWrench;

public class SwitchToolModePacket {

    public SwitchToolModePacket() {
    }

    public SwitchToolModePacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                ItemStack stack = player.m_21205_();
                Item item = stack.m_41720_();
                // Any other item in that stack makes the packet do nothing.
                if (item instanceof ModWrench wrench) {
                    // Only state 0 becomes 1; every other state, including 1 or any stray value,
                    // becomes 0.
                    byte newState = (wrench.getState(stack) == 0) ? (byte) 1 : (byte) 0;
                    wrench.setState(stack, newState);
                    // New state 0 shows the rotate text and 1 the move text; the key is turned
                    // into a string on the server and appended to the tool_mode text.
                    String mode = (newState == 0) ? Component.m_237115_("tip.valkyrien_space_war.rotate").getString() : Component.m_237115_("tip.valkyrien_space_war.move").getString();
                    player.m_5661_(Component.m_237115_("tip.valkyrien_space_war.tool_mode").m_130946_(mode), true);
                }
            }
        });
        context.setPacketHandled(true);
    }
}
