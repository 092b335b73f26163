/*
 * Builds and draws the client model of an extending cylinder block: a fixed housing with an
 * octagonal lower ring, plus four columns and a top plate with its own octagonal ring that move
 * together. createBodyLayer defines the part tree and its cube geometry. The constructor takes the
 * movable parts from the baked root, turns the base a half-turn and records the resting Y offsets
 * of the columns and the plate. Each render call sets the columns' scale and the plate's offset
 * from an extension value, then draws the whole tree through base. That value comes from the
 * caller's float array, or from the measured distance between the two attachment points along the
 * block's facing when the block entity reports an attachment.
 */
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
import net.mellalor.valkyrien_space_war.block.joint.ServoCylinderBE;
import net.mellalor.valkyrien_space_war.function.vs.VsConstraintUtil;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.joml.Vector3d;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.Ship;

public class ServoCylinder_Model extends Model {
	/**
	 * Layer key that pairs this model's LayerDefinition with the part tree the constructor
	 * receives; its namespace and path must match the registration that bakes createBodyLayer.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
			new ResourceLocation("valkyrien_space_war", "servo_cylinder"), "main");
	/**
	 * Root of every drawn part: slider, cylinder, surface, up and down all hang under it, so
	 * drawing base draws the whole model.
	 */
	private final ModelPart base;
    private final ModelPart slider;
    /**
     * Columns whose scale the render method rewrites on each call where floats is non-null; it is
     * also moved once to a fixed offset.
     */
    private final ModelPart cylinder;
    /**
     * Top plate whose Y offset the render method moves with the extension; the up ring is its
     * child, so it follows.
     */
    private final ModelPart surface;
    private final ModelPart up;
    private final ModelPart down;
    /**
     * Resting Y offset of the cylinder part as baked, 7.0 from its pose in createBodyLayer; render
     * offsets from this rather than from the live field so that repeated frames don't add up.
     */
    private final float baseCylinderY;
    /**
     * Resting Y offset of the surface part, -8.0 from its pose, used the same way as
     * baseCylinderY.
     */
    private final float baseSurfaceY;
	
