// Stand-in for Minecraft: AbstractWidget, a screen element with position, size, message and state.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    protected int f_93618_;
    protected int f_93619_;
    private int x;
    private int y;
    private Component message;
    protected boolean f_93622_;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    protected float f_93625_ = 1.0F;
    private boolean focused;
    private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Unlike Minecraft, no tooltip is updated or shown here; render only sets the hover flag
        // and draws.
        if (this.f_93624_) {
            this.f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
            this.m_87963_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    protected abstract void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

    protected abstract void m_168797_(NarrationElementOutput output);

    @Override
    public void m_142291_(NarrationElementOutput output) {
        this.m_168797_(output);
    }

    @Override
    public NarrationPriority m_142684_() {
        if (this.focused) {
            return NarrationPriority.FOCUSED;
        }
        return this.f_93622_ ? NarrationPriority.HOVERED : NarrationPriority.NONE;
    }

    // Draws the message across the widget, clipped to its width (only the text is recorded).
    protected void m_280372_(GuiGraphics guiGraphics, Font font, int width, int color) {
        // Text wider than the space is not scrolled as in Minecraft; it stays centred and is cut
        // by the scissor box.
        int left = this.x + width;
        int right = this.x + this.f_93618_ - width;
        guiGraphics.m_280588_(left, this.y, right, this.y + this.f_93619_);
        guiGraphics.m_280137_(font, this.message.getString(), (left + right) / 2, this.y + (this.f_93619_ - 8) / 2, color);
        guiGraphics.m_280618_();
    }

    public void m_5716_(double mouseX, double mouseY) {
    }

    public void m_7691_(double mouseX, double mouseY) {
    }

    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (this.f_93623_ && this.f_93624_ && this.m_7972_(button) && this.m_93680_(mouseX, mouseY)) {
            this.m_7435_(null);
            this.m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (this.m_7972_(button)) {
            this.m_7691_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.m_7972_(button)) {
            this.m_7212_(mouseX, mouseY, dragX, dragY);
            return true;
        }
        return false;
    }

    protected boolean m_7972_(int button) {
        return button == 0;
    }

    protected boolean m_93680_(double mouseX, double mouseY) {
        return this.f_93623_ && this.f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return this.m_93680_(mouseX, mouseY);
    }

    // Plays the click sound: sound does nothing here.
    public void m_7435_(SoundManager soundManager) {
    }

    @Override
    public ComponentPath m_264064_(FocusNavigationEvent event) {
        if (!this.f_93623_ || !this.f_93624_) {
            return null;
        }
        return !this.focused ? ComponentPath.leaf(this) : null;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean m_93696_() {
        return focused;
    }

    public boolean m_274382_() {
        return this.f_93622_;
    }

    public boolean m_198029_() {
        return this.f_93622_ || this.focused;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public void m_252865_(int x) {
        this.x = x;
    }

    public void m_253211_(int y) {
        this.y = y;
    }

    public void m_264152_(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int m_5711_() {
        return f_93618_;
    }

    public int m_93694_() {
        return f_93619_;
    }

    public void m_93674_(int width) {
        this.f_93618_ = width;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public Component m_6035_() {
        return message;
    }

    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public Tooltip tooltip() {
        return tooltip;
    }

    // Forge: the text colour, white while active and grey while inactive.
    public int getFGColor() {
        // Forge first returns a colour set on the widget, when one has been set; this stub has no
        // such setting.
        return this.f_93623_ ? 0xFFFFFF : 0xA0A0A0;
    }
}
