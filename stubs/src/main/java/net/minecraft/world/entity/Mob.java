// Stand-in for Minecraft: Mob (goal selectors, target, look control; no navigation).
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    private final LookControl lookControl;
    private LivingEntity target;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        if (level != null && !level.f_46443_) {
            m_8099_();
        }
    }

    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22285_)
                .m_22268_(Attributes.f_22277_, 16.0D)
                .m_22266_(Attributes.f_22282_);
    }

    protected void m_8099_() {
    }

    /** On the server the target goals, then the other goals, are stepped once a tick. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_6084_() && !m_9236_().f_46443_) {
            f_21346_.m_25373_();
            f_21345_.m_25373_();
        }
    }

    /**
     * The slot is always empty here, while Minecraft's mob keeps its own hand and armour items.
     */
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return ItemStack.f_41583_;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    /** Hits the target for the attack-damage attribute's default. */
    public boolean m_7327_(Entity target) {
        // This uses the fixed default of 2.0, while Minecraft reads the attacker's own attack
        // damage and adds enchantment and knockback.
        return target.m_6469_(m_269291_().m_269333_(this), (float) Attributes.f_22281_.m_22082_());
    }

    protected SoundEvent m_7515_() {
        return null;
    }
}
