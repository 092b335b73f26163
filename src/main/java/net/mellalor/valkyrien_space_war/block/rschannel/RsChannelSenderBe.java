/*
 * Block entity that stores the sender's single channel name, sends on that channel when the block
 * is pressed, saves the name, and provides the menu for the editing screen. The server pushes the
 * name to a player with syncRsChannelNames. On the client, setClientRsChannels copies incoming
 * names in and refreshes an open RsChannelSenderScreen. Edits from the screen arrive through
 * updateRsChannelName.
 */
package net.mellalor.valkyrien_space_war.block.rschannel;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.function.rs_channel.IRsChannelProvider;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.rs_channel.SyncRsProviderChannelToClientPacket;

import org.jetbrains.annotations.Nullable;
import org.valkyrienskies.core.api.ships.ClientShip;

public class RsChannelSenderBe extends BlockEntity
        implements MenuProvider, IRsBE, IRsChannelProvider {
    /**
     * One channel slot: onActivationChanged and the screen only use index 0, and setRsChannels
     * rejects arrays of any other length.
     */
    private static final int CHANNEL_COUNT = 1;
    private String[] rsChannels = new String[CHANNEL_COUNT];

    public RsChannelSenderBe(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.RS_CHANNEL_SENDER_BE.get(), pPos, pBlockState);
    }

    @Override
    public void onActivationChanged(int maxSignal) {
        // 保证 channel 名称存在
        if (rsChannels[0] != null)
            sendRsChannel(rsChannels[0], maxSignal);
    }

    public void syncRsChannelNames(ServerPlayer player) {
        ModNetworkHandler.sendToPlayer(player, new SyncRsProviderChannelToClientPacket(this.m_58899_(), rsChannels));
    }

    @Override
    public void setRsChannels(String[] channelName) {
        // Only null or an array of exactly CHANNEL_COUNT entries is accepted; any other length is
        // ignored and the current array kept.
        if (channelName == null || channelName.length == CHANNEL_COUNT)
            this.rsChannels = channelName;
    }

    @Override
    public void updateRsChannelName(int channelIndex, String channelName) {
        // Out-of-range indexes are dropped; a valid edit marks the block entity changed so the new
        // name gets saved.
        if (channelIndex < 0 || channelIndex >= rsChannels.length)
            return;
        rsChannels[channelIndex] = channelName;
        this.m_6596_();
    }

    @Override
    public void setClientRsChannels(String[] channelNames) {
        // Acts only on a client-side level. The existing array is filled in place, so the screen
        // reads the new values when updateChannelName reloads its boxes.
        if (!f_58857_.m_5776_())
            return;
        if (channelNames.length != rsChannels.length)
            return;
        for (int i = 0; i < channelNames.length; i++)
            rsChannels[i] = channelNames[i];
        if(Minecraft.m_91087_().f_91080_ instanceof RsChannelSenderScreen screen)
            screen.updateChannelName();
    }

    @Override
    public String[] getRsChannels() {
        // Returns the live array, so writes through it change this block entity's names.
        return this.rsChannels;
    }

    @Override
    protected void m_183515_(CompoundTag pTag) {
        super.m_183515_(pTag);
        putRsChannelsToTag(pTag);
    }

    @Override
    public void m_142466_(CompoundTag pTag) {
        super.m_142466_(pTag);
        loadRsChannelsFromTag(pTag);
    }

    @OnlyIn(Dist.CLIENT)
    public ClientShip getClientShip() {
        BlockPos pos = this.m_58899_();
        return VsUtil.getClientShip(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.valkyrien_space_war.rs_channel_sender");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return new RsChannelSenderMenu(pContainerId, pPlayerInventory, this);
    }


}
