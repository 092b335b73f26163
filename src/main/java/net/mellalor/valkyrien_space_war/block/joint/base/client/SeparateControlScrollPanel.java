/*
 * Client widget that lists separate-control motor commands as stacked, editable rows inside a
 * Forge ScrollPanel, and writes button edits, additions and removals back to the servo motor's
 * block entity. The outer widget passes render, click, wheel, key and character events to an
 * anonymous ScrollPanel. That panel hit-tests rows by vertical position and remembers the last
 * clicked row so keyboard input can reach it. Each CommandRow owns the channel edit boxes, a
 * remove button and per-slot type and parameter buttons for its command array. Every send collects
 * all rows, stores them on the block entity, rebuilds every row from that list and asks the parent
 * screen to save it, so a row does not outlive one send.
 */
package net.mellalor.valkyrien_space_war.block.joint.base.client;

import com.mojang.blaze3d.vertex.Tesselator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.widget.ScrollPanel;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.base.SeqCommandHelper;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommand;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommandType;
import net.mellalor.valkyrien_space_war.block.joint.command.SeparateMotorCommand;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;
import net.mellalor.valkyrien_space_war.function.util.ModMathUtil;
import net.mellalor.valkyrien_space_war.screen.ui.ClearButton;

import org.lwjgl.glfw.GLFW;

/**
 * 用于sprt模式的scroll pane。
 */
public class SeparateControlScrollPanel extends AbstractWidget {
    /**
     * Forge scroll container that does the scrolling and clipping math; this widget has no layout
     * of its own and routes every event through it.
     */
    private final ScrollPanel scrollPanel;
    private final ServoMotorScreen parentScreen;
    /**
     * Rows in display order; the list index equals each row's commandIndex because setCommands
     * rebuilds all rows at once. Copy-on-write iteration sees a snapshot, so a send started from
     * inside a row loop does not disturb that loop.
     */
    private final CopyOnWriteArrayList<CommandRow> children;
    /**
     * Add button; its y is reassigned on every draw so it sits just below the last row.
     */
    private ClearButton newSprtBtn;
    /**
     * Height of one row: 20 px per line times (effective range length + 1). It is static, so every
     * panel and every CommandRow reads the value written by the most recently constructed panel.
     */
    private static int itemHeight;
    private static final int ITEM_HEIGHT = 20; // 每个项目的高度
    private static final int PADDING = 5;
    /**
     * Upper cutoff for drawing: top minus one row height, so a row scrolled partly above the panel
     * is still drawn and the scissor trims it.
     */
    private int tTop;
    private Minecraft mc;
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * 上一个选中的行，这里不注册children而是自定义了事件，所以需要记录上一个选中的行，
     * 键盘事件会转发给它。
     */
    private CommandRow lastSelectedRow;

