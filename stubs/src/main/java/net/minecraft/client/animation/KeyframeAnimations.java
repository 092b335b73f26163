// Stand-in for Minecraft: KeyframeAnimations, keyframe value helpers and the sampling of a clip
// onto a model's parts.
package net.minecraft.client.animation;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HierarchicalModel;

import org.joml.Vector3f;

public class KeyframeAnimations {

    /**
     * Adds the clip's values at elapsedMillis to the named parts. A looping clip wraps its time;
     * a finished one holds its last keyframes.
     */
    public static void animate(HierarchicalModel<?> model, AnimationDefinition definition, long elapsedMillis, float scale, Vector3f cache) {
        float seconds = elapsedMillis / 1000.0F;
        if (definition.looping() && definition.lengthInSeconds() > 0.0F) {
            seconds %= definition.lengthInSeconds();
        }
        for (Map.Entry<String, List<AnimationChannel>> entry : definition.boneAnimations().entrySet()) {
            float time = seconds;
            model.getAnyDescendantWithName(entry.getKey()).ifPresent(part -> {
                for (AnimationChannel channel : entry.getValue()) {
                    Keyframe[] keyframes = channel.keyframes();
                    if (keyframes.length == 0) {
                        continue;
                    }
                    int from = 0;
                    while (from + 1 < keyframes.length && keyframes[from + 1].timestamp() <= time) {
                        from++;
                    }
                    int to = Math.min(from + 1, keyframes.length - 1);
                    float span = keyframes[to].timestamp() - keyframes[from].timestamp();
                    float alpha = span > 0.0F ? Math.max(0.0F, Math.min(1.0F, (time - keyframes[from].timestamp()) / span)) : 0.0F;
                    keyframes[to].interpolation().apply(cache, alpha, keyframes, from, to, scale);
                    channel.target().apply(part, cache);
                }
            });
        }
    }

    /** A position keyframe value; model space points y down, so y is flipped. */
    public static Vector3f m_253126_(float x, float y, float z) {
        return new Vector3f(x, -y, z);
    }

    /** A rotation keyframe value given in degrees, kept in radians. */
    public static Vector3f m_253186_(float x, float y, float z) {
        return new Vector3f((float) Math.toRadians(x), (float) Math.toRadians(y), (float) Math.toRadians(z));
    }
}
