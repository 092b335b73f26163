// Stand-in for Minecraft: AnimationChannel, the keyframes of one property of one part.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

public record AnimationChannel(Target target, Keyframe... keyframes) {

    @FunctionalInterface
    public interface Target {
        void apply(ModelPart part, Vector3f value);
    }

    @FunctionalInterface
    public interface Interpolation {
        /** Writes into dest the value between keyframes[from] and keyframes[to] at alpha (0..1). */
        Vector3f apply(Vector3f dest, float alpha, Keyframe[] keyframes, int from, int to, float scale);
    }

    public static class Targets {
        public static final Target f_232250_ = (part, v) -> {
            part.x += v.x();
            part.f_104201_ += v.y();
            part.z += v.z();
        };
        public static final Target f_232251_ = (part, v) -> {
            part.f_104203_ += v.x();
            part.f_104204_ += v.y();
            part.f_104205_ += v.z();
        };
    }

    /**
     * Only the linear interpolation is here; the game's Catmull-Rom one is missing.
     */
    public static class Interpolations {
        public static final Interpolation f_232229_ = (dest, alpha, keyframes, from, to, scale) -> {
            Vector3f a = keyframes[from].target();
            Vector3f b = keyframes[to].target();
            return a.lerp(b, alpha, dest).mul(scale);
        };
    }
}
