// Stand-in for Minecraft: AbstractContainerScreen, a screen over a container menu and its slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_;
    protected int f_97729_;
    protected int f_97730_;
    protected int f_97731_;
    protected final T f_97732_;
    protected final Component f_169604_;
    protected Slot f_97734_;
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_7286_(guiGraphics, partialTick, mouseX, mouseY);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.f_97734_ = null;
        // Unlike the game, which draws each active slot and its highlight here and hovers only
        // active slots, this stub draws no slots and keeps the last slot under the mouse.
        for (Slot slot : this.f_97732_.f_38839_) {
            if (this.m_97774_(slot, mouseX, mouseY)) {
                this.f_97734_ = slot;
            }
        }
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_((float) this.f_97735_, (float) this.f_97736_, 0.0F);
        this.m_280003_(guiGraphics, mouseX, mouseY);
        guiGraphics.m_280168_().m_85849_();
    }

    protected abstract void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    // The hovered slot's item tooltip: nothing is drawn.
    protected void m_280072_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    private boolean m_97774_(Slot slot, double mouseX, double mouseY) {
        double x = mouseX - this.f_97735_;
        double y = mouseY - this.f_97736_;
        return x >= slot.f_40220_ - 1 && x < slot.f_40220_ + 17 && y >= slot.f_40221_ - 1 && y < slot.f_40221_ + 17;
    }

    // The game sends slot clicks to the server; this stand-in has no client-side container sync.
    protected void m_6597_(Slot slot, int slotId, int mouseButton, ClickType type) {
    }

    // The hotbar keys (1-9 by default) move the hovered slot's stack to that hotbar slot.
    protected boolean m_97805_(int keyCode, int scanCode) {
        // Unlike the game, which reads the bound hotbar and offhand keys and swaps only when
        // nothing is carried, this stub uses fixed key codes.
        if (this.f_97734_ == null || keyCode < 49 || keyCode > 57) {
            return false;
        }
        this.m_6597_(this.f_97734_, this.f_97734_.f_40219_, keyCode - 49, ClickType.SWAP);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return super.m_7933_(keyCode, scanCode, modifiers) || this.m_97805_(keyCode, scanCode);
    }

    @Override
    public T m_6262_() {
        return this.f_97732_;
    }
}
