/*
 * Supplies JavaModelBlockItem with the machine gun turret's model class, layer location and
 * texture. It reuses MachineGunTurretModel.LAYER_LOCATION and the Renderer's TEXTURE_LOCATION, so
 * the item and the placed block refer to one layer and one texture path.
 */
package net.mellalor.valkyrien_space_war.block.turret.machinegun;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.mellalor.valkyrien_space_war.item.handler.JavaModelBlockItem;

public class MachineGunTurretItem extends JavaModelBlockItem {

    public MachineGunTurretItem(Block pBlock, Item.Properties pProperties) {
        super(pBlock, pProperties);
    }

    @Override
    public Class<? extends Model> modelClass() {
        return MachineGunTurretModel.class;
    }

    @Override
    public ModelLayerLocation layerLocation() {
        return MachineGunTurretModel.LAYER_LOCATION;
    }

    @Override
    public ResourceLocation textureLocation() {
        // Pointing at the Renderer's constant means the texture path is defined in one place for
        // both forms.
        return MachineGunTurretBE.Renderer.TEXTURE_LOCATION;
    }
}
