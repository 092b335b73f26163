/*
 * Gives the standard vector thruster item its two tooltip lines and tells JavaModelBlockItem which
 * model class, layer and texture to draw it with.
 */
package net.mellalor.valkyrien_space_war.block.thruster.vector.normal;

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

public class NormalVectorThrusterItem extends JavaModelBlockItem {
    public NormalVectorThrusterItem(Block pBlock, Item.Properties pProperties) {
        super(pBlock, pProperties);
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
        // (int) 5.0E7 is 50000000, so this line ends with ": 50000000".
        pTooltip.add(Component.m_237115_("tip.valkyrien_space_war.max_thrust").m_130946_(": " + (int)NormalVectorThrusterBE.MAX_THRUST));
        pTooltip.add(Component.m_237115_("tip.valkyrien_space_war.thruster_item_tooltip").m_130938_(style -> style.m_131140_(ChatFormatting.GRAY)));
        // Called last, so the base class's entries come after the thrust and hint lines.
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
        // Reuses the renderer's field so the item and the placed block share one texture. getScale
        // is not overridden here, so the base class's value applies, unlike the large item's 1.5.
        return NormalVectorThrusterBE.Renderer.TEXTURE_LOCATION;
    }
}
