/*
 * Block item for the small vector thruster. It reuses the block entity's model class, layer and
 * texture with a scale of 1.5, matching the block renderer, and puts a max-thrust line and a gray
 * hint line in front of the inherited tooltip.
 */
package net.mellalor.valkyrien_space_war.block.thruster.vector.small;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.mellalor.valkyrien_space_war.item.handler.JavaModelBlockItem;

import org.jetbrains.annotations.Nullable;

public class SmallVectorThrusterItem extends JavaModelBlockItem {

    public SmallVectorThrusterItem(Block pBlock, Item.Properties pProperties) {
        super(pBlock, pProperties);
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
        pTooltip.add(Component.m_237115_("tip.valkyrien_space_war.max_thrust").m_130946_(": " + (long) SmallVectorThrusterBE.MAX_THRUST));
        pTooltip.add(Component.m_237115_("tip.valkyrien_space_war.thruster_item_tooltip").m_130938_(s -> s.m_131140_(ChatFormatting.GRAY)));
        super.m_7373_(pStack, pLevel, pTooltip, pFlag);
    }

    @Override
    public Class<? extends Model> modelClass() {
        return SmallVectorThrusterModel.class;
    }

    @Override
    public ModelLayerLocation layerLocation() {
        return SmallVectorThrusterModel.LAYER_LOCATION;
    }

    @Override
    public ResourceLocation textureLocation() {
        return SmallVectorThrusterBE.Renderer.TEXTURE_LOCATION;
    }

    @Override
    protected float getScale() {
        return 1.5f;
    }
}
