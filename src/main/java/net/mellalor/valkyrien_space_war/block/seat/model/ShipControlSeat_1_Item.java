/*
 * Supplies the item form of control seat 1, giving JavaModelBlockItem the model class and layer
 * location from ShipControlSeat_1_Model and the texture location from the ShipControlSeat_1 block
 * class.
 */
package net.mellalor.valkyrien_space_war.block.seat.model;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.mellalor.valkyrien_space_war.block.seat.ShipControlSeat_1;
import net.mellalor.valkyrien_space_war.item.handler.JavaModelBlockItem;

public class ShipControlSeat_1_Item extends JavaModelBlockItem {
    public ShipControlSeat_1_Item(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public Class<? extends Model> modelClass() {
        // Returns a class object, not a model instance.
        return ShipControlSeat_1_Model.class;
    }

    @Override
    public ModelLayerLocation layerLocation() {
        return ShipControlSeat_1_Model.LAYER_LOCATION;
    }

    @Override
    public ResourceLocation textureLocation() {
        return ShipControlSeat_1.TEXTURE_LOCATION;
    }
}
