/*
 * Client-side model of the small vector thruster, built as a four-level part chain: thruster, then
 * yaw, then pitch, then glow. createBodyLayer builds the chain, and the constructor looks the
 * parts up by name. render reads the block entity's face rotation and Euler angles and writes yaw
 * and pitch into their parts, so every child follows; it then moves and rotates the pose stack to
 * the mounting face. m_7695_ draws the whole chain once, then applies the same parent poses to
 * draw the glow part a second time over itself.
 */
package net.mellalor.valkyrien_space_war.block.thruster.vector.small;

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
import net.minecraft.util.Mth;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class SmallVectorThrusterModel extends Model {

    /**
     * Layer key shared with SmallVectorThrusterBE.Renderer and SmallVectorThrusterItem; the
     * renderer passes it to context.m_173582_ to get the root part that this constructor receives.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("valkyrien_space_war", "small_vector_thruster"), "main");

    /**
     * Each field is nested in the one above it, so an angle set on yaw also turns pitch and glow,
     * and one set on pitch also turns glow.
     */
    private final ModelPart thruster;
    private final ModelPart yaw;
    private final ModelPart pitch;
    private final ModelPart glow;

    /**
     * The names fetched here must match those given in createBodyLayer, and each part is fetched
     * from its parent rather than from the root, because that is where createBodyLayer attached
     * it.
     */
    public SmallVectorThrusterModel(ModelPart root) {
        super(RenderType::m_110446_);
        this.thruster = root.m_171324_("thruster");
        this.yaw = thruster.m_171324_("yaw");
        this.pitch = yaw.m_171324_("pitch");
        this.glow = pitch.m_171324_("glow");

        // These root values are written once; only yaw and pitch get new values later, each time
        // render runs.
        thruster.f_104203_ = (float) Math.PI;
        thruster.f_104204_ = (float) Math.PI * 0.5f;
        thruster.f_104201_ = 0;
    }

    /**
     * Builds the mesh for a 32 by 32 texture. Each m_171599_ call attaches a named part with its
     * boxes and pose to its parent, and children are only added to the root and to the four parts
     * held in variables.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // Root of the chain, placed with PartPose.m_171419_(0, 24, 0); its own box and cube_r1 to
        // cube_r4 hang directly on it, so they do not move with yaw or pitch.
        PartDefinition thruster = partdefinition.m_171599_("thruster", CubeListBuilder.m_171558_().m_171514_(0, 22).m_171480_().m_171488_(-3.0F, -1.0F, -3.0F, 6.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // The four fixed side pieces each have one non-zero pose rotation, 2.3562, -2.3562 or
        // 0.7854 radians, that is ±135° or 45°.
        thruster.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(2, 0).m_171488_(-0.5F, -0.5F, -1.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.6465F, -0.6F, -2.6565F, 0.0F, 2.3562F, 0.0F));

        thruster.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(2, 0).m_171480_().m_171488_(1.2F, -0.5F, -1.3F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(4.0607F, -0.6F, 3.6465F, 0.0F, 2.3562F, 0.0F));

        thruster.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(2, 0).m_171480_().m_171488_(-2.2F, -0.5F, -1.3F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(4.0607F, -0.6F, -3.6465F, 0.0F, 0.7854F, 0.0F));

        thruster.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(2, 0).m_171488_(-2.2F, -0.5F, -1.3F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.0607F, -0.6F, 3.6465F, 0.0F, -2.3562F, 0.0F));

        // This part and cube_r5 to cube_r16 turn together whenever render writes a new yaw angle.
        PartDefinition yaw = thruster.m_171599_("yaw", CubeListBuilder.m_171558_().m_171514_(0, 19).m_171488_(-1.0455F, 0.7235F, -3.0417F, 2.091F, 0.6F, 1.0417F, new CubeDeformation(0.0F))
                .m_171514_(0, 0).m_171488_(-2.6F, 0.8235F, -2.0F, 5.2F, 0.5F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(6, 20).m_171488_(-1.0455F, 0.9235F, 2.0F, 2.091F, 0.4F, 1.0417F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, -2.3235F, 0.0F));

        yaw.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(0, 8).m_171488_(-0.2688F, -0.6278F, -3.2481F, 0.7854F, 0.4983F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(10, 8).m_171488_(0.5167F, -0.8278F, -3.2481F, 0.5721F, 0.2983F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.5854F, 0.6629F, 1.2481F, 0.0F, 0.0F, 1.0297F));

        yaw.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(10, 4).m_171488_(-1.0888F, -0.8278F, -3.2481F, 0.5721F, 0.2983F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 4).m_171488_(-0.5167F, -0.6278F, -3.2481F, 0.7854F, 0.4983F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.5854F, 0.6629F, 1.2481F, 0.0F, 0.0F, -1.0297F));

        yaw.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(20, 8).m_171488_(-0.5F, -0.05F, -0.5F, 1.4129F, 0.6F, 1.0617F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.0146F, 0.7735F, -2.3352F, 0.0F, -0.829F, 0.0F));

        yaw.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(20, 16).m_171488_(-0.5F, 0.0757F, -0.0592F, 1.0102F, 0.4743F, 0.6209F, new CubeDeformation(0.0F))
                .m_171514_(0, 0).m_171488_(-0.7F, 0.0757F, -0.5239F, 1.4102F, 0.4743F, 0.4648F, new CubeDeformation(0.0F))
                .m_171514_(0, 0).m_171488_(-0.7F, 0.0757F, -0.5239F, 1.4102F, 0.4743F, 0.4648F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.3146F, 0.4735F, -2.3352F, 1.0996F, -0.829F, 0.0F));

        yaw.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-0.7102F, 0.0757F, -0.5239F, 1.4102F, 0.4743F, 0.4648F, new CubeDeformation(0.0F))
                .m_171514_(16, 20).m_171488_(-0.5102F, 0.0757F, -0.0592F, 1.0102F, 0.4743F, 0.6209F, new CubeDeformation(0.0F))
                .m_171514_(0, 0).m_171488_(-0.7102F, 0.0757F, -0.5239F, 1.4102F, 0.4743F, 0.4648F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.3146F, 0.4735F, -2.3352F, 1.0996F, 0.829F, 0.0F));

        yaw.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(12, 20).m_171488_(-0.9129F, -0.05F, -0.5F, 1.4129F, 0.6F, 1.0617F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.9692F, 0.7735F, 2.2936F, 0.0F, -0.829F, 0.0F));

        yaw.m_171599_("cube_r11", CubeListBuilder.m_171558_().m_171514_(20, 15).m_171488_(-0.7064F, -0.2F, -0.0686F, 1.2129F, 0.4F, 0.5995F, new CubeDeformation(0.0F))
                .m_171514_(0, 0).m_171488_(-0.6064F, -0.2F, -0.5308F, 0.9129F, 0.3F, 0.4622F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.1314F, 0.6235F, 2.1622F, -1.0996F, -0.829F, 0.0F));

        yaw.m_171599_("cube_r12", CubeListBuilder.m_171558_().m_171514_(18, 3).m_171488_(-0.2985F, -1.4113F, 0.0316F, 2.1455F, 0.476F, 1.1112F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.747F, 0.6395F, 1.1481F, -1.0472F, 0.0F, 0.0F));

        yaw.m_171599_("cube_r13", CubeListBuilder.m_171558_().m_171514_(0, 17).m_171488_(-1.0227F, -0.238F, -0.5556F, 2.091F, 0.5761F, 1.1689F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.0227F, 0.5614F, -2.4423F, -2.0944F, 0.0F, 0.0F));

        yaw.m_171599_("cube_r14", CubeListBuilder.m_171558_().m_171514_(20, 14).m_171488_(-0.5064F, -0.2F, -0.0686F, 1.2129F, 0.4F, 0.5995F, new CubeDeformation(0.0F))
                .m_171514_(0, 0).m_171488_(-0.3064F, -0.2F, -0.5308F, 0.9129F, 0.3F, 0.4622F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.1314F, 0.6235F, 2.1622F, -1.0996F, 0.829F, 0.0F));

        yaw.m_171599_("cube_r15", CubeListBuilder.m_171558_().m_171514_(20, 10).m_171488_(-0.5F, -0.05F, -0.5F, 1.4129F, 0.6F, 1.0617F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.9692F, 0.7735F, 2.2936F, 0.0F, 0.829F, 0.0F));

        yaw.m_171599_("cube_r16", CubeListBuilder.m_171558_().m_171514_(20, 6).m_171488_(-0.9129F, -0.05F, -0.5F, 1.4129F, 0.6F, 1.0617F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0146F, 0.7735F, -2.3352F, 0.0F, 0.829F, 0.0F));

        // A child of yaw, so it follows the yaw turn and adds its own tilt; cube_r17 to cube_r21
        // and glow move with it.
        PartDefinition pitch = yaw.m_171599_("pitch", CubeListBuilder.m_171558_().m_171514_(8, 12).m_171488_(-0.1F, -1.3F, -1.4F, 0.2F, 1.6F, 2.8F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.3235F, 0.0F));

        pitch.m_171599_("cube_r17", CubeListBuilder.m_171558_().m_171514_(0, 12).m_171488_(0.1268F, -1.0F, -1.5F, 1.0F, 2.0F, 2.75F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -0.7268F, 0.1F, 0.0F, 0.0F, 1.5708F));

        pitch.m_171599_("cube_r18", CubeListBuilder.m_171558_().m_171514_(14, 12).m_171480_().m_171488_(0.4357F, -0.4841F, -1.5F, 0.2F, 1.0F, 2.7928F, new CubeDeformation(0.0F)).m_171555_(false)
                .m_171514_(18, 0).m_171488_(0.5174F, -0.8755F, -1.4F, 0.0183F, 0.3914F, 2.5928F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.6F, -0.4268F, 0.1F, 0.0F, 0.0F, -0.2269F));

        pitch.m_171599_("cube_r19", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-1.0F, -0.5879F, 0.5115F, 2.0F, 0.1732F, 0.1F, new CubeDeformation(0.0F))
                .m_171514_(18, 11).m_171488_(-1.0F, -0.4147F, 0.4115F, 2.0F, 1.0F, 0.2F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -0.4268F, 0.9F, 0.2094F, 0.0F, 0.0F));

        pitch.m_171599_("cube_r20", CubeListBuilder.m_171558_().m_171514_(6, 17).m_171488_(-0.5357F, -0.8755F, -1.4F, 0.0183F, 0.3914F, 2.5928F, new CubeDeformation(0.0F))
                .m_171514_(14, 12).m_171488_(-0.6357F, -0.4841F, -1.5F, 0.2F, 1.0F, 2.7928F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.6F, -0.4268F, 0.1F, 0.0F, 0.0F, 0.2269F));

        pitch.m_171599_("cube_r21", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-1.0F, -0.5879F, -0.6115F, 2.0F, 1.0F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -0.4268F, -0.9F, -0.2094F, 0.0F, 0.0F));

        // glow gets an empty builder, so it has no box of its own; its pose only places its single
        // child cube_r22, which holds the visible box.
        PartDefinition glow = pitch.m_171599_("glow", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -0.7268F, 0.1F));

        // CubeDeformation(-0.1F) shrinks this box slightly; m_7695_ scales it by 1.01 when it
        // draws the glow the second time.
        glow.m_171599_("cube_r22", CubeListBuilder.m_171558_().m_171514_(1, 23).m_171488_(0.2F, -1.0F, -1.5F, 1.0F, 2.0F, 2.75F, new CubeDeformation(-0.1F)), PartPose.m_171423_(0.0F, -0.25F, 0.0F, 0.0F, 0.0F, 1.5708F));

        return LayerDefinition.m_171565_(meshdefinition, 32, 32);
    }

    /**
     * Called by SmallVectorThrusterBE.Renderer with the stack already offset by 0.5 and scaled by
     * 1.5. The part angles set here stay on this model until the next call overwrites them.
     */
    public void render(SmallVectorThrusterBE be, PoseStack pPoseStack, VertexConsumer pBuffer, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
        Quaternionf renderRot = be.getRotationFromFace();
        float[] eulerAngles = be.getEulerAngles();
        // 180 is added to the stored yaw in degrees, and the sum is passed through Mth.m_14177_
        // before conversion; for example, eulerAngles[0] = 10 sends 190 into m_14177_.
        float yaw = (float) Math.toRadians(Mth.m_14177_(eulerAngles[0] + 180));
        // Pitch is converted straight from degrees with no offset; for example, 45 becomes about
        // 0.785 radians.
        float pitch = (float) Math.toRadians(eulerAngles[1]);
        this.yaw.f_104204_ = yaw;
        this.pitch.f_104205_ = pitch;
        // The -0.34 offset is rotated by the same quaternion as the model, so the shift follows
        // the face the thruster is mounted on; with an identity rotation it stays (0, -0.34, 0).
        Vector3f transform = renderRot.transform(new Vector3f(0, -0.34f, 0));

        pPoseStack.m_85836_();
        // Applied before the rotation because transform already holds the rotated offset; applying
        // it after would rotate it a second time.
        pPoseStack.m_252880_(transform.x(), transform.y(), transform.z());
        pPoseStack.m_252781_(renderRot);
        m_7695_(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);
        pPoseStack.m_85849_();
    }

    /**
     * To reach the glow's frame, the poses of thruster, yaw and pitch are applied in parent order;
     * if one were skipped, the second glow copy would no longer line up with the copy drawn with
     * the chain.
     */
    @Override
    public void m_7695_(PoseStack pPoseStack, VertexConsumer pBuffer, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
        this.thruster.m_104306_(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);
        pPoseStack.m_85836_();
        thruster.m_104299_(pPoseStack);
        yaw.m_104299_(pPoseStack);
        pitch.m_104299_(pPoseStack);
        // glow part is drawn again at full brightness, scaled up a little so it covers the copy
        // drawn with thruster
        pPoseStack.m_85841_(1.01f, 1.01f, 1.01f);
        glow.m_104306_(pPoseStack, pBuffer, 15728880, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);
        pPoseStack.m_85849_();
    }
}
