/*
 * Scrollable list of rows, one per motor command, for the servo motor screen; each row has a type
 * button and up to two value buttons. setCommands rebuilds the rows from a list and stacks them 25
 * px apart, and drawPanel draws only the rows that fall inside the viewport. Clicks and wheel
 * events left of the scrollbar band go to the row under the mouse. Scrolling a row's button edits
 * its command, then the full list goes through the block entity's filter, the rows are rebuilt
 * from the result, the block entity's current command is reset and the list is sent to the server.
 * getCommands reads the buttons' values back into the commands.
 */
package net.mellalor.valkyrien_space_war.block.joint.base;

import com.mojang.blaze3d.vertex.Tesselator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.widget.ScrollPanel;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommand;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommandType;

import org.lwjgl.glfw.GLFW;

public class CommandScrollPanel extends ScrollPanel {
    private final ServoMotorScreen parentScreen;
    /**
     * setCommands replaces this list while a scroll loop over it is still running; iteration over
     * a copy-on-write list works on a snapshot, so the rebuild does not throw, and the loop
     * returns right after it anyway.
     */
    private final CopyOnWriteArrayList<CommandRow> children = new CopyOnWriteArrayList<>();
    private static final int ITEM_HEIGHT = 20;
    private static final int PADDING = 5;
    /**
     * Lower bound for drawing rows, one row height above the panel top, so a row partly above the
     * top edge is still drawn; with top 50 it is 30, and a row at y 35 is drawn.
     */
    private int tTop;
    private Minecraft mc;

    public CommandScrollPanel(Minecraft mc, int width, int height, int top, int left, ServoMotorScreen parentScreen) {
        super(mc, width, height, top, left);
        this.mc = mc;
        this.parentScreen = parentScreen;
        this.tTop = top - ITEM_HEIGHT;
    }

    /**
     * Rows get index i and content offset i times 25 (0, 25, 50, ...); the index is later used to
     * look the command up again. Each CommandRow reads screen.scrollPanel, so the screen must
     * assign that field before this runs.
     */
    public void setCommands(List<MotorCommand> commands) {
        // 清空现有的行
        this.children.clear();

        // 从上往下排列
        int actualY = 0;
        for (int i = 0; i < commands.size(); i++) {
            CommandRow row = new CommandRow(parentScreen, commands.get(i), i, actualY);
            children.add(row);
            actualY += ITEM_HEIGHT + PADDING;
        }
    }

    @Override
    protected int getContentHeight() {
        // Every row takes 25 px and 5 px padding is added; 3 commands give 80, an empty list gives
        // 5.
        return children.size() * (ITEM_HEIGHT + PADDING) + PADDING;
    }

