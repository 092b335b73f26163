/*
 * Lays out a row of tabs side by side from a fixed origin, each 96 by 20 pixels, tracks which one
 * is current, and switches it when a click lands inside a tab's rectangle. Each Tab draws its own
 * header, selected or unselected, and owns a list of widgets plus init and sendCommand hooks for
 * subclasses. The first tab added becomes current automatically; later selection goes through
 * mouseClicked or setCurrentTab.
 */
package net.mellalor.valkyrien_space_war.screen.ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class TabManager {
    private final List<Tab> tabs = new ArrayList<>();
    private Tab currentTab;
    private final int x, y;
    public static final int TAB_WIDTH = 96, TAB_HEIGHT = 20;

    public TabManager(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void addTab(Tab tab) {
        this.tabs.add(tab);
        // Only the first tab added is selected here, so a manager that holds tabs never starts
        // with no current tab.
        if (currentTab == null) {
            currentTab = tab;
        }
    }

    public void setCurrentTab(Tab tab) {
        this.currentTab = tab;
    }

    public Tab getCurrentTab() {
        return this.currentTab;
    }

    public List<Tab> getTabs() {
        // Returns the live list, so changes made by callers alter both layout and hit testing.
        return this.tabs;
    }

    public void renderTabs(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            // Tab i starts at x + i * 96; the same formula in mouseClicked keeps the drawn headers
            // and the click areas aligned.
            int tabX = x + i * TAB_WIDTH;

            tab.renderTab(guiGraphics, tabX, y, TAB_WIDTH, TAB_HEIGHT, mouseX, mouseY, tab == currentTab);
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            int tabX = x + i * TAB_WIDTH;
            int tabY = y;

            // Edges are half-open: with x at 10, a click at 106 misses tab 0, which covers 10 to
            // 105, and hits tab 1.
            if (mouseX >= tabX && mouseX < tabX + TAB_WIDTH && mouseY >= tabY && mouseY < tabY + TAB_HEIGHT) {
                currentTab = tab;
                // Returns true on the first hit so the caller can treat the click as consumed;
                // false means no tab was under the pointer.
                return true;
            }
        }
        return false;
    }

    public static abstract class Tab {
        protected final Component title;
        protected final int textWidth;
        protected final List<AbstractWidget> widgets = new ArrayList<>();

        private static final ResourceLocation IMG = new ResourceLocation("valkyrien_space_war","textures/gui/tab_top.png");

        public Tab(Component title) {
            this.title = title;
            // The title's width is measured once here and reused each frame to center the text.
            this.textWidth = Minecraft.m_91087_().f_91062_.m_92852_(title);
        }

        public abstract void init(int x, int y, int width, int height);

        public abstract void sendCommand();

        public void renderTab(GuiGraphics guiGraphics, int x, int y, int width, int height, int mouseX, int mouseY, boolean isSelected) {
            if(isSelected) {
                // Selected tabs use the image region at v 0, and unselected ones the region 20
                // pixels lower.
                guiGraphics.m_280218_(IMG, x, y, 0, 0, width, height);
            } else {
                guiGraphics.m_280218_(IMG, x, y, 0, 20, width, height);
            }

            int textX = x + (width - this.textWidth) / 2;
            // With height 20 this puts the text 6 pixels down, centering an 8-pixel line.
            int textY = y + ((height - 8) / 2);
            guiGraphics.m_280430_(Minecraft.m_91087_().f_91062_, this.title, textX, textY, isSelected ? 0xFFFFFFFF : 0xFF999999);
        }

        public void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        }

        public List<AbstractWidget> getWidgets() {
            return widgets;
        }

        public void addWidget(AbstractWidget widget) {
            widgets.add(widget);
        }

        public void clearWidgets() {
            widgets.clear();
        }

        public void tick() {}
    }
}
