// Stand-in for Minecraft: ImageWidget, a widget that shows one texture over its whole area.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ImageWidget extends AbstractWidget {
    private final ResourceLocation imageLocation;

    public ImageWidget(int width, int height, ResourceLocation imageLocation) {
        this(0, 0, width, height, imageLocation);
    }

    public ImageWidget(int x, int y, int width, int height, ResourceLocation imageLocation) {
        super(x, y, width, height, Component.m_237119_());
        this.imageLocation = imageLocation;
    }

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.m_280218_(this.imageLocation, this.m_252754_(), this.m_252907_(), 0, 0, this.m_5711_(), this.m_93694_());
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
    }
}
