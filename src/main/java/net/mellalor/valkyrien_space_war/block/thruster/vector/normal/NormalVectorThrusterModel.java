/*
 * Builds and draws a vector thruster model whose inner parts turn to follow a thruster block
 * entity's angles. createBodyLayer defines a part tree thruster → yaw → pitch → glow, plus fixed
 * decorative children at each level. The constructor looks those four parts up by name. render
 * writes the entity's two Euler angles into the yaw and pitch parts, shifts and turns the pose to
 * match the block's facing, then calls m_7695_. m_7695_ draws the tree and then draws glow
 * separately with a fixed light value. Calling m_7695_ alone draws with whatever yaw and pitch the
 * last render call left on the shared parts.
 */
package net.mellalor.valkyrien_space_war.block.thruster.vector.normal;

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
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class NormalVectorThrusterModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("valkyrien_space_war", "normal_vector_thruster"), "main");
    /**
     * Outermost part. Its pose values are set once in the constructor and render never changes
     * them.
     */
    private final ModelPart thruster;
    /**
     * Child of thruster. render sets its f_104204_ from the entity's first Euler angle on every
     * call.
     */
    private final ModelPart yaw;
    /**
     * Child of yaw, so it inherits the yaw turn. render sets its f_104203_ from the second Euler
     * angle.
     */
    private final ModelPart pitch;
    /**
     * Child of pitch. It is kept so m_7695_ can draw it on its own with a different light value.
     */
    private final ModelPart glow;

    /**
     * The root must come from a mesh with createBodyLayer's part names, since each field is found
     * by name one level below the previous one.
     */
    public NormalVectorThrusterModel(ModelPart root) {
        super(RenderType::m_110446_);
        this.thruster = root.m_171324_("thruster");
        this.yaw = thruster.m_171324_("yaw");
        this.pitch = yaw.m_171324_("pitch");
        this.glow = pitch.m_171324_("glow");
        // Sets π, π/2 and 0 on three pose fields of the outermost part. These hold for every draw
        // made with this instance, because render only touches yaw and pitch.
        this.thruster.f_104203_ = 3.1415927F;
        this.thruster.f_104204_ = 1.5707964F;
        this.thruster.f_104201_ = 0;
    }

    /**
     * Pure layout data. Each child's pose is relative to its parent, so moving a part also moves
     * everything nested under it.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // Body slab, four small corner posts and two side rails. The pose offset of 24 given here
        // is one of the values the constructor later replaces on the baked part.
        PartDefinition thruster = partdefinition.m_171599_("thruster",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171488_(-5.0F, -1.9F, -8.0F, 10.0F, 1.9F, 16.0F, new CubeDeformation(0.0F))
                        .m_171514_(74, 36).m_171488_(-7.0F, -1.9F, -7.0F, 2.0F, 1.9F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(26, 30).m_171488_(-8.3F, -1.7F, -5.0F, 3.3F, 1.7F, 10.0F, new CubeDeformation(0.0F))
                        .m_171514_(76, 0).m_171488_(-7.0F, -1.9F, 5.0F, 2.0F, 1.9F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(76, 14).m_171488_(5.0F, -1.9F, -7.0F, 2.0F, 1.9F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 30).m_171488_(5.0F, -1.7F, -5.0F, 3.3F, 1.7F, 10.0F, new CubeDeformation(0.0F))
                        .m_171514_(12, 75).m_171488_(5.0F, -1.9F, 5.0F, 2.0F, 1.9F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // cube_r1 and cube_r2 mirror each other: same box size, pivots at x -7.611 and +7.611, and
        // opposite angles of ±0.6109 rad, about 35 degrees.
        PartDefinition cube_r1 = thruster.m_171599_("cube_r1",
                CubeListBuilder.m_171558_()
                        .m_171514_(22, 42).m_171488_(-0.9185F, -1.9746F, -6.0F, 0.9185F, 3.4746F, 10.2712F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-7.611F, -1.1409F, 0.8384F, 0.0F, 0.0F, 0.6109F));

        PartDefinition cube_r2 = thruster.m_171599_("cube_r2",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 42).m_171488_(0.0F, -1.9746F, -6.0F, 0.9185F, 3.4746F, 10.2712F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(7.611F, -1.1409F, 0.8384F, 0.0F, 0.0F, -0.6109F));

        // cube_r3 and cube_r4 sit near the two ends of the 16-long body (z about 7.66 and -8) and
        // tilt by ±0.5672 rad, about 32.5 degrees.
        PartDefinition cube_r3 = thruster.m_171599_("cube_r3",
                CubeListBuilder.m_171558_()
                        .m_171514_(52, 30).m_171488_(-5.1616F, -2.5696F, -0.1594F, 10.4233F, 3.5696F, 1.1594F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-0.0521F, -0.7494F, 7.6606F, 0.5672F, 0.0F, 0.0F));

        PartDefinition cube_r4 = thruster.m_171599_("cube_r4",
                CubeListBuilder.m_171558_()
                        .m_171514_(52, 35).m_171488_(-5.1616F, -2.5696F, -0.6594F, 10.3233F, 3.5696F, 1.1594F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -1.0F, -8.0F, -0.5672F, 0.0F, 0.0F));

        // cube_r5 through cube_r8 sit at the four corners (±6.5, ±6.5), each turned by 0.7854 rad,
        // a quarter of π, with signs flipped per corner.
        PartDefinition cube_r5 = thruster.m_171599_("cube_r5",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 68).m_171488_(-1.5F, -3.0F, -1.5F, 3.0F, 4.1F, 2.7F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(6.5F, -1.0F, 6.5F, 0.7418F, 0.7854F, 0.0F));

        PartDefinition cube_r6 = thruster.m_171599_("cube_r6",
                CubeListBuilder.m_171558_()
                        .m_171514_(68, 62).m_171488_(-1.5F, -3.0F, -1.3F, 3.0F, 4.1F, 2.6F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(6.5F, -1.0F, -6.5F, -0.7418F, -0.7854F, 0.0F));

        PartDefinition cube_r7 = thruster.m_171599_("cube_r7",
                CubeListBuilder.m_171558_()
                        .m_171514_(12, 68).m_171488_(-1.5F, -3.0F, -1.3F, 3.0F, 4.1F, 2.6F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-6.5F, -1.0F, -6.5F, -0.7418F, 0.7854F, 0.0F));

        PartDefinition cube_r8 = thruster.m_171599_("cube_r8",
                CubeListBuilder.m_171558_()
                        .m_171514_(66, 55).m_171488_(-1.5F, -3.0F, -1.5F, 3.0F, 4.1F, 2.7F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-6.5F, -1.0F, 6.5F, 0.7418F, -0.7854F, 0.0F));

        // The pivot offset of -0.1906 on the first axis is cancelled inside the boxes. For
        // example, the 10-wide box starting at -4.8094 spans -4.8094 to 5.1906, which becomes -5
        // to 5 after the offset.
        PartDefinition yaw = thruster.m_171599_("yaw",
                CubeListBuilder.m_171558_()
                        .m_171514_(52, 41).m_171488_(-5.3094F, -0.0826F, -2.9848F, 1.5F, 0.4F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(50, 65).m_171488_(-5.8094F, -0.0826F, -3.9848F, 0.5F, 0.4F, 8.0F, new CubeDeformation(0.0F))
                        .m_171514_(76, 75).m_171488_(-5.8094F, -0.1826F, -0.4848F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(76, 18).m_171488_(-5.8094F, -0.1826F, -2.9848F, 2.0F, 2.1F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(76, 21).m_171488_(-5.8094F, -0.1826F, 2.0152F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(76, 72).m_171488_(4.1906F, -0.1826F, 2.0152F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(76, 69).m_171488_(4.1906F, -0.1826F, -0.4848F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(52, 40).m_171488_(4.1906F, -0.0826F, -2.9848F, 1.5F, 0.4F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(32, 65).m_171488_(5.6906F, -0.0826F, -3.9848F, 0.5F, 0.4F, 8.0F, new CubeDeformation(0.0F))
                        .m_171514_(52, 15).m_171488_(4.1906F, -0.1826F, -2.9848F, 2.0F, 2.1F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(70, 40).m_171488_(3.2906F, -3.7826F, 1.7152F, 1.0F, 6.1F, 2.8F, new CubeDeformation(0.0F))
                        .m_171514_(24, 68).m_171488_(3.2906F, -3.7826F, -4.5848F, 1.0F, 6.1F, 2.8F, new CubeDeformation(0.0F))
                        .m_171514_(32, 73).m_171488_(4.0906F, -4.7826F, -1.6848F, 0.4F, 6.1F, 3.2F, new CubeDeformation(0.0F))
                        .m_171514_(52, 0).m_171488_(-4.8094F, -1.4826F, -0.9848F, 10.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(70, 5).m_171488_(-3.9094F, -3.7826F, 1.7152F, 1.0F, 6.1F, 2.8F, new CubeDeformation(0.0F))
                        .m_171514_(38, 73).m_171488_(-4.1094F, -4.7826F, -1.6848F, 0.4F, 6.1F, 3.2F, new CubeDeformation(0.0F))
                        .m_171514_(68, 69).m_171488_(-3.9094F, -3.7826F, -4.5848F, 1.0F, 6.1F, 2.8F, new CubeDeformation(0.0F))
                        .m_171514_(44, 42).m_171488_(-3.652F, -1.1826F, -5.2132F, 7.8F, 1.8F, 5.2569F, new CubeDeformation(0.0F))
                        .m_171514_(44, 49).m_171488_(-3.752F, -1.2826F, 1.0868F, 7.9F, 1.9F, 4.1569F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-0.1906F, -2.5174F, -0.0152F));

        // cube_r9, cube_r10, cube_r12 and cube_r13 are corner pieces at x 6.6906 or -6.3094, which
        // is ±6.5 after the yaw offset, and z about ±6.5. Their quarter-π turns alternate in sign
        // around the corners.
        PartDefinition cube_r9 = yaw.m_171599_("cube_r9",
                CubeListBuilder.m_171558_()
                        .m_171514_(60, 25).m_171488_(-1.5F, -2.0F, 2.3F, 3.0F, 1.0F, 2.2F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(6.6906F, 1.5174F, -6.4848F, 0.0F, -0.7854F, 0.0F));

        PartDefinition cube_r10 = yaw.m_171599_("cube_r10",
                CubeListBuilder.m_171558_()
                        .m_171514_(68, 52).m_171488_(-1.5F, -2.0F, -4.5F, 3.0F, 1.0F, 2.2F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(6.6906F, 1.5174F, 6.5152F, 0.0F, 0.7854F, 0.0F));

        // A turn of 1.5708 rad, a quarter turn, swaps which horizontal axis the 5.6 and 9.7
        // extents lie along.
        PartDefinition cube_r11 = yaw.m_171599_("cube_r11",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 18).m_171488_(-2.8F, -0.7F, -4.85F, 5.6F, 2.1F, 9.7F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.1906F, -0.5826F, 0.0652F, 0.0F, 1.5708F, 0.0F));

        PartDefinition cube_r12 = yaw.m_171599_("cube_r12",
                CubeListBuilder.m_171558_()
                        .m_171514_(68, 49).m_171488_(-1.5F, -2.0F, 2.3F, 3.0F, 1.0F, 2.2F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-6.3094F, 1.5174F, -6.4848F, 0.0F, 0.7854F, 0.0F));

        PartDefinition cube_r13 = yaw.m_171599_("cube_r13",
                CubeListBuilder.m_171558_()
                        .m_171514_(74, 33).m_171488_(-1.5F, -2.0F, -4.5F, 3.0F, 1.0F, 2.2F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-6.3094F, 1.5174F, 6.5152F, 0.0F, -0.7854F, 0.0F));

        // Nested under yaw, so render's pitch angle is applied after, and on top of, the yaw turn.
        PartDefinition pitch = yaw.m_171599_("pitch",
                CubeListBuilder.m_171558_()
                        .m_171514_(58, 69).m_171488_(0.0231F, -2.9681F, -2.5535F, 0.6F, 6.1F, 6.0F, new CubeDeformation(0.0F))
                        .m_171514_(70, 21).m_171488_(-1.5769F, -2.9681F, -2.5535F, 0.6F, 6.1F, 6.0F, new CubeDeformation(0.0F))
                        .m_171514_(-4, 71).m_171488_(1.6231F, -2.9681F, -2.5535F, 0.6F, 6.1F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-0.1324F, -2.1145F, -0.1313F));

        // cube_r14 through cube_r17 are children of pitch, so they tilt with it. Their pivots
        // share 0.2231 (0.4231 for cube_r15) and -0.2648 on the first two axes.
        PartDefinition cube_r14 = pitch.m_171599_("cube_r14",
                CubeListBuilder.m_171558_()
                        .m_171514_(16, 55).m_171488_(-4.0F, -2.7033F, -6.1F, 0.9F, 6.1F, 6.6F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.2231F, -0.2648F, -2.6535F, -3.1416F, 0.0F, -3.1416F));

        PartDefinition cube_r15 = pitch.m_171599_("cube_r15",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 55).m_171488_(3.1F, -2.7033F, -6.1F, 0.9F, 6.1F, 6.6F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.4231F, -0.2648F, -2.6535F, -3.1416F, 0.0F, 3.1416F));

        PartDefinition cube_r16 = pitch.m_171599_("cube_r16",
                CubeListBuilder.m_171558_()
                        .m_171514_(60, 15).m_171488_(1.289F, -2.274F, -3.6F, 1.0F, 2.8033F, 7.0F, new CubeDeformation(0.0F))
                        .m_171514_(32, 55).m_171488_(0.4889F, 0.5293F, -3.6F, 1.8F, 2.9967F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.2231F, -0.2648F, 1.9465F, 1.5708F, -1.2654F, -1.5708F));

        PartDefinition cube_r17 = pitch.m_171599_("cube_r17",
                CubeListBuilder.m_171558_()
                        .m_171514_(50, 55).m_171488_(-2.2889F, -2.274F, -3.6F, 1.0F, 2.8033F, 7.0F, new CubeDeformation(0.0F))
                        .m_171514_(52, 5).m_171488_(-2.2889F, 0.5293F, -3.6F, 2.0F, 2.9967F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.2231F, -0.2648F, -1.6535F, -1.5708F, -1.2654F, 1.5708F));

        // Last child of pitch and the only part m_7695_ draws separately. Its geometry and pose
        // should stay under pitch, or the separate draw would no longer line up with the tree.
        PartDefinition glow = pitch.m_171599_("glow",
                CubeListBuilder.m_171558_()
                        .m_171514_(32, 18).m_171488_(-3.0F, -4.9F, -3.0F, 6.5F, 2.0F, 6.5F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 3.35F, 0.0F));

        // Both texture dimensions are 128, and the texture offsets chosen above, such as (76, 75),
        // are laid out inside that area.
        return LayerDefinition.m_171565_(meshdefinition, 128, 128);
    }

    /**
     * Gets its result in three steps: copy the entity's angles onto the yaw and pitch parts, move
     * and turn the pose to the block's facing, then draw.
     */
    public void render(AbstractThrusterBE be,PoseStack pPoseStack, VertexConsumer pBuffer, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
        Quaternionf renderRot = be.getRotationFromFace();
        float[] eulerAngles = be.getEulerAngles();

        // Both angles are treated as degrees, since both go through Math.toRadians. The first is
        // shifted by 90 before m_14177_, so an entity angle of 0 goes in as 90.
        float yaw = (float) Math.toRadians(Mth.m_14177_(eulerAngles[0] + 90));
        // Pitch is converted with no shift: 45 degrees becomes about 0.785 radians.
        float pitch = (float) Math.toRadians(eulerAngles[1]);

        // These values stay on the parts after render returns, and the parts are shared by every
        // draw made with this instance.
        this.yaw.f_104204_ = yaw;
        this.pitch.f_104203_ = pitch;

        // The small offset is rotated by the facing quaternion, so the shift follows the block's
        // face. With no rotation it is 0.34 in the negative direction of the second axis, while a
        // half turn about x gives (0, 0.34, 0).
        Vector3f transform = renderRot.transform(new Vector3f(0.0F,-0.34F,0.0F));
        // This m_85836_ pairs with the m_85849_ at the end of the method, the same bracket m_7695_
        // uses around its own pose changes.
        pPoseStack.m_85836_();
        // Translating before rotating makes the model turn about the shifted point. It also keeps
        // the already-rotated offset from being rotated a second time.
        pPoseStack.m_252880_(transform.x(), transform.y(), transform.z());
        pPoseStack.m_252781_(renderRot);
        m_7695_(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);
        pPoseStack.m_85849_();
    }

    @Override
    public void m_7695_(PoseStack pPoseStack, VertexConsumer pBuffer, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
        // The whole tree is drawn first with the caller's light value.
        thruster.m_104306_(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);
        pPoseStack.m_85836_();
        // m_104299_ is applied parent to child (thruster, then yaw, then pitch), mirroring the
        // nesting built in createBodyLayer, so glow lands in the pitch part's frame. Skipping a
        // step or changing the order would place it elsewhere.
        thruster.m_104299_(pPoseStack);
        yaw.m_104299_(pPoseStack);
        pitch.m_104299_(pPoseStack);
        // the glow part is drawn at full brightness
        glow.m_104306_(pPoseStack, pBuffer, 15728880, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);
        pPoseStack.m_85841_(1.01F,1.01F,1.01F);
        pPoseStack.m_85849_();
    }
}
