/*
 * Draws each AlienEntity with an AlienModel built from the ALIEN_LAYER parts and the alien
 * texture. Baby aliens are halved in size before the standard mob rendering runs.
 */
package net.mellalor.valkyrien_space_war.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.mellalor.valkyrien_space_war.entity.custom.AlienEntity;

public class AlienRenderer extends MobRenderer<AlienEntity, AlienModel<AlienEntity>> {


    public AlienRenderer(EntityRendererProvider.Context pContext) {
        // One model is built per renderer and shared by all aliens it draws. The 0.5F is
        // MobRenderer's shadow radius.
        super(pContext, new AlienModel<>(pContext.m_174023_(ModModelLayers.ALIEN_LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(AlienEntity pEntity) {

        // The same texture is used for adults and babies.
        return new ResourceLocation("valkyrien_space_war","textures/entity/alien.png");
    }


    @Override
    public void m_7392_(AlienEntity pEntity, float pEntityYaw, float pPartialTicks, PoseStack pPoseStack,
                        MultiBufferSource pBuffer, int pPackedLight) {

        if(pEntity.m_6162_()) { //If the entity is a baby
            pPoseStack.m_85841_(0.5F, 0.5F, 0.5F); //Scale it down to half size
        }

        // The scale is applied before super, so the model drawn inside super comes out halved.
        super.m_7392_(pEntity, pEntityYaw,pPartialTicks, pPoseStack, pBuffer, pPackedLight);
    }
}
