/*
 * Shows a motor's command sequence as a scrolling list of rows and lets the mouse wheel edit it in
 * place. The widget wraps an inner scroll panel that hands content height and drawing back to the
 * outer methods. The outer click and scroll handlers forward to that inner panel, which routes
 * events to the CommandRow under the cursor. Each row builds a type button and up to two value
 * buttons for each filled slot of its command array. A wheel change on a row button calls
 * sendCommand, which reads button values back into the arrays, lets the block entity filter and
 * store them, rebuilds every row from the result and saves it through the parent screen.
 */
package net.mellalor.valkyrien_space_war.block.joint.base.client;

import com.mojang.blaze3d.vertex.Tesselator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.client.gui.widget.ScrollPanel;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.base.SeqCommandHelper;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommand;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommandType;
import net.mellalor.valkyrien_space_war.function.util.ModMathUtil;

import org.lwjgl.glfw.GLFW;

public class CommandScrollPanel extends AbstractWidget {

    private final ScrollPanel scrollPanel;
    private final ServoMotorScreen parentScreen;
    /**
     * Iterators of a copy-on-write list work on a snapshot. A loop over rows is therefore not
     * disturbed when sendCommand, reached from inside such a loop, clears and refills the list.
     */
    private final CopyOnWriteArrayList<CommandRow> children = new CopyOnWriteArrayList<>();
    /**
     * Static, so it is shared by every instance: the most recently constructed panel sets it, and
     * CommandRow.isMouseOver reads it as well. It is one slot's height times the effective command
     * length, e.g. 3 slots give 60 px.
     */
    private static int itemHeight;
    /**
     * Height of one slot line inside a row; render steps the slot bars by this amount.
     */
    private static final int ITEM_HEIGHT = 20;
    /**
     * Gap between rows, also added once after the last row in the content height.
     */
    private static final int PADDING = 5;
    /**
     * Lower cutoff for drawing, one itemHeight above the panel top, so a row partly scrolled off
     * the top is still drawn and the clip trims it.
     */
    private int tTop;
    private Minecraft mc;
    /**
     * Panel bounds as passed to the constructor; drawPanel's clip and getLeft/getTop read these
     * copies.
     */
    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * Requires the parent screen's menu to expose a block entity with a command constraint
     * component, because row height is read from it here.
     */
    public CommandScrollPanel(Minecraft mc, int width, int height, int top, int left, ServoMotorScreen parentScreen) {
        super(left, top, width, height, Component.m_237119_());
        this.mc = mc;
        this.parentScreen = parentScreen;
        x = left;
        y = top;
        this.width = width;
        this.height = height;

        // The inner panel does not narrate, and asks the outer instance for its content height and
        // drawing.
        this.scrollPanel = new ScrollPanel(mc, width, height, top, left) {
            @Override
            public void m_142291_(NarrationElementOutput narrationElementOutput) {
            }

            @Override
            public boolean m_6375_(double x, double y, int button) {
                if (super.m_6375_(x, y, button)) {
                    return true;
                }
                // 面板本身未处理时，尝试传递给子元素
                int right = this.left + this.width;
                // Rows only get clicks in this horizontal band (39 px in from the left, 32 px in
                // from the right) and inside the panel's height.
                if (x > this.left + 39 && x < right - 32 && y >= this.top && y < this.top + this.height) {
                    // Screen y of the content origin: top plus border minus the scrolled distance.
                    // For example, with top 40, border 4 and 30 px scrolled the origin is at 14,
                    // so a row at offset 65 covers y 79 to 79 plus itemHeight.
                    double adjustedY = this.top + this.border - this.scrollDistance;
                    for (CommandRow row : children) {
                        // The first row whose vertical span holds the cursor gets the click, and
                        // its result is returned even when false, so no later row is tried.
                        if (row.isMouseOver(this.left, (int) adjustedY, x, y)) {
                            return row.mouseClicked(x, y, button);
                        }
                    }
                }
                // Reached for clicks outside the band or in the padding between rows.
                return false;
            }

            @Override
            public boolean m_6050_(double x, double y, double scrollDelta) {
                int right = this.left + this.width;
                // Same horizontal band as for clicks; the vertical test is left to each row's
                // isMouseOver.
                if (x > this.left + 39 && x < right - 32) {
                    double adjustedY = this.top + this.border - this.scrollDistance;
                    for (CommandRow row : children) {
                        if (row.isMouseOver(this.left, (int) adjustedY, x, y)) {
                            // Wheel over a row's button edits that row's values; elsewhere the
                            // list scrolls.
                            if (row.mouseScrolled(x, y, scrollDelta)) return true;
                            break;
                        }
                    }
                }
                // Ordinary list scrolling, reached when no row button took the wheel.
                return super.m_6050_(x, y, scrollDelta);
            }

            @Override
            public NarratableEntry.NarrationPriority m_142684_() {
                return NarratableEntry.NarrationPriority.NONE;
            }

            @Override
            protected int getContentHeight() {
                return CommandScrollPanel.this.getContentHeight();
            }

            @Override
            protected void drawPanel(GuiGraphics guiGraphics, int entryRight, int relativeY, Tesselator tess, int mouseX, int mouseY) {
                CommandScrollPanel.this.drawPanel(guiGraphics, entryRight, relativeY, tess, mouseX, mouseY);
            }
        };

        AbstractServoMotorBE blockEntity = parentScreen.m_6262_().getBlockEntity();
        int cmdLength = blockEntity.getCommandConstraintComponent().getEffectiveRange().getEffectiveLength();
        // Row height scales with the number of effective command slots, e.g. 4 slots give 80. The
        // value is read once here, so a later change of range is not reflected until a new panel
        // is built.
        itemHeight = (ITEM_HEIGHT) * cmdLength;
        tTop = top - itemHeight;
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // All drawing goes through the inner panel, which calls back into drawPanel.
        scrollPanel.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!this.f_93623_ || !this.f_93624_) {
            return false;
        }

