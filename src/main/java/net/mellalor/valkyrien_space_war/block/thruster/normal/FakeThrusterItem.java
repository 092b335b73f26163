/*
 * Item form of the fake thruster: it adds its own tooltip lines and hands JavaModelBlockItem the
 * model class, layer and texture that the placed block's renderer uses, so the held item looks
 * like the block.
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

public class FakeThrusterItem extends JavaModelBlockItem {

    public FakeThrusterItem(Block pBlock, Item.Properties pProperties) {
        super(pBlock, pProperties);
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
        // The two thruster lines come first, the second in grey, and the superclass then adds its
        // own lines.
        pTooltip.add(Component.m_237115_("tip.valkyrien_space_war.fake_thruster"));
        pTooltip.add(Component.m_237115_("tip.valkyrien_space_war.thruster_item_tooltip").m_130938_(s -> s.m_131140_(ChatFormatting.GRAY)));
        super.m_7373_(pStack, pLevel, pTooltip, pFlag);
    }

    /**
     * The model class, layer and texture match FakeThrusterBe.Renderer, so a change to one must be
     * made in both.
     */
    @Override
    public Class<? extends Model> modelClass() {
        return FakeThrusterModel.class;
    }

    @Override
    public ModelLayerLocation layerLocation() {
        return FakeThrusterModel.LAYER_LOCATION;
    }

    @Override
    public ResourceLocation textureLocation() {
        return FakeThrusterBe.Renderer.TEXTURE_LOCATION;
    }

}
