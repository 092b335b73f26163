// Stand-in for Minecraft: Screen, an open GUI holding its widgets (renderables and event children).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.gui.navigation.ScreenDirection;
import net.minecraft.network.chat.Component;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    protected final Component f_96539_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<NarratableEntry> narratables = new ArrayList<>();
    public final List<Renderable> f_169369_ = new ArrayList<>();
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component m_96636_() {
        return f_96539_;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(this.f_169369_)) {
            renderable.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && this.m_6913_()) {
            this.m_7379_();
            return true;
        }
        if (super.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        FocusNavigationEvent event = switch (keyCode) {
            case 258 -> new FocusNavigationEvent.TabNavigation(!m_96638_());
            case 262 -> new FocusNavigationEvent.ArrowNavigation(ScreenDirection.RIGHT);
            case 263 -> new FocusNavigationEvent.ArrowNavigation(ScreenDirection.LEFT);
            case 264 -> new FocusNavigationEvent.ArrowNavigation(ScreenDirection.DOWN);
            case 265 -> new FocusNavigationEvent.ArrowNavigation(ScreenDirection.UP);
            default -> null;
        };
        if (event != null) {
            ComponentPath path = this.m_264064_(event);
            // Unlike the game, which on a tab finding no path clears focus and searches again so
            // focus wraps, this stub leaves focus unchanged.
            if (path != null) {
                this.m_264158_(path);
            }
        }
        return false;
    }

    public boolean m_6913_() {
        return true;
    }

    // Forge: closing pops this layer, or closes the screen when it is the only one.
    public void m_7379_() {
        this.f_96541_.popGuiLayer();
    }

    protected void m_264158_(ComponentPath path) {
        ComponentPath current = this.m_264435_();
        if (current != null) {
            current.m_264432_(false);
        }
        path.m_264432_(true);
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        this.f_169369_.add(widget);
        return this.m_7787_(widget);
    }

    protected <T extends GuiEventListener & NarratableEntry> T m_7787_(T widget) {
        this.children.add(widget);
        this.narratables.add(widget);
        return widget;
    }

    protected void m_169411_(GuiEventListener widget) {
        if (widget instanceof Renderable renderable) {
            this.f_169369_.remove(renderable);
        }
        if (widget instanceof NarratableEntry narratable) {
            this.narratables.remove(narratable);
        }
        this.children.remove(widget);
        if (this.m_7222_() == widget) {
            this.m_7522_(null);
        }
    }

    protected void m_169413_() {
        this.f_169369_.clear();
        this.children.clear();
        this.narratables.clear();
    }

    @Override
    public List<? extends GuiEventListener> m_6702_() {
        return this.children;
    }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.m_169413_();
        this.m_7522_(null);
        this.m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_86600_() {
    }

    public void m_7861_() {
    }

    /**
     * Unlike the game, which dims the world behind the screen or draws a plain background when no
     * world is loaded, this stub draws nothing.
     */
    public void m_280273_(GuiGraphics guiGraphics) {
    }

    public Minecraft getMinecraft() {
        return this.f_96541_;
    }

    /**
     * Unlike the game, which passes GLFW the game window and checks other keys on macOS, this stub
     * passes a zero window handle.
     */
    public static boolean m_96637_() {
        return GLFW.glfwGetKey(0L, 341) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(0L, 345) == GLFW.GLFW_PRESS;
    }

    public static boolean m_96638_() {
        return GLFW.glfwGetKey(0L, 340) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(0L, 344) == GLFW.GLFW_PRESS;
    }
}
