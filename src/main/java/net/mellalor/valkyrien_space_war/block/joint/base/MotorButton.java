/*
 * A button that either holds a bounded integer changed by the mouse wheel, or by default stands
 * for a command type and steps to the next type when scrolled. setValueMode switches it to value
 * mode. mouseScrolled returns an Integer in value mode, a MotorCommandType otherwise, and null
 * when the mouse is not over the button. In value mode the label is rebuilt from the value,
 * keeping the unit found in the current label.
 */
package net.mellalor.valkyrien_space_war.block.joint.base;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommand;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommandType;
import net.mellalor.valkyrien_space_war.screen.ui.ClearButton;

public class MotorButton extends ClearButton {
    /**
     * These defaults apply only until setValueMode is called; type buttons never call it and stay
     * in type mode.
     */
    private int minValue = 0;
    private int maxValue = 100;
    private int currentValue = 0;
    private boolean isValueMode = false;

    public MotorButton(int pX, int pY, int pWidth, int pHeight, Component pMessage, OnPress pOnPress) {
        super(pX, pY, pWidth, pHeight, pMessage, pOnPress);
    }

    /**
     * 设置为数值模式并初始化参数
     */
    public void setValueMode(int min, int max, int initialValue) {
        this.isValueMode = true;
        this.minValue = min;
        this.maxValue = max;
        // The initial value is stored as given, not clamped; the first scroll brings it into the
        // range.
        this.currentValue = initialValue;
        updateMessage();
    }

    public Object mouseScrolled(ServoMotorScreen screen, double mouseX, double mouseY, double delta, int commandIndex, boolean isShiftKeyDown) {
        if (this.m_5953_(mouseX, mouseY)) {
            if (isValueMode) {
                // 数值模式下的滚动处理
                int scrollAmount = (int) Math.signum(delta);
                if (isShiftKeyDown) {
                    scrollAmount *= 10; // Shift键加速
                }

                // 向上滚动减小数值，向下滚动增大数值
                int newValue = currentValue - scrollAmount;

                // 确保数值在范围内
                newValue = Math.max(minValue, Math.min(maxValue, newValue));
                // With 355 and a positive delta under shift the value becomes 345; with a negative
                // delta it would be 365, clamped to 360.
                currentValue = newValue;

                // 更新按钮显示
                updateMessage();
                return currentValue;
            } else {
                // 指令类型模式下的滚动处理
                CommandScrollPanel scrollPanel = screen.scrollPanel;
                // Goes through getCommands, which also writes every row's button values into its
                // command, then takes this row's entry by index.
                MotorCommand command = scrollPanel.getCommands().get(commandIndex);
                MotorCommandType[] allCommands = MotorCommandType.values();
                int scrollAmount = (int) Math.signum(delta);
                // floorMod wraps around the type list: ordinal 0 with a positive delta gives -1,
                // which maps to the last type.
                int nextIndex = Math.floorMod((command.getType().ordinal() - scrollAmount), allCommands.length);
                // 如果是第一行并且移动到了重启指令，再移动一位
                if (commandIndex == 0 && allCommands[nextIndex] == MotorCommandType.RESTART) {
                    scrollAmount *= 2;
                    nextIndex = Math.floorMod((command.getType().ordinal() - scrollAmount), allCommands.length);
                }
                return allCommands[nextIndex];
            }
        }
        return null;  //鼠标不在按钮上时返回null
    }

    /**
     * Indexed by the type's ordinal in updateTypeTooltip, so the entries must follow the enum's
     * declaration order; an ordinal with no entry highlights nothing.
     */
    private static final String[] TYPE_TOOLTIPS = {
            "tip.valkyrien_space_war.motor_command.stop",
            "tip.valkyrien_space_war.motor_command.rotate",
            "tip.valkyrien_space_war.motor_command.wait_for_pulse",
            "tip.valkyrien_space_war.motor_command.delay",
            "tip.valkyrien_space_war.motor_command.rotate_until_pulse",
            "tip.valkyrien_space_war.motor_command.rotate_for_time",
            "tip.valkyrien_space_war.motor_command.restart"
    };
    public void updateTypeTooltip(MotorCommandType type) {
        int i = type.ordinal(); // Select type
        MutableComponent mutableComponent = Component.m_237119_();
        for (int j = 0; j < TYPE_TOOLTIPS.length; ++j) {
            boolean last = j == TYPE_TOOLTIPS.length - 1;
            // The current type is shown white with one extra style flag set, the others gray;
            // every entry except the last ends with a newline.
            MutableComponent mutableComponent2 = j == i
                    ? Component.m_237115_(TYPE_TOOLTIPS[j])
                    .m_130938_(style -> style.m_131140_(ChatFormatting.WHITE)
                            .m_131162_(true))
                    : Component.m_237115_(TYPE_TOOLTIPS[j])
                    .m_130938_(style -> style.m_131140_(ChatFormatting.GRAY));
            if (!last) {
                mutableComponent2.m_130946_("\n");
            }
            mutableComponent.m_7220_(mutableComponent2);
        }

        m_257544_(Tooltip.m_257550_(mutableComponent));
    }

    /**
     * "/s" is checked before "°" because speed labels ("90°/s") contain both; a label with neither
     * gets the " ticks" format. Type buttons are left unchanged.
     */
    private void updateMessage() {
        if (isValueMode) {
            if (m_6035_().getString().contains("/s")) {
                this.m_93666_(Component.m_237113_(currentValue + "°/s"));
            } else if (m_6035_().getString().contains("°")) {
                this.m_93666_(Component.m_237113_(currentValue + "°"));
            } else {
                this.m_93666_(Component.m_237113_(currentValue + " ticks"));
            }
        }
    }

    public int getCurrentValue() {
        return currentValue;
    }
}