    /**
     * Reads the block entity through the parent screen's menu straight away, so the screen's menu
     * must be ready before this widget is built. Example: an effective length of 3 gives length 4,
     * itemHeight 80 and tTop = top - 80.
     */
    public SeparateControlScrollPanel(Minecraft mc, int width, int height, int top, int left, ServoMotorScreen parentScreen) {
        super(left, top, width, height, Component.m_237119_());
        this.children = new CopyOnWriteArrayList<>();
        this.mc = mc;
        this.parentScreen = parentScreen;
        this.x = left;
        this.y = top;
        this.width = width;
        this.height = height;
        AbstractServoMotorBE be = parentScreen.m_6262_().getBlockEntity();
        int length = be.getCommandConstraintComponent().getEffectiveRange().getEffectiveLength() + 1;
        itemHeight = ITEM_HEIGHT * length;
        tTop = top - itemHeight;
        // Starts at y 0; drawPanel moves it below the rows each frame, and the click test uses
        // that last drawn position.
        newSprtBtn = new ClearButton(x + 83, 0, 70, 16, Component.m_237113_("+"), (btn) -> newSprtCmd());
        newSprtBtn.setColor(1f,1f,1f);

        // Anonymous subclass that routes pointer and key input to CommandRow objects itself
        // instead of registering them as children.
        scrollPanel = new ScrollPanel(mc, width, height, top, left) {
            @Override
            public void m_142291_(NarrationElementOutput pNarrationElementOutput) {

            }

            @Override
            public boolean m_6375_(double x, double y, int button) {
                int panelRight = left + this.width; // 面板的右边界
                // Rows only take pointer events inside this horizontal band and the panel's height.
                // isMouseOver checks just the vertical extent, and the first row that matches wins.
                if (x > left + 39 && x < panelRight - 32 && y >= top && y < top + this.height) {
                    // Row origin is the top plus the ScrollPanel border, shifted up by the scroll
                    // distance, so row.y offsets map to the screen positions drawPanel uses.
                    double relativeY = top + border - this.scrollDistance; // 计算相对y坐标
                    // 遍历子控件并检查哪个被点击
                    for (CommandRow child : SeparateControlScrollPanel.this.children) {
                        if (child.isMouseOver(left, (int) relativeY, x, y)) {
                            SeparateControlScrollPanel.this.lastSelectedRow = child; // 记录最后选中的子控件
                            // The selection is recorded even if the row returns false, so later
                            // keys still go to that row.
                            return child.mouseClicked(x, y, button); // 传递事件
                        }
                    }
                }
                // A click that misses every row clears the selection, so keys and characters fall
                // back to the ScrollPanel's own handling.
                SeparateControlScrollPanel.this.lastSelectedRow = null;
                return false; // 没有找到点击的控件
            }

            @Override
            public boolean m_6050_(double pMouseX, double pMouseY, double pAmount) {
                int panelRight = left + this.width; // 面板的右边界
                // The wheel over a row's button goes to that row; elsewhere the list scrolls.
                if (pMouseX > left + 39 && pMouseX < panelRight - 32) {
                    // Same origin as in the click handler, so wheel hits line up with the drawn
                    // rows.
                    double relativeY = top + border - this.scrollDistance; // 计算相对y坐标
                    // 遍历子控件并检查鼠标在哪一个上
                    for (CommandRow child : SeparateControlScrollPanel.this.children) {
                        if (child.isMouseOver(left, (int) relativeY, pMouseX, pMouseY)) {
                            // A row that does not consume the wheel ends the search instead of
                            // trying later rows, and the wheel falls through to list scrolling.
                            if (child.mouseScrolled(pMouseX, pMouseY, pAmount)) return true; // 传递事件
                            break;
                        }
                    }
                }
                return super.m_6050_(pMouseX, pMouseY, pAmount);
            }

            // While a row is selected, keys go only to that row, even if it ignores them; the
            // ScrollPanel's default key handling runs only when no row is selected.
            @Override
            public boolean m_7933_(int pKeyCode, int pScanCode, int pModifiers) {
                // 如果有选中的行，转发事件
                if (SeparateControlScrollPanel.this.lastSelectedRow != null) {
                    return SeparateControlScrollPanel.this.lastSelectedRow.keyPressed(pKeyCode, pScanCode, pModifiers);
                }
                // 如果没有选中的行，调用原始实现
                return super.m_7933_(pKeyCode, pScanCode, pModifiers);
            }

            @Override
            public boolean m_5534_(char pCodePoint, int pModifiers) {
                // Characters follow the same routing as keys: the selected row first, the default
                // handling only when none is selected.
                if (SeparateControlScrollPanel.this.lastSelectedRow != null) {
                    return SeparateControlScrollPanel.this.lastSelectedRow.charTyped(pCodePoint, pModifiers);
                }
                return super.m_5534_(pCodePoint, pModifiers);
            }

            @Override
            public NarratableEntry.NarrationPriority m_142684_() {
                return NarratableEntry.NarrationPriority.NONE;
            }

            // ScrollPanel bases its scroll range on this value.
            @Override
            protected int getContentHeight() {
                return SeparateControlScrollPanel.this.getContentHeight();
            }

            // ScrollPanel calls this with the scrolled origin in relativeY; drawing is handed to
            // the outer class so it can use the rows and the add button.
            @Override
            protected void drawPanel(GuiGraphics guiGraphics, int entryRight, int relativeY, Tesselator tess, int pMouseX, int pMouseY) {
                SeparateControlScrollPanel.this.drawPanel(guiGraphics, entryRight, relativeY, tess, pMouseX, pMouseY);
            }
        };
    }

