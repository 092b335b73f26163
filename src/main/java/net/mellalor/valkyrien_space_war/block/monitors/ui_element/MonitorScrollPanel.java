/*
 * Groups child widgets inside a vertically scrollable rectangle on a monitor. Children are added
 * with coordinates relative to the panel and shifted into monitor coordinates once, so the panel's
 * position must be set before addChildren. The scroll offset lives on the monitor component as an
 * integer count of thousandths, found through getScrollIndex, and the click and scroll handlers
 * reload it from there before use. On render the panel draws an optional background, then gives
 * every child a scissor box made of the panel's clipped rectangle plus the current offset.
 */
package net.mellalor.valkyrien_space_war.block.monitors.ui_element;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;
import net.mellalor.valkyrien_space_war.function.render.CustomRenderTypes;

public class MonitorScrollPanel implements MonitorWidget, MonitorDrawable {
    private final List<MonitorWidget> children = new ArrayList<>();

    private final WidgetType type = WidgetType.SCROLL_PANEL;


    /**
     * The offset as a fraction of monitor height, kept at or below 0. It is a local copy of the
     * value stored on the component.
     */
    private float scrollOffset;

    private float x, y;
    private float width, height;

    private float[] scissorBox = DEF_SCISSOR_DATA;

    /**
     * Null until setTexture is called; after that, the background is drawn through this render
     * type instead of a plain fill.
     */
    private RenderType renderType;

    private String name;

    /**
     * A value of zero means no background is drawn at all, even when a texture has been set.
     */
    private int backgroundColor = 0x00000000;

    public MonitorScrollPanel pos(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public MonitorScrollPanel size(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public MonitorScrollPanel setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public MonitorScrollPanel setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public MonitorScrollPanel setTexture(ResourceLocation texture) {
        this.renderType = CustomRenderTypes.createMonitorGuiRenderType(texture);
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
        if (scissorBox.length != 5) return;
        this.scissorBox = scissorBox;
    }

    @Override
    public float[] getScissorBox() {
        return scissorBox;
    }

    // 计算最小滚动偏移量
    private float getMinScroll() {
        // Lowest offset is minus the largest child Y relative to the panel, so the lowest-starting
        // child can reach the panel top. Child heights are not counted, and with no children the
        // offset stays 0.
        float maxHeight = 0;
        for (MonitorWidget child : children) {
            float v = child.getY() - this.getY();
            maxHeight = Math.max(maxHeight, v);
        }
        // Children at panel-relative Y 0, 0.3 and 0.8 give a minimum of -0.8. If every child sits
        // at or above the panel top, the minimum is 0.
        return Math.min(0, -maxHeight);
    }


    public void clearChildren() {
        children.clear();
    }

    /**
     * Adds the panel's current position to each child, and also to a line's second endpoint.
     * Adding the same child again shifts it a second time, and moving the panel afterwards leaves
     * existing children where they are.
     */
    public void addChildren(MonitorWidget... children) {
        for (MonitorWidget child : children) {
            child.setX(child.getX() + this.getX());
            child.setY(child.getY() + this.getY());
            if (child instanceof MonitorLine c) {
                c.setX2(c.getX2() + this.getX());
                c.setY2(c.getY2() + this.getY());
            }
            this.children.add(child);
        }
    }

    public List<MonitorWidget> getChildren() {
        return children;
    }

    /**
     * Matches on button text, and only among direct children.
     */
    public boolean containsButton(String name) {
        for (MonitorWidget child : children) {
            if (child.getType() == WidgetType.BUTTON) {
                if (((MonitorButton) child).getText().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, VsswMonitorComponent be) {
        float renderX = getRenderX(be);
        float renderY = getRenderY(be);
        float renderWidth = getRenderWidth(be);
        float renderHeight = getRenderHeight(be);

        // Applies the same vertical-only clipping as the other widgets when this panel is itself
        // inside a clipping parent.
        if (getScissorBox() != DEF_SCISSOR_DATA) {
            float[] sci = getScissorBox();
            if (renderY + renderHeight < sci[1]) return;
            if (renderY > sci[3]) return;

            //超出上边界部分
            if (renderY < sci[1]) {
                renderHeight -= (sci[1] - renderY);
                renderY = sci[1];
            }
            //超出下边界部分
            if (renderY + renderHeight > sci[3]) {
                renderHeight = sci[3] - renderY;
            }
        }

        if (backgroundColor != 0x00000000) {
            if (renderType == null)
                fill(poseStack, buffer, renderX, renderY, renderX + renderWidth, renderY + renderHeight, backgroundColor);
            else
                fillWithCustomBuffer(poseStack, buffer.m_6299_(renderType), renderX, renderY, renderX + renderWidth, renderY + renderHeight, backgroundColor);
        }

        //渲染子节点
        float[] sci = new float[]{renderX, renderY, renderX + renderWidth, renderY + renderHeight, scrollOffset};
        // A new box is built every render, so each child sees this frame's clipped panel rectangle
        // and offset, and each child clips itself against it.
        for (MonitorWidget child : children) {
            // Called once before each child, with no push or pop around the loop, so its effect
            // builds up from child to child.
            poseStack.m_85837_(0.0, 0.0, -0.00001);
            child.setScissorBox(sci);
            child.render(poseStack, buffer, be);
        }
    }

    public void setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    @Override
    public void onClick(ServerPlayer player, VsswMonitorComponent be, float mouseX, float mouseY) {
        // A result of -1 means the component stores no offset for this panel, and the local field
        // is used as it stands.
        int scrollIndex = be.getScrollIndex(this);
        if (scrollIndex != -1) {
            //更新一次
            scrollOffset = be.getScroll_offset(scrollIndex) * 0.001f;
        }

        // 调整点击位置以考虑滚动偏移量
        float localY = mouseY - (scrollOffset * be.getHeight());
        // 检测点击的子节点
        for (MonitorWidget child : children) {
            // Only the first hovered child in list order gets the click. localY moves mouseY back
            // by the offset: an offset of -0.2 on a monitor of height 2 adds 0.4.
            if (child.isHovered(be, mouseX, localY)) {
                child.onClick(player, be, mouseX, localY);
                break;
            }
        }
    }

    @Override
    public void handleMouseScroll(VsswMonitorComponent be, double mouseX, double mouseY, double delta) {
        //鼠标下的输入框优先处理滚动
        for (MonitorWidget child : children) {
            // An edit box under the cursor takes the scroll, and the panel's offset is left
            // unchanged.
            if (child.getType() == WidgetType.EDIT_BOX) {
                if (child.isHovered(be, (float) mouseX, (float) mouseY)) {
                    child.handleMouseScroll(be, mouseX, mouseY, delta);
                    return;
                }
            }
        }

        int scrollIndex = be.getScrollIndex(this);
        if (scrollIndex == -1) return;

        // 更新滚动偏移量
        scrollOffset = be.getScroll_offset(scrollIndex) * 0.001f;

        // Each scroll unit moves the content by 0.1 of monitor height, clamped between
        // getMinScroll and 0. A stored -750 with delta -1 gives -0.85, which is clamped to -0.8
        // when the lowest child starts 0.8 below the top. The result is then written back as an
        // int, truncated toward zero.
        scrollOffset = Math.min(0, Math.max(scrollOffset + (float) (delta * 0.1f), getMinScroll()));

        // 将新的滚动偏移量存储回组件
        be.setScroll_offset(scrollIndex, (int) (scrollOffset * 1000));
    }

}
