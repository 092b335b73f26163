/*
 * Builds and draws a jointed motor block model whose parts are posed just before each draw.
 * createBodyLayer describes a tree of named parts, the constructor picks the baked parts out by
 * those same names and records the surface's resting height, and render writes three angles and an
 * extension into the parts before drawing from the root. In the chain base → z_rot → x_rot → y_rot
 * → surface, each joint carries everything below it, while cylinder hangs from x_rot and so
 * ignores the y angle. Pose values live in the part objects between calls, so a render with null
 * floats draws the last pose written, or the initial one.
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

/**
 * Model whose moving parts are kept as fields so render can pose them directly; all geometry comes
 * from createBodyLayer.
 */
public class JointMotor_Model extends Model {

    /**
     * Layer key with namespace valkyrien_space_war, path joint_motor and layer name main; the root
     * handed to the constructor is expected to be baked from createBodyLayer's definition.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("valkyrien_space_war", "joint_motor"), "main");
    private final ModelPart base;
    private final ModelPart z_rot;
    private final ModelPart x_rot;
    private final ModelPart y_rot;
    private final ModelPart cylinder;
    private final ModelPart surface;
    /**
     * Surface's y offset as baked, captured once so render can place the surface relative to this
     * fixed value instead of shifting it further on every frame.
     */
    private final float baseSurfaceY;

    /**
     * root must come from createBodyLayer's definition, since every lookup below uses a name
     * defined there and a missing name fails construction.
     */
    public JointMotor_Model(ModelPart root) {
        super(RenderType::m_110446_);
        // Each lookup is made on the direct parent given in createBodyLayer; cylinder is looked up
        // on x_rot, not y_rot, because that is where it is defined.
        base = root.m_171324_("base");
        z_rot = base.m_171324_("z_rot");
        x_rot = z_rot.m_171324_("x_rot");
        y_rot = x_rot.m_171324_("y_rot");
        surface = y_rot.m_171324_("surface");
        cylinder = x_rot.m_171324_("cylinder");
        // Read here, before any render has moved the surface, so it holds the pose from the layer
        // definition (offset 0).
        baseSurfaceY = surface.f_104201_;
        // Half a turn (π radians) on base, in the same field render sets on z_rot from floats[2];
        // render never writes base, so this flip applies to the whole model on every draw.
        base.f_104205_ = (float) Math.PI;
    }