    /**
     * Rendering goes through the ScrollPanel, which draws the frame and scrollbar and calls
     * drawPanel for the contents.
     */
    @Override
    public void m_87963_(GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        scrollPanel.m_88315_(guiGraphics, pMouseX, pMouseY, pPartialTick);
    }

    @Override
    public boolean m_6375_(double pMouseX, double pMouseY, int pButton) {
        // Input is ignored unless the widget is both active and visible.
        if (this.f_93623_ && this.f_93624_) {
            // The add button is drawn inside the scrolled area but is tested first, so while it
            // lies inside the panel it takes the click before any row can.
            if (newSprtBtn.m_5953_(pMouseX, pMouseY) && pMouseY >= y && pMouseY < y + height) {
                // Pressing runs newSprtCmd, which rebuilds every row.
                newSprtBtn.m_5691_();
                return true;
            } else return scrollPanel.m_6375_(pMouseX, pMouseY, pButton);
        } else {
            return false;
        }
    }

    @Override
    public boolean m_6050_(double pMouseX, double pMouseY, double pDelta) {
        // Wheel, key and character events go straight to the ScrollPanel, whose overrides choose
        // between a row and the default behavior.
        return scrollPanel.m_6050_(pMouseX, pMouseY, pDelta);
    }

    @Override
    public boolean m_7933_(int pKeyCode, int pScanCode, int pModifiers) {
        return scrollPanel.m_7933_(pKeyCode, pScanCode, pModifiers);
    }

    @Override
    public boolean m_5534_(char pCodePoint, int pModifiers) {
        return scrollPanel.m_5534_(pCodePoint, pModifiers);
    }

    @Override
    public NarratableEntry.NarrationPriority m_142684_() {
        return NarratableEntry.NarrationPriority.NONE;
    }

    @Override
    public void m_168797_(NarrationElementOutput pNarrationElementOutput) {

    }

    /**
     * Replaces all rows; lastSelectedRow is dropped because its row no longer exists. Rows are
     * stacked with a 5 px gap: with itemHeight 80, the row offsets are 0, 85 and 170.
     */
    public void setCommands(List<SeparateMotorCommand> l) {
        children.clear(); // 清空之前的选项
        lastSelectedRow = null;

        int yPos = 0;
        for (int i = 0; i < l.size(); i++) {
            // 创建每个选项
            CommandRow command = new CommandRow(parentScreen, l.get(i), i, yPos);
            children.add(command); // 添加到子组件列表
            yPos += itemHeight + PADDING; // 增加y坐标，包含内边距
        }
    }
    // ---------------------------------------scroll实现------------------------------------

    protected int getContentHeight() {
        // 计算总高度，包括item和间隙
        return children.size() * (itemHeight + PADDING) + PADDING + 20;
    }

    /**
     * Clips to the widget rectangle and draws each row whose top falls between tTop and the panel
     * bottom. It then places the add button one gap below the last row and draws it inside the
     * same clip. With three 80 px rows and relativeY 40, the button lands at 40 + 5 + 3*85 = 300.
     */
    protected void drawPanel(GuiGraphics guiGraphics, int entryRight, int relativeY, Tesselator tess, final int mouseX, final int mouseY) {

        // 启用裁剪
        guiGraphics.m_280588_(x, y, x + width, y + height);

        // 绘制子控件
        for (CommandRow item : children) {
            // item.y is the row's offset inside the content; adding the scrolled origin gives its
            // screen y.
            int yPos = relativeY + item.y;

            if (yPos > tTop && yPos < y + height) {
                item.render(guiGraphics, x, yPos, mouseX, mouseY);
            }
        }

        // 绘制新增按钮
        newSprtBtn.m_253211_(relativeY + PADDING + (children.size()) * (itemHeight + PADDING));
        newSprtBtn.m_88315_(guiGraphics, mouseX, mouseY, 0);

        // 禁用裁剪
        guiGraphics.m_280618_();
    }

