// Stand-in for Minecraft: AnimationState (start tick and elapsed time of one animation).
package net.minecraft.world.entity;

public class AnimationState {
    private static final long STOPPED = Long.MAX_VALUE;

    private long lastTime = STOPPED;
    private long accumulatedTime;

    public void m_216977_(int tickCount) {
        if (!m_216984_()) {
            this.lastTime = tickCount * 50L;
            this.accumulatedTime = 0L;
        }
    }

    public void m_216973_() {
        this.lastTime = STOPPED;
    }

    public boolean m_216984_() {
        return lastTime != STOPPED;
    }

    /** Advances the elapsed time to ageInTicks (in ticks), scaled by speed. */
    public void m_216974_(float ageInTicks, float speed) {
        if (m_216984_()) {
            long now = (long) (ageInTicks * 50.0F);
            this.accumulatedTime += (long) ((now - this.lastTime) * speed);
            this.lastTime = now;
        }
    }

    public long m_216981_() {
        return accumulatedTime;
    }
}
