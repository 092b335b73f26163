/*
 * Builds a textured part model and draws it with two sticks whose tilt follows input values.
 * createBodyLayer describes a tree with one top-level Seat node; back, headrest, two bars, a stick
 * on each bar and many fixed boxes hang beneath it. The constructor takes a tree built from that
 * description and looks up the parts it needs by the same names. render writes the stick fields
 * from an axis array and then draws the whole tree from Seat down. Stick values stay on the model
 * instance between calls, so a later call with no axes draws the last tilt again.
 */
package net.mellalor.valkyrien_space_war.block.seat.model;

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
 * One instance holds the part handles and the current stick tilt, so every render through it
 * shares that state.
 */
public class ShipControlSeat_1_Model extends Model {
	/**
	 * Key for this model's layer: the namespace and path "shipcontrolseat_1" plus the layer name
	 * "main"; the part tree from createBodyLayer is tied to this key.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
			new ResourceLocation("valkyrien_space_war", "shipcontrolseat_1"), "main");
	/**
	 * Top of the drawn tree; every other part is reached through it, so drawing Seat draws them
	 * all.
	 */
	private final ModelPart Seat;
	private final ModelPart back;
	private final ModelPart headrest;
	private final ModelPart bar_r;
	/**
	 * Written by render on each call with axes, and read when Seat is drawn, because stick_r sits
	 * under bar_r under Seat.
	 */
	private final ModelPart stick_r;
	private final ModelPart bar_l;
	/**
	 * Mirror of stick_r under bar_l, with its own pair of rotation values set in render.
	 */
	private final ModelPart stick_l;

	/**
	 * Each lookup string must match a name given in createBodyLayer, and each lookup runs on the
	 * part's own parent (stick_r through bar_r, headrest through back); renaming a part on one
	 * side only breaks this constructor.
	 */
	public ShipControlSeat_1_Model(ModelPart root) {
		// Hands the base Model a method reference that it uses to choose the render type for this
		// model.
		super(RenderType::m_110446_);
		this.Seat = root.m_171324_("Seat");
		this.back = this.Seat.m_171324_("back");
		this.headrest = this.back.m_171324_("headrest");
		this.bar_r = this.Seat.m_171324_("bar_r");
		this.stick_r = this.bar_r.m_171324_("stick_r");
		this.bar_l = this.Seat.m_171324_("bar_l");
		this.stick_l = this.bar_l.m_171324_("stick_l");

		// Set once per instance and never reset in this file, so every draw uses this Seat value;
		// render only changes the sticks.
		Seat.f_104203_ = (float) Math.PI;

		// Also fixed for the life of the instance, replacing nothing later in this class.
		Seat.f_104201_ = 0.0F;

	}

