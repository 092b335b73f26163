/*
 * Client screen that edits the sender's channel name as two parts, a digits-only ship id and a
 * free name, joined with "-" into the single stored string. Each user edit sends an
 * UpdateRsProviderChannelPacket for slot 0. When names arrive from the server, the block entity
 * calls updateChannelName, which splits the stored string back into the two boxes. The top of the
 * panel shows this block's own ship id.
 */
package net.mellalor.valkyrien_space_war.block.rschannel;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.rs_channel.UpdateRsProviderChannelPacket;

import org.valkyrienskies.core.api.ships.ClientShip;

public class RsChannelSenderScreen extends AbstractContainerScreen<RsChannelSenderMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("valkyrien_space_war", "textures/gui/rs_channel_gui.png");
    private static final Component SELF_SHIP_COMP = Component.m_237115_("gui.valkyrien_space_war.self_ship_id");
    private static final Component RS_CHANNEL_TITLE = Component.m_237115_("gui.valkyrien_space_war.red_stone_channel");
    private final RsChannelSenderBe be;
    protected int x;  // 编辑框X
    protected int y;  // 编辑框Y
    private EditBox shipIdBox;
    private EditBox channelNameBox;
    private String selfId;
    /**
     * True while updateChannelName fills the boxes, so the responders skip sending those
     * programmatic values back to the server.
     */
    private boolean updatingBoxes;
    public RsChannelSenderScreen(RsChannelSenderMenu menu, Inventory playerInventory, Component title) {
        // super()中传入的参数 为 menu, playerInventory, title
        super(menu, playerInventory, title);
        this.be = menu.getBlockEntity();
        // The panel is 216 by 36; these values drive the centring in m_7856_ and the background
        // size.
        this.f_97726_ = 216;
        this.f_97727_ = 36;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the panel: with f_96543_ of 400, x = (400 - 216) / 2 = 92, so the id box starts
        // at 106 and the name box at 178.
        x = (this.f_96543_ - this.f_97726_) / 2;
        y = (this.f_96544_ - this.f_97727_) / 2;

        shipIdBox = new EditBox(this.f_96547_, x + 14, y + 15, 60, 15, Component.m_237113_("id"));
        channelNameBox = new EditBox(this.f_96547_, x + 86, y + 15, 100, 15, Component.m_237113_("name"));
        // Runs before the responders are attached, so the first fill sends nothing.
        updateChannelName();
        shipIdBox.m_94151_(val -> {
            if (updatingBoxes) return;
            // Text containing non-digits is replaced by its filtered form instead of being sent;
            // only empty or all-digit text reaches syncToServer.
            if(!val.isEmpty() && !ModGuiUtil.isAllDigits(val)) {
                String filteredVal = ModGuiUtil.filterNumbers(val);
                shipIdBox.m_94144_(filteredVal);
            }
            else
                syncToServer();
        });
        channelNameBox.m_94151_(val -> {
            if (!updatingBoxes) syncToServer();
        });

        this.m_142416_(shipIdBox);
        this.m_142416_(channelNameBox);
    }

    public void updateChannelName(){
        String channelName = be.getRsChannels()[0];
        // The stored name is split with splitFirstOccurrence on "-", the same separator
        // syncToServer joins with.
        String[] strings = ModGuiUtil.splitFirstOccurrence(channelName, "-");
        ClientShip clientShip = be.getClientShip();
        // Padded right-aligned to width 9; without a client ship the shown id is -1.
        selfId = ModGuiUtil.formatNumberRightAlign(clientShip == null ? -1 : (int) clientShip.getId(), 9);
        selfId = SELF_SHIP_COMP.getString() +": " + selfId;

        updatingBoxes = true;
        // Split parts that come back null show as empty boxes.
        shipIdBox.m_94144_(strings[0] == null ? "" : strings[0]);
        channelNameBox.m_94144_(strings[1] == null ? "" : strings[1]);
        updatingBoxes = false;
    }

    /**
     * Always writes slot 0; boxes holding "12" and "alpha" are sent as "12-alpha".
     */
    private void syncToServer(){
        ModNetworkHandler.sendToServer(new UpdateRsProviderChannelPacket(
                be.m_58899_(),
                0,
                shipIdBox.m_94155_() + "-" + channelNameBox.m_94155_()
        ));
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Drawn at 6, 4, relative to the panel.
        guiGraphics.m_280488_(this.f_96547_, selfId, 6, 4, 16777215);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // 设置着色器颜色 (如果背景图有透明度需求需要用到这个)
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // 设置纹理
        RenderSystem.setShaderTexture(0, TEXTURE);

        // 渲染背景 (使用原版提供好的方法)
        guiGraphics.m_280218_(TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }
}
