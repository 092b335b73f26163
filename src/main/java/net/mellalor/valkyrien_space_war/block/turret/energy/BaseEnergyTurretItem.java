/*
 * Item form of the energy turrets, supplying the BasicEnergyTurretModel class and layer through
 * the JavaModelBlockItem overrides and picking one of two textures by comparing the block it was
 * built with against the registered turret blocks.
 */
package net.mellalor.valkyrien_space_war.block.turret.energy;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.mellalor.valkyrien_space_war.block.ModBlocks;
import net.mellalor.valkyrien_space_war.block.turret.energy.model.BasicEnergyTurretModel;
import net.mellalor.valkyrien_space_war.item.handler.JavaModelBlockItem;

public class BaseEnergyTurretItem extends JavaModelBlockItem {

    private static final ResourceLocation IV_TEXTURE = new ResourceLocation("valkyrien_space_war", "textures/block/basic_energy_turret.png");
    private static final ResourceLocation LUV_TEXTURE = new ResourceLocation("valkyrien_space_war", "textures/block/luv_energy_turret.png");

    public BaseEnergyTurretItem(Block pBlock, Properties pProperties) {
        super(pBlock, pProperties);
    }

    @Override
    public Class<? extends Model> modelClass() {
        return BasicEnergyTurretModel.class;
    }

    @Override
    public ModelLayerLocation layerLocation() {
        return BasicEnergyTurretModel.LAYER_LOCATION;
    }

    @Override
    public ResourceLocation textureLocation() {
        // Compares m_40614_() by identity with the basic and LuV registry entries, so each item
        // instance always resolves to the same texture.
        if (this.m_40614_() == ModBlocks.BASIC_ENERGY_TURRET.get())
            return IV_TEXTURE;
        else if (this.m_40614_() == ModBlocks.LUV_ENERGY_TURRET.get())
            return LUV_TEXTURE;
        // Any other block, including a turret variant without its own branch here, falls back to
        // the basic texture.
        return IV_TEXTURE;
    }
}
