/*
 * Links connector blocks in pairs. Successive clicks store a selected position in the tool's stack
 * tag. Once a ModHostBE and a ModGuestBE have both been clicked, the link between them is toggled
 * through addOrRemoveConnect. After each server-side change the stack is sent to the clicking
 * player with a SyncSelectionPacket, whose handler writes it into the local player's inventory
 * slot. Sneaking while using the tool in the air clears the selection.
 */
package net.mellalor.valkyrien_space_war.item.tool;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;
import net.mellalor.valkyrien_space_war.block.base.ModGuestBE;
import net.mellalor.valkyrien_space_war.block.base.ModHostBE;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;

public class P2PConnector extends VsswTools {
    public P2PConnector(Properties pProperties) {
        super(pProperties);
    }

    /**
     * Built once and reused; each message carries its own colour and the flag set by
     * m_131136_(true).
     */
    private static final Component SAME_HOST_MSG = Component.m_237115_("tip.valkyrien_space_war.same_host").m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x40C4FF)).m_131136_(true));
    private static final Component SAME_CLIENT_MSG = Component.m_237115_("tip.valkyrien_space_war.same_client").m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x69F0AE)).m_131136_(true));
    private static final Component ADD_CHILD = Component.m_237115_("tip.valkyrien_space_war.add_p2p_child").m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x66FF66)).m_131136_(true));
    private static final Component REMOVED_CHILD_MSG = Component.m_237115_("tip.valkyrien_space_war.removed_child").m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xC30000)).m_131136_(true));

    @Override
    public InteractionResult m_6225_(UseOnContext pContext) {
        if(pContext.m_43725_().m_5776_())return InteractionResult.SUCCESS;
        // A sneaking block click does nothing and sends no packet; clearing the selection while
        // sneaking happens only in m_7203_.
        if(pContext.m_43723_().m_6144_())return InteractionResult.SUCCESS;
        Level level = pContext.m_43725_();
        Player player = pContext.m_43723_();
        ItemStack stack = pContext.m_43722_();

        BlockEntity alreadySelectedBE = null;
        // If the stored position no longer holds a block entity, alreadySelectedBE stays null and
        // the click counts as a first selection.
        BlockPos selectionPos = getSelectionPos(stack);
        if(selectionPos != null) {
            alreadySelectedBE = level.getExistingBlockEntity(selectionPos);
        }
        BlockPos clickedPos = pContext.m_8083_();
        BlockEntity clickedBE = level.getExistingBlockEntity(pContext.m_8083_());
        // This also holds when nothing is selected and the clicked block has no block entity (null
        // == null). That case is caught by the same clear branch as a click on a non-connector.
        boolean isSameBlockBE = alreadySelectedBE == clickedBE;
        if(isSameBlockBE || !(clickedBE instanceof ModConnectorBE) ) {
            //重复点击或点击了非连接器方块
            removeSelectionPos(stack);
        }else {
            if(alreadySelectedBE == null) {
                //第一次点击
                setSelectionPos(stack, clickedPos);
            }else {
                // Two connectors of the same kind cannot be linked, so the newer click simply
                // replaces the selection.
                if(alreadySelectedBE instanceof ModHostBE && clickedBE instanceof ModHostBE) {
                    //选中了两个ModHostBE
                    setSelectionPos(stack, clickedPos);
                }else if(alreadySelectedBE instanceof ModGuestBE && clickedBE instanceof ModGuestBE){
                    //选中了两个ModGuestBE
                    setSelectionPos(stack, clickedPos);
                }else {
                    // Host first, then guest: the selection stays on the host, so further guests
                    // can be toggled without reselecting it. The cast assumes every ModConnectorBE
                    // that is not a ModHostBE is a ModGuestBE.
                    if(alreadySelectedBE instanceof ModHostBE hostBE) {
                        addOrRemoveConnect(player, hostBE, (ModGuestBE) clickedBE);
                    }else if(clickedBE instanceof ModHostBE clickedHostBE) {
                        addOrRemoveConnect(player, clickedHostBE, (ModGuestBE) alreadySelectedBE);
                        removeSelectionPos(stack);
                    }
                }
            }
        }
        // Every path that gets past the two early returns ends here, so the client copy of the
        // stack is refreshed even when only the selection was cleared.
        int slot = slotOf(player, pContext.m_43724_(), stack);
        ModNetworkHandler.sendToPlayer((ServerPlayer) pContext.m_43723_(), new SyncSelectionPacket(stack, slot));
        return InteractionResult.SUCCESS;
    }

    private void addOrRemoveConnect(
        Player player,
        ModHostBE hostBE, ModGuestBE guestBE) {
        BlockPos gPos = guestBE.m_58899_();
        // A false return from addChild is taken to mean the guest was already a child. The link is
        // then undone on both ends: the host drops the child and the guest drops its parent.
        boolean added = hostBE.addChild(gPos);
        if (!added) {
            //已经存在于列表中，应该移除
            hostBE.removeChildren(gPos);
            guestBE.removeParent();
            player.m_5661_(REMOVED_CHILD_MSG, true);
        } else {
            //不存在于列表中，应该添加
            guestBE.setParent(hostBE.m_58899_());
            player.m_5661_(ADD_CHILD, true);
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        // On the m_5776_ side the call returns early with the held stack, so the selection is only
        // cleared on the other side, where the result is synced back.
        if(pLevel.m_5776_())return InteractionResultHolder.m_19098_(pPlayer.m_21120_(pUsedHand));
        if(pPlayer.m_6144_()) {
            ItemStack stack = pPlayer.m_21120_(pUsedHand);
            int slot = slotOf(pPlayer, pUsedHand, stack);
            removeSelectionPos(stack);
            ModNetworkHandler.sendToPlayer((ServerPlayer) pPlayer, new SyncSelectionPacket(stack, slot));
        }
        return super.m_7203_(pLevel, pPlayer, pUsedHand);
    }

    /**
     * For the off hand, the slot is the combined size of the inventory's f_35974_ and f_35975_
     * lists. Otherwise it is whatever m_36030_ returns for this stack.
     */
    private static int slotOf(Player player, InteractionHand hand, ItemStack stack) {
        if(hand == InteractionHand.OFF_HAND) {
            return player.m_150109_().f_35974_.size() + player.m_150109_().f_35975_.size();
        }
        return player.m_150109_().m_36030_(stack);
    }
    /**
     * Returns null when no SelectionPos entry exists; m_6225_ treats that as nothing selected.
     */
    public static BlockPos getSelectionPos(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        if(tag.m_128441_("SelectionPos")) {
            return BlockPos.m_122022_(tag.m_128454_("SelectionPos"));
        }
        return null;
    }
    /**
     * A null pos removes the key, so absence of the key is the only way "no selection" is stored.
     * The position itself is kept as a single long.
     */
    public static void setSelectionPos(ItemStack stack, BlockPos pos) {
        CompoundTag tag = stack.m_41784_();
        if(pos != null) {
            tag.m_128356_("SelectionPos", pos.m_121878_());
        }else {
            tag.m_128473_("SelectionPos");
        }
    }
    public static void removeSelectionPos(ItemStack stack) {
        setSelectionPos(stack, null);
    }

    public static class SyncSelectionPacket {
        private final ItemStack stack;
        private final int slot;
        public SyncSelectionPacket(ItemStack stack1, int slotIndex) {
            stack = stack1;
            slot = slotIndex;
        }
        /**
         * Writes the stack first and then the slot; the buffer constructor below reads in the same
         * order, and the two must stay in step.
         */
        public void encode(FriendlyByteBuf buffer) {
            buffer.m_130055_(stack);
            buffer.writeInt(slot);
        }
        public SyncSelectionPacket(FriendlyByteBuf buffer){
            stack = buffer.m_130267_();
            slot = buffer.readInt();
        }
        /**
         * The inventory write is queued with enqueueWork instead of being run directly, and it is
         * skipped when the client has no local player. The packet is marked handled straight away,
         * outside the queued task.
         */
        public static void handle(SyncSelectionPacket msg, Supplier<NetworkEvent.Context> ctx){
            ctx.get().enqueueWork(()-> {
                Minecraft mc = Minecraft.m_91087_();
                if(mc.f_91074_ != null) {
                    mc.f_91074_.m_150109_().m_6836_(msg.slot, msg.stack);
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
