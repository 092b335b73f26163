/*
 * Defines the alien mob. A synced ATTACKING flag is written through setAttacking and read on
 * client ticks, where it starts or stops attackingAnimationState, which AlienModel plays. Its
 * goals attack, float and stroll, and it targets whatever hurt it or the nearest AlienEntity.
 * createAttributes supplies its stats.
 */
package net.mellalor.valkyrien_space_war.entity.custom;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.mellalor.valkyrien_space_war.entity.ai.AlienAttackGoal;

import org.jetbrains.annotations.Nullable;

public class AlienEntity extends Monster {

    public AlienEntity(EntityType<? extends Monster> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }
    /**
     * Registered against AlienEntity so the value reaches clients. m_8097_ gives it the default
     * false.
     */
    public static final EntityDataAccessor<Boolean> ATTACKING =
            SynchedEntityData.m_135353_(AlienEntity.class, EntityDataSerializers.f_135035_);
    public final AnimationState attackingAnimationState = new AnimationState();
    /**
     * Client-side countdown, in ticks, until ATTACKING is checked again.
     */
    public int attackAnimationTimeout=0;

    @Override
    public void m_8119_() {//每个tick运行，动画状态只在客户端更新
        super.m_8119_();

        if(this.m_9236_().m_5776_()) {
            this.setupAnimationStates();
        }
    }

    /**
     * At 0 the flag is checked and the countdown reset to 10; otherwise the countdown drops by
     * one. The check therefore runs once every 11 ticks, so a change to ATTACKING can show up to
     * 10 ticks late.
     */
    private void setupAnimationStates() {
        if(this.attackAnimationTimeout <= 0) {
            if(isAttacking()) {
                this.attackingAnimationState.m_216977_(this.f_19797_);
            } else {
                this.attackingAnimationState.m_216973_();
            }
            this.attackAnimationTimeout = 10;
        } else {
            --attackAnimationTimeout;
        }
    }

    protected void m_267689_(float pPartialTick) {
        float f;
        if (this.m_20089_() == Pose.STANDING) {
            // Worked value: a partial tick of 0.1 gives 0.6, and anything from about 0.167 upward
            // is capped at 1. Any pose other than STANDING gives 0.
            f = Math.min(pPartialTick * 6.0F, 1.0F);
        } else {
            f = 0.0F;
        }

        this.f_267362_.m_267566_(f, 0.2F);
    }
    public void setAttacking(boolean attacking) {
        this.f_19804_.m_135381_(ATTACKING, attacking);
    }

    public boolean isAttacking() {
        return this.f_19804_.m_135370_(ATTACKING);
    }

    @Override
    protected void m_8097_() {//定义和设置实体的同步数据
        super.m_8097_();
        this.f_19804_.m_135372_(ATTACKING, false);
    }

    @Override
    protected void m_8099_() {//附加AI目标

        // Lower numbers win: attack at 1, float at 4, strolling at 7. The two target goals are
        // ranked separately in f_21346_.
        this.f_21345_.m_25352_(1, new AlienAttackGoal(this, 1.0D, true));
        this.f_21346_.m_25352_(2, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<AlienEntity>(this, AlienEntity.class, true));

        this.f_21345_.m_25352_(4, new FloatGoal(this));

        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));

    }
    public static AttributeSupplier.Builder createAttributes() {//引用实体类添加属性
        // Starts from Animal.m_21552_ and sets seven attributes on top of it.
        return Animal.m_21552_().m_22268_(Attributes.f_22276_, 60.D)
                .m_22268_(Attributes.f_22277_, 32.D)
                .m_22268_(Attributes.f_22279_, 0.5D)
                .m_22268_(Attributes.f_22285_, 8.0D)
                .m_22268_(Attributes.f_22282_, 1.0D)
                .m_22268_(Attributes.f_22283_, 64.D)
                .m_22268_(Attributes.f_22281_,2.);
    }

    @Nullable
    protected SoundEvent m_7515_() {
        return SoundEvents.f_11799_;
    }

    /**
     * The damage source is ignored, so every hit plays the same sound.
     */
    @Nullable
    protected SoundEvent m_7975_(DamageSource pDamageSource) {
        return SoundEvents.f_11804_;
    }

    @Nullable
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11802_;
    }

}
