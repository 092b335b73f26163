/*
 * Draws a straight line between two points given as fractions of the monitor, as a thin quad whose
 * thickness scales with monitor width. Render converts both ends to monitor coordinates, shifting
 * them by the scroll offset held in the scissor box, then either draws directly or first clips the
 * segment to the box with the Liang-Barsky method. Lines never report hover and ignore clicks and
 * scroll, so they only decorate.
 */
package net.mellalor.valkyrien_space_war.block.monitors.ui_element;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;

public class MonitorLine implements MonitorWidget, MonitorDrawable {
    private final WidgetType type = WidgetType.LINE;
    private float x;
    private float y;
    private float x2;
    private float y2;
    private float width;
    private float height;
    private int color;
    private float lineWidth;
    /**
     * Same five-entry layout as on buttons; the fifth entry is added to both y values as a
     * vertical offset.
     */
    float[] scissorBox = MonitorLine.DEF_SCISSOR_DATA;

    /**
     *
     x1 x2 y1 y2均为百分比参数
     * @param x1 起点x
     * @param y1 起点y
     * @param x2 终点x
     * @param y2 终点y
     * @param color 颜色
     * @param lineWidth 宽度
     */
    public MonitorLine(float x1, float y1, float x2, float y2, int color, float lineWidth){
        this.x = x1;
        this.y = y1;
        // Width and height hold the absolute span of the constructor endpoints; the coordinate
        // setters leave them unchanged.
        this.width = Math.abs(x2 - x1);
        this.height = Math.abs(y2 - y1);
        this.x2 = x2;
        this.y2 = y2;
        this.color = color;
        this.lineWidth = lineWidth;
    }
    public float getX2() {
        return x2;
    }
    public float getY2() {
        return y2;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }



    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, VsswMonitorComponent be) {
        //需要考虑坐标剪裁
        float[] scissorBox = getScissorBox();
        float xStart = be.getX_start();
        float yStart = be.getY_start();
        // E.g. with xStart 0.5 and monitor width 2, x 0.1 maps to 0.7.
        float renderX = xStart + getX() * be.getWidth();
        float renderY = yStart + (getY()+scissorBox[4]) * be.getHeight();
        float renderX2 = xStart + getX2() * be.getWidth();
        float renderY2 = yStart + (getY2()+scissorBox[4]) * be.getHeight();
        float clipX1 = scissorBox[0];
        float clipY1 = scissorBox[1];
        float clipX2 = scissorBox[2];
        float clipY2 = scissorBox[3];
        // Thickness is a fraction of monitor width, so 0.002 on a width of 2 gives 0.004.
        float pLineWidth = be.getWidth() * lineWidth;

        // Identity check: only the shared default array skips clipping.
        if(getScissorBox() == DEF_SCISSOR_DATA){
            drawLine(poseStack,buffer,renderX,renderY,renderX2,renderY2,color,pLineWidth);
            return;
        }

        //此时需要规范起点、终点坐标
        float[] lineCoords = new float[]{renderX,renderY,renderX2,renderY2};

        // The clipper writes the trimmed ends into lineCoords; false means no part lies inside, so
        // nothing is drawn.
        if(clipLineToScissorBox(new float[]{clipX1,clipY1,clipX2,clipY2}, lineCoords)){
            drawLine(poseStack,buffer,lineCoords[0],lineCoords[1],lineCoords[2],lineCoords[3],color,pLineWidth);
        }
    }

    /**
     * 用于使用Liang-Barsky 线段剪裁法对 MonitorLine 进行线段剪裁
     * 线段为给定参数的两个坐标点之间，如果需要裁剪或者说“剪去”一部分线段（如超出 scissorBox 之外的部分），则函数会修改传入的 float[] line 数组，使其包含新的线段终点坐标。
     * @param scissorBox scissorBox剪裁盒，为左上+右下坐标点
     * @param line 数组长度为4，依次表示线段两端端点坐标x1 y1 x2 y2
     */
    private boolean clipLineToScissorBox(float[] scissorBox, float[] line) {
        float x0 = line[0];
        float y0 = line[1];
        float x1 = line[2];
        float y1 = line[3];
        //左上右下 x1 y1 x2 y2
        float clipX1 = scissorBox[0];
        float clipY1 = scissorBox[1];
        float clipX2 = scissorBox[2];
        float clipY2 = scissorBox[3];

        // 确保 scissorBox 坐标规范化（左上角和右下角）
        if (clipX1 > clipX2) {
            float temp = clipX1;
            clipX1 = clipX2;
            clipX2 = temp;
        }
        if (clipY1 > clipY2) {
            float temp = clipY1;
            clipY1 = clipY2;
            clipY2 = temp;
        }

        float dx = x1 - x0;
        float dy = y1 - y0;

        float p, q;
        float t0 = 0.0f; // 线段参数化范围的起点 (0.0 对应 x0, y0)
        // The visible part is the parameter range t0..t1 along the segment; each edge can only
        // raise t0 or lower t1.
        float t1 = 1.0f; // 线段参数化范围的终点 (1.0 对应 x1, y1)

        // 对剪裁框的四条边进行迭代
        for (int i = 0; i < 4; i++) {
            if (i == 0) { // 左边界
                p = -dx;
                q = x0 - clipX1;
            } else if (i == 1) { // 右边界
                p = dx;
                q = clipX2 - x0;
            } else if (i == 2) { // y 较小的边界
                p = -dy;
                q = y0 - clipY1;
            } else { // y 较大的边界
                p = dy;
                q = clipY2 - y0;
            }

            // A segment parallel to an edge never crosses it, so only which side it lies on
            // matters.
            if (p == 0) {
                // 如果线段平行于当前边，且完全在剪裁区域外，则被完全舍弃
                if (q < 0) {
                    return false;
                }
                // 否则，这条边不影响剪裁结果
            } else {
                float t = q / p;

                if (p < 0) { // 线段从外部穿入
                    // Entering after the segment has already left means no visible part remains.
                    if (t > t1) return false; // 完全在边界外
                    if (t > t0) t0 = t;
                } else { // 线段从内部穿出
                    if (t < t0) return false; // 完全在边界外
                    if (t < t1) t1 = t;
                }
            }
        }

        // 如果线段经过了剪裁，更新坐标
        float nx0 = x0 + t0 * dx;
        float ny0 = y0 + t0 * dy;
        float nx1 = x0 + t1 * dx;
        float ny1 = y0 + t1 * dy;

        // 将计算结果写回 float[] line 数组
        line[0] = nx0;
        line[1] = ny0;
        line[2] = nx1;
        line[3] = ny1;
        return true;
    }

    @Override
    public boolean canRender(VsswMonitorComponent be) {
        // Always drawable; what shows is decided in render by clipping.
        return true;
    }

    @Override
    public boolean isHovered(VsswMonitorComponent be, float mouseX, float mouseY) {
        // Never hovered, so pointer input passes it by.
        return false;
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
        if(scissorBox.length != 5) return;
        this.scissorBox = scissorBox;
    }

    @Override
    public float[] getScissorBox() {
        return scissorBox;
    }

    @Override
    public void onClick(ServerPlayer player, VsswMonitorComponent be, float mouseX, float mouseY) {
    }

    @Override
    public void handleMouseScroll(VsswMonitorComponent be, double mouseX, double mouseY, double delta) {
    }
}