        // When the widget's own click check accepts the press, the inner panel gets it first and
        // the widget handles it only if the panel does not.
        if (this.m_7972_(button) && this.m_93680_(mouseX, mouseY)) {
            if (scrollPanel.m_6375_(mouseX, mouseY, button)) {
                return true;
            }
            // When the inner panel declines the press, the widget's own press steps run and the
            // click is still reported as handled.
            this.m_7435_(mc.m_91106_());
            this.m_5716_(mouseX, mouseY);
            return true;
        }

        // Presses the widget's own check rejects are still offered to the inner panel.
        return scrollPanel.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Every wheel event goes through the inner panel's override, which tries row buttons
        // before scrolling the list.
        return scrollPanel.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public NarratableEntry.NarrationPriority m_142684_() {
        return NarratableEntry.NarrationPriority.NONE;
    }

    @Override
    public void m_168797_(NarrationElementOutput output) {

    }

    /**
     * Replaces every row. Each row's offset is its index times (itemHeight + PADDING), so with
     * itemHeight 60 the row at index 2 starts at 130. Rows keep the arrays passed in and later
     * write button values back into them. An empty list leaves no rows.
     */
    public void setCommands(List<MotorCommand[]> commands) {
        children.clear();
        int currentY = 0;

        for (int i = 0; i < commands.size(); i++) {
            CommandRow row = new CommandRow(parentScreen, commands.get(i), i, currentY);

            children.add(row);
            currentY += itemHeight + PADDING;
        }
    }

    protected int getContentHeight() {
        // For example, 3 rows at itemHeight 60 give 3 * 65 + 5 = 200; with no rows only the single
        // PADDING remains.
        return children.size() * (itemHeight + PADDING) + PADDING;
    }

