// Stand-in for Minecraft: LivingEntity (health, hands, hurt and knockback kept plainly).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Minecraft uses the distance moved since the last tick, not the motion vector, for the walk
 * animation.
 */
public abstract class LivingEntity extends Entity {
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    private final AttributeSupplier attributes;
    private float health;
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private boolean swinging;
    private InteractionHand swingingArm;

    /** The type's attribute table applies; health starts at its max health. */
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier table = DefaultAttributes.m_22297_(type);
        this.attributes = table != null ? table : new AttributeSupplier.Builder().m_22265_();
        this.health = m_21233_();
    }

    public float m_21233_() {
        return (float) attributes.m_22245_(Attributes.f_22276_);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) {
            this.health = tag.m_128457_("Health");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19802_ > 0) {
            --f_19802_;
        }
        Vec3 motion = m_20184_();
        m_267689_((float) Math.min(Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_) * 4.0D, 1.0D));
    }

    protected void m_267689_(float speed) {
        f_267362_.m_267566_(speed, 0.4F);
    }

    public abstract ItemStack m_6844_(EquipmentSlot slot);

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Mth.m_14036_(health, 0.0F, m_21233_());
    }

    public boolean m_6162_() {
        return false;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /**
     * Within the invulnerability window only a harder hit counts, and only its excess. Health at
     * zero posts the death, shows a player its death message and removes the entity as killed.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || !m_6084_()) {
            return false;
        }
        float dealt;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            dealt = amount - lastHurt;
        } else {
            dealt = amount;
            f_19802_ = 20;
        }
        lastHurt = amount;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
        }
        // No armour, absorption or resistance reduce the damage here, unlike Minecraft.
        health = Math.max(0.0F, health - dealt);
        // Forge tells of the death first; a cancelled death keeps the entity.
        if (health <= 0.0F && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            if (this instanceof Player player) {
                player.m_213846_(source.m_6157_(this));
            }
            // The entity is removed at once here, while Minecraft keeps a dead entity for its
            // 20-tick death animation.
            m_142687_(RemovalReason.KILLED);
        }
        return true;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        int damage = Mth.m_14167_((fallDistance - 3.0F) * multiplier);
        if (damage > 0) {
            m_6469_(source, damage);
            return true;
        }
        return false;
    }

    /** Pushes the entity away from (x, z): half the old horizontal motion minus the push; vertical motion is kept. */
    public void m_147240_(double strength, double x, double z) {
        if (strength <= 0.0D) {
            return;
        }
        double len = Math.sqrt(x * x + z * z);
        double kx = len < 1.0E-4D ? 0.0D : x / len * strength;
        double kz = len < 1.0E-4D ? 0.0D : z / len * strength;
        Vec3 v = m_20184_();
        // Minecraft also scales strength by knockback resistance and lifts an entity on the
        // ground, to at most 0.4 upward.
        m_20256_(new Vec3(v.f_82479_ / 2.0D - kx, v.f_82480_, v.f_82481_ / 2.0D - kz));
    }

    public void m_6674_(InteractionHand hand) {
        this.swinging = true;
        this.swingingArm = hand;
    }

    /**
     * Minecraft gives generic hurt and death sounds, where this stub gives null.
     */
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    protected SoundEvent m_5592_() {
        return null;
    }
}
