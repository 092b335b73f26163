// Stand-in for Minecraft: Goal (one AI behaviour).
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean m_8036_();

    public boolean m_8045_() {
        return m_8036_();
    }

    public void m_8056_() {
    }

    public void m_8041_() {
    }

    public void m_8037_() {
    }

    public boolean m_6767_() {
        return false;
    }

    /** Goals not stepped every tick are stepped every other tick, so their delays are halved. */
    protected int m_183277_(int ticks) {
        return m_6767_() ? ticks : (ticks + 1) / 2;
    }
}