    /**
     * Builds a new list; each row first copies its button values into its command array, so the
     * list holds the on-screen values, including edits not yet sent.
     */
    public List<SeparateMotorCommand> getCommands() {
        List<SeparateMotorCommand> commands = new ArrayList<>();
        for (CommandRow child : children) {
            commands.add(child.getCommands());
        }
        return commands;
    }

    public int getLeft() {
        return x;
    }

    public int getTop() {
        return y;
    }

    // ----------------- 功能区 ----------------
    public void sendCommand() {
        // Takes a snapshot of every row, then pushes it.
        List<SeparateMotorCommand> separateCommand = getCommands();
        sendCommand(separateCommand);
    }

    /**
     * The block entity gets the list first, then the rows are rebuilt from it, then the screen
     * saves it. Rebuilding replaces every CommandRow, so focus, selection and button state are
     * discarded, and commandIndex values are renumbered after a removal.
     */
    private void sendCommand(List<SeparateMotorCommand> separateCommand) {
        parentScreen.m_6262_().getBlockEntity().setSeparateControl(separateCommand);
        setCommands(separateCommand);
        parentScreen.saveSeparates(separateCommand);
    }

    /**
     * Captures the current row values first so unsent edits survive, then appends a command with
     * an empty channel name and the effective range's empty command slots.
     */
    private void newSprtCmd() {
        List<SeparateMotorCommand> separateCommand = getCommands();
        separateCommand.add(new SeparateMotorCommand("", parentScreen.m_6262_().getBlockEntity().getCommandConstraintComponent().getEffectiveRange().newEmptyExecCmds()));
        sendCommand(separateCommand);
    }

    /**
     * One editable row: a channel header (id box, name box, remove button) followed by one line
     * per non-null command slot. Positions are set in the constructor, but y is reassigned on
     * every render.
     */
    public class CommandRow {
        private final ServoMotorScreen screen; // 所属的screen

        // 用于存储命令
        private String rsChannelName;
        /**
         * Command slots in fixed order; null slots get no buttons and no line, and slot 3 uses
         * slider units instead of angles.
         */
        private final MotorCommand[] command;
        /**
         * The row's position in the list when it was built, used for removal; it stays valid only
         * until the next rebuild, which every send performs.
         */
        private final int commandIndex;
        public int y; // 每个选项的vertical位置

        private EditBox channel_id;
        private EditBox channel_name;
        private ClearButton removeBtn;

        /**
         * Per-slot buttons, indexed like command; a parameter button exists only for a non-null
         * slot whose type needs it.
         */
        private final MotorButton[] typeButton = new MotorButton[4];
        private MotorButton[] paramButton1 = new MotorButton[4];
        private MotorButton[] paramButton2 = new MotorButton[4];

