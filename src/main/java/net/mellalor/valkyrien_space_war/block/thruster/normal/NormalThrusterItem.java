/*
 * Block item for the normal thruster that puts two lines of its own ahead of the parent's tooltip
 * lines. It hands the parent the same model class, layer and texture that the block renderer uses,
 * so the item is drawn like the placed block.
 */
package net.mellalor.valkyrien_space_war.block.thruster.normal;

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

public class NormalThrusterItem extends JavaModelBlockItem {
    public NormalThrusterItem(Block pBlock, Item.Properties pProperties) {
        super(pBlock, pProperties);
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
        // The int cast prints the 1e8 limit as 100000000 rather than in double notation such as
        // 1.0E8.
        pTooltip.add(Component.m_237115_("tip.valkyrien_space_war.max_thrust").m_130946_(": " + (int) NormalThrusterBE.MAX_THRUST));
        pTooltip.add(Component.m_237115_("tip.valkyrien_space_war.thruster_item_tooltip").m_130938_(
                style -> style.m_131140_(ChatFormatting.GRAY)));

        // The parent's lines come after the two added above.
        super.m_7373_(pStack, pLevel, pTooltip, pFlag);
    }

    @Override
    public Class<? extends Model> modelClass() {
        return NormalThrusterModel.class;
    }

    @Override
    public ModelLayerLocation layerLocation() {
        return NormalThrusterModel.LAYER_LOCATION;
    }

    @Override
    public ResourceLocation textureLocation() {
        return NormalThrusterBE.Renderer.TEXTURE_LOCATION;
    }
}
