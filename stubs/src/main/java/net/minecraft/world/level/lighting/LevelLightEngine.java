// Stand-in for Minecraft: LevelLightEngine, light read from the level's blocks on demand.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

public class LevelLightEngine {
    private final Level level;

    public LevelLightEngine(Level level) {
        this.level = level;
    }

    /**
     * SKY: 15 where no blocking block is above, else 0. BLOCK: 0, as no block
     * here gives off light.
     */
    public LayerLightEventListener m_75814_(LightLayer layer) {
        if (layer == LightLayer.BLOCK) return pos -> 0;
        return pos -> {
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(pos.m_123341_(), 0, pos.m_123343_());
            for (int y = pos.m_123342_() + 1; y < level.m_151558_(); y++) {
                BlockState s = level.m_8055_(p.m_142448_(y));
                if (!s.m_60795_() && (s.m_278721_() || !s.m_60812_(level, p).m_83281_())) return 0;
            }
            return 15;
        };
    }

    /** Light is computed when read, so a section's status needs no work. */
    public void m_6191_(SectionPos pos, boolean empty) {
    }
}
