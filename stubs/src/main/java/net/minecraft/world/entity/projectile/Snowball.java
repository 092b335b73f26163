// Stand-in for Minecraft: Snowball, a thrown projectile: it flies by its motion, slowed by the air
// and pulled down, and is gone once it meets a block.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Snowball extends Projectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 to = m_20182_().m_82549_(m_20184_());
        if (!m_9236_().m_8055_(new BlockPos((int) Math.floor(to.f_82479_), (int) Math.floor(to.f_82480_), (int) Math.floor(to.f_82481_))).m_60795_()) {
            m_142687_(RemovalReason.DISCARDED);
            return;
        }
        m_146884_(to);
        m_20256_(m_20184_().m_82490_(0.99).m_82520_(0, -0.03, 0));
    }
}
