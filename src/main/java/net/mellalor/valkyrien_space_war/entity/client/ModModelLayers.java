/*
 * Names the single model layer, "main" of alien_layer, from which AlienRenderer reads the alien's
 * parts.
 */
package net.mellalor.valkyrien_space_war.entity.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

public class ModModelLayers {
    public static final ModelLayerLocation ALIEN_LAYER= new ModelLayerLocation(new ResourceLocation("valkyrien_space_war","alien_layer"),"main");

}