    /**
     * relativeY is the scrolled content origin supplied by the inner panel. Each row is drawn at
     * that origin plus its own offset, at the panel's stored left x rather than entryRight.
     */
    protected void drawPanel(GuiGraphics guiGraphics, int entryRight, int relativeY, Tesselator tess, int mouseX, int mouseY) {
        // 设置剪裁区域，只绘制可见部分
        guiGraphics.m_280588_(x, y, x + width, y + height);

        for (CommandRow row : children) {
            int rowY = relativeY + row.y;

            // A row is skipped when its top is at or below the panel bottom, or at or above tTop.
            // For example, with y 40 and itemHeight 60, tTop is -20, so a row at rowY 0 still
            // draws and is clipped.
            if (rowY > tTop && rowY < y + height) {
                row.render(guiGraphics, x, rowY, mouseX, mouseY);
            }
        }

        // Closes the clip opened above, so later drawing on the screen is not confined to the
        // panel.
        guiGraphics.m_280618_();
    }

    /**
     * Each row first copies its button values into its own array, so the returned list holds the
     * rows' live arrays, not copies.
     */
    public List<MotorCommand[]> getCommands() {
        List<MotorCommand[]> commands = new ArrayList<>();
        for (CommandRow row : children) {
            commands.add(row.getCommands());
        }
        return commands;
    }

    public int getLeft() {
        return this.x;
    }

    public int getTop() {
        return this.y;
    }

    /**
     * Order matters here. Values are read from the buttons before setCommands discards them; the
     * rebuilt rows then show the filtered sequence. After that, the block entity's sequence index
     * is reset and the screen saves the same filtered list.
     */
    public void sendCommand() {
        // 过滤掉非法指令
        List<MotorCommand[]> commands = getCommands();

        List<MotorCommand[]> filterCommandSeq = parentScreen.m_6262_().getBlockEntity().setAndFilterCommandSequence(commands);

        setCommands(filterCommandSeq);

        parentScreen.m_6262_().getBlockEntity().resetCurrentSeqIndex();

        parentScreen.saveSeqCommands(filterCommandSeq);
    }

    /**
     * One step of the sequence. It holds its command array, its index in the sequence, its offset
     * in the content and per-slot buttons indexed like the array. Being an inner class, it reaches
     * the outer panel's sendCommand.
     */
    public class CommandRow {

        private final ServoMotorScreen screen;
        private final MotorCommand[] command;
        private final int commandIndex;
        /**
         * Offset from the content origin set by setCommands; drawPanel adds it to relativeY.
         */
        public int y;
        /**
         * Button arrays are indexed by command slot. Entries stay null for empty slots, and the
         * value buttons also stay null where the slot's type needs fewer values.
         */
        private final MotorButton[] typeButton = new MotorButton[4];
        private MotorButton[] paramButton1 = new MotorButton[4];
        private MotorButton[] paramButton2 = new MotorButton[4];

        public CommandRow(ServoMotorScreen parentScreen, MotorCommand[] command, int commandIndex, int y) {
            this.screen = parentScreen;
            this.command = command;
            this.commandIndex = commandIndex;
            this.y = y;

            // Buttons are positioned from the left edge of the panel that the screen currently
            // returns.
            CommandScrollPanel commandScrollPanel = screen.getCommandScrollPanel();
            // Counts filled slots so the buttons stack without gaps. For example, with only slots
            // 0 and 3 filled, slot 3's buttons go on the second line.
            int buttonCount = 0;
            for (int i = 0; i < command.length; i++) {
                if (command[i] != null) {
                    MotorCommand cmd = command[i];
                    boolean isApproachLimit = false;
                    // Slot 3 is the linear slot: an EXEC there is labelled "slide", and its values
                    // use the position and linear-speed buttons instead of angle ones.
                    if (i == 3) {
                        isApproachLimit = true;
                    }
                    String type;
                    if (cmd.getType() == MotorCommandType.EXEC) {
                        if (isApproachLimit) {
                            type = "slide";
                        } else {
                            type = "rotate";
                        }
                    } else {
                        // Other types use their lower-case enum name as the key suffix.
                        type = cmd.getType().name().toLowerCase();
                    }
                    MutableComponent command_type = Component.m_237115_("key.valkyrien_space_war.motor_command." + type);
                    // This is only the starting y and uses 25 px steps. render gives each button
                    // its drawn line, in 20 px steps, before every draw.
                    int commandY = this.y + 2 + buttonCount * 25;

                    // 创建类型按钮
                    this.typeButton[i] = new MotorButton(commandScrollPanel.getLeft() + 42, commandY, 60, 16, command_type, button -> {});
                    this.typeButton[i].updateTypeTooltip(cmd.getType());

                    // 创建参数按钮 (角度/速度/时间等)
                    int paramX = commandScrollPanel.getLeft() + 106;

                    // EXEC gets a position or angle plus a speed. DELAY gets only a time.
                    // EXEC_UNTIL_PULSE gets one speed, signed outside slot 3. EXEC_UNTIL_TIME gets
                    // a time plus a signed angular speed. Any other type has only its type button.
                    switch (cmd.getType()) {
                        case EXEC -> {
                            paramButton1[i] = createParam1Button(isApproachLimit, paramX, commandY, cmd.getParam1());
                            paramButton2[i] = createParam2Button(isApproachLimit, paramX + 50, commandY, cmd.getParam2(), false);
                        }

                        case DELAY -> {
                            paramButton1[i] = createTimeButton(paramX, commandY, cmd.getParam1());
                        }

                        case EXEC_UNTIL_PULSE -> {
                            paramButton1[i] = createParam2Button(isApproachLimit, paramX, this.y + 2, cmd.getParam1(), true);
                        }

                        case EXEC_UNTIL_TIME -> {
                            paramButton1[i] = createTimeButton(paramX, commandY, cmd.getParam1());
                            paramButton2[i] = createAngleSpeedButton(paramX + 50, commandY, cmd.getParam2(), true);
                        }
                    }

                    buttonCount++;
                }
            }
        }

