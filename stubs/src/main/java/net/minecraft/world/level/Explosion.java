// Stand-in for Minecraft: Explosion, a blast that breaks the blocks within its radius.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class Explosion {
    private final Level level;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final BlockInteraction interaction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction interaction) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.interaction = interaction;
    }

    /** Collects the breakable blocks (not air, hardness not negative) inside the radius. */
    public void m_46061_() {
        toBlow.clear();
        if (interaction == BlockInteraction.KEEP) return;
        int r = (int) Math.ceil(radius);
        BlockPos c = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        for (BlockPos p : BlockPos.m_121976_(c.m_123341_() - r, c.m_123342_() - r, c.m_123343_() - r,
                c.m_123341_() + r, c.m_123342_() + r, c.m_123343_() + r)) {
            double dx = p.m_123341_() + 0.5 - x, dy = p.m_123342_() + 0.5 - y, dz = p.m_123343_() + 0.5 - z;
            if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
            BlockState s = level.m_8055_(p);
            if (!s.m_60795_() && !s.m_278721_() && s.m_60800_(level, p) >= 0) toBlow.add(p);
        }
    }

    /**
     * A client level plays the blast's sound (louder with the radius); with spawnParticles a particle
     * shows at the centre. A server level breaks what m_46061_ collected; DESTROY drops the items,
     * DESTROY_WITH_DECAY none.
     */
    public void m_46075_(boolean spawnParticles) {
        if (level.f_46443_) level.m_7785_(x, y, z, SoundEvents.f_11913_, SoundSource.BLOCKS, radius, 1.0F, false);
        if (spawnParticles) level.m_7106_(ParticleTypes.f_123813_, x, y, z, 1.0, 0.0, 0.0);
        if (level.f_46443_) return;
        for (BlockPos p : toBlow) level.m_46961_(p, interaction != BlockInteraction.DESTROY_WITH_DECAY);
    }

    public enum BlockInteraction {
        KEEP, DESTROY, DESTROY_WITH_DECAY
    }
}
