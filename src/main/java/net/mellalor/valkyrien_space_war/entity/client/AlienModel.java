/*
 * Builds, poses and draws the alien's block model. createBodyLayer defines a part tree rooted at
 * "alien", and the constructor fetches named parts from the baked root, so each name string it
 * looks up must match one given in createBodyLayer. m_6973_ writes the clamped head angles,
 * rebuilds q_base from the entity's age and plays the ATTACK animation from the entity's
 * attackingAnimationState. m_7695_ then applies q_base to the pose stack and draws the root, so
 * the whole model spins.
 */
package net.mellalor.valkyrien_space_war.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.mellalor.valkyrien_space_war.entity.animations.AlienModelAnimations;
import net.mellalor.valkyrien_space_war.entity.custom.AlienEntity;

import org.joml.Quaternionf;

public class AlienModel<T extends Entity> extends HierarchicalModel<T> {

    private final ModelPart alien;//alien
    private final ModelPart body;//alien>body
    private final ModelPart head;//alien>body>head
    private final ModelPart Larm;//alien>body> Larm
    private final ModelPart Rarm;//alien>body> Rarm
    private final ModelPart L1;//alien> body> L1
    private final ModelPart R1;//alien>body> R1
    private final ModelPart L2;//alien>body> L2
    private final ModelPart R2;//alien>body> R2

    public AlienModel(ModelPart root) {
        this.alien = root.m_171324_("alien");
        this.body = alien.m_171324_("body");
        this.head = body.m_171324_("head");
        this.Larm = body.m_171324_("Larm");
        this.Rarm = body.m_171324_("Rarm");
        this.L1 = body.m_171324_("L1");
        this.R1 = body.m_171324_("R1");
        this.L2 = body.m_171324_("L2");
        this.R2 = body.m_171324_("R2");
    }
    /**
     * Every part except the root hangs from body, so anything applied to body also carries the
     * head, both arms and the four small cubes. Larm and Rarm hold no boxes themselves; each has
     * one _r1 child holding the tilted arm box, which keeps the tilt apart from the pivot
     * position.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        PartDefinition alien = partdefinition.m_171599_("alien", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
        //alien>body
        PartDefinition body = alien.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(24, 8).m_171488_(-1.0F, -0.3333F, -1.3333F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(14, 26).m_171488_(-0.5F, 0.6667F, -0.3333F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, -4.6036F, 0.2405F));

        //alien>body>body_r1
        body.m_171599_("body_r1", CubeListBuilder.m_171558_().m_171514_(0, 22).m_171488_(-2.0F, -5.0F, 0.0F, 4.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -3.3333F, -2.3333F, -1.5708F, 0.0F, 0.0F));


        //alien>body>head
        body.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-3.0F, -5.0F, -3.0F, 6.0F, 5.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, -3.3964F, -0.2405F));

        //alien>body>Larm
        PartDefinition Larm = body.m_171599_("Larm", CubeListBuilder.m_171558_(), PartPose.m_171419_(4.0F, -4.3964F, -2.2405F));

        //alien>body>Larm>Larm_r1
        Larm.m_171599_("Larm_r1", CubeListBuilder.m_171558_().m_171514_(0, 11).m_171488_(-1.0F, -5.0F, -6.0F, 2.0F, 3.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.9671F, 0.0F, 0.0F));

        //alien>body>Rarm>Rarm_r1
        PartDefinition Rarm = body.m_171599_("Rarm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-4.0F, -4.3964F, -2.2405F));

        // Mirrors the left arm: same box and same -2.9671 tilt on X, with the pivot at x -4
        // instead of 4 and a different texture start.
        Rarm.m_171599_("Rarm_r1", CubeListBuilder.m_171558_().m_171514_(20, 11).m_171488_(-1.0F, -5.0F, -6.0F, 2.0F, 3.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -2.9671F, 0.0F, 0.0F));

        //alien>body>L1
        body.m_171599_("L1", CubeListBuilder.m_171558_().m_171514_(14, 22).m_171488_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(5.0F, -9.3964F, 0.7595F));

        //alien>body>R1
        body.m_171599_("R1", CubeListBuilder.m_171558_().m_171514_(22, 22).m_171488_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-5.0F, -9.3964F, 0.7595F));

        //alien>body>L2
        body.m_171599_("L2", CubeListBuilder.m_171558_().m_171514_(24, 0).m_171488_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(7.0F, -3.3964F, -0.2405F));

        //alien>body>R2
        body.m_171599_("R2", CubeListBuilder.m_171558_().m_171514_(24, 4).m_171488_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-7.0F, -3.3964F, -0.2405F));

        // Every texture start pair used above has to fit inside this 64 by 64 sheet.
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    /**
     * The entity is cast to AlienEntity to read its attackingAnimationState. ageInTicks drives
     * both the spin and the animation time.
     */
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);

        this.applyHeadRotation(netHeadYaw, headPitch, ageInTicks);
        // Worked value: at ageInTicks 45 q_base is a 90° turn about Z. Fractional ages give
        // in-between angles.
        this.q_base = new Quaternionf().rotateZ(rotQ.angle() * ageInTicks);

        // 播放攻击动画
        this.m_233385_(
                ((AlienEntity) entity).attackingAnimationState, // 攻击动画状态
                AlienModelAnimations.ATTACK,                    // 攻击动画定义
                ageInTicks,                                     // 动画时间（ageInTicks）
                1.0F                                            // 动画速度
        );
    }

    /**
     * Clamps in degrees first, then converts to radians. For example, a net yaw of 60 becomes 30
     * and is stored as about 0.5236, and a pitch of -40 becomes -25.
     */
    private void applyHeadRotation(float pNetHeadYaw, float pHeadPitch, float pAgeInticks) {
        // 限制头部的旋转角度范围
        pNetHeadYaw = Mth.m_14036_(pNetHeadYaw, -30.0F, 30.0F); // 水平旋转
        pHeadPitch = Mth.m_14036_(pHeadPitch, -25.0F, 45.0F);  // 俯仰旋转

        // 应用旋转到 head（确保这是 ModelPart）
        this.head.f_104204_ = pNetHeadYaw * ((float) Math.PI / 180F); // 水平旋转
        this.head.f_104203_ = pHeadPitch * ((float) Math.PI / 180F);  // 俯仰旋转

    }
    /**
     * Only rotQ.angle() is read, because q_base is rebuilt by rotateZ and so ignores rotQ's own
     * axis.
     */
    private final Quaternionf rotQ = new Quaternionf(0.0, 0.0, 0.017452406437283512, 0.9998476951563913);
    /**
     * Set in m_6973_ for the alien about to be drawn: one rotQ turn (2°) per tick of its age, so
     * 180 ticks make a full turn.
     */
    private  Quaternionf q_base = new Quaternionf();
    private int temp_time_flag = 0;
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        //临时旋转模型
        // 将修改后的基础四元数应用到模型变换中
        poseStack.m_272245_(q_base, 0, 1,0);
        // Drawing the root after the pose change turns every child by the same angle. q_base is
        // one field per model, so it holds whatever the latest m_6973_ call set.
        alien.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Returns the root alien part, which m_6973_ starts from to reach every part.
     */
    @Override
    public ModelPart m_142109_() {
        return alien;
    }
}