        public CommandRow(ServoMotorScreen screen, SeparateMotorCommand commands, int commandIndex, int y) {
            this.screen = screen; // 保存screen引用
            this.rsChannelName = commands.getRsChannelName();
            this.command = commands.getCommands();
            this.commandIndex = commandIndex; // 存储索引
            this.y = y;

            Font font = screen.getMinecraft().f_91062_;// 获取字体
            screen.m_6262_().getBlockEntity();

            CommandScrollPanel commandScrollPanel = screen.getCommandScrollPanel();
            int leftPos = commandScrollPanel.getLeft();
            int topPos = commandScrollPanel.getTop();

            // The channel string is split at its first '-' into id and name; a missing part leaves
            // its box empty.
            String[] strings = ModGuiUtil.splitFirstOccurrence(rsChannelName, "-");
            channel_id = new EditBox(font, leftPos + 45, topPos + 6, 40, 15, Component.m_237113_("id"));
            channel_id.m_94144_(strings[0] == null ? "" : strings[0]);

            channel_name = new EditBox(font, leftPos + 90, topPos + 6, 90, 15, Component.m_237113_("name"));
            channel_name.m_94144_(strings[1] == null ? "" : strings[1]);
            // Only text that is empty or all digits updates the channel string; for anything else
            // the box is reset to just its digits, so typing "12a" leaves "12".
            channel_id.m_94151_((s) -> {
                if (s.isEmpty() || ModGuiUtil.isAllDigits(s)) {
                    // String为空 or 是个合法的整数
                    rsChannelName = s + "-" + channel_name.m_94155_();
                } else {
                    // 有非法字符，仅保留其中的0~9
                    String numsOnly = ModGuiUtil.filterNumbers(s);
                    // 然后再次 set 一下到输入框中
                    channel_id.m_94144_(numsOnly);
                }
            });
            // Name edits rebuild the channel as id text + "-" + name, so "7" and "door" give
            // "7-door". Channel edits stay in this row until the next send.
            channel_name.m_94151_((s) -> {
                String idS = channel_id.m_94155_();
                rsChannelName = idS + "-" + s;
            });

            // Removes this row by its commandIndex from a new snapshot of all rows, then sends;
            // the remaining rows are rebuilt with new indices.
            removeBtn = new ClearButton(leftPos + 187, topPos + 6, 15, 15, Component.m_237113_("X"), (b) -> {//删除自己这个子组件
                List<SeparateMotorCommand> oldCmds = screen.getSeparateControlScrollPanel().getCommands();
                oldCmds.remove(commandIndex);
                sendCommand(oldCmds);
            });
            removeBtn.setColor(1f, 0.75f, 0.75f);

            // count numbers only the non-null slots, so the buttons stack with no gaps where a
            // slot is null.
            int count = 0;
            for (int i = 0; i < command.length; i++) {
                if (command[i] == null) continue;
                MotorCommand c = command[i];
                boolean hasSlider = i == 3;
                String s;
                // EXEC is labeled rotate or slide depending on the slot; any other type uses its
                // lowercase enum name as the translation key suffix.
                if (c.getType() == MotorCommandType.EXEC) {
                    s = hasSlider ? "slide" : "rotate";
                } else {
                    s = c.getType().name().toLowerCase();
                }

                // 初始化并添加命令行
                int yOffset = this.y + 2;
                int btnY = yOffset + (count + 1) * 25;
                typeButton[i] = new MotorButton(commandScrollPanel.getLeft() + 42, btnY, 60, 16, Component.m_237115_("key.valkyrien_space_war.motor_command." + s), b -> {
                });
                typeButton[i].updateTypeTooltip(c.getType());
                // The type button offers only EXEC_UNTIL_PULSE and EXEC.
                typeButton[i].setTypes(new MotorCommandType[]{MotorCommandType.EXEC_UNTIL_PULSE, MotorCommandType.EXEC}); // 设置可用类型

                int paramX = commandScrollPanel.getLeft() + 106;
                // Parameter buttons depend on the type: EXEC gets a position and a speed,
                // EXEC_UNTIL_TIME gets ticks and a signed angular speed, DELAY gets ticks only,
                // and EXEC_UNTIL_PULSE gets a single signed speed. Any other type leaves both
                // buttons null.
                switch (c.getType()) {
                    case EXEC: {
                        paramButton1[i] = createParam1Button(hasSlider, paramX, btnY, c.getParam1());
                        paramButton2[i] = createParam2Button(hasSlider, paramX + 50, btnY, c.getParam2(), false);
                        break;
                    }
                    case EXEC_UNTIL_TIME: {
                        paramButton1[i] = createTimeButton(paramX, btnY, c.getParam1());
                        paramButton2[i] = createAngleSpeedButton(paramX + 50, btnY, c.getParam2(), true);
                        break;
                    }
                    case DELAY: {
                        paramButton1[i] = createTimeButton(paramX, btnY, c.getParam1());
                        break;
                    }
                    case EXEC_UNTIL_PULSE: {
                        // This y is not btnY, but render reassigns every button's y, so only x
                        // takes effect.
                        paramButton1[i] = createParam2Button(hasSlider, paramX, this.y + 2, c.getParam1(), true);
                        break;
                    }
                }
                count++;
            }
        }

