/*
 * Runs a melee attack for an AlienEntity on a tick countdown. While the target is within the reach
 * from m_6639_, m_8037_ lowers ticksUntilNextAttack by one per call. m_6739_ raises the entity's
 * attacking flag once the count reaches attackDelay, strikes at zero, and then restarts the count.
 * Leaving reach resets the count and clears both the flag and the animation timeout.
 */
package net.mellalor.valkyrien_space_war.entity.ai;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.mellalor.valkyrien_space_war.entity.custom.AlienEntity;

public class AlienAttackGoal extends MeleeAttackGoal {

    private final AlienEntity entity;

    /**
     * With the count starting at 20 and this threshold at 3, the attacking flag comes on three
     * decrements before the hit.
     */
    private int attackDelay = 3;
    private int ticksUntilNextAttack = 20;
    private boolean shouldCountTillNextAttack = false;

    public AlienAttackGoal(AlienEntity pAlien, double pSpeedModifier, boolean pFollowingTargetEvenIfNotSeen) {
        super(pAlien, pSpeedModifier, pFollowingTargetEvenIfNotSeen);
        this.entity = pAlien;
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        attackDelay = 3;
        ticksUntilNextAttack = 20;
    }

    @Override
    public void m_8041_() {
        this.entity.m_21561_(false);
        this.entity.setAttacking(false);
        super.m_8041_();
    }

    @Override
    public void m_8037_() {
        super.m_8037_();

        if(shouldCountTillNextAttack) {
            this.entity.m_21561_(true);
            // The count is clamped at 0 so it cannot go negative while m_6739_ waits to fire the
            // hit.
            this.ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0); }
        else {
            this.entity.m_21561_(false); }
    }

    @Override
    protected void m_6739_(LivingEntity pEnemy, double pDistToEnemySqr) {
        if (pDistToEnemySqr <= this.m_6639_(pEnemy)) {
            shouldCountTillNextAttack = true;

            // The swing animation starts once the countdown has reached the animation delay
            if(isTimeToStartAttackAnimation()) {
                this.entity.setAttacking(true);
            }

            if(this.m_25564_()) {
                this.f_25540_.m_21563_().m_24946_(pEnemy.m_20185_(), pEnemy.m_20186_(), pEnemy.m_20189_());
                // Restart the countdown before the hit so it fires once per cycle rather than on
                // every tick at zero.
                this.m_25563_();

                this.f_25540_.m_6674_(InteractionHand.MAIN_HAND);
                this.f_25540_.m_7327_(pEnemy);
            }
        } else {
            // Out of reach the count restarts and counting stops, so coming back into reach begins
            // a fresh countdown.
            this.m_25563_();
            shouldCountTillNextAttack = false;

            this.entity.setAttacking(false);
            this.entity.attackAnimationTimeout = 0;
        }
    }

    protected void m_25563_() {
        this.ticksUntilNextAttack = this.m_183277_(20);
    }

    protected boolean m_25564_() {
        return this.ticksUntilNextAttack <= 0;
    }

    protected boolean isTimeToStartAttackAnimation() {
        return this.ticksUntilNextAttack <= attackDelay;
    }
}
