package net.mellalor.valkyrien_space_war.block.joint.model;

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

/**
 * Block model of the single-axis servo motor. Parts nest as base > y_rot > surface: the housing
 * stays still and the top plate turns with the y angle.
 */
public class ServoMotor_Model extends Model {

    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("valkyrien_space_war", "servo_motor"), "main");
    private final ModelPart base;
    private final ModelPart y_rot;

    /**
     * The names looked up here must match the ones createBodyLayer builds, each on the same
     * parent, or construction fails.
     */
    public ServoMotor_Model(ModelPart root) {
        super(RenderType::m_110446_);
        base = root.m_171324_("base");
        y_rot = base.m_171324_("y_rot");
        // Half a turn (π radians) about z, as on JointMotor_Model: model -y becomes block +y, so
        // the turning plate sits on the top face.
        base.f_104205_ = (float) Math.PI;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // Housing: 14 × 12 × 14, from the bottom face up to 4 above the centre (after the flip).
        PartDefinition base = partdefinition.m_171599_("base",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-7.0F, -4.0F, -7.0F, 14.0F, 12.0F, 14.0F,
                                new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F)
        );

        // Holds no cubes of its own. It gives the top plate its pivot on the housing's top.
        PartDefinition y_rot = base.m_171599_("y_rot",
                CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, -4.0F, 0.0F)
        );

        // Top plate 12 × 3 × 12 with a 2 × 1 × 6 ridge from the centre to one edge, which shows
        // the turn angle.
        y_rot.m_171599_("surface",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 26)
                        .m_171488_(-6.0F, -3.0F, -6.0F, 12.0F, 3.0F, 12.0F,
                                new CubeDeformation(0.0F))
                        .m_171514_(48, 26)
                        .m_171488_(-1.0F, -4.0F, 0.0F, 2.0F, 1.0F, 6.0F,
                                new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F)
        );

        // 64 × 64 is the texture size the UV offsets above are laid out against.
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    // floats holds the x, y and z angles in degrees and the extension at index 3; only y turns
    // this servo
    public void render(
            float[] floats,
            PoseStack pPoseStack,
            VertexConsumer pBuffer,
            int pPackedLight,
            int pPackedOverlay,
            float pRed,
            float pGreen,
            float pBlue,
            float pAlpha
    ) {
        // With null, the angle keeps whatever the last non-null call set. The y angle is negated
        // like JointMotor_Model's, so both servos turn the same way for the same value.
        if (floats != null) {
            y_rot.f_104204_ = (float) -Math.toRadians(floats[1]);
        }
        m_7695_(
                pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha
        );
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only base is passed on, since every other part is built beneath it.
        base.m_104306_(
                poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha
        );
    }
}