        /**
         * Places and draws the header widgets at y + 2, then one tinted strip per non-null slot,
         * 20 px apart, starting one line below the header. With y = 100, the header is at 102, the
         * first slot line at 122 and the second at 142.
         */
        public void render(GuiGraphics guiGraphics, int x, int y, int mouseX, int mouseY) {
            // 渲染channel
            channel_id.m_253211_(y + 2);
            channel_name.m_253211_(y + 2);
            removeBtn.m_253211_(y + 2);
            channel_id.m_88315_(guiGraphics, mouseX, mouseY, 0);
            channel_name.m_88315_(guiGraphics, mouseX, mouseY, 0);
            removeBtn.m_88315_(guiGraphics, mouseX, mouseY, 0);

            // 渲染每个命令行
            int count = 1;
            for (int i = 0; i < 4; i++) {
                if (command[i] == null) continue;//空行

                int lineY = y + 2 + (count) * 20;
                // The strip color and label come from the slot index, not from the command type;
                // each strip spans lineY - 2 to lineY + 20.
                guiGraphics.m_280509_(x, lineY - 2, x + 240, lineY + 20, SeqCommandHelper.getColorFromType(i));
                guiGraphics.m_280488_(screen.getMinecraft().f_91062_, SeqCommandHelper.getTypeString(i), x + 6, lineY + 2, 0xFF333333);

                typeButton[i].m_253211_(lineY);
                typeButton[i].m_88315_(guiGraphics, mouseX, mouseY, 0);

                if (paramButton1[i] != null) {
                    paramButton1[i].m_253211_(lineY);
                    paramButton1[i].m_88315_(guiGraphics, mouseX, mouseY, 0);
                }
                if (paramButton2[i] != null) {
                    paramButton2[i].m_253211_(lineY);
                    paramButton2[i].m_88315_(guiGraphics, mouseX, mouseY, 0);
                }
                count++;
            }
        }

        /**
         * The edit box that receives keys and characters; at most one of the two boxes is focused
         * at a time.
         */
        private EditBox focusEditBox = null; // 用于记录当前聚焦的编辑框

        /**
         * Clears focus first, so a click on anything but an edit box leaves both boxes unfocused.
         * Checks run in this order: id box, name box, remove button, then each slot's type and
         * parameter buttons.
         */
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            // 处理频道的点击事件
            if (focusEditBox != null) {
                focusEditBox.m_93692_(false); // 取消焦点
                focusEditBox = null; // 清除焦点引用
            }
            // 检查点击的位置是否在频道id输入框上
            if (channel_id.m_5953_(mouseX, mouseY)) {
                channel_id.m_93692_(true); // 设置焦点
                focusEditBox = channel_id;
                return true;
            }
            // 检查点击的位置是否在频道名称输入框上
            if (channel_name.m_5953_(mouseX, mouseY)) {
                channel_name.m_93692_(true); // 设置焦点
                focusEditBox = channel_name;
                return true;
            }
            focusEditBox = null; // 清除焦点引用

            // 检查点击的位置是否在删除按钮上
            if (removeBtn.m_5953_(mouseX, mouseY)) {
                // Removing triggers a rebuild, so this row is discarded afterward.
                removeBtn.m_5691_();
                return true;
            }

            // 遍历每个命令按钮
            for (int i = 0; i < 4; i++) {
                if (command[i] == null) continue; // 跳过null命令

                // 检查点击的位置是否在类型按钮上
                if (typeButton[i].m_5953_(mouseX, mouseY)) {
                    return typeButton[i].m_6375_(mouseX, mouseY, button); // 处理点击
                }

                // 检查点击的位置是否在参数按钮上
                if (paramButton1[i] != null && paramButton1[i].m_5953_(mouseX, mouseY)) {
                    return paramButton1[i].m_6375_(mouseX, mouseY, button); // 处理点击
                }

                // 检查点击的位置是否在第二个参数按钮上
                if (paramButton2[i] != null && paramButton2[i].m_5953_(mouseX, mouseY)) {
                    return paramButton2[i].m_6375_(mouseX, mouseY, button); // 处理点击
                }
            }

