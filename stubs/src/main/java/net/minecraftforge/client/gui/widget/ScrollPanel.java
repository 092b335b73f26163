// Stand-in for Forge: ScrollPanel, a clipped vertical list with a scroll bar; subclasses draw the content.
package net.minecraftforge.client.gui.widget;

import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;

public abstract class ScrollPanel extends AbstractContainerEventHandler implements Renderable, NarratableEntry {
    private static final Tesselator TESSELATOR = new Tesselator();

    protected final Minecraft client;
    protected final int width;
    protected final int height;
    protected final int top;
    protected final int bottom;
    protected final int right;
    protected final int left;
    protected final int border = 4;
    protected final int barWidth = 6;
    protected final int barLeft;
    protected float scrollDistance;
    private boolean scrolling;

    public ScrollPanel(Minecraft client, int width, int height, int top, int left) {
        this.client = client;
        this.width = width;
        this.height = height;
        this.top = top;
        this.left = left;
        this.bottom = height + top;
        this.right = width + left;
        this.barLeft = left + width - barWidth;
    }

    protected abstract int getContentHeight();

    /** entryRight is the panel's right edge, relativeY the screen y of the content's top at the current scroll. */
    protected abstract void drawPanel(GuiGraphics guiGraphics, int entryRight, int relativeY, Tesselator tess, int mouseX, int mouseY);

    protected int getScrollAmount() {
        return 20;
    }

    private int getMaxScroll() {
        return Math.max(0, getContentHeight() - (height - border));
    }

    private void applyScrollLimits() {
        scrollDistance = Math.max(0, Math.min(scrollDistance, getMaxScroll()));
    }

    private int getBarHeight() {
        int barHeight = (height * height) / Math.max(1, getContentHeight());
        barHeight = Math.max(32, barHeight);
        return Math.min(barHeight, height - border * 2);
    }

    @Override
    public List<? extends GuiEventListener> m_6702_() {
        return Collections.emptyList();
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseX >= left && mouseX <= right && mouseY >= top && mouseY <= bottom;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A press off the bar is not handed on to the panel here, while Forge passes it to the
        // panel through clickPanel.
        scrolling = button == 0 && mouseX >= barLeft && mouseX < barLeft + barWidth && mouseY >= top && mouseY <= bottom;
        return scrolling;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        boolean was = scrolling;
        scrolling = false;
        return was;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (!scrolling) {
            return false;
        }
        int maxScroll = getMaxScroll();
        int track = height - getBarHeight();
        scrollDistance += (float) (deltaY * (track > 0 ? (double) maxScroll / track : 1.0));
        applyScrollLimits();
        return true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scroll) {
        if (scroll != 0) {
            scrollDistance += (float) (-scroll * getScrollAmount());
            applyScrollLimits();
            return true;
        }
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Only the content and a one-colour bar are drawn here, while Forge's panel also draws a
        // background, edge fades and a bar track.
        guiGraphics.m_280588_(left, top, right, bottom);
        int baseY = top + border - (int) scrollDistance;
        drawPanel(guiGraphics, right, baseY, TESSELATOR, mouseX, mouseY);
        guiGraphics.m_280618_();
        int maxScroll = getMaxScroll();
        if (maxScroll > 0) {
            int barHeight = getBarHeight();
            int barTop = (int) scrollDistance * (height - barHeight) / maxScroll + top;
            guiGraphics.m_280509_(barLeft, barTop, barLeft + barWidth, barTop + barHeight, 0xFF808080);
        }
    }

    @Override
    public NarratableEntry.NarrationPriority m_142684_() {
        return NarratableEntry.NarrationPriority.NONE;
    }

    @Override
    public void m_142291_(NarrationElementOutput output) {
    }
}
