/*
 * Makes the large vector thruster item show its thrust and a grey hint in the tooltip, and points
 * JavaModelBlockItem at the model, layer and texture used to draw it. The model class and layer
 * come from NormalVectorThrusterModel, so both thruster sizes share one model and differ here only
 * by scale.
 */
package net.mellalor.valkyrien_space_war.block.thruster.vector.large;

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
import net.mellalor.valkyrien_space_war.block.thruster.vector.normal.NormalVectorThrusterModel;
import net.mellalor.valkyrien_space_war.item.handler.JavaModelBlockItem;

import org.jetbrains.annotations.Nullable;

public class LargeVectorThrusterItem extends JavaModelBlockItem {
    public LargeVectorThrusterItem(Block pBlock, Item.Properties pProperties) {
        super(pBlock, pProperties);
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
        // The cast gives 500000000, which fits in an int, so this line reads the key's text
        // followed by ": 500000000".
        pTooltip.add(Component.m_237115_("tip.valkyrien_space_war.max_thrust").m_130946_(": " + (int)LargeVectorThrusterBE.MAX_THRUST));
        pTooltip.add(Component.m_237115_("tip.valkyrien_space_war.thruster_item_tooltip").m_130938_(style -> style.m_131140_(ChatFormatting.GRAY)));
        // Called last, so anything the base class adds appears below these two lines.
        super.m_7373_(pStack, pLevel, pTooltip, pFlag);
    }

    @Override
    public Class<? extends Model> modelClass() {
        return NormalVectorThrusterModel.class;
    }

    @Override
    public ModelLayerLocation layerLocation() {
        return NormalVectorThrusterModel.LAYER_LOCATION;
    }

    @Override
    public ResourceLocation textureLocation() {
        return LargeVectorThrusterBE.Renderer.TEXTURE_LOCATION;
    }

    /**
     * 1.5 for the item, while the placed block's renderer uses 1.75.
     */
    @Override
    protected float getScale() {
        return 1.5f;
    }
}
