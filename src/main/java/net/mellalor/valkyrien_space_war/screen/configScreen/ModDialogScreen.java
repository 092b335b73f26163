/*
 * Shows a translated question with a yes button and a no button. Both buttons call answer, and
 * m_7379_ is overridden to call answer(false), so a close through it also yields one callback.
 * answer closes through super.m_7379_ because the override would route back into answer and, with
 * answered already set, return without closing.
 */
package net.mellalor.valkyrien_space_war.screen.configScreen;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A yes/no question pushed over another screen. The layer closes first, then the callback gets the
 * answer; Esc counts as no.
 */
@OnlyIn(Dist.CLIENT)
public class ModDialogScreen extends Screen {

    /**
     * With a gap of 5 on each side of the centre, yes starts at width / 2 - 65 and no at width / 2
     * + 5.
     */
    static private final int BUTTON_WIDTH = 60;
    static private final int ITEM_HEIGHT = 15;

    private final Consumer<Boolean> callback;
    private boolean answered = false;

    public ModDialogScreen(String translationKey, Consumer<Boolean> callback) {
        super(Component.m_237115_(translationKey));
        this.callback = callback;
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237115_("gui.yes"), button -> answer(true))
                .m_252794_(this.f_96543_ / 2 - BUTTON_WIDTH - 5, this.f_96544_ / 2 + 10)
                .m_253046_(BUTTON_WIDTH, ITEM_HEIGHT)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.no"), button -> answer(false))
                .m_252794_(this.f_96543_ / 2 + 5, this.f_96544_ / 2 + 10)
                .m_253046_(BUTTON_WIDTH, ITEM_HEIGHT)
                .m_253136_());
    }

    private void answer(boolean confirmed) {
        // Only the first answer counts; closing again would pop the screen below.
        if (answered) return;
        // Set before closing, so the close cannot answer a second time.
        answered = true;
        super.m_7379_();
        callback.accept(confirmed);
    }

    @Override
    public void m_7379_() {
        answer(false);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280137_(f_96547_, f_96539_.getString(), this.f_96543_ / 2, this.f_96544_ / 2 - 20, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