        /**
         * x and y are the row's screen origin from drawPanel. Each filled slot takes a 20 px line:
         * a 240 px colour bar from two pixels above the line to its bottom, the slot label, then
         * the slot's buttons. Consecutive bars overlap by two pixels.
         */
        public void render(GuiGraphics gui, int x, int y, int mouseX, int mouseY) {
            int buttonCount = 0;
            for (int i = 0; i < 4; i++) {
                if (command[i] != null) {
                    int rowY = y + 2 + buttonCount * ITEM_HEIGHT;
                    // 渲染颜色指示条
                    gui.m_280509_(x, rowY - 2, x + 240, rowY + ITEM_HEIGHT, SeqCommandHelper.getColorFromType(i));

                    // 渲染指令类型标签
                    gui.m_280488_(screen.getMinecraft().f_91062_, SeqCommandHelper.getTypeString(i), x + 6, rowY + 2, 0xFF333333);

                    // 渲染控件
                    typeButton[i].m_253211_(rowY);
                    typeButton[i].m_88315_(gui, mouseX, mouseY, 0);

                    if (paramButton1[i] != null) {
                        paramButton1[i].m_253211_(rowY);
                        paramButton1[i].m_88315_(gui, mouseX, mouseY, 0);
                    }

                    if (paramButton2[i] != null) {
                        paramButton2[i].m_253211_(rowY);
                        paramButton2[i].m_88315_(gui, mouseX, mouseY, 0);
                    }

                    buttonCount++;
                }
            }
        }

        /**
         * Checks slot by slot, in the order type button, first value button, second value button.
         * The first button under the cursor takes the click, and its result is returned as is.
         */
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            for (int i = 0; i < 4; i++) {
                if (command[i] != null) {
                    if (typeButton[i].m_5953_(mouseX, mouseY)) {
                        return typeButton[i].m_6375_(mouseX, mouseY, button);
                    }
                    if (paramButton1[i] != null && paramButton1[i].m_5953_(mouseX, mouseY)) {
                        return paramButton1[i].m_6375_(mouseX, mouseY, button);
                    }
                    if (paramButton2[i] != null && paramButton2[i].m_5953_(mouseX, mouseY)) {
                        return paramButton2[i].m_6375_(mouseX, mouseY, button);
                    }
                }
            }
            return false;
        }

        public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
            // Without a local player the method returns false, so the caller falls back to
            // scrolling the list.
            LocalPlayer player = Minecraft.m_91087_().f_91074_;

            if (player == null) {
                return false;
            }

