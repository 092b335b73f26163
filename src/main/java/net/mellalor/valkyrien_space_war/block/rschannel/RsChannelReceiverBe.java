/*
 * Block entity behind the channel receiver. It stores a channel name, takes power values sent for
 * a channel, and writes matching ones into the block's POWER and POWERED properties before
 * notifying neighbours. Incoming signals are queued through m_7654_().execute and applied only
 * when their name equals the stored one at run time. The name is kept as "shipId-name" and saved
 * and synced through the same tag helpers. It is edited on the client through two text boxes that
 * send UpdateRsReceiverChannelPacket on every change, and setClientRsChannel pushes it back into
 * an open Screen.
 */
package net.mellalor.valkyrien_space_war.block.rschannel;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;
import net.mellalor.valkyrien_space_war.function.rs_channel.IRsChannelReceiver;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.rs_channel.UpdateRsReceiverChannelPacket;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;

import org.jetbrains.annotations.Nullable;
import org.valkyrienskies.core.api.ships.ClientShip;

@SuppressWarnings("DuplicatedCode")
public class RsChannelReceiverBe extends BlockEntity implements MenuProvider, IRsBE, IRsChannelReceiver {
    private String rsChannel = "";
    /**
     * Starting at -1 means the first power value other than -1, even 0, always writes the block
     * state.
     */
    private int lastRedStone = -1;

    public RsChannelReceiverBe(BlockPos pPos, BlockState pBlockState) {
        super((BlockEntityType) ModBlockEntities.RS_CHANNEL_RECEIVER_BE.get(), pPos, pBlockState);
        // Registers this instance as a channel receiver from the constructor, so registration
        // happens for each block entity created.
        registerRsChannelReceiver();
    }

    @Override
    public void onActivationChanged(int power) {
        if (f_58857_ == null) return;

        // Repeated values are dropped. lastRedStone is updated before the property check, so a
        // repeat is ignored even when the block lacks POWER.
        if (lastRedStone != power) {
            lastRedStone = power;
            BlockState state = f_58857_.m_8055_(m_58899_());
            if (!state.m_61138_(RsChannelReceiver.POWER)) return;

            // Power is clamped to 0..15 while POWERED follows the raw value: 20 gives POWER 15 and
            // POWERED true, and -3 gives POWER 0 and POWERED false.
            BlockState blockState = state
                    .m_61124_(RsChannelReceiver.POWER, Math.max(0, Math.min(15, power)))
                    .m_61124_(RsChannelReceiver.POWERED, power > 0);
            f_58857_.m_7731_(m_58899_(), blockState, 3);
            // After the state is written with flag 3, neighbours are told about the change so
            // blocks fed by this emitter read the new POWER.
            f_58857_.m_46672_(m_58899_(), blockState.m_60734_());
        }
    }

    @Override
    public void receiveRsChannel(String channelName, int power) {
        // 确保在服务器主线程执行
        if (f_58857_ == null || f_58857_.m_7654_() == null) return;

        f_58857_.m_7654_().execute(() -> {
            // The comparison runs inside the queued task, so it uses the channel name held when
            // the task runs, not when the signal arrived.
            if (channelName.equals(rsChannel)) {
                onActivationChanged(power);
            }
        });
    }