	/**
	 * Describes the part tree that the constructor reads. The root holds only Seat, so Seat's
	 * placement at 0, 24, 0 carries all other parts with it. The numbered cube_r and button_r
	 * nodes add fixed boxes and have no fields, so they never move on their own.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// Seat's own boxes; the two 4 by 3 by 4 boxes at x -7 and x 3 form a mirrored pair, as do
		// the two 1 by 1 by 6 boxes at x -6 and x 5.
		PartDefinition Seat = partdefinition
				.m_171599_(
						"Seat", CubeListBuilder.m_171558_().m_171514_(0, 40)
								.m_171488_(-5.0F, -7.0F, -7.0F, 10.0F, 4.0F, 12.0F, new CubeDeformation(0.0F))
								.m_171514_(0, 0)
								.m_171488_(-6.0F, -3.0F, -11.0F, 12.0F, 3.0F, 18.0F, new CubeDeformation(0.0F))
								.m_171514_(0, 21)
								.m_171488_(-7.0F, -10.0F, -6.0F, 14.0F, 3.0F, 16.0F, new CubeDeformation(0.0F))
								.m_171514_(92, 15)
								.m_171488_(-7.0F, -9.0F, -9.25F, 4.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
								.m_171514_(0, 93)
								.m_171488_(3.0F, -9.0F, -9.25F, 4.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
								.m_171514_(50, 83)
								.m_171488_(-6.0F, -6.0F, 3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F))
								.m_171514_(98, 0)
								.m_171488_(5.0F, -6.0F, 3.0F, 1.0F, 1.0F, 6.0F, new CubeDeformation(0.0F)),
						PartPose.m_171419_(0.0F, 24.0F, 0.0F));

		// Rotations such as -1.5708, 0.7854 and -2.3562 equal -π/2, π/4 and -3π/4 to four places,
		// matching the Math.PI used in the constructor.
		PartDefinition cube_r1 = Seat.m_171599_("cube_r1",
				CubeListBuilder.m_171558_().m_171514_(90, 34).m_171488_(1.5F, -0.5F, -12.0F, 1.0F, 1.0F, 10.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-7.0F, -5.5F, 6.5F, 0.0F, -1.5708F, 0.0F));

		PartDefinition cube_r2 = Seat.m_171599_("cube_r2",
				CubeListBuilder.m_171558_().m_171514_(50, 90).m_171488_(-3.0F, -5.0F, -0.5F, 6.0F, 3.0F, 5.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.0F, -8.1212F, -11.1132F, -1.5708F, 0.0F, 0.0F));

		// back has no boxes of its own; it only places the group of children below it, so moving
		// back moves all of cube_r3 to cube_r15 and headrest together.
		PartDefinition back = Seat.m_171599_("back", CubeListBuilder.m_171558_(),
				PartPose.m_171419_(0.0F, -5.4998F, -8.449F));

		PartDefinition cube_r3 = back.m_171599_("cube_r3", CubeListBuilder.m_171558_()
				.m_171514_(90, 97).m_171488_(-2.0F, -1.0F, -4.5F, 2.0F, 3.0F, 5.0F, new CubeDeformation(0.0F))
				.m_171514_(34, 93).m_171488_(-9.0F, -1.0F, -4.5F, 2.0F, 3.0F, 5.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(4.5F, -13.7523F, -1.812F, -1.4835F, 0.0F, 0.0F));

		// A deformation of -0.01 shrinks each box by that amount on every side, and 0.01 grows it;
		// several parts here sit close to or overlap others.
		PartDefinition cube_r4 = back.m_171599_("cube_r4",
				CubeListBuilder.m_171558_().m_171514_(30, 101)
						.m_171488_(-2.0F, -0.75F, -0.25F, 2.0F, 3.0F, 4.0F, new CubeDeformation(-0.01F))
						.m_171514_(76, 98)
						.m_171488_(-9.0F, -0.75F, -0.25F, 2.0F, 3.0F, 4.0F, new CubeDeformation(-0.01F)),
				PartPose.m_171423_(4.5F, -14.2513F, -1.8236F, -0.9163F, 0.0F, 0.0F));

		PartDefinition cube_r5 = back.m_171599_("cube_r5", CubeListBuilder.m_171558_()
				.m_171514_(88, 80).m_171488_(1.0F, -1.0F, -8.0F, 2.0F, 2.0F, 9.0F, new CubeDeformation(0.0F))
				.m_171514_(86, 23).m_171488_(-6.0F, -1.0F, -8.0F, 2.0F, 2.0F, 9.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(1.5F, -4.0002F, 0.449F, -1.3526F, 0.0F, 0.0F));

		PartDefinition cube_r6 = back.m_171599_("cube_r6",
				CubeListBuilder.m_171558_().m_171514_(38, 60)
						.m_171488_(-1.0F, -2.0F, -2.0F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(38, 56)
						.m_171488_(11.0F, -2.0F, -2.0F, 1.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(-5.5F, -8.7905F, -0.8943F, -2.0071F, 0.0F, 0.0F));

		PartDefinition cube_r7 = back.m_171599_("cube_r7", CubeListBuilder.m_171558_()
				.m_171514_(0, 100).m_171488_(-13.0F, -1.0F, -3.5F, 1.0F, 2.0F, 5.0F, new CubeDeformation(0.01F))
				.m_171514_(26, 73).m_171488_(-1.0F, -1.0F, -3.5F, 1.0F, 2.0F, 5.0F, new CubeDeformation(0.01F)),
				PartPose.m_171423_(6.5F, -5.5002F, 0.699F, -1.3963F, 0.0F, 0.0F));

		PartDefinition cube_r8 = back.m_171599_("cube_r8", CubeListBuilder.m_171558_()
				.m_171514_(104, 104).m_171488_(0.0F, -2.0F, -0.5F, 1.0F, 3.0F, 4.0F, new CubeDeformation(0.0F))
				.m_171514_(104, 97).m_171488_(12.0F, -2.0F, -0.5F, 1.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(-6.5F, -5.0002F, 0.699F, -1.5708F, 0.0F, 0.0F));

		PartDefinition cube_r9 = back.m_171599_("cube_r9", CubeListBuilder.m_171558_()
				.m_171514_(60, 38).m_171488_(-2.0F, 1.5F, -1.5F, 4.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.0F, 2.0F, 0.0F, -2.3562F, 0.0F, 0.0F));

		PartDefinition cube_r10 = back.m_171599_("cube_r10",
				CubeListBuilder.m_171558_().m_171514_(62, 98).m_171488_(-2.0F, -4.0F, 2.5F, 4.0F, 3.0F, 3.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.0F, -5.6213F, -2.4142F, -1.5708F, 0.0F, 0.0F));

		PartDefinition cube_r11 = back.m_171599_("cube_r11",
				CubeListBuilder.m_171558_().m_171514_(90, 45).m_171488_(-2.0F, -1.0F, 0.0F, 4.0F, 1.0F, 5.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.0F, -5.6213F, -2.4142F, -1.2654F, 0.0F, 0.0F));

		PartDefinition cube_r12 = back.m_171599_("cube_r12", CubeListBuilder.m_171558_().m_171514_(60, 9)
				.m_171488_(4.0F, -3.25F, -8.75F, 6.0F, 4.0F, 10.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(-7.0F, -3.669F, -0.2287F, -1.2654F, 0.0F, 0.0F));

		PartDefinition cube_r13 = back.m_171599_("cube_r13",
				CubeListBuilder.m_171558_().m_171514_(72, 91).m_171488_(-5.0F, -4.0F, 1.0F, 6.0F, 4.0F, 3.0F,
						new CubeDeformation(0.01F)),
				PartPose.m_171423_(2.0F, -14.0206F, -5.2431F, -1.0036F, 0.0F, 0.0F));

		PartDefinition cube_r14 = back.m_171599_("cube_r14",
				CubeListBuilder.m_171558_().m_171514_(82, 51).m_171488_(-2.5F, -2.5F, -0.5F, 6.0F, 4.0F, 6.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(-0.5F, -18.787F, -3.6909F, -1.4835F, 0.0F, 0.0F));

		PartDefinition cube_r15 = back.m_171599_("cube_r15",
				CubeListBuilder.m_171558_().m_171514_(60, 0)
						.m_171488_(-6.0F, -3.0F, -16.0F, 12.0F, 2.0F, 7.0F, new CubeDeformation(0.0F)).m_171514_(44, 40)
						.m_171488_(-7.0F, -3.0F, -9.0F, 14.0F, 2.0F, 9.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.0F, -4.0002F, 0.449F, -1.309F, 0.0F, 0.0F));

		// headrest is a child of back, so its placement is added to back's, and the two cubes
		// under it move with both.
		PartDefinition headrest = back.m_171599_("headrest", CubeListBuilder.m_171558_(),
				PartPose.m_171423_(-1.0F, -23.6266F, -4.4621F, -0.0873F, 0.0F, 0.0F));

		PartDefinition cube_r16 = headrest.m_171599_("cube_r16", CubeListBuilder.m_171558_()
				.m_171514_(62, 104).m_171488_(-1.0F, 0.9243F, 5.7424F, 4.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
				.m_171514_(16, 93).m_171488_(-2.0F, 0.4243F, 3.7424F, 6.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.0F, -4.0F, 1.0F, -1.3963F, 0.0F, 0.0F));

		PartDefinition cube_r17 = headrest.m_171599_("cube_r17",
				CubeListBuilder.m_171558_().m_171514_(0, 85).m_171488_(-4.0F, -2.0F, -2.5F, 8.0F, 3.0F, 5.0F,
						new CubeDeformation(0.0F)),
				PartPose.m_171423_(1.0F, 0.3327F, 2.2822F, -1.3963F, 0.0F, 0.0F));

		// bar_r sits at x 10 and bar_l at x -10 with the same y and z; their boxes mirror each
		// other, so an edit on one side should be mirrored on the other.
		PartDefinition bar_r = Seat
				.m_171599_(
						"bar_r", CubeListBuilder.m_171558_().m_171514_(44, 51)
								.m_171488_(-3.0F, -2.0F, -9.75F, 4.0F, 2.0F, 15.0F, new CubeDeformation(0.0F))
								.m_171514_(26, 83)
								.m_171488_(-2.5F, -2.25F, -9.5F, 3.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))
								.m_171514_(12, 105)
								.m_171488_(-2.5F, -2.5F, 1.25F, 3.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
								.m_171514_(82, 61)
								.m_171488_(-2.0F, -2.75F, 1.75F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
								.m_171514_(64, 68)
								.m_171488_(-3.0F, 4.5F, -13.75F, 4.0F, 3.0F, 9.0F, new CubeDeformation(0.0F))
								.m_171514_(90, 70)
								.m_171488_(-2.0F, -0.5F, -3.75F, 2.0F, 2.0F, 7.0F, new CubeDeformation(0.0F))
								.m_171514_(38, 68)
								.m_171488_(-3.0F, 1.5F, -4.75F, 4.0F, 6.0F, 9.0F, new CubeDeformation(0.0F)),
						PartPose.m_171419_(10.0F, -13.5F, 7.75F));

		PartDefinition cube_r18 = bar_r.m_171599_("cube_r18",
				CubeListBuilder.m_171558_().m_171514_(92, 9)
						.m_171488_(-1.5F, -1.0F, 0.5F, 5.0F, 2.0F, 4.0F, new CubeDeformation(-0.01F)),
				PartPose.m_171423_(-1.75F, 6.5F, -16.0F, 0.0F, -0.7854F, 0.0F));

		// cube_r19 and cube_r20 share the pitch 0.7854 and sit at x -1 and x 1, mirroring across
		// the bars.
		PartDefinition cube_r19 = bar_r.m_171599_("cube_r19",
				CubeListBuilder.m_171558_().m_171514_(48, 98)
						.m_171488_(-1.5F, -1.0F, -0.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(-1.0F, 5.0F, -6.25F, 0.7854F, 0.0F, 0.0F));

		// stick_r is the part that render tilts; its boxes and button_r1 move with it because they
		// are defined relative to it.
		PartDefinition stick_r = bar_r.m_171599_("stick_r",
				CubeListBuilder.m_171558_().m_171514_(34, 80)
						.m_171488_(-0.5F, -1.8156F, -0.3674F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.1F))
						.m_171514_(82, 38)
						.m_171488_(-0.5F, -2.8156F, -0.3674F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.m_171419_(-1.0F, -2.6844F, 2.6174F));

		// Two boxes of size 1 with deformations -0.2 and 0.2, so one is drawn 0.6 across and the
		// other 1.4 across.
		PartDefinition button_r1 = stick_r.m_171599_("button_r1",
				CubeListBuilder.m_171558_().m_171514_(82, 64)
						.m_171488_(-0.5F, -0.75F, -1.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F))
						.m_171514_(78, 38)
						.m_171488_(-0.5F, -0.75F, -0.75F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.2F)),
				PartPose.m_171423_(0.0F, -2.8156F, 0.1326F, -0.7854F, 0.0F, 0.0F));

		PartDefinition bar_l = Seat.m_171599_("bar_l",
				CubeListBuilder.m_171558_().m_171514_(64, 80)
						.m_171488_(-0.5F, -2.25F, -9.5F, 3.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))
						.m_171514_(42, 105)
						.m_171488_(-0.5F, -2.5F, 1.25F, 3.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
						.m_171514_(26, 80)
						.m_171488_(0.0F, -2.75F, 1.75F, 2.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(0, 56)
						.m_171488_(-1.0F, -2.0F, -9.75F, 4.0F, 2.0F, 15.0F, new CubeDeformation(0.0F))
						.m_171514_(60, 23)
						.m_171488_(-1.0F, 1.5F, -4.75F, 4.0F, 6.0F, 9.0F, new CubeDeformation(0.0F)).m_171514_(0, 73)
						.m_171488_(-1.0F, 4.5F, -13.75F, 4.0F, 3.0F, 9.0F, new CubeDeformation(0.0F))
						.m_171514_(90, 61)
						.m_171488_(0.0F, -0.5F, -3.75F, 2.0F, 2.0F, 7.0F, new CubeDeformation(0.0F)),
				PartPose.m_171419_(-10.0F, -13.5F, 7.75F));

		PartDefinition cube_r20 = bar_l.m_171599_("cube_r20",
				CubeListBuilder.m_171558_().m_171514_(16, 98)
						.m_171488_(-1.5F, -1.0F, -0.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(1.0F, 5.0F, -6.25F, 0.7854F, 0.0F, 0.0F));

		// cube_r21 turns by +0.7854 where cube_r18 turns by -0.7854, keeping the two bars mirror
		// images.
		PartDefinition cube_r21 = bar_l.m_171599_("cube_r21",
				CubeListBuilder.m_171558_().m_171514_(90, 91)
						.m_171488_(-3.5F, -1.0F, 0.5F, 5.0F, 2.0F, 4.0F, new CubeDeformation(-0.01F)),
				PartPose.m_171423_(1.75F, 6.5F, -16.0F, 0.0F, 0.7854F, 0.0F));

		PartDefinition stick_l = bar_l.m_171599_("stick_l",
				CubeListBuilder.m_171558_().m_171514_(38, 64)
						.m_171488_(-0.5F, -1.8156F, -0.3674F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.1F))
						.m_171514_(74, 38)
						.m_171488_(-0.5F, -2.8156F, -0.3674F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.m_171419_(1.0F, -2.6844F, 2.6174F));

		PartDefinition button_r2 = stick_l.m_171599_("button_r2",
				CubeListBuilder.m_171558_().m_171514_(82, 66)
						.m_171488_(-0.5F, -0.75F, -1.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F))
						.m_171514_(70, 38)
						.m_171488_(-0.5F, -0.75F, -0.75F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.2F)),
				PartPose.m_171423_(0.0F, -2.8156F, 0.1326F, -0.7854F, 0.0F, 0.0F));

		// The two 128 values are the texture size for the whole layer; every texture offset above
		// must fit inside it.
		return LayerDefinition.m_171565_(meshdefinition, 128, 128);
	}

	// Tilts both control sticks from pairs of opposing input axes before rendering
	public void render(float[] stickAxes, PoseStack pPoseStack, VertexConsumer pBuffer, int pPackedLight,
			int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
		// With null, the stick fields keep whatever the previous call wrote, or their starting
		// values. When non-null, the array needs at least 12 entries, since index 11 is read.
		if (stickAxes != null) {
			// Each value is half the difference of two opposing axes. For example, axes[5] = 1 and
			// axes[4] = 0.2 give (1 - 0.2) / 2 = 0.4. If each axis lies in 0 to 1, the result lies
			// in -0.5 to 0.5.
			stick_l.f_104203_ = (stickAxes[5] - stickAxes[4]) / 2f;
			stick_l.f_104205_ = (stickAxes[9] - stickAxes[8]) / 2f;
			// The right stick subtracts in the order 10 minus 11, unlike the left stick's 5 minus
			// 4, so swapping the operands reverses which input tilts it which way.
			stick_r.f_104203_ = (stickAxes[10] - stickAxes[11]) / 2f;
			stick_r.f_104205_ = (stickAxes[7] - stickAxes[6]) / 2f;
		}
		// The tree is drawn only after the stick fields are written, so the new tilt shows in this
		// same call.
		m_7695_(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);
	}

	/**
	 * Draws only Seat; since the root holds nothing else, this draws the full tree, sticks
	 * included, with the given light, overlay and colour.
	 */
	@Override
	public void m_7695_(PoseStack pPoseStack, VertexConsumer pBuffer, int pPackedLight, int pPackedOverlay, float pRed,
			float pGreen, float pBlue, float pAlpha) {
		this.Seat.m_104306_(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);

	}
}
