/*
 * Draws a progress bar on a monitor as two rectangles: a foreground strip covering progress times
 * the bar's width, and a background strip filling the rest. Position and size are fractions of the
 * monitor, scaled by the MonitorWidget defaults at render time. An optional callback runs at the
 * start of every render, so the owner can update progress or colours just before drawing. A parent
 * panel may set a scissor box, which clips the bar vertically and shifts it by the box's scroll
 * offset.
 */
package net.mellalor.valkyrien_space_war.block.monitors.ui_element;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;

public class MonitorProgressBar implements MonitorWidget, MonitorDrawable {
    protected WidgetType type = WidgetType.PROGRESS_BAR;
    protected float x, y;
    protected float width, height;

    /**
     * Starts as the shared default array. render compares it by reference, so clipping is skipped
     * until setScissorBox stores a different five-element array.
     */
    float[] scissorBox = DEF_SCISSOR_DATA;

    protected int backgroundColor = 0xFF666AFF;
    protected int foregroundColor = 0xFFFFFFFF;

    /**
     * The fraction of the width drawn in foregroundColor, used as given: 0.25 fills the left
     * quarter.
     */
    protected float progress = 0;

    private OnRenderMethod onRenderMethod;

    /**
     * The callback may be null, in which case render draws with the progress and colours last set.
     */
    public MonitorProgressBar(OnRenderMethod onRenderMethod) {
        this.onRenderMethod = onRenderMethod;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    // 设置位置
    public MonitorProgressBar pos(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    // 设置大小
    public MonitorProgressBar size(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    @Override
    public WidgetType getType() {
        return type;
    }

    @Override
    public void setX(float x) {
        this.x = x;
    }

    @Override
    public void setY(float y) {
        this.y = y;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public void setScissorBox(float[] scissorBox) {
        // Arrays of any other length are ignored and the previous box is kept, because render
        // reads indices 1, 3 and 4.
        if (scissorBox.length != 5) return;
        this.scissorBox = scissorBox;
    }

    @Override
    public float[] getScissorBox() {
        return scissorBox;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public MonitorProgressBar setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public MonitorProgressBar setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
        return this;
    }

    /**
     * The split point is renderWidth * progress: with renderWidth 0.8 and progress 0.25, the
     * foreground spans 0.2 from renderX and the background covers the remaining 0.6.
     */
    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, VsswMonitorComponent be) {
        if (onRenderMethod != null) {
            onRenderMethod.onRenderMethod(this);
        }

        float renderX = getRenderX(be);
        float renderY = getRenderY(be);
        float renderWidth = getRenderWidth(be);
        float renderHeight = getRenderHeight(be);

        // Only vertical clipping is done, against the top sci[1] and bottom sci[3]; the horizontal
        // extent is never cut.
        if (getScissorBox() != DEF_SCISSOR_DATA) {
            float[] sci = getScissorBox();
            if (renderY + renderHeight < sci[1]) return;
            if (renderY > sci[3]) return;

            //超出上边界部分
            if (renderY < sci[1]) {
                // With renderY 0.1, box top 0.3 and height 0.5, the result is renderY 0.3 and
                // height 0.3.
                renderHeight -= (sci[1] - renderY);
                renderY = sci[1];
            }
            //超出下边界部分
            if (renderY + renderHeight > sci[3]) {
                // This runs after the top adjustment, so both edges can be trimmed in the same
                // frame.
                renderHeight = sci[3] - renderY;
            }
        }

        // 计算进度条的前景宽度
        float w1 = renderWidth * progress;

        // 绘制前景部分
        fill(poseStack, buffer, renderX, renderY, renderX + w1, renderY + renderHeight, foregroundColor);
        // 绘制背景部分
        fill(poseStack, buffer, renderX + w1, renderY, renderX + renderWidth, renderY + renderHeight, backgroundColor);
    }

    @Override
    public void onClick(ServerPlayer player, VsswMonitorComponent be, float mouseX, float mouseY) {
    }

    @Override
    public void handleMouseScroll(VsswMonitorComponent be, double mouseX, double mouseY, double delta) {

    }

    // 定义一个接口用于处理渲染方法
    public interface OnRenderMethod {
        void onRenderMethod(MonitorProgressBar progressBar);
    }
}
