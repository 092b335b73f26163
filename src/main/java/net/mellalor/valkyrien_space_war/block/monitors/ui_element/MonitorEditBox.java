/*
 * Button that also reacts to mouse scroll: events go to an optional callback with the delta
 * narrowed to float, and nothing happens without one. Clicks and rendering are inherited
 * unchanged.
 */
package net.mellalor.valkyrien_space_war.block.monitors.ui_element;

import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;

public class MonitorEditBox extends MonitorButton {
    private OnMouseScroll onMouseScroll;
    public MonitorEditBox setOnMouseScroll(OnMouseScroll onMouseScroll){
        this.onMouseScroll = onMouseScroll;
        return this;
    }

    @Override
    public void handleMouseScroll(VsswMonitorComponent be, double mouseX, double mouseY, double delta) {
        if(this.onMouseScroll != null){
            this.onMouseScroll.onMouseScroll(this,mouseX,mouseY,(float)delta);
        }
    }

    public interface OnMouseScroll{
        public void onMouseScroll(MonitorEditBox editBox,double mouseX,double mouseY,float delta);
    }
}
