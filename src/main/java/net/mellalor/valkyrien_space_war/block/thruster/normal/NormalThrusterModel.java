/*
 * Builds the thruster's geometry and draws it. createBodyLayer makes a mesh on a 128×128 texture
 * sheet with one root part "thruster", made of plain boxes, fourteen tilted sub-parts and a child
 * "glow". The constructor fetches the baked parts back by those names, so the names in both places
 * must agree. render places the model for the block's facing, and the overridden draw method
 * renders the body, then the glow once more inside the body's frame, slightly enlarged and with a
 * fixed light value.
 */
package net.mellalor.valkyrien_space_war.block.thruster.normal;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class NormalThrusterModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("valkyrien_space_war", "normal_thruster"), "main");
    private final ModelPart thruster;
    /**
     * Kept as its own field so it can be drawn a second time with its own light value and scale.
     */
    private final ModelPart glow;

    public NormalThrusterModel(ModelPart root) {
        super(RenderType::m_110446_);
        // These names must match the part names given in createBodyLayer.
        this.thruster = root.m_171324_("thruster");
        this.glow = this.thruster.m_171324_("glow");

        // Overwrites parts of the pose baked from createBodyLayer: 1.5707964 is π/2 and 3.1415927
        // is π, in radians, and the third value replaces the offset of 24 given there. Glow is a
        // child, so it turns with the body.
        this.thruster.f_104203_ = 1.5707964F;
        this.thruster.f_104204_ = 3.1415927F;
        this.thruster.f_104201_ = 0f;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // Each texture-offset call followed by a box call adds one cuboid, given by its lowest
        // corner and then its three sizes, with no inflation. The last three boxes switch texture
        // mirroring on just before and back off with false just after, so only they are mirrored.
        // The part pose offsets the whole body by 24 on the second axis and rotates it by -1.5708.
        PartDefinition thruster = partdefinition.m_171599_("thruster", CubeListBuilder.m_171558_().m_171514_(46, 13).m_171488_(-6.7757F, -4.9447F, -13.3197F, 13.5514F, 0.3705F, 5.0835F, new CubeDeformation(0.0F))
                .m_171514_(44, 32).m_171488_(-6.4F, 5.0258F, -8.2856F, 12.8F, 0.6F, 7.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 71).m_171488_(-6.4F, 5.0258F, -13.2856F, 12.8F, 0.3F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(-3, 10).m_171488_(-6.9989F, 4.1833F, -11.1927F, 14.0F, 0.9712F, 11.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 50).m_171488_(6.8979F, -3.8454F, -12.7927F, 1.0011F, 7.6F, 11.0F, new CubeDeformation(0.0F))
                .m_171514_(78, 86).m_171488_(1.9968F, 3.2546F, -13.7927F, 2.6011F, 0.5288F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(16, 88).m_171488_(-1.9968F, -3.8454F, -12.7927F, 4.0F, 0.5288F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(32, 88).m_171488_(-1.9968F, 3.2546F, -12.7927F, 4.0F, 0.5288F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(34, 93).m_171488_(-2.9979F, -2.8167F, -11.7927F, 1.0011F, 1.8712F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 94).m_171488_(-2.9979F, 0.7833F, -11.7927F, 1.0011F, 1.8712F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(84, 8).m_171488_(-4.5979F, -3.8454F, -13.7927F, 2.6011F, 0.5288F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 88).m_171488_(-4.5979F, 3.2546F, -13.7927F, 2.6011F, 0.5288F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(24, 52).m_171488_(-7.8989F, -3.8454F, -12.7927F, 1.0011F, 7.6F, 11.0F, new CubeDeformation(0.0F))
                .m_171514_(84, 30).m_171488_(1.9968F, -3.8454F, -13.7927F, 2.6011F, 0.5288F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(8, 94).m_171488_(1.9968F, -2.8167F, -11.7927F, 1.0011F, 1.8712F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(48, 88).m_171488_(-6.8979F, -3.8454F, -11.7927F, 1.9011F, 7.6F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(84, 4).m_171488_(-3.9968F, 1.7833F, -12.7927F, 8.0F, 0.3712F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 41).m_171488_(-7.2321F, -5.3082F, -8.8856F, 14.4321F, 1.134F, 7.6F, new CubeDeformation(0.0F))
                .m_171514_(0, 0).m_171488_(-7.4F, -0.2742F, -14.0856F, 14.8F, 0.6F, 11.8F, new CubeDeformation(0.0F))
                .m_171514_(84, 0).m_171488_(-3.9968F, -2.2167F, -12.7927F, 8.0F, 0.3712F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(58, 88).m_171488_(4.9968F, -3.8454F, -11.7927F, 1.9011F, 7.6F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(-2, 11).m_171480_().m_171488_(-7.0011F, -3.8167F, -10.1927F, 14.0F, 8.0F, 10.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(-3, 10).m_171480_().m_171488_(-7.0011F, -4.8454F, -11.1927F, 14.0F, 1.0288F, 11.0F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(0, 94).m_171480_().m_171488_(1.9968F, 0.7833F, -11.7927F, 1.0011F, 1.8712F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.0F, 24.0F, 0.0F, -1.5708F, 0.0F, 0.0F));

        // Boxes that need their own tilt sit in cube_r parts, each with its own pivot and angle:
        // ±0.2618 rad (15°), ±1.0472 rad (60°) or ±0.4363 rad (25°).
        thruster.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(16, 93).m_171488_(-0.0995F, -0.7712F, -2.6F, 0.5989F, 4.1712F, 4.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.4973F, -3.0454F, -10.2927F, 0.0F, 0.0F, -0.2618F));

        // Most of these parts come in mirrored pairs. cube_r2 and cube_r11 pivot at x = 7.567 and
        // -7.567 with angles -1.0472 and +1.0472, and r3/r12, r9/r13, r1/r6 and r7/r5 pair the
        // same way.
        thruster.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(78, 64).m_171488_(-1.867F, -0.7359F, -10.7F, 1.834F, 0.4663F, 10.7F, new CubeDeformation(0.0F)), PartPose.m_171423_(7.567F, 3.8437F, -2.2856F, 0.0F, 0.0F, -1.0472F));

        thruster.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(46, 18).m_171488_(-0.433F, -0.2679F, -11.0F, 4.4292F, 0.7679F, 11.0F, new CubeDeformation(0.0F))
                .m_171514_(52, 76).m_171488_(-2.0F, -0.2679F, -11.0F, 1.567F, 0.7679F, 11.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(5.567F, -3.1922F, -2.2856F, 0.0F, 0.0F, 1.0472F));

        thruster.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(48, 64).m_171488_(-0.033F, -0.7359F, -11.0F, 4.2933F, 0.7359F, 11.0F, new CubeDeformation(0.0F))
                .m_171514_(78, 52).m_171488_(-1.6F, -0.7359F, -11.0F, 1.567F, 0.7359F, 11.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(5.667F, 3.8241F, -2.2856F, 0.0F, 0.0F, -1.0472F));

        thruster.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(78, 92).m_171488_(-0.4995F, -1.8856F, -2.7F, 0.5989F, 4.1712F, 4.2F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.8893F, 1.6173F, -10.2927F, 0.0F, 0.0F, -0.2618F));

        thruster.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(88, 92).m_171488_(-0.4995F, -0.7712F, -2.6F, 0.5989F, 4.1712F, 4.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.4973F, -3.0454F, -10.2927F, 0.0F, 0.0F, 0.2618F));

        thruster.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(68, 88).m_171488_(-0.0995F, -1.8856F, -2.7F, 0.5989F, 4.1712F, 4.2F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.8893F, 1.6173F, -10.2927F, 0.0F, 0.0F, 0.2618F));

        // cube_r8 and cube_r14 tilt by ±0.4363 on the first rotation axis rather than the third,
        // sitting at the two ends near y = 4.98 and y = -4.57.
        thruster.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(46, 31).m_171488_(-6.4F, -0.15F, -0.5F, 12.8F, 0.3F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 4.9785F, -13.6753F, -0.4363F, 0.0F, 0.0F));

        thruster.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(0, 76).m_171488_(-2.0134F, -0.0178F, -11.1341F, 1.5804F, 0.5178F, 11.1341F, new CubeDeformation(0.0F)), PartPose.m_171423_(7.767F, -3.1922F, -1.7856F, 0.0F, 0.0F, 1.0472F));

        thruster.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(54, 0).m_171488_(-4.2603F, -0.7359F, -11.0F, 4.2933F, 0.7359F, 11.0F, new CubeDeformation(0.0F))
                .m_171514_(78, 40).m_171488_(0.033F, -0.7359F, -11.0F, 1.567F, 0.7359F, 11.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-5.567F, 3.8437F, -2.2856F, 0.0F, 0.0F, 1.0472F));

        thruster.m_171599_("cube_r11", CubeListBuilder.m_171558_().m_171514_(78, 75).m_171488_(0.033F, -0.7359F, -10.7F, 1.834F, 0.4663F, 10.7F, new CubeDeformation(0.0F)), PartPose.m_171423_(-7.567F, 3.8437F, -2.2856F, 0.0F, 0.0F, 1.0472F));

        thruster.m_171599_("cube_r12", CubeListBuilder.m_171558_().m_171514_(48, 52).m_171488_(-3.9631F, -0.1715F, -11.0F, 4.3962F, 0.6715F, 11.0F, new CubeDeformation(0.0F))
                .m_171514_(26, 76).m_171488_(0.433F, -0.2679F, -11.0F, 1.567F, 0.7679F, 11.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-5.567F, -3.1922F, -2.2856F, 0.0F, 0.0F, -1.0472F));

        thruster.m_171599_("cube_r13", CubeListBuilder.m_171558_().m_171514_(76, 18).m_171488_(0.433F, -0.0178F, -11.1341F, 1.5804F, 0.5178F, 11.1341F, new CubeDeformation(0.0F)), PartPose.m_171423_(-7.767F, -3.1922F, -1.7856F, 0.0F, 0.0F, -1.0472F));

        thruster.m_171599_("cube_r14", CubeListBuilder.m_171558_().m_171514_(46, 30).m_171488_(-6.7757F, -0.1721F, -0.5103F, 13.5514F, 0.3442F, 1.0206F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -4.5731F, -13.7094F, 0.4363F, 0.0F, 0.0F));

        // Glow uses the size 14×8×10 and the texture offset (-2, 11) of the largest body box,
        // inflated by -0.1, so it spans 13.8×7.8×9.8. It is placed by offset alone, without
        // rotation.
        thruster.m_171599_("glow", CubeListBuilder.m_171558_().m_171514_(-2, 11).m_171480_().m_171488_(-7.0F, -4.0F, -5.0F, 14.0F, 8.0F, 10.0F, new CubeDeformation(-0.1F)).m_171555_(false), PartPose.m_171419_(-0.0011F, 0.1833F, -6.1927F));
        // The texture offsets above are measured on this 128×128 sheet.
        return LayerDefinition.m_171565_(meshdefinition, 128, 128);
    }

    public void render(NormalThrusterBE be, PoseStack pPoseStack, VertexConsumer pBuffer, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
        // The (0, -0.5, 0) offset is turned with the face rotation. With no rotation and the
        // renderer's (0.5, 0.5, 0.5) move, the origin lands at (0.5, 0, 0.5), the centre of the
        // block's bottom face.
        Quaternionf renderRot = be.getRotationFromFace();
        Vector3f transform = renderRot.transform(new Vector3f(0, -0.5f, 0));

        // This push and its pop keep the offset and rotation from reaching the particles the
        // renderer draws afterwards.
        pPoseStack.m_85836_();

        pPoseStack.m_252880_(transform.x(), transform.y(), transform.z());
        pPoseStack.m_252781_(renderRot);

        // Going through the overridden draw below keeps the glow pass inside the rotated frame set
        // up here.
        this.m_7695_(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);

        pPoseStack.m_85849_();
    }

    @Override
    public void m_7695_(PoseStack pPoseStack, VertexConsumer pBuffer, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
        // Draws the body with the light and overlay passed in.
        this.thruster.m_104306_(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);

        pPoseStack.m_85836_();

        // Glow's pose is relative to thruster, so thruster's transform is applied first. The 1.01
        // scale then enlarges this glow pass by 1%: its 13.8 width becomes about 13.94, still
        // under the 14-wide body box.
        this.thruster.m_104299_(pPoseStack);
        pPoseStack.m_85841_(1.01f, 1.01f, 1.01f);
        // the glow part is always drawn at full brightness
        this.glow.m_104306_(pPoseStack, pBuffer, 0x00F000F0, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);

        pPoseStack.m_85849_();
    }

}