    @Override
    protected void drawPanel(GuiGraphics guiGraphics, int entryRight, int relativeY, Tesselator tess, int mouseX, int mouseY) {
        guiGraphics.m_280588_(left, top, left + width, top + height);

        for (CommandRow row : children) {
            // relativeY is the content origin after scrolling, so adding the row's offset gives
            // its y on screen.
            int y = relativeY + row.y;
            if (y > tTop && y < bottom)
                row.render(guiGraphics, left, y, mouseX, mouseY);
        }
        guiGraphics.m_280618_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The parent's handling comes first; rows are checked only when it returns false.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }

        // 检查点击是否在滚动条外
        int scrollBarX = left + width - 6;
        if (mouseX < scrollBarX - 24) { // 点击不在滚动条区域
            // Content origin on screen; with top 50 and scrollDistance 30 it is 20, so the row at
            // offset 25 covers y 45 to 65.
            double relativeY = top - scrollDistance;
            for (CommandRow row : children) {
                if (row.isMouseOver(left, (int) relativeY, mouseX, mouseY)) {
                    // The row's result is returned even when false, so a click on a row's empty
                    // area is not handed back to the parent.
                    return row.mouseClicked(mouseX, mouseY, button);
                }
            }
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // 检查鼠标是否在滚动条外
        int scrollBarX = left + width - 6;
        // Same 30 px scrollbar exclusion as for clicks. Scrolls not taken by a row's buttons fall
        // through to the panel's own scrolling.
        if (mouseX < scrollBarX - 24) { // 鼠标不在滚动条区域
            double relativeY = top - scrollDistance;
            for (CommandRow row : children) {
                if (row.isMouseOver(left, (int) relativeY, mouseX, mouseY)) {
                    if (row.mouseScrolled(mouseX, mouseY, delta)) {
                        return true;
                    }
                    break;
                }
            }
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_142291_(NarrationElementOutput output) {
    }

    /**
     * The returned list holds the rows' own MotorCommand objects in row order, and getCommand
     * writes each row's current button values into them first, so every call updates those
     * commands.
     */
    public List<MotorCommand> getCommands() {
        List<MotorCommand> commands = new ArrayList<>();
        for (CommandRow row : children) {
            commands.add(row.getCommand());
        }
        return commands;
    }

    public int getLeft() {
        return this.left;
    }

    public int getTop() {
        return this.top;
    }

    @Override
    public NarratableEntry.NarrationPriority m_142684_() {
        // No narration priority is reported, and the output method above writes nothing.
        return NarratableEntry.NarrationPriority.NONE;
    }

    /**
     * 单个指令行的内部类
     */
    public static class CommandRow {
        private final ServoMotorScreen screen;
        private final MotorCommand command;
        /**
         * Position in the list; MotorButton uses it to fetch this row's command again and to keep
         * RESTART out of the first row.
         */
        private final int commandIndex;
        /**
         * Offset inside the scrolled content, 25 px per row; it does not change after the row is
         * built.
         */
        public int y;

        // 指令类型按钮
        private final MotorButton typeButton;
        // 参数按钮
        private MotorButton paramButton1;
        /**
         * Both parameter buttons stay null for types with fewer parameters, and every use checks
         * for null.
         */
        private MotorButton paramButton2;

        /**
         * The buttons' x positions come from the panel's left edge, so screen.scrollPanel must
         * already be set; the y given here is only a starting value, because render supplies the
         * on-screen y each frame.
         */
        public CommandRow(ServoMotorScreen screen, MotorCommand command, int commandIndex, int y) {
            this.screen = screen;
            this.command = command;
            this.commandIndex = commandIndex;
            this.y = y;

            // 创建指令类型按钮
            this.typeButton = new MotorButton(
                    screen.scrollPanel.getLeft() + 2,
                    this.y + 2,
                    80,
                    16,
                    Component.m_237115_("key.valkyrien_space_war.motor_command." + command.getType().name().toLowerCase()),
                    button -> {
                    }
            );
            // The tooltip lists every type and highlights the current one.
            typeButton.updateTypeTooltip(command.getType());
            // 根据指令类型创建参数按钮
            int paramX = screen.scrollPanel.getLeft() + 80 + 6;

            // 根据指令类型创建不同的参数按钮
            switch (command.getType()) {
                case ROTATE:
                    // 第一个参数：角度(-360到360)
                    paramButton1 = createAngleButton(paramX, this.y + 2, command.getParam1());
                    // 第二个参数：速度(0-360)
                    paramButton2 = createSpeedButton(paramX + 60, this.y + 2, command.getParam2(), false);
                    break;
                case DELAY:
                    // 延迟时间(1-200 ticks)
                    paramButton1 = createTimeButton(paramX, this.y + 2, command.getParam1());
                    break;
                case ROTATE_UNTIL_PULSE:
                    // 速度(-360到360)
                    paramButton1 = createSpeedButton(paramX, this.y + 2, command.getParam1(), true);
                    break;
                case ROTATE_FOR_TIME:
                    // 时间(1-200 ticks)
                    paramButton1 = createTimeButton(paramX, this.y + 2, command.getParam1());
                    // 速度(-360到360)
                    paramButton2 = createSpeedButton(paramX + 60, this.y + 2, command.getParam2(), true);
                    break;
                case WAIT_FOR_PULSE:
                case STOP:
                case RESTART:
                default:
                    // 这些指令没有参数按钮
                    break;
            }
        }

        /**
         * Each button gets the row's current on-screen y before it is drawn, so buttons move with
         * scrolling while their x stays as built.
         */
        public void render(GuiGraphics guiGraphics, int x, int y, int mouseX, int mouseY) {
            // 渲染指令类型按钮
            typeButton.m_253211_(y);
            typeButton.m_88315_(guiGraphics, mouseX, mouseY, 0.0f);

            // 渲染参数按钮
            if (paramButton1 != null) {
                paramButton1.m_253211_(y);
                paramButton1.m_88315_(guiGraphics, mouseX, mouseY, 0.0f);
            }
            if (paramButton2 != null) {
                paramButton2.m_253211_(y);
                paramButton2.m_88315_(guiGraphics, mouseX, mouseY, 0.0f);
            }
        }

        /**
         * The first button whose hit test passes takes the click; the buttons do not overlap
         * horizontally.
         */
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            if (typeButton.m_5953_(mouseX, mouseY)) {
                return typeButton.m_6375_(mouseX, mouseY, button);
            }
            if (paramButton1 != null && paramButton1.m_5953_(mouseX, mouseY)) {
                return paramButton1.m_6375_(mouseX, mouseY, button);
            }
            if (paramButton2 != null && paramButton2.m_5953_(mouseX, mouseY)) {
                return paramButton2.m_6375_(mouseX, mouseY, button);
            }
            return false;
        }

        /**
         * Without a local player nothing is handled, and the panel falls back to scrolling itself.
         */
        public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player == null) {
                return false;
            }
            // 340 is GLFW's left-shift key code and 1 means pressed, so only the left shift key
            // gives the tenfold step.
            boolean shiftKeyDown = GLFW.glfwGetKey(Minecraft.m_91087_().m_91268_().m_85439_(), 340) == 1;
            if (typeButton.m_5953_(mouseX, mouseY)) {
                // The button picks the next type, and getCommand then writes the current parameter
                // values before the type is replaced; the rebuilt row shows the buttons for the
                // new type, initialised from those stored values.
                MotorCommandType type = (MotorCommandType) typeButton.mouseScrolled(screen, mouseX, mouseY, delta, commandIndex, shiftKeyDown);
                // 更新指令列表中的指令类型
                MotorCommand command = getCommand();
                command.setType(type);
                sendCommand();
                return true;
            }
            if (paramButton1 != null && paramButton1.m_5953_(mouseX, mouseY)) {
                // The button has already stored the new value, and sendCommand reads it back
                // through getCommands, so the returned value needs no further handling.
                Integer integer = (Integer) paramButton1.mouseScrolled(screen, mouseX, mouseY, delta, commandIndex, shiftKeyDown);
                sendCommand();
                return true;
            }
            if (paramButton2 != null && paramButton2.m_5953_(mouseX, mouseY)) {
                Integer integer = (Integer) paramButton2.mouseScrolled(screen, mouseX, mouseY, delta, commandIndex, shiftKeyDown);
                sendCommand();
                return true;
            }
            return false;
        }

        /**
         * The block entity gets every row's command and returns the sequence to keep; the panel is
         * rebuilt from that result, which replaces this row object, so nothing may use this row
         * afterwards. The block entity's current command is then reset and the filtered list is
         * sent to the server.
         */
        private void sendCommand() {
            List<MotorCommand> newCommandSequence = ((ServoMotorMenu) screen.m_6262_()).getBlockEntity().setAndFilterCommandSequence(screen.scrollPanel.getCommands());
            screen.scrollPanel.setCommands(newCommandSequence);
            ((ServoMotorMenu) screen.m_6262_()).getBlockEntity().resetCurrentCommand();
            screen.saveCommands(newCommandSequence);
        }

        /**
         * A two-line tooltip built from two keys, the first styled white and the second gray; it
         * is shared by the angle and speed buttons, while time buttons get none.
         */
        private final static Tooltip SCROLL_TOOLTIP = Tooltip.m_257550_(
                Component.m_237115_("tip.valkyrien_space_war.scroll_the_mouse_wheel")
                        .m_130938_(style -> style.m_131140_(ChatFormatting.WHITE))
                        .m_130946_("\n").m_7220_(
                                Component.m_237115_("tip.valkyrien_space_war.hold_shift_and_scroll_to_faster")
                                        .m_130938_(style -> style.m_131140_(ChatFormatting.GRAY))
                        )
        );

        // 创建角度按钮(-360到360)
        private MotorButton createAngleButton(int x, int y, int initialValue) {
            // The "°" in the first label matters: MotorButton.updateMessage finds the unit by
            // searching the current label text, so the suffix set here fixes the format of every
            // later label.
            MotorButton button = new MotorButton(
                    x,
                    y,
                    56,
                    16,
                    Component.m_237113_(initialValue + "°"),
                    btn -> {
                    }
            );
            button.setValueMode(-360, 360, initialValue);
            button.m_257544_(SCROLL_TOOLTIP);
            return button;
        }

        // 创建速度按钮(0到360，允许负值时为-360到360)
        private MotorButton createSpeedButton(int x, int y, int initialValue, boolean allowNegative) {
            MotorButton button = new MotorButton(
                    x,
                    y,
                    56,
                    16,
                    Component.m_237113_(initialValue + "°/s"),
                    btn -> {
                    }
            );
            // ROTATE passes false and allows only 0 to 360; the other speed buttons allow -360 to
            // 360.
            if (allowNegative) {
                button.setValueMode(-360, 360, initialValue);
            } else {
                button.setValueMode(0, 360, initialValue);
            }
            button.m_257544_(SCROLL_TOOLTIP);
            return button;
        }

        // 创建时间按钮(1到200 ticks)
        private MotorButton createTimeButton(int x, int y, int initialValue) {
            MotorButton button = new MotorButton(
                    x,
                    y,
                    56,
                    16,
                    Component.m_237113_(initialValue + " ticks"),
                    btn -> {
                    }
            );
            // The " ticks" label has neither "/s" nor "°", so updateMessage keeps the tick format.
            button.setValueMode(1, 200, initialValue);
            return button;
        }

        // 将按钮上的参数写入指令并返回
        public MotorCommand getCommand() {
            // Types without parameter buttons keep whatever parameter values are already stored in
            // the command.
            if (paramButton1 != null) {
                command.setParam1(paramButton1.getCurrentValue());
            }
            if (paramButton2 != null) {
                command.setParam2(paramButton2.getCurrentValue());
            }
            return command;
        }

        // 判断鼠标是否在此行上
        public boolean isMouseOver(int left, int top, double mouseX, double mouseY) {
            // Only the vertical position is tested and both bounds are inclusive; with top 20 and
            // offset 25 the row covers y 45 to 65, and the next row starts at 70, so rows never
            // overlap.
            int rowTop = top + this.y;
            int rowBottom = rowTop + ITEM_HEIGHT;
            return mouseY >= rowTop && mouseY <= rowBottom;
        }
    }
}
