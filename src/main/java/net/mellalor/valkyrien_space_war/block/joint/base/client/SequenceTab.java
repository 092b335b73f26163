/*
 * Shows the servo motor's command sequence and its redstone channel on one tab of
 * ServoMotorScreen. init builds a CommandScrollPanel filled from the block entity's command
 * sequence. It also adds two edit boxes for the channel id and name, which the block entity stores
 * as one string joined by a dash. Each edit writes the whole joined string back to the block
 * entity and sends it to the server. sendCommand and updateCommandRows forward to the panel only
 * once init has run.
 */
package net.mellalor.valkyrien_space_war.block.joint.base.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;
import net.mellalor.valkyrien_space_war.screen.ui.TabManager;

public class SequenceTab extends TabManager.Tab {
    private CommandScrollPanel scrollPanel;
    private final ServoMotorScreen screen;
    private final AbstractServoMotorBE be;
    private Font font;

    public SequenceTab(ServoMotorScreen screen, AbstractServoMotorBE be) {
        super(Component.m_237115_("gui.valkyrien_space_war.tab.sequence"));
        this.screen = screen;
        this.be = be;
        font = screen.getMinecraft().f_91062_;
    }

    @Override
    public void init(int leftPos, int topPos, int width, int height) {
        // 创建滚动面板
        this.scrollPanel = new CommandScrollPanel(
                screen.getMinecraft(),
                width - 12,  // 与选项卡宽度匹配
                height - 34,  // 与选项卡高度匹配
                topPos + 28,   // 与选项卡位置对齐
                leftPos + 6,   // 与选项卡位置对齐
                screen);
        this.addWidget(scrollPanel);

        // Either half of the split may be null, and a null half is shown as an empty box.
        String[] strings = ModGuiUtil.splitFirstOccurrence(be.getRsChannel(), "-");

        EditBox channel_id = new EditBox(font, leftPos + 77, topPos + 6, 50, 15, Component.m_237113_("id"));
        channel_id.m_94144_(strings[0] == null ? "" : strings[0]);

        EditBox channel_name = new EditBox(font, leftPos + 140, topPos + 6, 100, 15, Component.m_237113_("name"));
        channel_name.m_94144_(strings[1] == null ? "" : strings[1]);

        channel_id.m_94151_(val -> {
            // Only an empty or all-digit id is saved. Text such as 1a2 is not stored as typed; the
            // box is set to ModGuiUtil.filterNumbers of it instead. With id 12 and name door, the
            // saved channel is 12-door.
            if (!val.isEmpty() && !ModGuiUtil.isAllDigits(val)) {
                String filteredVal = ModGuiUtil.filterNumbers(val);
                channel_id.m_94144_(filteredVal);
            } else {
                be.setRsChannel(val + "-" + channel_name.m_94155_());
                be.updateRsChannelToServer();
            }
        });

        channel_name.m_94151_(val -> {
            // The name is not filtered, so it may itself contain dashes.
            be.setRsChannel(channel_id.m_94155_() + "-" + val);
            be.updateRsChannelToServer();
        });

        addWidget(channel_id);
        addWidget(channel_name);

        updateCommandRows();
    }

    @Override
    public void sendCommand() {
        if (scrollPanel != null) {
            scrollPanel.sendCommand();
        }
    }

    public CommandScrollPanel getScrollPanel() {
        return scrollPanel;
    }

    public void updateCommandRows() {
        if (scrollPanel != null) {
            scrollPanel.setCommands(be.getCommandSequence());
        }
    }

    private static Component RS_CHANNEL_TITLE = Component.m_237115_("gui.valkyrien_space_war.red_stone_channel");
    @Override
    public void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        super.renderLabels(guiGraphics, mouseX, mouseY);

        guiGraphics.m_280430_(font, RS_CHANNEL_TITLE, 8, 9, 0xFFFFFF);
        // The dash is drawn at x 131, in the gap between offset 127, where the id box ends, and
        // offset 140, where the name box starts.
        guiGraphics.m_280488_(font, "-", 131, 10, 0xFFFFFF);
    }
}
