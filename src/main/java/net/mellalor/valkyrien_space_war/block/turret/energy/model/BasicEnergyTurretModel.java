/*
 * Defines and draws the mesh of an energy turret driven by an AbstractTurretBE. createBodyLayer
 * builds a part tree with cannon under the mesh root, base and yaw under cannon, pitch under yaw,
 * and nine cube_r parts under pitch. The constructor fetches the four named parts from the root it
 * is given. Each render call writes angles from the block entity (face angle, interpolated yaw and
 * pitch, inverted flag) into fields of those parts and then draws from cannon. The part fields
 * persist between calls, so each call sets all of them again before drawing.
 */
package net.mellalor.valkyrien_space_war.block.turret.energy.model;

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

public class BasicEnergyTurretModel extends Model {

	/**
	 * Key made of the mod namespace, the path basic_energy_turret and the layer name main. Nothing
	 * in this class reads it.
	 */
	public static final ModelLayerLocation
			LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("valkyrien_space_war",
			"basic_energy_turret"), "main");

	/**
	 * The top of the tree. Its three fields are set by the constructor and again on every render
	 * call, depending on the inverted flag.
	 */
	private final ModelPart cannon;
	/**
	 * Child of cannon and parent of pitch, so turning it carries pitch and every cube_r part with
	 * it.
	 */
	private final ModelPart yaw;
	private final ModelPart pitch;
	/**
	 * Hangs directly off cannon rather than yaw, so it ignores the aim yaw and takes its own angle
	 * from faceAngle in render.
	 */
	private final ModelPart base;


	/**
	 * The strings passed to m_171324_ must match the names given to m_171599_ in createBodyLayer,
	 * and each lookup starts from the parent that createBodyLayer used. For example, pitch is
	 * looked up on yaw, not on cannon.
	 */
	public BasicEnergyTurretModel(ModelPart root) {
		super(RenderType::m_110446_);
		this.cannon = root.m_171324_("cannon");
		this.yaw = cannon.m_171324_("yaw");
		this.pitch = yaw.m_171324_("pitch");
		this.base = cannon.m_171324_("base");

		// These are the same values render writes in its non-inverted branch, so a model that has
		// not rendered yet starts in the upright state.
		cannon.f_104203_ = (float) Math.PI;
		cannon.f_104204_ = (float) Math.PI;
		cannon.f_104201_ = 0.0F;


	}

	/**
	 * Every cube is placed in the local frame of its parent part. Moving a cube between parts
	 * therefore changes which rotations it follows, not just where it appears.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// Cannon carries no cubes of its own and only serves as the shared parent. Its field
		// values are overwritten by the constructor and by render.
		PartDefinition cannon = partdefinition.m_171599_("cannon", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 24.0F, 0.0F, 0.0F, 3.1416F, 0.0F));

		cannon.m_171599_("base", CubeListBuilder.m_171558_().m_171514_(114, 35).m_171488_(-3.0F, 5.25F, -4.0F, 6.0F, 1.75F, 8.0F, new CubeDeformation(0.0F))
				.m_171514_(80, 133).m_171488_(2.0F, 7.0F, -5.0F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
				.m_171514_(134, 80).m_171488_(2.0F, 7.0F, 3.0F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
				.m_171514_(26, 135).m_171488_(-2.0F, 6.5F, -6.5F, 4.0F, 1.5F, 3.5F, new CubeDeformation(0.0F))
				.m_171514_(88, 128).m_171488_(-2.0F, 4.25F, -3.0F, 4.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
				.m_171514_(42, 135).m_171488_(-2.0F, 6.5F, 3.0F, 4.0F, 1.5F, 3.0F, new CubeDeformation(0.0F))
				.m_171514_(56, 135).m_171488_(-4.0F, 7.0F, -5.0F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
				.m_171514_(56, 138).m_171488_(-4.0F, 7.0F, 3.0F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
				.m_171514_(114, 72).m_171488_(-4.0F, 6.5F, -3.0F, 8.0F, 1.5F, 6.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 134).m_171488_(-1.5F, 0.0F, -1.25F, 3.0F, 6.0F, 3.25F, new CubeDeformation(0.0F))
				, PartPose.m_171419_(0.0F, -8.0F, 0.0F));

		// Yaw also has no cubes and a zero offset, so it adds only the rotation that render writes
		// into it.
		PartDefinition yaw = cannon.m_171599_("yaw", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// All barrel and housing cubes sit on pitch, so they tilt with the pitch angle and turn
		// with yaw.
		PartDefinition pitch = yaw.m_171599_("pitch", CubeListBuilder.m_171558_().m_171514_(114, 61).m_171488_(-2.0F, -3.25F, 0.1F, 4.0F, 3.25F, 8.1F, new CubeDeformation(0.0F))
				.m_171514_(39, 125).m_171488_(-3.5F, -2.75F, 0.6F, 7.0F, 3.0F, 5.0F, new CubeDeformation(0.0F))
				.m_171514_(40, 119).m_171488_(-2.0F, -2.95F, -2.9F, 4.0F, 2.95F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(114, 11).m_171488_(-3.0F, -2.5F, -3.5F, 6.0F, 3.0F, 8.1F, new CubeDeformation(0.0F))
				.m_171514_(102, 84).m_171488_(-4.0F, -1.25F, -24.15F, 2.0F, 1.5F, 19.75F, new CubeDeformation(0.0F))
				.m_171514_(0, 60).m_171488_(1.0F, -1.5F, -23.4F, 2.0F, 2.0F, 20.0F, new CubeDeformation(0.0F))
				.m_171514_(102, 106).m_171488_(2.0F, -1.25F, -24.15F, 2.0F, 1.5F, 19.75F, new CubeDeformation(0.0F))
				.m_171514_(56, 0).m_171488_(1.6F, -2.35F, -24.4F, 1.0F, 0.35F, 28.0F, new CubeDeformation(0.0F))
				.m_171514_(56, 56).m_171488_(1.4F, 0.95F, -24.4F, 1.1F, 0.25F, 27.8F, new CubeDeformation(0.0F))
				.m_171514_(140, 31).m_171488_(0.75F, -1.25F, -18.0F, 0.25F, 1.55F, 0.6F, new CubeDeformation(0.0F))
				.m_171514_(42, 140).m_171488_(-1.0F, -1.25F, -18.0F, 0.25F, 1.55F, 0.6F, new CubeDeformation(0.0F))
				.m_171514_(44, 140).m_171488_(0.75F, -1.25F, -14.0F, 0.25F, 1.55F, 0.6F, new CubeDeformation(0.0F))
				.m_171514_(46, 140).m_171488_(-1.0F, -1.25F, -14.0F, 0.25F, 1.55F, 0.6F, new CubeDeformation(0.0F))
				.m_171514_(48, 140).m_171488_(0.75F, -1.25F, -16.0F, 0.25F, 1.55F, 0.6F, new CubeDeformation(0.0F))
				.m_171514_(50, 140).m_171488_(-1.0F, -1.25F, -16.0F, 0.25F, 1.55F, 0.6F, new CubeDeformation(0.0F))
				.m_171514_(56, 119).m_171488_(0.75F, -1.25F, -10.0F, 0.25F, 1.55F, 0.6F, new CubeDeformation(0.0F))
				.m_171514_(56, 122).m_171488_(-1.0F, -1.25F, -10.0F, 0.25F, 1.55F, 0.6F, new CubeDeformation(0.0F))
				.m_171514_(130, 138).m_171488_(0.5F, -1.25F, -8.0F, 0.5F, 1.55F, 0.6F, new CubeDeformation(0.0F))
				.m_171514_(134, 138).m_171488_(-1.0F, -1.25F, -8.0F, 0.5F, 1.55F, 0.6F, new CubeDeformation(0.0F))
				.m_171514_(138, 138).m_171488_(0.5F, -1.25F, -6.0F, 0.5F, 1.55F, 0.6F, new CubeDeformation(0.0F))
				.m_171514_(140, 22).m_171488_(-1.0F, -1.25F, -6.0F, 0.5F, 1.55F, 0.6F, new CubeDeformation(0.0F))
				.m_171514_(140, 25).m_171488_(0.75F, -1.25F, -12.0F, 0.25F, 1.55F, 0.6F, new CubeDeformation(0.0F))
				.m_171514_(140, 28).m_171488_(-1.0F, -1.25F, -12.0F, 0.25F, 1.55F, 0.6F, new CubeDeformation(0.0F))
				.m_171514_(0, 84).m_171488_(-2.5F, 0.95F, -24.4F, 1.0F, 0.25F, 27.8F, new CubeDeformation(0.0F))
				.m_171514_(58, 84).m_171488_(-3.0F, -1.5F, -23.4F, 2.0F, 2.0F, 20.0F, new CubeDeformation(0.0F))
				.m_171514_(56, 28).m_171488_(-2.6F, -2.35F, -24.4F, 1.0F, 0.35F, 28.0F, new CubeDeformation(0.0F))
				.m_171514_(12, 134).m_171488_(-1.0F, -3.5F, 1.6F, 2.0F, 2.0F, 5.0F, new CubeDeformation(0.0F))
				.m_171514_(138, 61).m_171488_(0.8F, -4.1F, 3.3F, 1.0F, 4.0F, 4.3F, new CubeDeformation(0.0F))
				.m_171514_(80, 138).m_171488_(-1.8F, -4.1F, 3.3F, 1.0F, 4.0F, 4.3F, new CubeDeformation(0.0F))
				.m_171514_(114, 0).m_171488_(-4.0F, -1.25F, -4.4F, 8.0F, 3.0F, 8.0F, new CubeDeformation(0.0F))
				.m_171514_(56, 56).m_171480_().m_171488_(-2.5F, 0.95F, -24.4F, 1.1F, 0.25F, 27.8F, new CubeDeformation(0.0F))
				.m_171555_(false)

				.m_171514_(0, 84).m_171480_().m_171488_(1.5F, 0.95F, -24.4F, 1.0F, 0.25F, 27.8F, new CubeDeformation(0.0F)).m_171555_(false)

				.m_171514_(108, 128).m_171488_(-5.0F, -1.0F, -3.9F, 1.5F, 1.9F, 8.0F, new CubeDeformation(0.0F))
				.m_171514_(128, 128).m_171488_(3.5F, -1.0F, -3.9F, 1.5F, 1.9F, 8.0F, new CubeDeformation(0.0F))
				.m_171514_(114, 45).m_171488_(-6.0F, -1.5F, -1.4F, 12.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 0).m_171480_().m_171488_(-1.0F, -2.5F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(1, 1).m_171480_().m_171488_(-4.0F, -3.2F, 5.0F, 8.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(1, 1).m_171488_(-4.0F, -3.2F, 5.0F, 8.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
				, PartPose.m_171419_(0.0F, -7.5F, 0.4F));

		// Cube_r1, r2, r5, r6 and r7 each carry their own pose with a 0.3927 value. They tilt
		// relative to pitch while still following it.
		pitch.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(138, 61).m_171480_().m_171488_(0.0F, 0.0F, 1.0F, 1.0F, 2.2F, 4.3F, new CubeDeformation(0.0F)).m_171555_(false).m_171514_(138, 61).m_171488_(5.0F, 0.0F, 1.0F, 1.0F, 2.2F, 4.3F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.0F, -2.5F, 3.1F, 0.3927F, 0.0F, 0.0F));

		pitch.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(90, 138).m_171480_().m_171488_(-0.25F, -0.1F, -1.5F, 0.5F, 0.2F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false).m_171514_(90, 138).m_171488_(-5.75F, -0.1F, -1.5F, 0.5F, 0.2F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.75F, -2.9816F, 2.7241F, 0.3927F, 0.0F, 0.0F));

		// Cube_r3 and cube_r8 mirror each other across x. Their offsets are 0.1 and -0.1, their
		// angles are -0.7854 and 0.7854, and their cube corners mirror too: -2.6895 plus the 0.25
		// width gives -2.4395, the negative of r8's 2.4395.
		pitch.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(0, 112).m_171480_().m_171488_(-2.6895F, -3.2653F, -24.5F, 0.25F, 2.25F, 20.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(58, 106).m_171480_().m_171488_(0.8738F, 2.3309F, -24.5F, 2.25F, 0.25F, 20.0F, new CubeDeformation(0.0F)).m_171555_(false)
				.m_171514_(0, 0).m_171480_().m_171488_(3.1088F, 0.1374F, -24.5F, 0.25F, 2.35F, 27.9F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.1F, 0.0F, 0.1F, 0.0F, 0.0F, -0.7854F));

		// Cube_r4 pairs with cube_r9 in the same mirrored way. Here -3.4967 plus the 0.25 width
		// gives -3.2467, the negative of r9's 3.2467.
		pitch.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(0, 30).m_171480_().m_171488_(-3.4967F, 0.3081F, -24.5F, 0.25F, 2.25F, 27.9F, new CubeDeformation(0.0F)).m_171555_(false), PartPose.m_171423_(0.1F, 0.0F, 0.1F, 0.0F, 0.0F, 0.7854F));

		pitch.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(64, 126).m_171488_(-9.5F, 0.0F, -1.5F, 7.0F, 2.0F, 4.7F, new CubeDeformation(0.0F)), PartPose.m_171423_(6.0F, -1.5F, -2.4F, 0.3927F, 0.0F, 0.0F));

		pitch.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(122, 138).m_171488_(0.0F, 0.0F, 0.0F, 0.5F, 0.2F, 3.0F, new CubeDeformation(0.0F))
				.m_171514_(98, 138).m_171488_(-5.5F, 0.0F, 0.0F, 0.5F, 0.2F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.5F, -2.5F, 2.4F, 0.3927F, 0.0F, 0.0F));

		pitch.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(114, 138).m_171488_(0.0F, 0.0F, 0.0F, 0.5F, 0.2F, 3.0F, new CubeDeformation(0.0F))
				.m_171514_(106, 138).m_171488_(5.5F, 0.0F, 0.0F, 0.5F, 0.2F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.0F, -2.5F, 0.2F, 0.3927F, 0.0F, 0.0F));

		pitch.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(0, 112).m_171488_(2.4395F, -3.2653F, -24.5F, 0.25F, 2.25F, 20.0F, new CubeDeformation(0.0F))
				.m_171514_(58, 106).m_171488_(-3.1238F, 2.3309F, -24.5F, 2.25F, 0.25F, 20.0F, new CubeDeformation(0.0F))
				.m_171514_(0, 0).m_171488_(-3.3588F, 0.1374F, -24.5F, 0.25F, 2.35F, 27.9F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.1F, 0.0F, 0.1F, 0.0F, 0.0F, 0.7854F));

		pitch.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(0, 30).m_171488_(3.2467F, 0.3081F, -24.5F, 0.25F, 2.25F, 27.9F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.1F, 0.0F, 0.1F, 0.0F, 0.0F, -0.7854F));

		// The 256 by 256 arguments pair with the m_171514_ values used throughout. Changing one
		// without the other moves where each cube samples.
		return LayerDefinition.m_171565_(meshdefinition, 256, 256);
	}

	/**
	 * The angles are computed first because the inverted branch negates the values already written
	 * into yaw and pitch. Drawing comes last so it sees the final state.
	 */
	public void render(AbstractTurretBE be, PoseStack pPoseStack, VertexConsumer pBuffer, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
		// FaceAngle plus 180 goes through Mth.m_14177_ before the degrees-to-radians conversion
		// and the cast to float.
		this.base.f_104204_ = (float) Math.toRadians(Mth.m_14177_(be.faceAngle + 180));

		// Used as the fraction passed to lerp. A value of 0 gives exactly the old yaw and pitch.
		float deltaFrameTime = be.getFrameTime();

		// The yaw gets the same half-turn offset, Math.PI, that base gets as 180 degrees. The sum
		// is passed through Mth.m_14175_ before the cast.
		this.yaw.f_104204_ = (float) Mth.m_14175_(
				Math.toRadians(lerp(deltaFrameTime, be.getOYaw(), be.getYaw())) + Math.PI);

		// Unlike yaw, pitch gets no offset and no call on the result, only conversion of the
		// interpolated degrees.
		this.pitch.f_104203_ = (float) Math.toRadians(lerp(deltaFrameTime, be.getOPitch(), be.getPitch()));

		// Upside-down turrets: flip the whole model and mirror the aim angles
		if(be.inverted)	{
			// Cannon is set to 0, 0 and 8.0 here, instead of the values used in the else branch.
			cannon.f_104203_ = 0.0F;
			cannon.f_104204_ = 0.0F;
			cannon.f_104201_ = 8.0F;
			// The negation applies to the already offset yaw value, so the Math.PI added earlier
			// is negated along with the aim.
			this.yaw.f_104204_ = -this.yaw.f_104204_;
			this.pitch.f_104203_ = - this.pitch.f_104203_;
		}
		else {
			// This reset is needed because the fields persist between calls. Without it, one
			// inverted turret drawn with this model instance would leave later upright ones in the
			// 0, 0, 8.0 state.
			cannon.f_104203_ = (float) Math.PI;
			cannon.f_104204_ = (float) Math.PI;
			cannon.f_104201_ = 0.0F;
		}

		this.m_7695_(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);
	}


	/**
	 * The difference pEnd minus pStart passes through Mth.m_14177_ before being scaled by pDelta
	 * and added to pStart. For example, pDelta 0 returns pStart unchanged, and pDelta 1 returns
	 * pStart plus m_14177_ of the difference.
	 */
	public static float lerp(float pDelta, float pStart, float pEnd) {
		return pStart + pDelta * Mth.m_14177_(pEnd - pStart);
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Only cannon is passed to m_104306_. Every other part is defined beneath cannon in
		// createBodyLayer, so that tree decides what this call covers.
		cannon.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
