// Stand-in for Minecraft: ModelPart, one baked node of a model tree: its boxes, its named children
// and its pose. Offsets are in sixteenths of a block, angles in radians.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.stream.Stream;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class ModelPart {
    public float x;
    public float f_104201_;
    public float z;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public float xScale = 1.0F;
    public float f_233554_ = 1.0F;
    public float zScale = 1.0F;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.m_171419_(0.0F, 0.0F, 0.0F);

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
        loadPose(pose);
    }

    private void loadPose(PartPose pose) {
        x = pose.x;
        f_104201_ = pose.y;
        z = pose.z;
        f_104203_ = pose.xRot;
        f_104204_ = pose.yRot;
        f_104205_ = pose.zRot;
        xScale = 1.0F;
        f_233554_ = 1.0F;
        zScale = 1.0F;
    }

    public void m_233569_() {
        loadPose(initialPose);
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /** The first part of that name found below this one, depth first. */
    public Optional<ModelPart> findDescendant(String name) {
        ModelPart child = children.get(name);
        if (child != null) {
            return Optional.of(child);
        }
        for (ModelPart part : children.values()) {
            Optional<ModelPart> found = part.findDescendant(name);
            if (found.isPresent()) {
                return found;
            }
        }
        return Optional.empty();
    }

    /** This part followed by every part below it. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(x / 16.0F, f_104201_ / 16.0F, z / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (xScale != 1.0F || f_233554_ != 1.0F || zScale != 1.0F) {
            poseStack.m_85841_(xScale, f_233554_, zScale);
        }
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        if (!visible || (cubes.isEmpty() && children.isEmpty())) {
            return;
        }
        poseStack.m_85836_();
        m_104299_(poseStack);
        PoseStack.Pose pose = poseStack.m_85850_();
        for (Cube cube : cubes) {
            cube.emit(pose.m_252922_(), pose.m_252943_(), consumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    /** One box, unwrapped on the texture in the usual box layout from its texture offset. */
    public static final class Cube {
        private final float[][] faces;

        public Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth, float grow, boolean mirror, int texWidth, int texHeight) {
            float x0 = x - grow, y0 = y - grow, z0 = z - grow;
            float x1 = x + width + grow, y1 = y + height + grow, z1 = z + depth + grow;
            // Unlike the game, which on a mirrored cube also reverses the corner order of every
            // face, this stub only swaps the x bounds and flips the side normals, so its mirrored
            // faces list their corners in the same order as unmirrored ones.
            if (mirror) {
                float t = x0;
                x0 = x1;
                x1 = t;
            }
            float u0 = texU, u1 = texU + depth, u2 = texU + depth + width, u3 = texU + depth + width + width;
            float u4 = texU + depth + width + depth, u5 = texU + depth + width + depth + width;
            float v0 = texV, v1 = texV + depth, v2 = texV + depth + height;
            float nx = mirror ? -1.0F : 1.0F;
            // Each face: normal, then four corners as x, y, z, u, v.
            faces = new float[][] {
                    face(0, -1, 0, texWidth, texHeight, x1, y0, z1, u2, v0, x0, y0, z1, u3, v0, x0, y0, z0, u3, v1, x1, y0, z0, u2, v1),
                    face(0, 1, 0, texWidth, texHeight, x1, y1, z0, u1, v1, x0, y1, z0, u2, v1, x0, y1, z1, u2, v0, x1, y1, z1, u1, v0),
                    face(-nx, 0, 0, texWidth, texHeight, x0, y0, z0, u0, v1, x0, y0, z1, u1, v1, x0, y1, z1, u1, v2, x0, y1, z0, u0, v2),
                    face(0, 0, -1, texWidth, texHeight, x1, y0, z0, u1, v1, x0, y0, z0, u2, v1, x0, y1, z0, u2, v2, x1, y1, z0, u1, v2),
                    face(nx, 0, 0, texWidth, texHeight, x1, y0, z1, u2, v1, x1, y0, z0, u4, v1, x1, y1, z0, u4, v2, x1, y1, z1, u2, v2),
                    face(0, 0, 1, texWidth, texHeight, x0, y0, z1, u4, v1, x1, y0, z1, u5, v1, x1, y1, z1, u5, v2, x0, y1, z1, u4, v2)
            };
        }

        private static float[] face(float nx, float ny, float nz, int texWidth, int texHeight, float... corners) {
            float[] face = new float[3 + corners.length];
            face[0] = nx;
            face[1] = ny;
            face[2] = nz;
            for (int i = 0; i < corners.length; i += 5) {
                face[3 + i] = corners[i] / 16.0F;
                face[4 + i] = corners[i + 1] / 16.0F;
                face[5 + i] = corners[i + 2] / 16.0F;
                face[6 + i] = corners[i + 3] / texWidth;
                face[7 + i] = corners[i + 4] / texHeight;
            }
            return face;
        }

        void emit(Matrix4f pose, Matrix3f normal, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
            for (float[] f : faces) {
                for (int i = 3; i < f.length; i += 5) {
                    consumer.m_252986_(pose, f[i], f[i + 1], f[i + 2])
                            .m_85950_(red, green, blue, alpha)
                            .m_7421_(f[i + 3], f[i + 4])
                            .m_86008_(packedOverlay)
                            .m_85969_(packedLight)
                            .m_252939_(normal, f[0], f[1], f[2])
                            .m_5752_();
                }
            }
        }
    }
}
