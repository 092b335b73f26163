/*
 * Builds the control seat's setup screen, which has a reset-camera toggle, yaw and pitch boxes,
 * and a scrolling list with one row per entry of the block entity's redstone channel array. Each
 * row is split into a ship-id box and a name box. Every edit is sent straight to the server as a
 * packet keyed by the block position; the widgets read their starting values from the block entity
 * when they are built. Row boxes are not registered with the screen. The screen therefore keeps
 * the focused one in focusedWidget and forwards keys and typed characters to it itself: the inner
 * panel sets that field on click, and the outer click handler clears it for clicks outside the
 * panel.
 */
package net.mellalor.valkyrien_space_war.block.seat.base;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.Tesselator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.client.gui.widget.ScrollPanel;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.control_seat.ControlSeatSetupPacket;
import net.mellalor.valkyrien_space_war.network.rs_channel.UpdateRsProviderChannelPacket;
import net.mellalor.valkyrien_space_war.screen.ui.ClearButton;

import org.valkyrienskies.core.api.ships.ClientShip;

public class ShipControlSeatScreen extends AbstractContainerScreen<ShipControlSeatMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("valkyrien_space_war", "textures/gui/seat_rs_channel.png");

    // Sizing / spacing
    private static final int ITEM_HEIGHT = 15;
    /**
     * ITEM_HEIGHT + PADDING gives a 20-pixel stride between rows; both the row y offsets and the
     * content height use it, so changing either constant moves every row.
     */
    private static final int PADDING = 5;

    /**
     * Created in the setup method that also builds the other widgets, so updateRsChannelNames must
     * not be called before that method has run.
     */
    public RsChannelScrollPanel scrollPanel;

    private final BaseShipControlSeatBE be;

    /**
     * The row edit box that currently receives keys and typed characters; null means the screen
     * handles input normally.
     */
    private AbstractWidget focusedWidget = null;

    private String selfId;

    private static final Component SELF_SHIP_COMP = Component.m_237115_("gui.valkyrien_space_war.self_ship_id");

    /**
     * Top-left corner of the centred GUI, used to place the button and the yaw and pitch boxes.
     */
    protected int x;
    protected int y;

    public ShipControlSeatScreen(ShipControlSeatMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.be = menu.getBlockEntity();

        this.f_97726_ = 216;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the panel, e.g. a screen width of 480 with the 216-wide GUI gives x = (480 -
        // 216) / 2 = 132.
        this.x = (this.f_96543_ - this.f_97726_) / 2;
        this.y = (this.f_96544_ - this.f_97727_) / 2;

        ClientShip clientShip = this.be.getClientShip();
        // -1 is shown when the block entity has no client ship; otherwise the id is cast to int
        // before formatting.
        int shipId = clientShip == null ? -1 : (int) clientShip.getId();

        // align ID for display
        this.selfId = ModGuiUtil.formatNumberRightAlign(shipId, 9);
        // Prefixes the translated label, giving text like "<label>: " followed by the nine-wide
        // right-aligned id.
        this.selfId = SELF_SHIP_COMP.getString()+": " + selfId;

        // The panel is 12 pixels narrower and 47 pixels shorter than the GUI; the constructor
        // takes top before left, so the +40 offset is vertical and the +6 offset is horizontal.
        scrollPanel = new RsChannelScrollPanel(this.f_96541_, this.f_97726_ - 12, this.f_97727_ - 47, this.f_97736_ + 40, this.f_97735_ + 6);

        ClearButton resetHeadButton = new ClearButton(this.x+8, this.y+8, 60, 16, Component.m_237115_("gui.valkyrien_space_war.reset_camera"), b -> {
            // Flips the block entity's current flag and sends it with the unchanged yaw and pitch;
            // the button colour follows the sent value at once, while isResetCameraRot keeps its
            // old value until the block entity itself changes.
            boolean resetCameraRot = !be.isResetCameraRot();
            ModNetworkHandler.sendToServer(new ControlSeatSetupPacket(this.be.m_58899_(), this.be.getYaw(), this.be.getPitch(), resetCameraRot));
            setButtonColor(b, resetCameraRot);
        });
        setButtonColor(resetHeadButton, this.be.isResetCameraRot());
        resetHeadButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("tip.valkyrien_space_war.sitting_in_the_control_seat")));

        EditBox yawBox = new EditBox(this.f_96547_, this.x + 98, this.y + 8, 35, 15, Component.m_237113_("yaw"));
        EditBox pitchBox = new EditBox(this.f_96547_, this.x + 173, this.y + 8, 35, 15, Component.m_237113_("pitch"));

        yawBox.m_94144_(String.valueOf(this.be.getYaw()));
        // Sends a packet on every change to the text, carrying only the newly typed yaw and
        // reusing the block entity's current pitch and reset flag; the pitch box below mirrors
        // this.
        yawBox.m_94151_(val -> ModNetworkHandler.sendToServer(new ControlSeatSetupPacket(this.be.m_58899_(), Mth.m_14177_(ModGuiUtil.parseFloat(val)), this.be.getPitch(), this.be.isResetCameraRot())));

        pitchBox.m_94144_(String.valueOf(this.be.getPitch()));
        pitchBox.m_94151_(val -> ModNetworkHandler.sendToServer(new ControlSeatSetupPacket(this.be.m_58899_(), this.be.getYaw(), Mth.m_14177_(ModGuiUtil.parseFloat(val)), this.be.isResetCameraRot())));

        // Only these four widgets are registered as children; the row boxes inside the panel are
        // not, which is why focus is tracked by hand.
        this.m_142416_(this.scrollPanel);
        this.m_142416_(yawBox);
        this.m_142416_(pitchBox);
        this.m_142416_(resetHeadButton);
    }

    /**
     * Light green tint when the flag is on, dark grey when it is off.
     */
    private void setButtonColor(ClearButton cb, boolean b){
        if (b) {
            cb.setColor(0.75f, 1, 0.75f);
        }else {
            cb.setColor(0.25f, 0.25f, 0.25f);
        }
    }

    public void updateRsChannelNames() {
        this.scrollPanel.updateRsChannelNames();
    }

    /**
     * Marks the box as focused and forwards the click to it; onClick has already unfocused the
     * previous box.
     */
    private void updateFocusedEditBox(EditBox editBox, double mouseX, double mouseY){
        this.focusedWidget = editBox;
        editBox.m_93692_(true);
        editBox.m_5716_(mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // 256 = escape key
        if (keyCode == 256 && this.focusedWidget != null){
            // Escape only drops the tracking and then falls through to the super handler with the
            // same key; the box's own focused flag stays set.
            this.focusedWidget = null;
        }else if (this.focusedWidget != null){
            // With a row box focused, every other key goes only to that box, and its result is
            // returned without the super handler seeing the key.
            return this.focusedWidget.m_7933_(keyCode, scanCode, modifiers);
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A click outside the channel list moves input away from the row box.
        if (this.focusedWidget != null && !this.scrollPanel.m_5953_(mouseX, mouseY)) {
            // A click inside the panel keeps the tracking, so the panel's row onClick can move
            // focus between boxes.
            this.focusedWidget.m_93692_(false);
            this.focusedWidget = null;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (this.focusedWidget != null){
            // Typed characters likewise reach only the focused row box.
            return this.focusedWidget.m_5534_(codePoint, modifiers);
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE); 

        // Draws the full 216x166 region of the texture, starting at its top-left corner.
        guiGraphics.m_280218_(TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }

    private static final Component RS_CHANNEL_TITLE = Component.m_237115_("gui.valkyrien_space_war.red_stone_channel");

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // These coordinates are small offsets from the GUI origin, unlike the widget positions,
        // which add this.x and this.y.
        guiGraphics.m_280488_(f_96547_, "  YAW", 68, 12, 0xFFFFFF);
        guiGraphics.m_280488_(f_96547_, "PITCH", 138, 12, 0xFFFFFF);
        guiGraphics.m_280430_(this.f_96547_, RS_CHANNEL_TITLE, 18, 29, 0xFFFFFF);
        guiGraphics.m_280488_(f_96547_, this.selfId, 100, 29, 0xFFFFFF);


    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // ensure proper background and widget state handling
        this.m_280273_(guiGraphics);
        // The three calls run in this order, so the first draws beneath everything super draws and
        // the last draws above it.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    private class RsChannelScrollPanel extends ScrollPanel {

        /**
         * A copy-on-write list lets updateRsChannelNames clear and refill the rows while drawPanel
         * or click handling is iterating, without a ConcurrentModificationException.
         */
        private List<Row> children = new CopyOnWriteArrayList<>();

        private int tTop;

        public RsChannelScrollPanel(Minecraft client, int width, int height, int top, int left) {
            super(client, width, height, top, left);
            // tTop lies one ITEM_HEIGHT above the panel top, so a row that has scrolled partly
            // above the top is still drawn until its top passes 15 pixels above.
            this.tTop = top - 15;
            this.updateRsChannelNames();
        }

        public void updateRsChannelNames() {
            // Rebuilds every row from the block entity's array, with y offsets 0, 20, 40 and so
            // on; edit boxes are recreated, so any unsent box state is lost.
            children.clear();

            int y = 0;
            for (int i = 0; i < be.getRs_channels().length; i++) {
                children.add(new Row(i, y));

                y += (ITEM_HEIGHT + PADDING);
            }
        }

        @Override
        protected int getContentHeight() {
            // Adds 5 pixels below the last row, e.g. 3 channels give 3 * 20 + 5 = 65.
            return (children.size()) * (ITEM_HEIGHT + PADDING) + 5;
        }

        @Override
        protected void drawPanel(GuiGraphics guiGraphics, int entryRight, int relativeY, Tesselator tess, int mouseX, int mouseY) {
            for (Row child : children) {
                int y = relativeY + child.y;
                // Only rows whose top lies strictly between tTop and bottom are drawn.
                if (y > tTop && y < bottom) {
                    child.render(guiGraphics, left, y, mouseX, mouseY);
                }
            }
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Clicks outside the panel return false, so the screen's own handling carries on.
            if (!this.m_5953_(mouseX, mouseY)) {
                return false;
            }

            // If the base panel consumes the click, the rows are not checked.
            if (super.m_6375_(mouseX, mouseY, button)) {
                return true;
            }

            // The content origin is worked out the same way the rows are laid out. For example,
            // top 100, border 4 and scroll 30 give 74, so the row at y 40 spans 114 to 129.
            double panelY = this.top + this.border - (int) this.scrollDistance;
            for (Row child : children) {
                // Only the vertical band is tested and the first match wins; bands are 15 tall on
                // a 20 stride, so they never overlap.
                if (child.isMouseOver(this.left, (int) panelY, mouseX, mouseY)) {
                    child.onClick(mouseX, mouseY);
                    return true;
                }
            }

            return false;
        }

        @Override
        public NarratableEntry.NarrationPriority m_142684_() {
            // Narration is turned off for the panel.
            return NarratableEntry.NarrationPriority.NONE;
        }

        @Override
        public void m_142291_(NarrationElementOutput narrationElementOutput) {
            // no-op
        }

        private class Row {

            private final int channelIndex;
            private final EditBox shipIdBox;
            private final EditBox channelNameBox;
            public int y;

            public Row(int index, int y) {
                this.y = y;

                this.channelIndex = index;

                String channelName = be.getRs_channels()[this.channelIndex];

                // Splits the stored string at the first "-" into the ship id and the name; a null
                // part leaves its box empty.
                String[] strings = ModGuiUtil.splitFirstOccurrence(channelName, "-");

                this.shipIdBox = new EditBox(f_96547_, 0, 0, 60, ITEM_HEIGHT, Component.m_237113_("id"));
                this.shipIdBox.m_94144_(strings[0] == null ? "" : strings[0]);
                this.shipIdBox.m_94151_(val -> {
                    // Non-digit text is replaced by its digits, so only empty or all-digit id text
                    // reaches syncToServer.
                    if (!val.isEmpty() && !ModGuiUtil.isAllDigits(val)) {
                        String filteredVal = ModGuiUtil.filterNumbers(val);
                        this.shipIdBox.m_94144_(filteredVal);
                    }else {
                        syncToServer();
                    }
                });

                this.channelNameBox = new EditBox(f_96547_, 0, 0, 100, ITEM_HEIGHT, Component.m_237113_("name"));
                this.channelNameBox.m_94144_(strings[1] == null ? "" : strings[1]);
                this.channelNameBox.m_94151_(val -> syncToServer());
            }

            private void syncToServer() {
                // Sends the whole "id-name" string for this index, e.g. id "42" and name "door"
                // give "42-door", and an empty id gives "-door".
                ModNetworkHandler.sendToServer(
                        new UpdateRsProviderChannelPacket(
                                be.m_58899_(),
                                this.channelIndex,
                                this.shipIdBox.m_94155_() + "-" + this.channelNameBox.m_94155_()
                        )
                );
            }

            /**
             * The boxes are built at 0,0 and repositioned every frame here; onClick's hit tests
             * use the positions from the last drawn frame.
             */
            public void render(GuiGraphics guiGraphics, int panelX, int panelY, int mouseX, int mouseY) {

                // Draw channel index
                String indexStr = String.valueOf(this.channelIndex);
                guiGraphics.m_280488_(f_96547_, indexStr, panelX + 1, panelY, 0xFFFFFF);

                // Draw shipId editbox
                this.shipIdBox.m_252865_(panelX + 14);
                this.shipIdBox.m_253211_(panelY);
                this.shipIdBox.m_88315_(guiGraphics, mouseX, mouseY, 0);

                // The dash sits just right of the 60-wide id box, which runs from panelX + 14 to
                // panelX + 74.
                guiGraphics.m_280488_(ShipControlSeatScreen.this.f_96547_, "-", panelX + 78, panelY + 4, 0xFFFFFF);

                // Draw channel name editbox
                this.channelNameBox.m_252865_(panelX + 86);
                this.channelNameBox.m_253211_(panelY);
                this.channelNameBox.m_88315_(guiGraphics, mouseX, mouseY, 0);
            }

            public boolean isMouseOver(int panelX, int panelY, double mouseX, double mouseY) {
                int entryTop = panelY + this.y;
                int entryBottom = entryTop + ITEM_HEIGHT;

                // The horizontal position is not checked here; onClick tests each box's own
                // bounds.
                return mouseY >= entryTop && mouseY <= entryBottom;
            }

            public void onClick(double mouseX, double mouseY) {
                // The previous box loses focus even when the click hits neither box, but
                // focusedWidget still refers to it in that case.
                if (focusedWidget != null) {
                    focusedWidget.m_93692_(false);
                }

                if (shipIdBox.m_5953_(mouseX, mouseY)) {
                    updateFocusedEditBox(shipIdBox, mouseX, mouseY);
                }else if (channelNameBox.m_5953_(mouseX, mouseY)) {
                    updateFocusedEditBox(channelNameBox, mouseX, mouseY);
                }
            }

        }

    }



}
