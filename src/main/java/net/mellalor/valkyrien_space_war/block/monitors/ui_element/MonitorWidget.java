/*
 * Defines the contract for monitor UI elements. Position and size are fractions of the monitor,
 * and the default methods convert them to render coordinates. The five-element scissor box holds
 * the clip bounds and, at index 4, a vertical scroll offset that getRenderY adds before scaling.
 */
package net.mellalor.valkyrien_space_war.block.monitors.ui_element;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;

 public interface MonitorWidget {
     /**
      * The layout is left, top, right, bottom, scroll offset. Widgets compare their box to this
      * array by reference to tell whether a parent has set one.
      */
     float[] DEF_SCISSOR_DATA = {0, 0, 1, 1, 0};

     float FONT_SIZE = 0.0025f;

     WidgetType getType();

     void setX(float x);

     void setY(float y);

     float getX();

     float getY();

     float getWidth();

     float getHeight();

     void setScissorBox(float[] scissorBox);

     float[] getScissorBox();

     /**
      * With X_start 0.1, monitor width 2 and x 0.25, the result is 0.6.
      */
     default float getRenderX(VsswMonitorComponent monitor) {
         return monitor.getX_start() + getX() * monitor.getWidth();
     }

     /**
      * The offset is added in widget units before scaling, so an offset of -0.2 on a monitor of
      * height 2 lifts the widget by 0.4.
      */
     default float getRenderY(VsswMonitorComponent monitor) {
         return monitor.getY_start() + (getY() + getScissorBox()[4]) * monitor.getHeight();
     }

     default float getRenderWidth(VsswMonitorComponent monitor) {
         return getWidth() * monitor.getWidth();
     }

     default float getRenderHeight(VsswMonitorComponent monitor) {
         return getHeight() * monitor.getHeight();
     }

     //是否可以被渲染
     default boolean canRender(VsswMonitorComponent monitor) {
         // True only when the whole widget, after scrolling, lies vertically within the monitor;
         // the horizontal position is not checked.
         return getRenderY(monitor) >= monitor.getY_start() && getRenderY(monitor) + getRenderHeight(monitor) <= monitor.getY_start() + monitor.getHeight();
     }

     void render(PoseStack poseStack, MultiBufferSource buffer, VsswMonitorComponent be);

     void onClick(ServerPlayer player, VsswMonitorComponent pair, float mouseX, float mouseY);

     /**
      * Edges count as inside. The test uses the scrolled position but ignores scissor clipping.
      */
     default boolean isHovered(VsswMonitorComponent monitor, float mouseX, float mouseY) {
         return mouseX >= getRenderX(monitor) && mouseX <= getRenderX(monitor) + getRenderWidth(monitor) &&
                 mouseY >= getRenderY(monitor) && mouseY <= getRenderY(monitor) + getRenderHeight(monitor);
     }

     void handleMouseScroll(VsswMonitorComponent monitor, double mouseX, double mouseY, double delta);
}
