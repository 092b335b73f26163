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

/**
 * Fixed thruster: mounting plate, body and nozzle along one axis, with a glowing exhaust plate in
 * the nozzle. Placed like NormalThrusterModel, from the face it is mounted on.
 */
public class FakeThrusterModel extends Model {
    /**
     * Both the block renderer and the item read this layer. It must be the one registered with
     * createBodyLayer.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("valkyrien_space_war", "fake_thruster"), "main");
    private final ModelPart thruster;
    private final ModelPart glow;

    public FakeThrusterModel(ModelPart root) {
        super(RenderType::m_110446_);
        // "glow" is a child of "thruster", as built in createBodyLayer.
        this.thruster = root.m_171324_("thruster");
        this.glow = this.thruster.m_171324_("glow");
    }

    /**
     * The thruster is built along -z from its mounting face and turned a quarter turn about x, so
     * it stands along +y from the part origin, 13 units tall. All texture offsets are laid out
     * against a 64 x 64 sheet.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        PartDefinition thruster = partdefinition.m_171599_("thruster", CubeListBuilder.m_171558_()
                // mounting plate 14 × 14 × 2
                .m_171514_(0, 0).m_171488_(-7.0F, -7.0F, -2.0F, 14.0F, 14.0F, 2.0F, new CubeDeformation(0.0F))
                // body 10 × 10 × 8
                .m_171514_(0, 16).m_171488_(-5.0F, -5.0F, -10.0F, 10.0F, 10.0F, 8.0F, new CubeDeformation(0.0F))
                // nozzle 12 × 12 × 3
                .m_171514_(0, 34).m_171488_(-6.0F, -6.0F, -13.0F, 12.0F, 12.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 1.5707964F, 0.0F, 0.0F));

        // Exhaust plate at the nozzle's open end, deformed by -0.1 so it does not z-fight the
        // nozzle.
        thruster.m_171599_("glow", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-4.0F, -4.0F, -0.5F, 8.0F, 8.0F, 1.0F, new CubeDeformation(-0.1F)),
                PartPose.m_171419_(0.0F, 0.0F, -13.0F));

        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    /**
     * Places the model for the block's facing. The offset (0, -0.5, 0) is rotated by the face
     * rotation, so the mounting plate lies on the face the block was placed against.
     */
    public void render(FakeThrusterBe be, PoseStack pPoseStack, VertexConsumer pBuffer, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
        Quaternionf renderRot = be.getRotationFromFace();
        Vector3f transform = renderRot.transform(new Vector3f(0, -0.5f, 0));

        pPoseStack.m_85836_();

        // The rotated offset is applied before the rotation, so it is measured in the outer frame.
        pPoseStack.m_252880_(transform.x(), transform.y(), transform.z());
        pPoseStack.m_252781_(renderRot);

        this.m_7695_(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);

        pPoseStack.m_85849_();
    }

    @Override
    public void m_7695_(PoseStack pPoseStack, VertexConsumer pBuffer, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
        this.thruster.m_104306_(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);

        pPoseStack.m_85836_();
        // The glow's pose is relative to the thruster part, so the thruster's pose goes on the
        // stack before the glow is drawn on its own.
        this.thruster.m_104299_(pPoseStack);
        // The glow is drawn a second time over its lit copy, at full brightness.
        this.glow.m_104306_(pPoseStack, pBuffer, 0x00F000F0, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);
        pPoseStack.m_85849_();
    }
}