            // 没有找到匹配的按钮
            return false;
        }

        /**
         * The two modifier states are polled from the window when the wheel turns, not taken from
         * the event. Any button that takes the wheel causes a send, which rebuilds all rows with
         * new buttons.
         */
        public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player == null) return false; // player不存在，返回false
            boolean shiftKeyDown = GLFW.glfwGetKey(Minecraft.m_91087_().m_91268_().m_85439_(), 340) == GLFW.GLFW_PRESS;
            boolean ctrlKeyDown = GLFW.glfwGetKey(Minecraft.m_91087_().m_91268_().m_85439_(), 341) == GLFW.GLFW_PRESS;

            // 遍历每个命令按钮
            for (int i = 0; i < 4; i++) {
                if (command[i] == null) continue; // 跳过null命令

                // 检查鼠标是否在类型按钮上
                if (typeButton[i].m_5953_(mouseX, mouseY)) {
                    // The type button returns the chosen type, which is applied to every non-null
                    // slot before sending.
                    MotorCommandType type = (MotorCommandType) typeButton[i].mouseScrolled(screen, mouseX, mouseY, delta, commandIndex, command, shiftKeyDown, ctrlKeyDown);
                    setCommandTypes(type);
                    SeparateControlScrollPanel.this.sendCommand();
                    return true;
                }

                // 处理第一个参数按钮
                if (paramButton1[i] != null && paramButton1[i].m_5953_(mouseX, mouseY)) {
                    // The button updates its own value; the send reads it back through
                    // getCommands.
                    paramButton1[i].mouseScrolled(screen, mouseX, mouseY, delta, commandIndex, command, shiftKeyDown, ctrlKeyDown);
                    SeparateControlScrollPanel.this.sendCommand();
                    return true;
                }

                // 处理第二个参数按钮
                if (paramButton2[i] != null && paramButton2[i].m_5953_(mouseX, mouseY)) {
                    paramButton2[i].mouseScrolled(screen, mouseX, mouseY, delta, commandIndex, command, shiftKeyDown, ctrlKeyDown);
                    SeparateControlScrollPanel.this.sendCommand();
                    return true;
                }
            }
            // False when no button is under the pointer, so the list scrolls there.
            return false;
        }

        /**
         * Shared hover text for the scrollable value buttons; the time button does not set it.
         */
        private static final Tooltip SCROLL_TOOLTIP = Tooltip.m_257550_(Component.m_237115_("tip.valkyrien_space_war.scroll_the_mouse_wheel").m_130938_((style) -> style.m_131140_(ChatFormatting.WHITE)).m_130946_("\n").m_7220_(Component.m_237115_("tip.valkyrien_space_war.hold_shift_and_scroll_to_faster")).m_130938_((style) -> style.m_131140_(ChatFormatting.GRAY)).m_130946_("\n").m_7220_(Component.m_237115_("tip.valkyrien_space_war.hold_ctrl_and_scroll_to_slower")));

        /**
         * Slot 3 gets a slider distance button; every other slot gets an angle button.
         */
        private MotorButton createParam1Button(boolean hasSlider, int x, int y, float param) {
            if (hasSlider) {
                return createSliderButton(x, y, param);
            }
            return createAngleButton(x, y, param);
        }

        /**
         * canEx allows negative values only for the angle speed; the slider speed always spans
         * -360 to 360.
         */
        private MotorButton createParam2Button(boolean hasSlider, int x, int y, float param, boolean canEx) {
            if (hasSlider) {
                return createSliderSpeedButton(x, y, param);
            }
            return createAngleSpeedButton(x, y, param, canEx);
        }

        // 初始化角度按钮
        private MotorButton createAngleButton(int x, int y, float param1) {
            // Rounded before both the label and the stored value so the two agree; the range is
            // -180 to 180.
            param1 = ModMathUtil.roundToTenth(param1);
            MotorButton b = new MotorButton(x, y, 46, 16, Component.m_237113_(param1 + "°"), (button) -> {
            });
            b.setValueMode(-180, 180, param1);

            b.m_257544_(SCROLL_TOOLTIP);
            return b;
        }

        // 初始化角度速度按钮
        private MotorButton createAngleSpeedButton(int x, int y, float param2, boolean canEx) {
            // Without canEx the speed runs from 0 to 3600; with it, from -3600 to 3600.
            param2 = ModMathUtil.roundToTenth(param2);
            MotorButton b = new MotorButton(x, y, 46, 16, Component.m_237113_(param2 + "°/S"), (button) -> {
            });
            if (canEx) {
                b.setValueMode(-3600, 3600, param2);
            } else {
                b.setValueMode(0, 3600, param2);
            }

            b.m_257544_(SCROLL_TOOLTIP);
            return b;
        }

        private MotorButton createSliderButton(int x, int y, float param1) {
            param1 = ModMathUtil.roundToTenth(param1);
            MotorButton b = new MotorButton(x, y, 46, 16, Component.m_237113_(param1 + " M"), (button) -> {
            });
            // The upper bound is the block entity's max slider value, read when the row is built.
            b.setValueMode(0, screen.m_6262_().getBlockEntity().getCommandConstraintComponent().getMaxSliderValue(), param1);

            b.m_257544_(SCROLL_TOOLTIP);
            return b;
        }

        private MotorButton createSliderSpeedButton(int x, int y, float param2) {
            param2 = ModMathUtil.roundToTenth(param2);
            MotorButton b = new MotorButton(x, y, 46, 16, Component.m_237113_(param2 + "M/S"), (button) -> {
            });
            b.setValueMode(-360, 360, param2);

            b.m_257544_(SCROLL_TOOLTIP);
            return b;
        }

        private MotorButton createTimeButton(int x, int y, float param2) {
            param2 = ModMathUtil.roundToTenth(param2);
            MotorButton b = new MotorButton(x, y, 46, 16, Component.m_237113_(param2 + " ticks"), (button) -> {
            });
            // Time runs from 1 to 200 ticks.
            b.setValueMode(1, 200, param2);

            return b;
        }

        /**
         * Slot 3 is flagged so setType can treat it as the slider slot.
         */
        private void setCommandTypes(MotorCommandType commandType) {
            for (int j = 0; j < command.length; j++) {
                if (command[j] == null) continue;
                this.command[j].setType(commandType, j == 3);
            }
        }

        /**
         * Copies each parameter button's value into its slot. A button exists only for a non-null
         * slot, so command[i] is never null here.
         */
        public SeparateMotorCommand getCommands() {
            //保存最新param
            for (int i = 0; i < 4; i++) {
                if (paramButton1[i] != null) {
                    command[i].setParam1(paramButton1[i].getCurrentValue());
                }
                if (paramButton2[i] != null) {
                    command[i].setParam2(paramButton2[i].getCurrentValue());
                }
            }
            return new SeparateMotorCommand(rsChannelName, command);
        }

        /**
         * Only the vertical band is tested, with the bottom inclusive; left is unused. The 5 px
         * gap keeps rows apart: with top 40, a row at y 85 and itemHeight 80 covers 125 to 205.
         */
        public boolean isMouseOver(int left, int top, double mouseX, double mouseY) {
            // 判断 mouse 是否在这个命令行的纵向边界内
            int top1 = top + y;
            int entryBottom = top1 + itemHeight;
            return mouseY >= top1 && mouseY <= entryBottom;
        }

        /**
         * Keys reach the row only through lastSelectedRow and are used only by a focused edit box.
         */
        public boolean keyPressed(int pKeyCode, int pScanCode, int pModifiers) {
            if (focusEditBox != null) {
                return focusEditBox.m_7933_(pKeyCode, pScanCode, pModifiers);
            }
            return false;
        }

        public boolean charTyped(char pCodePoint, int pModifiers) {
            if (focusEditBox != null) {
                return focusEditBox.m_5534_(pCodePoint, pModifiers);
            }
            return false;
        }
    }

}
