/*
 * Renderer registered for the seat entity that never draws it. The culling check returns false, so
 * the seat entity stays invisible and the block entity renderer alone shows the seat.
 */
package net.mellalor.valkyrien_space_war.block.seat.base;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class ShipControlSeatEntityRenderer extends EntityRenderer<ShipControlSeatEntity> {
    @Override
    public ResourceLocation m_5478_(ShipControlSeatEntity pEntity) {
        // No texture is needed, because this renderer never draws the entity.
        return null;
    }

    public ShipControlSeatEntityRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
    }

    @Override
    public boolean m_5523_(ShipControlSeatEntity pLivingEntity, Frustum pCamera, double pCamX, double pCamY, double pCamZ) {
        return false;
    }
}
