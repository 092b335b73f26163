/*
 * Spawns, ages and draws the small cubes that form a thruster's exhaust plume. Each renderTick
 * call first reloads the three colour tiers from the block entity and drops expired cubes. It
 * spawns six new cubes if at least a millisecond has passed, then orients the pose from the
 * block's face rotation and angles and renders every live cube. Cubes are sampled in three nested
 * rectangular bands, and outer bands rise more slowly. Each Cube tracks its own age, a
 * grow-then-shrink scale and a colour fade.
 */
package net.mellalor.valkyrien_space_war.block.thruster.base;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashSet;
import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.function.render.CubeRenderer;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ThrusterParticleRenderer {
    /**
     * Cube lifetime in milliseconds, because ages are measured with System.currentTimeMillis.
     */
    private static final int MAX_LIFETIME = 200;
    private static final long GENERATION_INTERVAL = 1; // 生成间隔
    private static final Random RANDOM = new Random();
    /**
     * Cube keeps Object equality, so every spawned cube is a separate entry in this set.
     */
    private final HashSet<Cube> cubes = new HashSet<>();
    private final float length, width;
    /**
     * The ring sampling below needs innerRatio < middleRatio < 1 so each outer band sticks out
     * past the band inside it.
     */
    private final float innerLength, innerWidth;
    private final float middleLength, middleWidth;
    private final float speed;
    private final float scale;
    private float globalScale = 1f;

    private int innerStartColor, innerEndColor;
    private int middleStartColor, middleEndColor;
    private int outerStartColor, outerEndColor;

    private long lastGenerationTime = System.currentTimeMillis();

    private final Vector3f offset;
    private final float offset2;

    public ThrusterParticleRenderer(float length, float width, float innerRatio, float middleRatio, float speed, float scale,
                                    int startColor, int endColor, Vector3f offset, float offset2) {
        this.length = length;
        this.width = width;
        this.speed = speed;
        this.scale = scale;

        // These constructor colours last only until the first renderTick, which overwrites them
        // from the block entity every call.
        this.setColors(startColor, endColor);
        this.innerLength = length * innerRatio;
        this.innerWidth = width * innerRatio;
        this.middleLength = length * middleRatio;
        this.middleWidth = width * middleRatio;

        this.offset = offset;
        this.offset2 = offset2;
    }

    private void setColors(int startColor, int endColor) {
        // The inner core is 1.5 times brighter and the outer band 0.75 times as bright, with the
        // middle band using the given colours unchanged.
        this.innerStartColor = adjustBrightness(startColor, 1.5f);
        this.innerEndColor = adjustBrightness(endColor, 1.5f);
        this.middleStartColor = startColor;
        this.middleEndColor = endColor;
        this.outerStartColor = adjustBrightness(startColor, 0.75f);
        this.outerEndColor = adjustBrightness(endColor, 0.75f);
    }

    public void setGlobalScale(float globalScale) {
        this.globalScale = globalScale;
    }

    public void renderTick(AbstractThrusterBE be, PoseStack pPoseStack, MultiBufferSource pBuffer) {
        // One timestamp drives cleanup, generation and spawning. A cube is dropped once it is
        // older than 200 ms times a random 0.7 to 1.0 factor, drawn afresh on each check (so
        // roughly 140 to 200 ms), or once getScale falls below 0.05, which happens only after
        // about 193 ms.
        long currentTime = System.currentTimeMillis();

        setColors(be.getStartColor(), be.getEndColor()); // 实时修改

        // 清理过期粒子
        cubes.removeIf(particle ->
                particle.birthTime + MAX_LIFETIME * (1 - Math.random() * 0.3) < currentTime ||
                        particle.getScale(particle.getAge()) < 0.05f
        );

        // 生成新粒子
        if (currentTime - lastGenerationTime >= GENERATION_INTERVAL) {
            // At most one batch spawns per call, and with a 1 ms interval that is nearly every
            // frame.
            generateParticles(be, currentTime);
            lastGenerationTime = currentTime;
        }

        // 渲染粒子
        pPoseStack.m_85836_(); // 保存矩阵状态

        Quaternionf rotationFromFace = be.getRotationFromFace();
        // The offset is rotated by the face rotation before yaw and pitch are added to the
        // quaternion, so it follows the face only.
        Vector3f transform = rotationFromFace.transform(new Vector3f(offset));
        pPoseStack.m_252880_(transform.x, transform.y, transform.z);

        float[] eulerAngles = be.getEulerAngles();
        float yaw = (float) Math.toRadians(Mth.m_14177_(eulerAngles[0] + 180));
        float pitch = (float) Math.toRadians(eulerAngles[1]);
        // Yaw is applied before pitch, and the combined rotation then orients every cube's local
        // axes.
        rotationFromFace.rotateY(-yaw).rotateX(-pitch);
        pPoseStack.m_252781_(rotationFromFace);

        // The offset2 shift happens after the rotation, so it runs along the local Y axis that
        // cubes rise along.
        pPoseStack.m_252880_(0.0F, this.offset2, 0.0F);

        // Scaling comes last, so it shrinks or grows both cube positions and cube sizes around the
        // shifted origin.
        pPoseStack.m_85841_(this.globalScale, this.globalScale, this.globalScale);

        cubes.forEach(c -> c.render(pPoseStack, pBuffer));

        // This restore pairs with the save above, so later renderers see an unchanged pose.
        pPoseStack.m_85849_(); // 恢复矩阵状态
    }

    private void generateParticles(AbstractThrusterBE be, long currentTime) {
        // 每次生成6个粒子，并计算速度
        float fSpeed = 0.25f + (float) (be.getCurrentThrust() / (be.getMaxThrust() / 4));
        fSpeed = Math.min(fSpeed, 1.5f) * speed;
        // The same ratio sets size and is capped at 2, so any thrust above half of max gives 2
        // times scale.
        float fScale = (float) (be.getCurrentThrust() / (be.getMaxThrust() / 4));
        fScale = Math.min(fScale, 2) * this.scale;
        // Two passes with three bands each add six cubes per batch.
        for (int i = 0; i < 2; i++) {
            // 内圈生成(围绕长宽n倍)
            Vector3f innerPos = generateRectanglePoint(
                    -innerLength / 2, -innerWidth / 2, innerLength / 2, innerWidth / 2, this.scale, -this.scale
            );
            // The sampled y lies in [-scale, scale] and is lifted by 0.15.
            innerPos.y += 0.15f;
            cubes.add(new Cube(innerPos, currentTime, innerStartColor, innerEndColor, fScale, fSpeed));
            // 中圈生成（某倍和某倍的夹层）
            Vector3f middlePos = generateRingPoint(
                    -innerLength / 2, -innerWidth / 2, innerLength / 2, innerWidth / 2,
                    -middleLength / 2, -middleWidth / 2, middleLength / 2, middleWidth / 2,
                    this.scale, -this.scale
            );
            middlePos.y += 0.15f;
            // Middle-band cubes rise at 0.7 times the inner speed, and outer-band cubes at 0.35
            // times.
            cubes.add(new Cube(middlePos, currentTime, middleStartColor, middleEndColor, fScale, fSpeed * .7f));

            // 外圈生成（长宽和某倍的夹层）
            Vector3f outerPos = generateRingPoint(
                    -middleLength / 2, -middleWidth / 2, middleLength / 2, middleWidth / 2,
                    -length / 2, -width / 2, length / 2, width / 2,
                    this.scale, -this.scale
            );
            outerPos.y += 0.15f;
            cubes.add(new Cube(outerPos, currentTime, outerStartColor, outerEndColor, fScale, fSpeed * .35f));
        }
    }

    //矩形面上随机生成的方法
    private Vector3f generateRectanglePoint(float x1, float z1, float x2, float z2, float y1, float y2) {
        // Bounds are sorted first, so callers can pass corners in any order, as they do with scale
        // and -scale.
        float minX = Math.min(x1, x2);
        float maxX = Math.max(x1, x2);
        float minY = Math.min(y1, y2);
        float maxY = Math.max(y1, y2);
        float minZ = Math.min(z1, z2);
        float maxZ = Math.max(z1, z2);

        float randomX = minX + RANDOM.nextFloat() * (maxX - minX);
        float randomY = minY + RANDOM.nextFloat() * (maxY - minY);
        float randomZ = minZ + RANDOM.nextFloat() * (maxZ - minZ);

        return new Vector3f(randomX, randomY, randomZ);
    }


    //夹层随机生成的方法
    private Vector3f generateRingPoint(float innerX1, float innerZ1, float innerX2, float innerZ2,
                                       float outerX1, float outerZ1, float outerX2, float outerZ2,
                                       float y1, float y2) {
        // 处理内矩形的边界
        float innerMinX = Math.min(innerX1, innerX2);
        float innerMaxX = Math.max(innerX1, innerX2);
        float innerMinZ = Math.min(innerZ1, innerZ2);
        float innerMaxZ = Math.max(innerZ1, innerZ2);

        // 处理外矩形的边界
        float outerMinX = Math.min(outerX1, outerX2);
        float outerMaxX = Math.max(outerX1, outerX2);
        float outerMinZ = Math.min(outerZ1, outerZ2);
        float outerMaxZ = Math.max(outerZ1, outerZ2);

        // 处理y的范围
        float minY = Math.min(y1, y2);
        float maxY = Math.max(y1, y2);

        // 在y的范围内随机选择一个值
        float randomY = minY + RANDOM.nextFloat() * (maxY - minY);

        // 生成外矩形边界内的随机点，直到该点不在内矩形内
        float randomX, randomZ;
        // Rejection sampling draws from the outer rectangle until a point falls outside the
        // inclusive inner bounds. If the inner rectangle covers the outer one, this loop never
        // ends.
        do {
            randomX = outerMinX + RANDOM.nextFloat() * (outerMaxX - outerMinX);
            randomZ = outerMinZ + RANDOM.nextFloat() * (outerMaxZ - outerMinZ);
        } while ((randomX >= innerMinX && randomX <= innerMaxX) && (randomZ >= innerMinZ && randomZ <= innerMaxZ));

        return new Vector3f(randomX, randomY, randomZ);
    }

    /**
     * Each cube keeps its spawn time, its colour pair, a thrust-based size and its rise speed.
     */
    private class Cube {
        Vector3f pos, lastPos;
        long birthTime;
        int startColor, endColor;
        float scale;
        final float speed;

        public Cube(Vector3f pos, long birthTime, int startColor, int endColor, float scale, float speed) {
            this.pos = pos;
            // Only pos moves afterwards, so lastPos stays at the spawn point.
            this.lastPos = new Vector3f(pos);
            this.birthTime = birthTime;
            this.startColor = startColor;
            this.endColor = endColor;
            this.scale = scale;
            this.speed = speed;
        }

        public void render(PoseStack pPoseStack, MultiBufferSource pBuffer) {
            long age = getAge();
            // This guard skips cubes that outlive MAX_LIFETIME but are still in the set between
            // cleanups.
            if (age >= MAX_LIFETIME) {
                return;
            }
            float progress = age / (float) MAX_LIFETIME;
            // The cube rises once per render call rather than per game tick.
            this.pos.y += speed * 0.05f;
            int color = interpolateColor(this.startColor, this.endColor, progress);
            // Adding 0.15 keeps the size above zero near the end of life, so a new cube starts at
            // 0.95 times its scale.
            float iScale = getScale(age) + 0.15f;
            float finalScale = this.scale * iScale;

            // 解析颜色分量（color是RGBA格式）
            float r = ((color >> 24) & 0xFF) / 255.0f; // 红色分量
            // Colours are packed as red in the top byte, then green, blue and alpha.
            float g = ((color >> 16) & 0xFF) / 255.0f; // 绿色分量
            float b = ((color >> 8) & 0xFF) / 255.0f;  // 蓝色分量
            float a = (color & 0xFF) / 255.0f;         // 透明度

            // 传递颜色数组（RGBA顺序）
            CubeRenderer.renderCube(pPoseStack, pBuffer, new Vec3(pos),new Vec3(lastPos), finalScale, finalScale * 4, new float[]{r, g, b, a});
        }

        public long getAge() {
            long currentTime = System.currentTimeMillis();
            return currentTime - birthTime;
        }

        /**
         * For example, at progress 0.1 the scale is 0.8 + 0.2 = 1.0. At 0.6, adjusted progress is
         * 0.5, giving 0.6. Both branches meet at 1.2 when progress is 0.2.
         */
        public float getScale(long age) {
            float progress = age / (float) MAX_LIFETIME;

            // 更长的初始增长阶段（前 20% 时间）
            if (progress <= 0.2f) {
                return 0.8f + (progress * 2.0f); // 0.8 + (0 到 0.4) = 1.2
            }

            // 后期线性衰减
            float adjustedProgress = (progress - 0.2f) / 0.8f; // 调整到 0-1 范围
            adjustedProgress = Math.min(adjustedProgress, 1.0f);

            return 1.2f * (1.0f - adjustedProgress);
        }

        /**
         * The channel labels do not match the RGBA packing, but each byte is interpolated
         * independently, so the result is still read correctly as RGBA in render.
         */
        private int interpolateColor(int startColor, int endColor, float progress) {
            // 从startColor和endColor中提取各通道值
            int startA = (startColor >> 24) & 0xFF;
            int startR = (startColor >> 16) & 0xFF;
            int startG = (startColor >> 8) & 0xFF;
            int startB = startColor & 0xFF;

            int endA = (endColor >> 24) & 0xFF;
            int endR = (endColor >> 16) & 0xFF;
            int endG = (endColor >> 8) & 0xFF;
            int endB = endColor & 0xFF;

            // 进行颜色值的线性插值
            int a = (int) (startA + (endA - startA) * progress);
            // Casting to int truncates, so a byte going from 0x80 to 0x00 at progress 0.5 becomes
            // 64.
            int r = (int) (startR + (endR - startR) * progress);
            int g = (int) (startG + (endG - startG) * progress);
            int b = (int) (startB + (endB - startB) * progress);

            // 合并各通道值并返回
            return (a << 24) | (r << 16) | (g << 8) | b;
        }
    }

    /**
     * Scales the top three bytes (red, green, blue) and keeps the low alpha byte. For example,
     * 0x80FF4020 at 1.5 gives red 192, green 255 (clamped from 382), blue 96 and alpha 0x20.
     */
    public static int adjustBrightness(int color, float brightnessFactor) {
        // 提取颜色的各个通道
        int r = (color >> 24) & 0xFF;
        int g = (color >> 16) & 0xFF;
        int b = (color >> 8) & 0xFF;
        int a = color & 0xFF;

        // 调整亮度，乘以提升因子
        r = (int) (r * brightnessFactor);
        g = (int) (g * brightnessFactor);
        b = (int) (b * brightnessFactor);

        // 确保值在0-255范围内
        r = Math.min(255, Math.max(0, r));
        g = Math.min(255, Math.max(0, g));
        b = Math.min(255, Math.max(0, b));

        // 重新组合为整数颜色
        return (r << 24) | (g << 16) | (b << 8) | a;
    }

}
