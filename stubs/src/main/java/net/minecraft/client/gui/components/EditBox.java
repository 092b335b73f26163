// Stand-in for Minecraft: EditBox, a one-line text field with cursor, selection (Ctrl+A), length limit and responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    /** The other end of the selection; equal to cursorPos when nothing is selected. */
    private int highlightPos;
    private boolean isEditable = true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94144_(String text) {
        // There is no filter, unlike Minecraft: no text is rejected, and a null value throws here
        // instead of being ignored.
        this.value = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
        this.cursorPos = this.value.length();
        this.highlightPos = this.cursorPos;
        this.onValueChange(this.value);
    }

    public String m_94155_() {
        return value;
    }

    public void m_94186_(boolean editable) {
        this.isEditable = editable;
    }

    // Inserts text in place of the selection (at the cursor), cut to the room left under the length limit.
    public void m_94164_(String text) {
        int from = Math.min(this.cursorPos, this.highlightPos);
        int to = Math.max(this.cursorPos, this.highlightPos);
        int room = this.maxLength - this.value.length() + (to - from);
        // Text goes in as given; Minecraft first strips characters not allowed in chat, such as
        // the section sign.
        String inserted = text.length() > room ? text.substring(0, Math.max(0, room)) : text;
        String next = this.value.substring(0, from) + inserted + this.value.substring(to);
        this.value = next;
        this.cursorPos = from + inserted.length();
        this.highlightPos = this.cursorPos;
        this.onValueChange(next);
    }

    private void deleteChars(int count) {
        if (this.highlightPos != this.cursorPos) {
            this.m_94164_("");
            return;
        }
        int from = Math.min(this.cursorPos, this.cursorPos + count);
        int to = Math.max(this.cursorPos, this.cursorPos + count);
        from = Math.max(0, from);
        to = Math.min(this.value.length(), to);
        if (from >= to) {
            return;
        }
        String next = this.value.substring(0, from) + this.value.substring(to);
        this.value = next;
        this.cursorPos = from;
        this.highlightPos = from;
        this.onValueChange(next);
    }

    private void onValueChange(String text) {
        if (this.responder != null) {
            this.responder.accept(text);
        }
    }

    private boolean canConsumeInput() {
        return this.f_93624_ && this.m_93696_() && this.isEditable;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!this.canConsumeInput()) {
            return false;
        }
        if (keyCode == 65 && net.minecraft.client.gui.screens.Screen.m_96637_()) {
            this.cursorPos = this.value.length();
            this.highlightPos = 0;
            return true;
        }
        // Unlike Minecraft, there is no copy, cut or paste and no word-wise Ctrl moves, and every
        // handled key clears the selection, even with Shift held.
        switch (keyCode) {
            case 259 -> this.deleteChars(-1);
            case 261 -> this.deleteChars(1);
            case 262 -> this.cursorPos = Math.min(this.value.length(), this.cursorPos + 1);
            case 263 -> this.cursorPos = Math.max(0, this.cursorPos - 1);
            case 268 -> this.cursorPos = 0;
            case 269 -> this.cursorPos = this.value.length();
            default -> {
                return false;
            }
        }
        this.highlightPos = this.cursorPos;
        return true;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!this.canConsumeInput() || codePoint < 32 || codePoint == 127) {
            return false;
        }
        this.m_94164_(Character.toString(codePoint));
        return true;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        int offset = (int) mouseX - this.m_252754_() - 4;
        int advance = Math.max(1, this.font.m_92895_("0"));
        // Minecraft measures the shown text with the font and its scroll offset; here each
        // character counts as wide as "0" and the text never scrolls.
        this.cursorPos = Math.max(0, Math.min(this.value.length(), (offset + advance / 2) / advance));
        this.highlightPos = this.cursorPos;
    }

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int x = this.m_252754_() + 4;
        int y = this.m_252907_() + (this.f_93619_ - 8) / 2;
        guiGraphics.m_280056_(this.font, this.value, x, y, this.isEditable ? 0xE0E0E0 : 0x707070, true);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
    }
}