	/**
	 * Expects the root baked from createBodyLayer; each lookup below names a child defined there,
	 * and the path must follow the same nesting (cylinder and surface under slider, up under
	 * surface, down under base).
	 */
	public ServoCylinder_Model(ModelPart root) {
		super(RenderType::m_110446_);
		this.base = root.m_171324_("base");
		this.slider = base.m_171324_("slider");
		this.cylinder = slider.m_171324_("cylinder");
		this.surface = slider.m_171324_("surface");
		this.up = surface.m_171324_("up");
		this.down = base.m_171324_("down");
		// A half-turn (π radians) on base, inherited by every child part, so all the geometry
		// below is drawn turned around as a whole.
		base.f_104205_ = (float) Math.PI;
		// Read after the lookups and before any render call changes them, so these hold the baked
		// resting values.
		this.baseCylinderY = cylinder.f_104201_;
		this.baseSurfaceY = surface.f_104201_;
	}
	/**
	 * Returns the static mesh for this model: seven housing cubes, a cube-less slider, four
	 * columns, a plate, and two octagonal rings of 28 rotated segments plus four straight blocks
	 * each.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// Housing cubes spanning x -8..8, y -5..8, z -8..8: four 1-unit walls, a 14×1×14 slab at y
		// 7..8 closing one end, and two thin plates at z -8.5 standing half a unit out from the
		// front wall.
		PartDefinition base = partdefinition.m_171599_("base", CubeListBuilder.m_171558_().m_171514_(56, 19).m_171488_(-8.0F, -5.0F, -8.0F, 16.0F, 13.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 34).m_171488_(-8.0F, -5.0F, -7.0F, 1.0F, 13.0F, 14.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 19).m_171488_(-7.0F, 7.0F, -7.0F, 14.0F, 1.0F, 14.0F, new CubeDeformation(0.0F))
		.m_171514_(30, 34).m_171488_(7.0F, -5.0F, -7.0F, 1.0F, 13.0F, 14.0F, new CubeDeformation(0.0F))
		.m_171514_(60, 33).m_171488_(-8.0F, -5.0F, 7.0F, 16.0F, 13.0F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(42, 61).m_171488_(1.9F, -2.8F, -8.5F, 3.6F, 1.9F, 1.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 61).m_171488_(-5.5F, -2.9F, -8.5F, 6.0F, 9.4F, 1.0F, new CubeDeformation(0.0F))
		, PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Holds no cubes of its own and keeps a zero pose; it only groups cylinder and surface
		// under base.
		PartDefinition slider = base.m_171599_("slider", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// Four 3.5×10×3.5 columns at x and z of ±1.75..±5.25, each reaching from local y -10 to 0
		// below the pivot. The pivot Y of 7.0 here becomes baseCylinderY.
		slider.m_171599_("cylinder", CubeListBuilder.m_171558_().m_171514_(60, 47).m_171488_(1.75F, -10.0F, -5.25F, 3.5F, 10.0F, 3.5F, new CubeDeformation(0.0F))
		.m_171514_(60, 47).m_171488_(-5.25F, -10.0F, 1.75F, 3.5F, 10.0F, 3.5F, new CubeDeformation(0.0F))
		.m_171514_(60, 47).m_171488_(1.75F, -10.0F, 1.75F, 3.5F, 10.0F, 3.5F, new CubeDeformation(0.0F))
		.m_171514_(60, 47).m_171488_(-5.25F, -10.0F, -5.25F, 3.5F, 10.0F, 3.5F, new CubeDeformation(0.0F))
		, PartPose.m_171419_(0.1998F, 7.0F, -0.05F));

		// 16×3×16 plate whose pivot Y of -8.0 becomes baseSurfaceY; at an extension of 1 the
		// render method moves it to -8 - 16 = -24.
		PartDefinition surface = slider.m_171599_("surface", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-8.0F, 0.0F, -8.0F, 16.0F, 3.0F, 16.0F, new CubeDeformation(0.0F))
		, PartPose.m_171419_(0.0F, -8.0F, 0.0F));

		// Straight segments of the upper ring. The width 2.8995 equals 7·tan(22.5°), the side of a
		// regular octagon 7 units across its flats, so these blocks and the rotated copies close
		// into an octagon.
		PartDefinition up = surface.m_171599_("up", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-4.7926F, -2.5F, 0.0F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(24, 61).m_171488_(2.2074F, -2.5F, 0.0F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(24, 61).m_171488_(2.2074F, -2.5F, -7.0F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(24, 61).m_171488_(-4.7926F, -2.5F, -7.0F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F))
		, PartPose.m_171419_(-0.1571F, 3.0F, 0.0F));

        // The rotated segments use turns of 0.7854 (π/4) and 1.5708 (π/2) about Y to fill the
        // diagonal and side faces. Pivot x values of 3.6571 and -3.3429 plus up's own x of -0.1571
        // give ±3.5, matching the lower ring's pivots.
        up.m_171599_("octagon_r1", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6571F, 2.5F, -3.5F, 0.0F, -0.7854F, 0.0F));

        up.m_171599_("octagon_r2", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3429F, 2.5F, -3.5F, 0.0F, -1.5708F, 0.0F));

        // Pairs of ±3.1416 on X and Z turn the segment half around, giving the copies that face
        // the opposite way from the plain Y-rotated ones at the same pivot.
        up.m_171599_("octagon_r3", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3429F, 2.5F, -3.5F, -3.1416F, -0.7854F, 3.1416F));

        up.m_171599_("octagon_r4", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3429F, 2.5F, -3.5F, -3.1416F, 0.0F, 3.1416F));

        up.m_171599_("octagon_r5", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3429F, 2.5F, -3.5F, -3.1416F, 0.7854F, 3.1416F));

        up.m_171599_("octagon_r6", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3429F, 2.5F, -3.5F, 0.0F, 1.5708F, 0.0F));

        up.m_171599_("octagon_r7", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3429F, 2.5F, -3.5F, 0.0F, 0.7854F, 0.0F));

        // Segments alternate between texture offsets (14,61) and (24,61); diagonal ones (±π/4)
        // mostly use the first and straight or side ones the second.
        up.m_171599_("octagon_r8", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3429F, 2.5F, -3.5F, 0.0F, -0.7854F, 0.0F));

        up.m_171599_("octagon_r9", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6571F, 2.5F, -3.5F, 0.0F, 0.7854F, 0.0F));

        up.m_171599_("octagon_r10", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6571F, 2.5F, -3.5F, 0.0F, 1.5708F, 0.0F));

        up.m_171599_("octagon_r11", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6571F, 2.5F, -3.5F, -3.1416F, 0.7854F, 3.1416F));

        up.m_171599_("octagon_r12", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6571F, 2.5F, -3.5F, -3.1416F, 0.0F, 3.1416F));

        up.m_171599_("octagon_r13", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6571F, 2.5F, -3.5F, -3.1416F, -0.7854F, 3.1416F));

        up.m_171599_("octagon_r14", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6571F, 2.5F, -3.5F, 0.0F, -1.5708F, 0.0F));

        // Pivots with z of 3.5 build the other half of the ring, mirroring the z -3.5 group above;
        // up has 28 rotated children in total, r1 to r28.
        up.m_171599_("octagon_r15", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6571F, 2.5F, 3.5F, 0.0F, -0.7854F, 0.0F));

        up.m_171599_("octagon_r16", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6571F, 2.5F, 3.5F, -3.1416F, -0.7854F, 3.1416F));

        up.m_171599_("octagon_r17", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6571F, 2.5F, 3.5F, -3.1416F, 0.0F, 3.1416F));

        up.m_171599_("octagon_r18", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6571F, 2.5F, 3.5F, -3.1416F, 0.7854F, 3.1416F));

        up.m_171599_("octagon_r19", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6571F, 2.5F, 3.5F, 0.0F, 1.5708F, 0.0F));

        up.m_171599_("octagon_r20", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6571F, 2.5F, 3.5F, 0.0F, 0.7854F, 0.0F));

        up.m_171599_("octagon_r21", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3429F, 2.5F, 3.5F, 0.0F, -0.7854F, 0.0F));

        up.m_171599_("octagon_r22", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3429F, 2.5F, 3.5F, 0.0F, 0.7854F, 0.0F));

        up.m_171599_("octagon_r23", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3429F, 2.5F, 3.5F, 0.0F, 1.5708F, 0.0F));

        up.m_171599_("octagon_r24", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3429F, 2.5F, 3.5F, -3.1416F, 0.7854F, 3.1416F));

        up.m_171599_("octagon_r25", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3429F, 2.5F, 3.5F, -3.1416F, 0.0F, 3.1416F));

        up.m_171599_("octagon_r26", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3429F, 2.5F, 3.5F, -3.1416F, -0.7854F, 3.1416F));

        up.m_171599_("octagon_r27", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.3429F, 2.5F, 3.5F, 0.0F, -1.5708F, 0.0F));

        up.m_171599_("octagon_r28", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.6571F, 2.5F, 3.5F, 0.0F, -1.5708F, 0.0F));

		// Lower ring, a child of base rather than of slider or surface, so it stays fixed while
		// the plate and columns move; its straight blocks use the same 2.8995 octagon side width.
		PartDefinition down = base.m_171599_("down", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-4.9497F, -6.5F, -7.0F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(24, 61).m_171488_(2.0503F, -6.5F, -7.0F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(24, 61).m_171488_(2.0503F, -6.5F, 0.0F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(24, 61).m_171488_(-4.9497F, -6.5F, 0.0F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F))
		, PartPose.m_171419_(0.0F, 3.0F, 0.0F));

        // Rotated segments of the lower ring sit at pivots (±3.5, -1.5, ±3.5), with the same π/4,
        // π/2 and X/Z half-turn pattern as the upper ring; down has 28 rotated children in total,
        // r29 to r56.
        down.m_171599_("octagon_r29", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, -1.5F, 3.5F, 0.0F, -1.5708F, 0.0F));

        down.m_171599_("octagon_r30", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, -1.5F, 3.5F, 0.0F, -1.5708F, 0.0F));

        down.m_171599_("octagon_r31", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, -1.5F, 3.5F, -3.1416F, -0.7854F, 3.1416F));

        down.m_171599_("octagon_r32", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, -1.5F, 3.5F, -3.1416F, 0.0F, 3.1416F));

        down.m_171599_("octagon_r33", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, -1.5F, 3.5F, -3.1416F, 0.7854F, 3.1416F));

        down.m_171599_("octagon_r34", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, -1.5F, 3.5F, 0.0F, 1.5708F, 0.0F));

        down.m_171599_("octagon_r35", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, -1.5F, 3.5F, 0.0F, 0.7854F, 0.0F));

        down.m_171599_("octagon_r36", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, -1.5F, 3.5F, 0.0F, -0.7854F, 0.0F));

        down.m_171599_("octagon_r37", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, -1.5F, 3.5F, 0.0F, 0.7854F, 0.0F));

        down.m_171599_("octagon_r38", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, -1.5F, 3.5F, 0.0F, 1.5708F, 0.0F));

        down.m_171599_("octagon_r39", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, -1.5F, 3.5F, -3.1416F, 0.7854F, 3.1416F));

        down.m_171599_("octagon_r40", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, -1.5F, 3.5F, -3.1416F, 0.0F, 3.1416F));

        down.m_171599_("octagon_r41", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, -1.5F, 3.5F, -3.1416F, -0.7854F, 3.1416F));

        down.m_171599_("octagon_r42", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, -1.5F, 3.5F, 0.0F, -0.7854F, 0.0F));

        // Pivots with z of -3.5 start the front half of the lower ring, mirroring the z 3.5 group
        // above.
        down.m_171599_("octagon_r43", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, -1.5F, -3.5F, 0.0F, -1.5708F, 0.0F));

        down.m_171599_("octagon_r44", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, -1.5F, -3.5F, -3.1416F, -0.7854F, 3.1416F));

        down.m_171599_("octagon_r45", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, -1.5F, -3.5F, -3.1416F, 0.0F, 3.1416F));

        down.m_171599_("octagon_r46", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, -1.5F, -3.5F, -3.1416F, 0.7854F, 3.1416F));

        down.m_171599_("octagon_r47", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, -1.5F, -3.5F, 0.0F, 1.5708F, 0.0F));

        down.m_171599_("octagon_r48", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, -1.5F, -3.5F, 0.0F, 0.7854F, 0.0F));

        down.m_171599_("octagon_r49", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, -1.5F, -3.5F, 0.0F, -0.7854F, 0.0F));

        down.m_171599_("octagon_r50", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, -1.5F, -3.5F, 0.0F, 0.7854F, 0.0F));

        down.m_171599_("octagon_r51", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, -1.5F, -3.5F, 0.0F, 1.5708F, 0.0F));

        down.m_171599_("octagon_r52", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, -1.5F, -3.5F, -3.1416F, 0.7854F, 3.1416F));

        down.m_171599_("octagon_r53", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, -1.5F, -3.5F, -3.1416F, 0.0F, 3.1416F));

        down.m_171599_("octagon_r54", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, -1.5F, -3.5F, -3.1416F, -0.7854F, 3.1416F));

        down.m_171599_("octagon_r55", CubeListBuilder.m_171558_().m_171514_(24, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-3.5F, -1.5F, -3.5F, 0.0F, -1.5708F, 0.0F));

        down.m_171599_("octagon_r56", CubeListBuilder.m_171558_().m_171514_(14, 61).m_171488_(-1.4497F, -5.0F, -3.5F, 2.8995F, 5.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(3.5F, -1.5F, -3.5F, 0.0F, -0.7854F, 0.0F));
		// Texture size 128 by 128; every texture offset above, up to (60,47) with its cube size,
		// must stay inside it.
		return LayerDefinition.m_171565_(meshdefinition, 128, 128);
	}

	/**
	 * Draws only base, whose children are drawn with it, so the current cylinder scale and surface
	 * offset set by render show up here.
	 */
	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		base.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	// Extends the slider by floats[3], or by the measured distance between the attached ships when a constraint exists.
	public void render (ServoCylinderBE be, float[] floats, PoseStack pPoseStack, VertexConsumer pBuffer, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
		// When floats is null, the cylinder scale and the offsets keep whatever the previous call
		// set, since they live in the model's fields.
		if (floats != null) {
			// Fallback extension from the caller's array; it needs at least four entries.
			float v = floats[3];
			// Set from the stored resting value each time, so with baseCylinderY at 7.0 the
			// columns always sit at -3.0 and never creep between frames.
			cylinder.f_104201_ = baseCylinderY - 10.0f;
			// A non-null attachment record switches the extension from floats[3] to a distance
			// measured between two attachment points.
			VsConstraintUtil.AttachmentConstraintRecord i = be.getCommandConstraintComponent().getAttachment();
			if (i != null) {
				QueryableShipData<Ship> allShips = VsUtil.getShipObjectWorldCore(be.m_58904_()).getAllShips();
				// A shipId0 of -1 marks the first attachment as not on a ship, so localPos0 is
				// then taken as a world position below.
				ClientShip ship0 = i.shipId0() == -1 ? null : (ClientShip) allShips.getById(i.shipId0());
				ClientShip ship1 = (ClientShip) allShips.getById(i.shipId1());
				// With no second ship found, drawing falls back to floats[3] and returns early,
				// skipping the measurement below.
				if (ship1 == null) {
					// Same scale formula as the main path: an extension of 0.625 gives 1, 1.25
					// gives 1 + 0.625 × 1.6 = 2.0, and 0 gives 0.
					cylinder.f_233554_ = 1 + (v - 0.625f) * 1.6f;
					surface.f_104201_ = baseSurfaceY - v * 16.0f;
					m_7695_(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);
					return;
				}
				Vector3d pos;
				if (ship0 == null) {
					// Second attachment point moved from its ship's frame into world space with
					// that ship's render transform, then compared with localPos0 as a world point.
					Vector3d ship1InWorld = ship1.getRenderTransform().getShipToWorld().transformPosition(i.localPos1(), new Vector3d());
					pos = ship1InWorld.sub(i.localPos0());
				} else {
					Vector3d ship1InWorld = ship1.getRenderTransform().getShipToWorld().transformPosition(i.localPos1(), new Vector3d());
					// Moves the world point into the first ship's frame, so the difference with
					// localPos0 is measured in that ship's local coordinates, where the block's
					// facing applies.
					Vector3d ship1InShip0 = ship0.getRenderTransform().getWorldToShip().transformPosition(ship1InWorld, new Vector3d());
					pos = ship1InShip0.sub(i.localPos0());
				}
				// Clamped at 0 because a negative projection would flip the scale: an extension of
				// -0.5 would give 1 + (-1.125) × 1.6 = -0.8.
				v = Math.max(0.0f, getLenFromFaceVec(pos, be.baseDirection));
			}
			// Each unit of extension moves the plate 16 model units, so an extension of 1 lifts it
			// one full block from its resting offset of -8.
			cylinder.f_233554_ = 1 + (v - 0.625f) * 1.6f;
			surface.f_104201_ = baseSurfaceY - v * 16.0f;
		}
		m_7695_(pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);
	}
	/**
	 * Projects vec onto faceVec by reading a single axis: the first non-zero component of faceVec,
	 * checked in x, y, z order. For faceVec (0,-1,0) and vec (0.2,-0.9,0.1) it returns 0.9. This
	 * matches a true dot product only for axis-aligned faces.
	 */
	private static float getLenFromFaceVec(Vector3d vec, Vector3f faceVec) {
		if (faceVec.x() != 0) {
			return (float) (vec.x() * faceVec.x());
		} else if (faceVec.y() != 0) {
			return (float) (vec.y() * faceVec.y());
		} else {
			return (float) (vec.z() * faceVec.z());
		}
	}
}
