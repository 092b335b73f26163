/*
 * Supplies the hooks JavaModelBlockItem asks for to draw the servo motor item with
 * ServoMotor_Model, at offset (0.1, 0.5, 0) and scale 1.5, using the block renderer's layer and
 * texture. It does not override the rotation.
 */
package net.mellalor.valkyrien_space_war.block.joint;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.mellalor.valkyrien_space_war.block.joint.model.ServoMotor_Model;
import net.mellalor.valkyrien_space_war.item.handler.JavaModelBlockItem;

import org.joml.Vector3f;

public class ServoMotorItem extends JavaModelBlockItem {

    public ServoMotorItem(Block pBlock, Item.Properties pProperties) {
        super(pBlock, pProperties);
    }

    @Override
    protected Vector3f getOffset() {
        // This offset matches ServoCylinderItem; JointMotorItem uses (0.35, 0.75, 0) instead.
        return new Vector3f(0.1f, 0.5f, 0f);
    }

    @Override
    protected float getScale() {
        return 1.5f;
    }

    @Override
    public Class<? extends Model> modelClass() {
        return ServoMotor_Model.class;
    }

    @Override
    public ModelLayerLocation layerLocation() {
        return ServoMotor_Model.LAYER_LOCATION;
    }

    @Override
    public ResourceLocation textureLocation() {
        // The item reuses the renderer's texture constant, so the item and the placed block always
        // draw the same file.
        return ServoMotorBE.Renderer.TEXTURE_LOCATION;
    }
}
