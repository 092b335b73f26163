/*
 * Horizontal slider for a float in [min, max]. Clicks and drags turn the pointer's x position into
 * a value, clamp it, and report changes through a FloatConsumer. Rendering places a 4-pixel-wide
 * thumb image along a 4-pixel-tall track image. The stored value and the thumb position share one
 * mapping over the width minus 4, so a value set by the mouse puts the thumb under the pointer.
 */
package net.mellalor.valkyrien_space_war.screen.ui;

import it.unimi.dsi.fastutil.floats.FloatConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ImageWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class FloatSlider extends AbstractWidget {
    private final FloatConsumer onValueChanged;
    private final ImageWidget slider;
    private final ImageWidget button;
    private final float minValue;
    private final float maxValue;

    private float value;

    public FloatSlider(int x, int y, int width, int height, Component title,float defaultValue, float min, float max, FloatConsumer onValueChanged) {
        super(x, y, width, height, title);
        this.value = defaultValue;
        this.onValueChanged = onValueChanged;
        this.minValue = min;
        this.maxValue = max;
        this.slider = new ImageWidget(x, y, width, 4, ModUIResources.SLIDER);
        this.button = new ImageWidget(x, y - 2, 4, 8, ModUIResources.SLIDER_BUTTON);
    }
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // 渲染滑块，按钮位置根据 value 在 [minValue, maxValue] 中的比例动态更新
        int sliderX = (int) (this.m_252754_() + (value - minValue) / (maxValue - minValue) * (f_93618_ - 4));  // 计算滑块位置
        this.button.m_252865_(sliderX);  // 更新按钮渲染位置

        // 渲染滑块和按钮
        slider.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        button.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        updateValue(mouseX);
    }

    @Override
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
        updateValue(mouseX);
    }

    @Override
    protected void m_168797_(NarrationElementOutput pNarrationElementOutput) {

    }

    /**
     * 根据鼠标的x坐标更新滑块的值，并且调用onValueChanged回调
     */
    private void updateValue(double mouseX) {
        // Fraction along the usable width; it drops below 0 or rises above 1 when the pointer is
        // past either end, and the clamp below absorbs that.
        double newValue = (mouseX - this.m_252754_()) / (f_93618_ - 4);

        // 限制值范围为 [minValue, maxValue]
        newValue = (float) Mth.m_14008_(newValue * (maxValue - minValue) + minValue, minValue, maxValue);

        // 如果值有变化，触发回调
        if (newValue != value) {
            value = (float)newValue;
            this.onValueChanged.accept(value);
        }
    }
}