    @Override
    public void setRsChannel(String channelName) {
        this.rsChannel = channelName;
        // 只在服务器端标记为脏数据
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            m_6596_();
        }
    }

    @Override
    public String getRsChannel() {
        return this.rsChannel;
    }

    @Override
    public void setClientRsChannel(String name) {
        this.rsChannel = name;
        // Refreshes whatever Screen of this class is open; that screen reads the name from the
        // block entity it was opened with.
        if (Minecraft.m_91087_().f_91080_ instanceof Screen screen) {
            screen.updateChannelName();
        }
    }

    @OnlyIn(Dist.CLIENT)
    public ClientShip getClientShip() {
        BlockPos blockPos = m_58899_();
        // Looks up the client ship from the block's integer coordinates, and the screen shows id
        // -1 when this returns null.
        return VsUtil.getClientShip(blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_());
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        // Both the update-tag pair and the save/load pair use loadRsChannelFromTag and
        // putRsChannelToTag, so the channel has one tag format for syncing and saving.
        loadRsChannelFromTag(tag);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag updateTag = super.m_5995_();
        putRsChannelToTag(updateTag);
        return updateTag;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        loadRsChannelFromTag(tag);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        putRsChannelToTag(tag);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.valkyrien_space_war.rs_channel_receiver");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return new Menu(pContainerId, pPlayerInventory, this);
    }

    /**
     * Holds no slots and only carries the block entity reference from the menu provider to the
     * Screen.
     */
    public static class Menu extends AbstractContainerMenu {
        private final RsChannelReceiverBe be;

        public Menu(int pContainerId, Inventory pPlayerInventory, RsChannelReceiverBe pBlockEntity) {
            super((MenuType) ModMenuTypes.RS_CHANNEL_RECEIVER_MENU.get(), pContainerId);
            this.be = pBlockEntity;
        }

        @Override
        public ItemStack m_7648_(Player pPlayer, int pIndex) {
            return null;
        }

        @Override
        public boolean m_6875_(Player pPlayer) {
            // Returns true for any player, so nothing closes this menu on the menu's own account.
            return true;
        }

        public RsChannelReceiverBe getBlockEntity() {
            return be;
        }
    }

    public static class Screen extends AbstractContainerScreen<Menu> {
        private static final ResourceLocation TEXTURE = new ResourceLocation("valkyrien_space_war", "textures/gui/rs_channel_gui.png");
        private static final Component SELF_SHIP_COMP = Component.m_237115_("gui.valkyrien_space_war.self_ship_id");
        private final RsChannelReceiverBe be;
        protected int x;
        protected int y;
        private EditBox shipIdBox;
        private EditBox channelNameBox;
        private String selfId;
        /**
         * True while updateChannelName writes into the boxes, so the change responders ignore
         * those writes instead of sending the value back.
         */
        private boolean updatingBoxes;

        public Screen(Menu pMenu, Inventory pPlayerInventory, Component pTitle) {
            super(pMenu, pPlayerInventory, pTitle);
            this.be = pMenu.getBlockEntity();
            this.f_97726_ = 216;
            this.f_97727_ = 36;
        }

        @Override
        protected void m_7856_() {
            super.m_7856_();
            x = (f_96543_ - f_97726_) / 2;
            y = (f_96544_ - f_97727_) / 2;

            shipIdBox = new EditBox(this.f_96547_, x + 14, y + 15, 60, 15, Component.m_237113_("id"));
            channelNameBox = new EditBox(this.f_96547_, x + 86, y + 15, 100, 15, Component.m_237113_("name"));
            // The boxes are filled before the responders are attached below, so the initial text
            // is not sent as an update.
            updateChannelName();

            shipIdBox.m_94151_(val -> {
                if (updatingBoxes) return;
                // Text with anything but digits is replaced by the ModGuiUtil.filterNumbers result
                // instead of being sent, while an empty box or all-digit text falls through to
                // sending.
                if (!val.isEmpty() && !ModGuiUtil.isAllDigits(val)) {
                    String filteredVal = ModGuiUtil.filterNumbers(val);
                    shipIdBox.m_94144_(filteredVal);
                } else {
                    // Both boxes are joined with "-" on each edit, so ship id 12 and name door
                    // become "12-door", stored locally and sent to the server.
                    String s = shipIdBox.m_94155_() + "-" + channelNameBox.m_94155_();
                    // 更新本地状态
                    be.setRsChannel(s);
                    // 客户端立即同步到服务端
                    syncToServer(s);
                }
            });

            channelNameBox.m_94151_(val -> {
                if (updatingBoxes) return;
                String s = shipIdBox.m_94155_() + "-" + channelNameBox.m_94155_();
                // 更新本地状态
                be.setRsChannel(s);
                // 客户端立即同步到服务端
                syncToServer(s);
            });

            m_142416_(shipIdBox);
            m_142416_(channelNameBox);
        }

        public void updateChannelName() {
            String channelName = be.getRsChannel();
            // The stored name is split at the first "-" back into ship id and name, and a null
            // part becomes an empty box.
            String[] strings = ModGuiUtil.splitFirstOccurrence(channelName, "-");
            @Nullable ClientShip clientShip = be.getClientShip();
            // Without a client ship the id shown is -1. Otherwise the long id is cast to int and
            // right-aligned to 9 characters before the translated label is put in front.
            selfId = ModGuiUtil.formatNumberRightAlign(clientShip == null ? -1 : (int)clientShip.getId(), 9);
            selfId = SELF_SHIP_COMP.getString() + ": " + selfId;
            updatingBoxes = true;
            // The finally block clears the flag even if setting a box throws, so later user edits
            // are not ignored.
            try {
                shipIdBox.m_94144_(strings[0] == null ? "" : strings[0]);
                channelNameBox.m_94144_(strings[1] == null ? "" : strings[1]);
            } finally {
                updatingBoxes = false;
            }
        }

        private void syncToServer(String channelName) {
            ModNetworkHandler.sendToServer(new UpdateRsReceiverChannelPacket(be.m_58899_(), channelName));
        }

        @Override
        protected void m_280003_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY) {
            // Only selfId is drawn, at 6,4 in white; no title or inventory label is drawn here.
            pGuiGraphics.m_280488_(this.f_96547_, selfId, 6, 4, 0xFFFFFF);
        }

        @Override
        protected void m_7286_(GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.setShaderTexture(0, TEXTURE);
            // The background is drawn at f_97735_ and f_97736_, not at the x and y fields computed
            // in setup.
            pGuiGraphics.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        }
    }
}
