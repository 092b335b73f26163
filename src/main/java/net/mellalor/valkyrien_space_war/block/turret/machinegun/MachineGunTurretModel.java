/*
 * Builds and draws the client-side mesh of a machine-gun turret whose barrel follows a turret
 * block entity's aim. createBodyLayer defines a part tree in which cannon holds base and yaw, and
 * yaw holds pitch. The constructor pulls those parts back out of the baked root by the same names.
 * Each render call writes the rotations of base, yaw, pitch and cannon from the block entity, then
 * draws cannon, which carries every child with it. The part objects are fields that keep their
 * last values, so render sets each rotation it relies on every time it runs.
 */
package net.mellalor.valkyrien_space_war.block.turret.machinegun;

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
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;

public class MachineGunTurretModel extends Model {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("valkyrien_space_war", "machine_gun_turret") , "main");
	private final ModelPart cannon;
	private final ModelPart base;
	private final ModelPart yaw;
	private final ModelPart pitch;

	/**
	 * Expects a root baked from createBodyLayer, since each child is looked up by the name given
	 * there; renaming a part in one place but not the other breaks construction.
	 */
	public MachineGunTurretModel(ModelPart root) {
		super(RenderType::m_110446_);
		this.cannon = root.m_171324_("cannon");
		this.base = cannon.m_171324_("base");
		this.yaw = cannon.m_171324_("yaw");
		// pitch hangs under yaw, so its elevation is applied inside the yaw turn and the barrel
		// swings with the mount.
		this.pitch = yaw.m_171324_("pitch");

        // Replaces cannon's baked pose (offset 24, a Y turn of 3.1416) with a half turn on both X
        // and Y at height 0; render sets this same pose again for non-inverted turrets.
        cannon.f_104203_ = 3.1415927F;
        cannon.f_104204_ = 3.1415927F;
        cannon.f_104201_ = 0.0F;
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();
		
		// cannon has no cubes of its own; it is the one root that the drawing override renders and
		// that render flips to invert the whole turret.
		PartDefinition cannon = partdefinition.m_171599_("cannon", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 24.0F, 0.0F, 0.0F, 3.1416F, 0.0F));

		cannon.m_171599_("base", CubeListBuilder.m_171558_().m_171514_(44, 69).m_171488_(4.0F, -1.0F, -4.8F, 3.0F, 1.0F, 10.0F, new CubeDeformation(0.0F))
		.m_171514_(4, 30).m_171488_(2.0F, -3.0F, -6.8F, 2.0F, 3.0F, 14.0F, new CubeDeformation(0.0F))
		.m_171514_(78, 97).m_171488_(-1.0F, -3.25F, -5.0F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(44, 30).m_171488_(-4.0F, -3.0F, -6.8F, 2.0F, 3.0F, 14.0F, new CubeDeformation(0.0F))
		.m_171514_(4, 53).m_171488_(-2.0F, -3.0F, -5.8F, 4.0F, 3.0F, 12.0F, new CubeDeformation(0.0F))
		.m_171514_(2, 72).m_171488_(-7.0F, -1.0F, -4.8F, 3.0F, 1.0F, 10.0F, new CubeDeformation(0.0F))
		.m_171514_(82, 36).m_171488_(-6.0F, -2.0F, -3.8F, 4.0F, 1.0F, 8.0F, new CubeDeformation(0.0F))
		.m_171514_(82, 47).m_171488_(2.0F, -2.0F, -3.8F, 4.0F, 1.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		
		// yaw sits 3 units above the origin of base, and its child pitch is offset a further (0,
		// -6, 3), which fixes the point the barrel pivots around.
		PartDefinition yaw = cannon.m_171599_("yaw", CubeListBuilder.m_171558_().m_171514_(51, 15).m_171488_(-2.0F, -0.5F, -3.1F, 4.0F, 2.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, -3.0F, 0.0F));

		yaw.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(14, 97).m_171488_(2.9F, 0.4131F, -0.7824F, 0.9F, 7.0F, 1.7F, new CubeDeformation(0.0F))
		.m_171514_(34, 70).m_171488_(0.2F, 0.4131F, -0.7824F, 0.9F, 7.0F, 1.7F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, -6.4F, 1.1F, -0.3927F, 0.0F, 0.0F));

		yaw.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(21, 82).m_171488_(-1.0F, -2.2369F, -2.0824F, 2.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -3.45F, 1.9F, -0.3927F, 0.0F, 0.0F));

		// The barrel cubes run along negative Z as far as -33.3, so an X rotation of this part
		// raises or lowers the muzzle around this offset.
		PartDefinition pitch = yaw.m_171599_("pitch", CubeListBuilder.m_171558_().m_171514_(94, 15).m_171488_(-0.8F, -1.2F, -31.1F, 1.6F, 1.4F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(81, 19).m_171488_(-1.0F, -3.0F, -4.0F, 2.0F, 3.8F, 11.0F, new CubeDeformation(0.0F))
		.m_171514_(34, 82).m_171488_(-0.3F, -0.8F, -33.3F, 0.6F, 0.6F, 12.0F, new CubeDeformation(0.0F))
		.m_171514_(74, 67).m_171488_(-1.1F, 0.2F, -8.7F, 2.2F, 2.0F, 12.9F, new CubeDeformation(0.0F))
		.m_171514_(86, 94).m_171488_(-0.6F, -0.9F, -24.2F, 1.2F, 0.8F, 8.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 0).m_171488_(-0.8F, -1.0F, -16.2F, 1.6F, 1.0F, 25.1F, new CubeDeformation(0.0F))
		.m_171514_(94, 11).m_171488_(-3.1F, -0.6F, 8.9F, 6.2F, 2.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(60, 95).m_171488_(-1.4F, -3.6F, 5.0F, 2.8F, 4.15F, 5.0F, new CubeDeformation(0.0F))
		.m_171514_(76, 103).m_171488_(-1.9F, 0.3F, 0.9F, 4.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(46, 104).m_171488_(-1.1F, 0.3F, 0.9F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(38, 104).m_171488_(-1.0F, -0.5612F, 0.932F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(88, 103).m_171488_(-2.1F, 0.3F, 0.9F, 4.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(54, 104).m_171488_(-0.9F, 0.3F, 0.9F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(100, 15).m_171488_(-0.8F, -1.2F, -33.2F, 1.6F, 1.4F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, -6.0F, 3.0F));

		// cube_r3 and cube_r4 are mirrored copies turned by plus and minus 0.1745 rad about Y, and
		// cube_r3 is shrunk by 0.01 on each face.
		pitch.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(55, 1).m_171488_(-4.0F, 1.0F, -6.0F, 5.0F, 3.0F, 14.0F, new CubeDeformation(-0.01F)), PartPose.m_171423_(0.4F, -1.5612F, 0.032F, 0.0F, -0.1745F, 0.0F));

		pitch.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(41, 50).m_171488_(-1.0F, 1.0F, -6.0F, 5.0F, 3.0F, 14.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.4F, -1.5612F, 0.032F, 0.0F, 0.1745F, 0.0F));

		pitch.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(93, -1).m_171488_(-1.5346F, -0.0522F, -1.9F, 3.1F, 3.8F, 7.0F, new CubeDeformation(0.0F))
		.m_171514_(42, 95).m_171488_(-1.0346F, 0.8478F, -8.0F, 2.6F, 2.9F, 6.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -2.6F, 3.9F, 0.0F, 0.0F, 0.3927F));

		pitch.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(79, 55).m_171488_(-1.5654F, -0.0522F, -1.9F, 3.1F, 3.8F, 7.0F, new CubeDeformation(0.0F))
		.m_171514_(24, 95).m_171488_(-1.5654F, 0.8478F, -8.0F, 2.6F, 2.9F, 6.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -2.6F, 3.9F, 0.0F, 0.0F, -0.3927F));

		pitch.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(86, 82).m_171488_(0.3154F, 0.7478F, -5.0F, 1.9F, 2.2F, 10.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.95F, -2.2F, -7.8F, 0.0F, 0.0F, 0.3927F));

		pitch.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(0, 85).m_171488_(-2.2154F, 0.7478F, -5.0F, 1.9F, 2.2F, 10.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.95F, -2.2F, -7.8F, 0.0F, 0.0F, -0.3927F));

		pitch.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(99, 60).m_171488_(-1.0F, 0.0824F, -4.6131F, 2.0F, 3.0F, 5.0F, new CubeDeformation(-0.01F)), PartPose.m_171423_(0.0F, -1.1F, 3.9F, 0.3927F, 0.0F, 0.0F));

		pitch.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(0, 97).m_171488_(-1.9F, -0.1522F, -2.1654F, 1.8F, 2.0F, 5.4F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.0F, -1.6F, -6.9F, 0.3927F, 0.0F, 0.0F));
		// 128 by 128 is the texture size that the texOffs coordinates above index into.
		return LayerDefinition.m_171565_(meshdefinition, 128, 128);
	}

	public void render(AbstractTurretBE be, PoseStack pPoseStack, VertexConsumer pBuffer, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
		// The facing angle plus a half turn is wrapped to [-180, 180) degrees before conversion,
		// so faceAngle 90 gives 270, which wraps to -90, and base.yRot becomes -π/2.
		base.f_104204_ = (float) Math.toRadians(Mth.m_14177_(be.faceAngle + 180f));
		// The frame time is the blend factor between last tick's aim and this tick's aim: 0 shows
		// the old angle and 1 the new one.
		float deltaFrameTime = be.getFrameTime();
        // Yaw is interpolated in degrees, converted to radians and offset by a half turn.
        yaw.f_104204_ = (float) Mth.m_14175_(Math.toRadians(lerp(deltaFrameTime, be.getOYaw(), be.getYaw())) + Math.PI);
        pitch.f_104203_ = (float) Math.toRadians(lerp(deltaFrameTime, be.getOPitch(), be.getPitch()));
		// Dropping the half turns on X and Y removes a mirroring of both axes, so the yaw and
		// pitch just computed are negated to compensate, and cannon is moved to y 12 instead.
		if(be.inverted) {
			cannon.f_104203_ = 0;
			cannon.f_104204_ = 0;
			cannon.f_104201_ = 12.0F;
			yaw.f_104204_ = -yaw.f_104204_;
			pitch.f_104203_ = -pitch.f_104203_;
		} else {
			// Set on every non-inverted call too, because the parts keep whatever pose an earlier
			// inverted call left in them.
			cannon.f_104203_ = 3.1415927F;
			cannon.f_104204_ = 3.1415927F;
			cannon.f_104201_ = 0.0F;
		}
        // Passes straight to the drawing override, which renders cannon and so every child with
        // the poses set above.
        this.m_7695_(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);
	}
	
	/**
	 * Interpolates an angle in degrees the short way round because the difference is wrapped
	 * before scaling: start 170 and end -170 give -340, which wraps to 20, so delta 0.5 yields 180
	 * rather than 0. The result itself is not wrapped.
	 */
	public static float lerp(float pDelta, float pStart, float pEnd) {
		return pStart + pDelta * Mth.m_14177_(pEnd - pStart);
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Only cannon is drawn; base, yaw and pitch are reached through it as its descendants.
		cannon.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
