// Stand-in for Minecraft: HierarchicalModel, an entity model with one root part that keyframe
// animations are applied to by part name.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Optional;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;

import org.joml.Vector3f;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    private final Vector3f animationVecCache = new Vector3f();

    public abstract ModelPart m_142109_();

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        m_142109_().m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    public Optional<ModelPart> getAnyDescendantWithName(String name) {
        ModelPart root = m_142109_();
        return name.equals("root") ? Optional.of(root) : root.findDescendant(name);
    }

    /** Applies the animation at the time the state has run for, when the state is running. */
    protected void m_233385_(AnimationState state, AnimationDefinition definition, float ageInTicks, float speed) {
        state.m_216974_(ageInTicks, speed);
        if (state.m_216984_()) {
            KeyframeAnimations.animate(this, definition, state.m_216981_(), 1.0F, animationVecCache);
        }
    }
}
