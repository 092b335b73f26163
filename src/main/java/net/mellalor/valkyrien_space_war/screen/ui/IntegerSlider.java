/*
 * Integer counterpart of the float slider. The pointer's x position maps linearly onto [min, max],
 * is rounded to the nearest integer and clamped, and any change is stored and passed to a
 * Consumer. Rendering positions a 4-pixel thumb image along the track image using the same
 * width-minus-4 span.
 */
package net.mellalor.valkyrien_space_war.screen.ui;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ImageWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class IntegerSlider extends AbstractWidget {
    private int value;
    private final int minValue;
    private final int maxValue;
    private final Consumer<Integer> onChange;
    private final ImageWidget slider;
    private final ImageWidget button;

    public IntegerSlider(int x, int y, int width, int height, Component title,int defaultValue, int min, int max, Consumer<Integer> onChange) {
        super(x, y, width, height, title);
        this.value = defaultValue;
        this.minValue = min;
        this.maxValue = max;
        this.onChange = onChange;
        this.slider = new ImageWidget(x, y, width, 4, ModUIResources.SLIDER);
        this.button = new ImageWidget(x, y - 2, 4, 8, ModUIResources.SLIDER_BUTTON);
    }

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // 渲染滑块，按钮位置根据 value 动态更新
        int sliderX = this.m_252754_() + (int) (((float) value - minValue) / ((float) maxValue - minValue) * (f_93618_ - 4));  // 计算滑块位置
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

    private void updateValue(double mouseX) {
        double newValue = (mouseX - this.m_252754_()) / (f_93618_ - 4);

        // 修正计算方式，确保拖动位置对应数字
        newValue = newValue * (maxValue - minValue) + minValue;

        // 限制值范围并将新值四舍五入为整数
        newValue = Math.min(maxValue, Math.max(minValue, (int) Math.floor(newValue + 0.5)));

        // 如果值有变化，触发回调
        if (newValue != value) {
            value = (int) newValue;
            this.onChange.accept(value);
        }
    }
}
