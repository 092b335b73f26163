/*
 * Text-only button: a zero background skips the fill, its type is LABEL, and clicks do nothing.
 */
package net.mellalor.valkyrien_space_war.block.monitors.ui_element;

public class MonitorLabel extends MonitorButton{
    public MonitorLabel(String text) {
        this.text = text;
        this.renderText = text;
        this.backgroundColor = 0;
        this.type = WidgetType.LABEL;
    }
}