            // 检查Shift和Ctrl键状态
            // GLFW按键代码: Shift=340, 左Ctrl=341
            boolean isShiftKeyDown = GLFW.glfwGetKey(Minecraft.m_91087_().m_91268_().m_85439_(), GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS;
            // Only the left-hand Shift and Ctrl keys are read, straight from the window's key
            // state; the right-hand keys do not count.
            boolean isCtrlKeyDown = GLFW.glfwGetKey(Minecraft.m_91087_().m_91268_().m_85439_(), GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS;

            for (int i = 0; i < 4; i++) {
                if (command[i] != null) {
                    if (typeButton[i].m_5953_(mouseX, mouseY)) {
                        // Type buttons are never put in value mode, so the result is a
                        // MotorCommandType. It is not null, because the check just above ensures
                        // the cursor is over the button.
                        MotorCommandType xValue = (MotorCommandType) typeButton[i].mouseScrolled(screen, mouseX, mouseY, delta, commandIndex, command, isShiftKeyDown, isCtrlKeyDown);

                        // The new type is applied to every filled slot of this row, not only the
                        // slot under the cursor.
                        setCommandTypes(xValue);

                        // sendCommand rebuilds every row, so this row and its buttons are
                        // discarded; the method returns at once instead of using them again.
                        sendCommand();
                        return true;
                    }
                    if (paramButton1[i] != null && paramButton1[i].m_5953_(mouseX, mouseY)) {
                        // The value button keeps the new value itself. The return is ignored
                        // because sendCommand reads the value back through getCommands.
                        paramButton1[i].mouseScrolled(screen, mouseX, mouseY, delta, commandIndex, command, isShiftKeyDown, isCtrlKeyDown);

                        sendCommand();
                        return true;
                    }
                    if (paramButton2[i] != null && paramButton2[i].m_5953_(mouseX, mouseY)) {
                        paramButton2[i].mouseScrolled(screen, mouseX, mouseY, delta, commandIndex, command, isShiftKeyDown, isCtrlKeyDown);

                        sendCommand();
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * One tooltip shared by the angle, speed and position buttons: the wheel hint followed by
         * the Shift and Ctrl hints on separate lines. Time buttons do not get it.
         */
        private static final Tooltip SCROLL_TOOLTIP = Tooltip.m_257550_(
                Component.m_237115_("tip.valkyrien_space_war.scroll_the_mouse_wheel")
                        .m_130938_((style) -> {
                            return style.m_131140_(ChatFormatting.WHITE);
                        })
                        .m_130946_("\n")
                        .m_7220_(Component.m_237115_("tip.valkyrien_space_war.hold_shift_and_scroll_to_faster"))
                        .m_130938_((style) -> style.m_131140_(ChatFormatting.GRAY))
                        .m_130946_("\n")
                        .m_7220_(Component.m_237115_("tip.valkyrien_space_war.hold_ctrl_and_scroll_to_slower"))
        );

        /**
         * Slot 3 gets a position button; other slots get an angle button.
         */
        private MotorButton createParam1Button(boolean isApproachLimit, int paramX, int commandY, float realValue) {
            if (isApproachLimit) {
                return createSliderButton(paramX, commandY, realValue);
            } else {
                return createAngleButton(paramX, commandY, realValue);
            }
        }

        /**
         * isNegative matters only for the angular speed button; the linear speed in slot 3 is
         * always limited to 0 to 360.
         */
        private MotorButton createParam2Button(boolean isApproachLimit, int paramX, int commandY, float realValue, boolean isNegative) {
            if (isApproachLimit) {
                return createSliderSpeedButton(paramX, commandY, realValue);
            } else {
                return createAngleSpeedButton(paramX, commandY, realValue, isNegative);
            }
        }

        private MotorButton createAngleButton(int paramX, int commandY, float realValue) {
            // The value is rounded to one decimal before it is used for both the label and the
            // button's value, and the value is limited to -360 to 360.
            realValue = ModMathUtil.roundToTenth(realValue);
            MotorButton button = new MotorButton(
                    paramX, commandY, 46, 16,
                    Component.m_237113_(realValue + "°"), // 显示角度值
                    btn -> {});
            button.setValueMode(-360, 360, realValue);

            // 设置工具提示
            button.m_257544_(SCROLL_TOOLTIP);

            return button;
        }

        private MotorButton createAngleSpeedButton(int paramX, int commandY, float realValue, boolean isNegative) {
            realValue = ModMathUtil.roundToTenth(realValue);
            MotorButton button = new MotorButton(
                    paramX, commandY, 46, 16,
                    Component.m_237113_(realValue + "°/S"), // 显示速度值
                    btn -> {});
            // A signed speed allows -360 to 360; otherwise the range is 0 to 360.
            if (isNegative) {
                button.setValueMode(-360, 360, realValue);
            } else {
                button.setValueMode(0, 360, realValue);
            }

            // 设置工具提示
            button.m_257544_(SCROLL_TOOLTIP);

            return button;
        }

        private MotorButton createSliderButton(int paramX, int commandY, float realValue) {
            realValue = ModMathUtil.roundToTenth(realValue);
            MotorButton button = new MotorButton(
                    paramX, commandY, 46, 16,
                    Component.m_237113_(realValue + " M"), // 显示位置值
                    btn -> {});
            AbstractServoMotorBE blockEntity = screen.m_6262_().getBlockEntity();

            // The upper bound comes from the block entity's constraint component and is read when
            // the button is built.
            button.setValueMode(0, blockEntity.getCommandConstraintComponent().getMaxSliderValue(), realValue);

            // 设置工具提示
            button.m_257544_(SCROLL_TOOLTIP);

            return button;
        }

        private MotorButton createSliderSpeedButton(int paramX, int commandY, float realValue) {
            realValue = ModMathUtil.roundToTenth(realValue);
            MotorButton button = new MotorButton(
                    paramX, commandY, 46, 16,
                    Component.m_237113_(realValue + "M/S"), // 显示速度值
                    btn -> {});
            button.setValueMode(0, 360, realValue);

            // 设置工具提示
            button.m_257544_(SCROLL_TOOLTIP);

            return button;
        }

        private MotorButton createTimeButton(int paramX, int commandY, float realValue) {
            realValue = ModMathUtil.roundToTenth(realValue);
            MotorButton button = new MotorButton(
                    paramX, commandY, 46, 16,
                    Component.m_237113_(realValue + " ticks"), // 显示时间值
                    btn -> {});
            // Times are limited to 1 to 200 ticks.
            button.setValueMode(1, 200, realValue);
            return button;
        }

        private void setCommandTypes(MotorCommandType xValue) {
            // Goes through getCommands so the current button values are written into the array
            // before each filled slot's type changes. Slot 3 is flagged as the linear slot.
            MotorCommand[] cmds = getCommands();
            for (int i = 0; i < cmds.length; i++) {
                if (cmds[i] != null) {
                    boolean isAccLimit = false;
                    if (i == 3) {
                        isAccLimit = true;
                    }
                    cmds[i].setType(xValue, isAccLimit);
                }
            }
        }

        /**
         * Copies each existing value button into its slot's params; slots without buttons keep
         * their stored values. Returns the row's own array.
         */
        public MotorCommand[] getCommands() {
            // 更新命令参数从按钮
            for (int i = 0; i < 4; i++) {
                if (paramButton1[i] != null) {
                    command[i].setParam1(paramButton1[i].getCurrentValue());
                }
                if (paramButton2[i] != null) {
                    command[i].setParam2(paramButton2[i].getCurrentValue());
                }
            }
            return command;
        }

        /**
         * Tests only the vertical span, with both edges included. For example, panelY 14, offset
         * 65 and itemHeight 60 match y 79 to 139. Rows start itemHeight + PADDING apart, so
         * neighbouring rows do not share a y.
         */
        public boolean isMouseOver(int panelX, int panelY, double mouseX, double mouseY) {
            int adjustedY = panelY + this.y;
            int bottom = adjustedY + CommandScrollPanel.itemHeight;
            return mouseY >= adjustedY && mouseY <= bottom;
        }
    }
}
