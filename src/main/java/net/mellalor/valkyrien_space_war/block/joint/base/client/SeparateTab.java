/*
 * Shows and edits the servo motor's separate control commands on one tab of ServoMotorScreen. init
 * builds a SeparateControlScrollPanel inside the tab area and fills it from the block entity's
 * separate control list. updateCommandRows refills the panel from that list, and sendCommand
 * forwards to the panel. renderLabels prints the four current values of the command constraint
 * component, each rounded to a tenth.
 */
package net.mellalor.valkyrien_space_war.block.joint.base.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.function.util.ModMathUtil;
import net.mellalor.valkyrien_space_war.screen.ui.TabManager;

public class SeparateTab extends TabManager.Tab {
    private final ServoMotorScreen screen;
    private final AbstractServoMotorBE be;
    private SeparateControlScrollPanel scrollPanel;
    private Font font;

    public SeparateTab(ServoMotorScreen screen, AbstractServoMotorBE be) {
        super(Component.m_237115_("gui.valkyrien_space_war.tab.separate"));
        this.screen = screen;
        this.be = be;
        font = Minecraft.m_91087_().f_91062_;
    }

    /**
     * The panel is inset 6 px on each side and starts below a 28 px header. For example, width 248
     * and height 148 give a 236 by 114 panel at leftPos+6, topPos+28.
     */
    @Override
    public void init(int leftPos, int topPos, int width, int height) {
        // 创建滚动面板
        this.scrollPanel = new SeparateControlScrollPanel(
                screen.getMinecraft(),
                width - 12,  // 与选项卡宽度匹配
                height - 34,  // 与选项卡高度匹配
                topPos + 28,   // 与选项卡位置对齐
                leftPos + 6,   // 与选项卡位置对齐
                screen);
        addWidget(scrollPanel);

        updateCommandRows();
    }

    @Override
    public void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Needs at least four values: indices 0 to 2 are drawn as the X, Y and Z rotations and
        // index 3 as the slide, placed 60 px apart from x 7 to x 187.
        float[] currentValue = be.getCommandConstraintComponent().getCurrentValue();

        guiGraphics.m_280056_(font, "X_ROT="+ ModMathUtil.roundToTenth(currentValue[0]), 7, 9, 0xFF9999, false);
        guiGraphics.m_280056_(font, "Y_ROT="+ ModMathUtil.roundToTenth(currentValue[1]), 67, 9, 0x99FF99, false);
        guiGraphics.m_280056_(font, "Z_ROT="+ ModMathUtil.roundToTenth(currentValue[2]), 127, 9, 0x9999FF, false);
        guiGraphics.m_280056_(font, "SLIDE="+ ModMathUtil.roundToTenth(currentValue[3]), 187, 9, 0xAAAAAA, false);
    }

    public SeparateControlScrollPanel getScrollPanel() {
        return scrollPanel;
    }

    public void updateCommandRows() {
       // scrollPanel stays null until init runs, so calls made before then do nothing.
       if (scrollPanel != null) {
            scrollPanel.setCommands(be.getSeparateControl());
        }
    }

    @Override
    public void sendCommand() {
        if (scrollPanel != null) {
            scrollPanel.sendCommand();
        }
    }
}
