/*
 * Supplies the hooks JavaModelBlockItem asks for to draw the joint motor item with
 * JointMotor_Model: where to place it, how large to make it, how to turn it, and which model layer
 * and texture to draw it with.
 */
package net.mellalor.valkyrien_space_war.block.joint;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.mellalor.valkyrien_space_war.block.joint.model.JointMotor_Model;
import net.mellalor.valkyrien_space_war.item.handler.JavaModelBlockItem;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class JointMotorItem extends JavaModelBlockItem {

    public JointMotorItem(Block pBlock, Item.Properties pProperties) {
        super(pBlock, pProperties);
    }

    @Override
    protected Vector3f getOffset() {
        // The offset (0.35, 0.75, 0) sits further along X and Y than the (0.1, 0.5, 0) used by the
        // cylinder and motor items, which use the same 1.5 scale.
        return new Vector3f(0.35f, 0.75f, 0f);
    }

    @Override
    protected float getScale() {
        return 1.5f;
    }

    @Override
    protected Quaternionf getRotation() {
        // 0.5 * PI radians is a quarter turn (90 degrees) about X. Of the three item classes in
        // this package, only this one overrides the rotation.
        return new Quaternionf().rotateX((float) (0.5 * Math.PI));
    }

    @Override
    public Class<? extends Model> modelClass() {
        return JointMotor_Model.class;
    }

    @Override
    public ModelLayerLocation layerLocation() {
        return JointMotor_Model.LAYER_LOCATION;
    }

    @Override
    public ResourceLocation textureLocation() {
        // This borrows the almighty servo renderer's joint_motor.png, so the held item and the
        // placed block share one texture file.
        return ServoAlmightyBE.Renderer.TEXTURE_LOCATION;
    }

}
