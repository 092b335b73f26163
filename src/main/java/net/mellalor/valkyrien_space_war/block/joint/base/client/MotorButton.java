/*
 * A button that either picks a motor command type or edits a number with the mouse wheel.
 * setValueMode turns it into a clamped numeric field; otherwise mouseScrolled steps through the
 * types array, and updateTypeTooltip lists every type with the current one styled apart. The
 * button only works out and returns the new value; callers read getCurrentValue or apply the
 * returned type themselves.
 */
package net.mellalor.valkyrien_space_war.block.joint.base.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.mellalor.valkyrien_space_war.block.joint.base.SeqCommandHelper;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommand;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommandType;
import net.mellalor.valkyrien_space_war.screen.ui.ClearButton;

public class MotorButton extends ClearButton {

    /**
     * Defaults until setValueMode replaces all three and switches on value mode.
     */
    private float minValue = 0;
    private float maxValue = 100;
    private float currentValue = 0;
    private boolean isValueMode = false;
    /**
     * The order that type scrolling walks through; by default every enum constant in declaration
     * order.
     */
    private MotorCommandType[] types = MotorCommandType.values();

    public MotorButton(int x, int y, int width, int height, Component message, ClearButton.OnPress onPress) {
        super(x, y, width, height, message, onPress);
    }

    public void setValueMode(float min, float max, float current) {
        this.isValueMode = true;
        this.minValue = min;
        this.maxValue = max;
        this.currentValue = current;
    }

    public void setTypes(MotorCommandType[] types) {
        this.types = types;
    }

    private int getTypeIndex(MotorCommandType type) {
        for (int i = 0; i < this.types.length; i++) {
            if (this.types[i] == type) {
                return i;
            }
        }
        // A -1 result still gives a valid index after floorMod in mouseScrolled.
        return -1;
    }

    /**
     * Returns a Float in value mode, a MotorCommandType in type mode, or null when the cursor is
     * off the button. Only the sign of the wheel delta counts.
     */
    public Object mouseScrolled(ServoMotorScreen parentScreen, double mouseX, double mouseY, double delta, int commandIndex, MotorCommand[] command, boolean isShiftKeyDown, boolean isCtrlKeyDown) {
        if (this.m_5953_(mouseX, mouseY)) {
            if (isValueMode) {
                // 值模式滚动
                float v = (float) Math.signum(delta);

                // 应用Shift和Ctrl的修饰符
                if (isShiftKeyDown) {
                    v *= 10;
                } else if (isCtrlKeyDown) {
                    v *= 0.1;
                }

                float xValue = currentValue + v;
                // For example, 10 scrolled up gives 11, with Shift 20 and with Ctrl 10.1; 355 with
                // Shift is clamped to a maximum of 360.
                xValue = Math.max(minValue, Math.min(xValue, maxValue));
                currentValue = xValue;
                return currentValue;
            } else {
                // 类型模式滚动
                MotorCommand cmdHead = SeqCommandHelper.getCmdHead(command);
                int offset = (int) Math.signum(delta);
                // A positive delta moves to the previous type. floorMod wraps at both ends, so
                // scrolling up from index 0 lands on the last type.
                int newIndex = Math.floorMod(getTypeIndex(cmdHead.getType()) - offset, this.types.length);

                // The first command never becomes RESTART; the selection steps two places to skip
                // over it.
                if (commandIndex == 0) {
                    if (types[newIndex] == MotorCommandType.RESTART) {
                        offset = 2 * offset;
                        // For example, with seven types and RESTART last, scrolling down from
                        // index 5 first hits 6, then doubles the step and wraps to 0.
                        newIndex = Math.floorMod(getTypeIndex(cmdHead.getType()) - offset, this.types.length);
                    }
                }

                return types[newIndex];
            }
        }
        return null;
    }

    /**
     * Matched to the enum by position through the ordinal, so this order has to follow the enum's
     * declaration order.
     */
    private static final String[] TYPE_TOOLTIPS = {
            "tip.valkyrien_space_war.motor_command.stop",
            "tip.valkyrien_space_war.motor_command.exec",
            "tip.valkyrien_space_war.motor_command.wait_for_pulse",
            "tip.valkyrien_space_war.motor_command.delay",
            "tip.valkyrien_space_war.motor_command.exec_until_pulse",
            "tip.valkyrien_space_war.motor_command.exec_for_time",
            "tip.valkyrien_space_war.motor_command.restart"
    };

    public void updateTypeTooltip(MotorCommandType type) {
        // The highlight follows the enum ordinal, not the types array, so setTypes does not change
        // which line is highlighted.
        int ordinal = type.ordinal();
        MutableComponent component = Component.m_237119_();

        for (int i = 0; i < TYPE_TOOLTIPS.length; i++) {
            boolean isLast = (i == TYPE_TOOLTIPS.length - 1);
            MutableComponent line;

            if (i == ordinal) {
                line = Component.m_237115_(TYPE_TOOLTIPS[i])
                            .m_130938_((style) -> style.m_131140_(ChatFormatting.WHITE).m_131162_(true));
            } else {
                line = Component.m_237115_(TYPE_TOOLTIPS[i])
                            .m_130938_((style) -> style.m_131140_(ChatFormatting.GRAY));
            }
            // Every line except the last ends with a newline, so the tooltip has no trailing blank
            // line.
            if (!isLast) {
                line.m_130946_("\n");
            }
            component.m_7220_(line);
        }

        this.m_257544_(Tooltip.m_257550_(component));
    }

    /**
     * Outside value mode nothing changes. In value mode the label is rebuilt from currentValue,
     * and the unit is chosen by what the existing label text contains.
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

    /**
     * CommandRow.getCommands copies this value into the command's parameters.
     */
    public float getCurrentValue() {
        return currentValue;
    }
}
