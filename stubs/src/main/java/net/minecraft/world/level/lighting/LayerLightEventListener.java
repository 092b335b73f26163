// Stand-in for Minecraft: LayerLightEventListener, reads one light layer.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

public interface LayerLightEventListener {
    int m_7768_(BlockPos pos);
}
