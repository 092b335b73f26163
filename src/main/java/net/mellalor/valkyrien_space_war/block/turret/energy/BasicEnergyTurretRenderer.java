/*
 * Renders the energy turret block entity with a BasicEnergyTurretModel baked from its layer,
 * textured with each block entity's own texture.
 */
package net.mellalor.valkyrien_space_war.block.turret.energy;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.mellalor.valkyrien_space_war.block.turret.energy.model.BasicEnergyTurretModel;

import org.joml.Quaternionf;

public class BasicEnergyTurretRenderer implements BlockEntityRenderer<BasicEnergyTurretBE> {

    private final BasicEnergyTurretModel model;
    public BasicEnergyTurretRenderer(BlockEntityRendererProvider.Context context) {
        // The model is built once per renderer and reused for every turret it draws.
        this.model = new BasicEnergyTurretModel(context.m_173582_(BasicEnergyTurretModel.LAYER_LOCATION));
    }

    @Override
    public int m_142163_() {
        return 256;
    }

    private Quaternionf x180 = new Quaternionf().rotateX((float) Math.PI);

    @Override
    public void m_6922_(BasicEnergyTurretBE be, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
        pPoseStack.m_85836_();
        // The pose is offset by 0.5 on x and z and scaled by 2 on every axis before the model is
        // drawn.
        pPoseStack.m_85837_(0.5, 0, 0.5);
        pPoseStack.m_85841_(2, 2, 2);
        // be.texture comes from the turret's block, so each variant renders with its own image.
        this.model.render(be, pPoseStack, pBuffer.m_6299_(RenderType.m_110446_(be.texture)),
                pPackedLight, OverlayTexture.f_118083_, 1, 1, 1, 1);
        pPoseStack.m_85849_();
    }
}