    /**
     * Pivots chain up as follows: z_rot sits at z 4.5 inside base and x_rot at z −4.5 inside
     * z_rot, so x_rot turns about base's origin; y_rot sits 8 units along −y from x_rot, and
     * surface starts at y_rot's pivot.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // A 12×12×1 back plate spanning x and y −6..6 at z 7..8, plus a 5×12×2 bar at z 5..7 in
        // front of it.
        PartDefinition base = partdefinition.m_171599_("base",
                CubeListBuilder.m_171558_()
                        .m_171514_(1, 1)
                        .m_171488_(-6.0F, -6.0F, 7.0F, 12.0F, 12.0F, 1.0F,
                                new CubeDeformation(0.0F))
                        .m_171514_(19, 32)
                        .m_171488_(-2.5F, -6.0F, 5.0F, 5.0F, 12.0F, 2.0F,
                                new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F)
        );

        // cube_r1 to cube_r4 are the same 2×2.6×1 piece, one per quadrant at (±3.75, ±3.75, 5.25),
        // each tilted −0.7854 rad (−45°) about x and turned about z by ±45° or ±135° depending on
        // the quadrant.
        base.m_171599_("cube_r1",
                CubeListBuilder.m_171558_()
                        .m_171514_(32, 25)
                        .m_171480_()
                        .m_171488_(-1.0F, -2.6F, -1.0F, 2.0F, 2.6F, 1.0F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false)
                , PartPose.m_171423_(3.75F, -3.75F, 5.25F, -0.7854F, 0.0F, 0.7854F)
        );

        base.m_171599_("cube_r2",
                CubeListBuilder.m_171558_()
                        .m_171514_(32, 25)
                        .m_171480_()
                        .m_171488_(-1.0F, -2.6F, -1.0F, 2.0F, 2.6F, 1.0F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false)
                , PartPose.m_171423_(3.75F, 3.75F, 5.25F, -0.7854F, 0.0F, 2.3562F)
        );

        base.m_171599_("cube_r3",
                CubeListBuilder.m_171558_()
                        .m_171514_(32, 25)
                        .m_171488_(-1.0F, -2.6F, -1.0F, 2.0F, 2.6F, 1.0F,
                                new CubeDeformation(0.0F)), PartPose.m_171423_(-3.75F, 3.75F, 5.25F, -0.7854F,
                        0.0F, -2.3562F)
        );

        base.m_171599_("cube_r4",
                CubeListBuilder.m_171558_()
                        .m_171514_(32, 25)
                        .m_171488_(-1.0F, -2.6F, -1.0F, 2.0F, 2.6F, 1.0F,
                                new CubeDeformation(0.0F)), PartPose.m_171423_(-3.75F, -3.75F, 5.25F,
                        -0.7854F, 0.0F, -0.7854F)
        );

        // cube_r5 to cube_r7 repeat the 5×12×2 bar about the pivot (0, 0, 6), which is the centre
        // of the unrotated bar, at −135°, −90° and −45° about z; with that bar they form four bars
        // 45° apart across the plate.
        base.m_171599_("cube_r5",
                CubeListBuilder.m_171558_()
                        .m_171514_(1, 32)
                        .m_171488_(-2.5F, -6.0F, -1.0F, 5.0F, 12.0F, 2.0F,
                                new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 6.0F, 0.0F, 0.0F,
                        -2.3562F)
        );

        base.m_171599_("cube_r6",
                CubeListBuilder.m_171558_()
                        .m_171514_(19, 32)
                        .m_171488_(-2.5F, -6.0F, -1.0F, 5.0F, 12.0F, 2.0F,
                                new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 6.0F, 0.0F, 0.0F,
                        -1.5708F)
        );

        base.m_171599_("cube_r7",
                CubeListBuilder.m_171558_()
                        .m_171514_(1, 32)
                        .m_171488_(-2.5F, -6.0F, -1.0F, 5.0F, 12.0F, 2.0F,
                                new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 6.0F, 0.0F, 0.0F,
                        -0.7854F)
        );

        // z_rot carries a 4.15×10×1 bar at its pivot, two 1×7×7 side cheeks at x −4..−3 and 3..4,
        // and two 1×5×1 strips just in front of them, the right-hand boxes mirrored from the left.
        PartDefinition z_rot = base.m_171599_("z_rot",
                CubeListBuilder.m_171558_()
                        .m_171514_(48, 1)
                        .m_171488_(-2.075F, -5.0F, -0.5F, 4.15F, 10.0F, 1.0F,
                                new CubeDeformation(0.0F))
                        .m_171514_(1, 16)
                        .m_171488_(-4.0F, -3.5F, -7.5F, 1.0F, 7.0F, 7.0F,
                                new CubeDeformation(0.0F))
                        .m_171514_(27, 23)
                        .m_171488_(-4.0F, -2.5F, -8.5F, 1.0F, 5.0F, 1.0F,
                                new CubeDeformation(0.0F))
                        .m_171480_()
                        .m_171514_(27, 23)
                        .m_171488_(3.0F, -2.5F, -8.5F, 1.0F, 5.0F, 1.0F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false)
                        .m_171514_(1, 16)
                        .m_171480_()
                        .m_171488_(3.0F, -3.5F, -7.5F, 1.0F, 7.0F, 7.0F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, 4.5F)
        );

        // cube_r8 and cube_r9 each hold two 1×1.45×1 pieces 7 units apart, which with the pivot x
        // of 3 land at x 3..4 and −4..−3 beside the cheeks, tilted −135° and −45° about x; the
        // −0.001 deformation shrinks them very slightly.
        z_rot.m_171599_("cube_r8",
                CubeListBuilder.m_171558_()
                        .m_171514_(33, 14)
                        .m_171480_()
                        .m_171488_(0.0F, -1.45F, 0.0F, 1.0F, 1.45F, 1.0F,
                                new CubeDeformation(-0.001F))
                        .m_171555_(false).m_171514_(33, 14)
                        .m_171488_(-7.0F, -1.45F, 0.0F, 1.0F, 1.45F, 1.0F,
                                new CubeDeformation(-0.001F)), PartPose.m_171423_(3.0F, 1.7676F, -7.8182F,
                        -2.3562F, 0.0F, 0.0F)
        );

        z_rot.m_171599_("cube_r9",
                CubeListBuilder.m_171558_()
                        .m_171514_(29, 14)
                        .m_171480_()
                        .m_171488_(0.0F, -1.45F, 0.0F, 1.0F, 1.45F, 1.0F,
                                new CubeDeformation(-0.001F))
                        .m_171555_(false).m_171514_(29, 14)
                        .m_171488_(-7.0F, -1.45F, 0.0F, 1.0F, 1.45F, 1.0F,
                                new CubeDeformation(-0.001F)), PartPose.m_171423_(3.0F, -2.4747F, -8.5253F,
                        -0.7854F, 0.0F, 0.0F)
        );

        // cube_r10 to cube_r12 repeat z_rot's own bar at −135°, −90° and −45° about z, the same
        // star pattern as on base; the 135° and 45° copies shrink by 0.01 so their faces sit just
        // inside those of the copies they overlap.
        z_rot.m_171599_("cube_r10",
                CubeListBuilder.m_171558_()
                        .m_171514_(48, 1)
                        .m_171488_(-2.075F, -5.0F, -0.5F, 4.15F, 10.0F, 1.0F,
                                new CubeDeformation(-0.01F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                        -2.3562F)
        );

        z_rot.m_171599_("cube_r11",
                CubeListBuilder.m_171558_()
                        .m_171514_(48, 1)
                        .m_171488_(-2.075F, -5.0F, -0.5F, 4.15F, 10.0F, 1.0F,
                                new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                        -1.5708F)
        );

        z_rot.m_171599_("cube_r12",
                CubeListBuilder.m_171558_()
                        .m_171514_(48, 1)
                        .m_171488_(-2.075F, -5.0F, -0.5F, 4.15F, 10.0F, 1.0F,
                                new CubeDeformation(-0.01F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                        -0.7854F)
        );

        // x_rot holds a 6×7×2.9 centre block, 1×5×2.07 lugs at x −5..−4 and 4..5, and 0.5×2×2
        // knobs at x −5.5..−5 and 5..5.5; its −4.5 z offset cancels z_rot's +4.5.
        PartDefinition x_rot = z_rot.m_171599_("x_rot",
                CubeListBuilder.m_171558_()
                        .m_171514_(19, 22)
                        .m_171488_(-5.0F, -2.5F, -1.035F, 1.0F, 5.0F, 2.07F,
                                new CubeDeformation(0.0F))
                        .m_171514_(39, 24)
                        .m_171488_(-5.5F, -1.0F, -1.0F, 0.5F, 2.0F, 2.0F,
                                new CubeDeformation(0.0F))
                        .m_171514_(28, 1)
                        .m_171488_(-3.0F, -3.5F, -1.45F, 6.0F, 7.0F, 2.9F,
                                new CubeDeformation(0.0F))
                        .m_171514_(19, 22)
                        .m_171480_()
                        .m_171488_(4.0F, -2.5F, -1.035F, 1.0F, 5.0F, 2.07F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false)
                        .m_171514_(39, 24)
                        .m_171480_()
                        .m_171488_(5.0F, -1.0F, -1.0F, 0.5F, 2.0F, 2.0F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false), PartPose.m_171419_(0.0F, 0.0F, -4.5F)
        );

        // cube_r13 to cube_r15 place lug pairs at local x −0.5 and −9.5 around pivot x 4.5, which
        // lands them at x 4..5 and −5..−4 like the unrotated lugs, turned −90°, −45° and −135°
        // about x so each lug appears in four orientations 45° apart.
        x_rot.m_171599_("cube_r13",
                CubeListBuilder.m_171558_()
                        .m_171514_(19, 22)
                        .m_171480_()
                        .m_171488_(-0.5F, -2.5F, -1.035F, 1.0F, 5.0F, 2.07F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false).m_171514_(19, 22)
                        .m_171488_(-9.5F, -2.5F, -1.035F, 1.0F, 5.0F, 2.07F,
                                new CubeDeformation(0.0F)), PartPose.m_171423_(4.5F, 0.0F, 0.0F, -1.5708F,
                        0.0F, 0.0F)
        );

        x_rot.m_171599_("cube_r14",
                CubeListBuilder.m_171558_()
                        .m_171514_(19, 22)
                        .m_171480_()
                        .m_171488_(-0.5F, -2.5F, -1.035F, 1.0F, 5.0F, 2.07F,
                                new CubeDeformation(-0.001F))
                        .m_171555_(false).m_171514_(19, 22)
                        .m_171488_(-9.5F, -2.5F, -1.035F, 1.0F, 5.0F, 2.07F,
                                new CubeDeformation(-0.001F)), PartPose.m_171423_(4.5F, 0.0F, 0.0F, -0.7854F,
                        0.0F, 0.0F)
        );

        x_rot.m_171599_("cube_r15",
                CubeListBuilder.m_171558_()
                        .m_171514_(19, 22)
                        .m_171480_()
                        .m_171488_(-0.5F, -2.5F, -1.035F, 1.0F, 5.0F, 2.07F,
                                new CubeDeformation(-0.001F))
                        .m_171555_(false).m_171514_(19, 22)
                        .m_171488_(-9.5F, -2.5F, -1.035F, 1.0F, 5.0F, 2.07F,
                                new CubeDeformation(-0.001F)), PartPose.m_171423_(4.5F, 0.0F, 0.0F, -2.3562F,
                        0.0F, 0.0F)
        );

        // cube_r16 to cube_r18 repeat the centre block at 135°, 90° and 45° about x, the same
        // four-orientation pattern as the lugs.
        x_rot.m_171599_("cube_r16",
                CubeListBuilder.m_171558_()
                        .m_171514_(28, 1)
                        .m_171488_(-3.0F, -3.5F, -1.45F, 6.0F, 7.0F, 2.9F,
                                new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 2.3562F, 0.0F,
                        0.0F)
        );

        x_rot.m_171599_("cube_r17",
                CubeListBuilder.m_171558_()
                        .m_171514_(28, 1)
                        .m_171488_(-3.0F, -3.5F, -1.45F, 6.0F, 7.0F, 2.9F,
                                new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 1.5708F, 0.0F,
                        0.0F)
        );

        x_rot.m_171599_("cube_r18",
                CubeListBuilder.m_171558_()
                        .m_171514_(28, 1)
                        .m_171488_(-3.0F, -3.5F, -1.45F, 6.0F, 7.0F, 2.9F,
                                new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.7854F, 0.0F,
                        0.0F)
        );

        // y_rot has no boxes of its own; it only supplies the pivot, 8 units along −y from x_rot,
        // about which render's y angle turns the surface.
        PartDefinition y_rot = x_rot.m_171599_("y_rot",
                CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, -8.0F, 0.0F)
        );

        // surface holds a 6.5×1×6.5 plate at y 1..2 and a mirrored 5×1×4.97 slab at x −6..−1; its
        // zero offset is the value the constructor saves as baseSurfaceY.
        PartDefinition surface = y_rot.m_171599_("surface",
                CubeListBuilder.m_171558_()
                        .m_171514_(35, 46)
                        .m_171488_(-3.25F, 1.0F, -3.25F, 6.5F, 1.0F, 6.5F,
                                new CubeDeformation(0.0F))
                        .m_171514_(42, 17)
                        .m_171480_()
                        .m_171488_(-6.0F, 0.0F, -2.485F, 5.0F, 1.0F, 4.97F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false)
                , PartPose.m_171419_(0.0F, 0.0F, 0.0F)
        );

        // cube_r19 is the 0.5×2×2 knob shape, stood on end by a 90° turn about z and raised 0.75
        // inside the surface.
        surface.m_171599_("cube_r19",
                CubeListBuilder.m_171558_()
                        .m_171514_(39, 24)
                        .m_171488_(-0.25F, -1.0F, -1.0F, 0.5F, 2.0F, 2.0F,
                                new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.75F, 0.0F, 0.0F, 0.0F,
                        1.5708F)
        );

        // cube_r20 to cube_r23 are 3×1×2 arms reaching x −8.5..−5.5, differing only in their
        // rotations; cube_r20 and cube_r21 also add a second slab shrunk by 0.01.
        surface.m_171599_("cube_r20",
                CubeListBuilder.m_171558_()
                        .m_171514_(28, 18)
                        .m_171488_(-8.5F, -1.0F, -1.0F, 3.0F, 1.0F, 2.0F,
                                new CubeDeformation(0.0F))
                        .m_171514_(42, 25)
                        .m_171480_()
                        .m_171488_(-6.0F, -0.75F, -2.485F, 5.0F, 1.0F, 4.97F,
                                new CubeDeformation(-0.01F))
                        .m_171555_(false)
                , PartPose.m_171423_(0.0F, 0.75F, 0.0F, 0.0F, 0.7854F, 0.0F)
        );

        surface.m_171599_("cube_r21",
                CubeListBuilder.m_171558_()
                        .m_171514_(28, 18)
                        .m_171488_(-8.5F, -1.0F, -1.0F, 3.0F, 1.0F, 2.0F,
                                new CubeDeformation(0.0F))
                        .m_171514_(42, 25)
                        .m_171480_()
                        .m_171488_(-6.0F, -0.75F, -2.485F, 5.0F, 1.0F, 4.97F,
                                new CubeDeformation(-0.01F))
                        .m_171555_(false)
                , PartPose.m_171423_(0.0F, 0.75F, 0.0F, 0.0F, -0.7854F, 0.0F)
        );

        surface.m_171599_("cube_r22",
                CubeListBuilder.m_171558_()
                        .m_171514_(28, 18)
                        .m_171488_(-8.5F, -1.0F, -1.0F, 3.0F, 1.0F, 2.0F,
                                new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.75F, 0.0F, -3.1416F,
                        -0.7854F, 3.1416F)
        );

        surface.m_171599_("cube_r23",
                CubeListBuilder.m_171558_()
                        .m_171514_(28, 18)
                        .m_171488_(-8.5F, -1.0F, -1.0F, 3.0F, 1.0F, 2.0F,
                                new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.75F, 0.0F, -3.1416F,
                        0.7854F, 3.1416F)
        );

        // cube_r24 to cube_r28 repeat the 5×1×4.97 slab in further orientations around the
        // surface's y axis, alternating between two texture regions; the copies using the second
        // region shrink by 0.01.
        surface.m_171599_("cube_r24",
                CubeListBuilder.m_171558_()
                        .m_171514_(42, 17)
                        .m_171480_()
                        .m_171488_(-6.0F, -0.5F, -2.485F, 5.0F, 1.0F, 4.97F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false), PartPose.m_171423_(0.0F, 0.5F, 0.0F, 0.0F, -1.5708F, 0.0F)
        );

        surface.m_171599_("cube_r25",
                CubeListBuilder.m_171558_()
                        .m_171514_(42, 25)
                        .m_171480_()
                        .m_171488_(-6.0F, -0.5F, -2.485F, 5.0F, 1.0F, 4.97F,
                                new CubeDeformation(-0.01F))
                        .m_171555_(false), PartPose.m_171423_(0.0F, 0.5F, 0.0F, -3.1416F, -0.7854F, 3.1416F)
        );

        surface.m_171599_("cube_r26",
                CubeListBuilder.m_171558_()
                        .m_171514_(42, 17)
                        .m_171480_()
                        .m_171488_(-6.0F, -0.5F, -2.485F, 5.0F, 1.0F, 4.97F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false), PartPose.m_171423_(0.0F, 0.5F, 0.0F, -3.1416F, 0.0F, 3.1416F)
        );

        surface.m_171599_("cube_r27",
                CubeListBuilder.m_171558_()
                        .m_171514_(42, 25)
                        .m_171480_()
                        .m_171488_(-6.0F, -0.5F, -2.485F, 5.0F, 1.0F, 4.97F,
                                new CubeDeformation(-0.01F))
                        .m_171555_(false), PartPose.m_171423_(0.0F, 0.5F, 0.0F, 3.1416F, 0.7854F, 3.1416F)
        );

        surface.m_171599_("cube_r28",
                CubeListBuilder.m_171558_()
                        .m_171514_(42, 17)
                        .m_171480_()
                        .m_171488_(-6.0F, -0.5F, -2.485F, 5.0F, 1.0F, 4.97F,
                                new CubeDeformation(0.0F))
                        .m_171555_(false), PartPose.m_171423_(0.0F, 0.5F, 0.0F, 0.0F, 1.5708F, 0.0F)
        );

        // A 5.4×4×5.4 box spanning y −4..0 from a pivot 2 units along −y in x_rot, so its end
        // starts at −6 against the surface's pivot at −8; as a child of x_rot it does not turn
        // with y_rot.
        x_rot.m_171599_("cylinder",
                CubeListBuilder.m_171558_()
                        .m_171514_(39, 35)
                        .m_171488_(-2.7F, -4.0F, -2.7F, 5.4F, 4.0F, 5.4F,
                                new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -2.0F, 0.0F)
        );

        // Texture size 64 by 64, the space that the texture offsets given above index into.
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    // floats holds the x, y and z angles in degrees and the extension at index 3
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
        // With null floats nothing is written, so the parts keep whatever pose the previous call
        // left; a non-null array needs at least four entries or indexing throws.
        if (floats != null) {
            // Degrees become radians, e.g. 90 → about 1.5708; only the z angle keeps its sign,
            // while x and y are negated before being written.
            z_rot.f_104205_ = (float) Math.toRadians(floats[2]);
            x_rot.f_104203_ = (float) -Math.toRadians(floats[0]);
            y_rot.f_104204_ = (float) -Math.toRadians(floats[1]);
            // Extension e scales the 4-unit cylinder to 4 + 16e units, e.g. e = 0.5 gives factor 3
            // and a height of 12, eight units longer; the scaling is about its pivot, so the far
            // end moves from −6 to −6 − 16e.
            cylinder.f_233554_ = 1 + floats[3] * 4;
            // Moves the surface 16e along −y from its stored rest value, matching the cylinder's
            // growth, so with e = 0.5 both shift 8 units and the 2-unit gap between cylinder end
            // and surface stays the same.
            surface.f_104201_ = baseSurfaceY - floats[3] * 16;
        }
        // Drawing happens after posing, so this frame uses the angles and extension just written.
        m_7695_(
                pPoseStack, pBuffer, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha
        );
    }

    /**
     * Draws only base; every other part descends from it, so this one call covers the whole tree.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Each child is drawn with its own pose applied on top of its parent's, which is how
        // z_rot, x_rot and y_rot stack their rotations.
        base.m_104306_(
                poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha
        );
    }
}
