/*
 * Shared texture locations for the slider track line and its thumb, used by both FloatSlider and
 * IntegerSlider.
 */
package net.mellalor.valkyrien_space_war.screen.ui;

import net.minecraft.resources.ResourceLocation;

public class ModUIResources {
    public static final ResourceLocation SLIDER = new ResourceLocation("valkyrien_space_war","textures/gui/turret/slider_line.png");
    public static final ResourceLocation SLIDER_BUTTON = new ResourceLocation("valkyrien_space_war","textures/gui/turret/slider_button.png");
}
