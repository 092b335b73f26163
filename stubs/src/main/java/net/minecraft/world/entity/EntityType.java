// Stand-in for Minecraft: EntityType (factory, category, size and id of an entity kind).
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** The vanilla types the mod names. They are distinct keys; the stand-in builds entities of two only: a plain mob of a monster and of an animal type. */
    public static final EntityType<Entity> f_20452_ = vanilla("f_20452_");
    public static final EntityType<Entity> f_20453_ = vanilla("f_20453_");
    public static final EntityType<Entity> f_20455_ = vanilla("f_20455_");
    public static final EntityType<Entity> f_20456_ = vanilla("f_20456_");
    public static final EntityType<Entity> f_20457_ = vanilla("f_20457_");
    public static final EntityType<Entity> f_20458_ = vanilla("f_20458_");
    public static final EntityType<Entity> f_20466_ = vanilla("f_20466_");
    public static final EntityType<Entity> f_20468_ = vanilla("f_20468_");
    public static final EntityType<Entity> f_20479_ = vanilla("f_20479_");
    public static final EntityType<Entity> f_20481_ = vanilla("f_20481_");
    public static final EntityType<Entity> f_20488_ = vanilla("f_20488_");
    public static final EntityType<Entity> f_20490_ = vanilla("f_20490_");
    public static final EntityType<Entity> f_20491_ = vanilla("f_20491_");
    public static final EntityType<Entity> f_20493_ = vanilla("f_20493_");
    public static final EntityType<Entity> f_20495_ = vanilla("f_20495_");
    public static final EntityType<Entity> f_20496_ = vanilla("f_20496_");
    public static final EntityType<Entity> f_20499_ = vanilla("f_20499_");
    public static final EntityType<Entity> f_20500_ = vanilla("f_20500_");
    public static final EntityType<Mob> f_20501_ = mob("f_20501_");
    public static final EntityType<Entity> f_20503_ = vanilla("f_20503_");
    public static final EntityType<Entity> f_20505_ = vanilla("f_20505_");
    public static final EntityType<Entity> f_20507_ = vanilla("f_20507_");
    public static final EntityType<Entity> f_20508_ = vanilla("f_20508_");
    public static final EntityType<Entity> f_20509_ = vanilla("f_20509_");
    public static final EntityType<Entity> f_20510_ = vanilla("f_20510_");
    public static final EntityType<Entity> f_20511_ = vanilla("f_20511_");
    public static final EntityType<Entity> f_20512_ = vanilla("f_20512_");
    public static final EntityType<Entity> f_20513_ = vanilla("f_20513_");
    public static final EntityType<Entity> f_20514_ = vanilla("f_20514_");
    public static final EntityType<Entity> f_20517_ = vanilla("f_20517_");
    public static final EntityType<Entity> f_20518_ = vanilla("f_20518_");
    public static final EntityType<Entity> f_20520_ = vanilla("f_20520_");
    public static final EntityType<Entity> f_20521_ = vanilla("f_20521_");
    public static final EntityType<Entity> f_20523_ = vanilla("f_20523_");
    public static final EntityType<Entity> f_20524_ = vanilla("f_20524_");
    public static final EntityType<Entity> f_20526_ = vanilla("f_20526_");
    public static final EntityType<Entity> f_20531_ = vanilla("f_20531_");
    public static final EntityType<Entity> f_20550_ = vanilla("f_20550_");
    public static final EntityType<Entity> f_20551_ = vanilla("f_20551_");
    public static final EntityType<Entity> f_20553_ = vanilla("f_20553_");
    public static final EntityType<Entity> f_20554_ = vanilla("f_20554_");
    public static final EntityType<Entity> f_20555_ = vanilla("f_20555_");
    public static final EntityType<Mob> f_20557_ = mob("f_20557_");
    public static final EntityType<Entity> f_20558_ = vanilla("f_20558_");
    public static final EntityType<Entity> f_20559_ = vanilla("f_20559_");
    public static final EntityType<Entity> f_20560_ = vanilla("f_20560_");
    public static final EntityType<Entity> f_20563_ = vanilla("f_20563_");
    public static final EntityType<Entity> f_20565_ = vanilla("f_20565_");
    public static final EntityType<Entity> f_20566_ = vanilla("f_20566_");
    public static final EntityType<Entity> f_20567_ = vanilla("f_20567_");
    public static final EntityType<Entity> f_20568_ = vanilla("f_20568_");
    public static final EntityType<Entity> f_147035_ = vanilla("f_147035_");
    public static final EntityType<Entity> f_147039_ = vanilla("f_147039_");
    public static final EntityType<Entity> f_217012_ = vanilla("f_217012_");
    public static final EntityType<Entity> f_217015_ = vanilla("f_217015_");
    public static final EntityType<Entity> f_271264_ = vanilla("f_271264_");
    public static final EntityType<net.minecraft.world.entity.projectile.Snowball> f_20477_ = new EntityType<>(
            net.minecraft.world.entity.projectile.Snowball::new, MobCategory.MISC, 0.25F, 0.25F, "entity.minecraft.snowball");
    public static final EntityType<Player> f_20532_ = new EntityType<>(null, MobCategory.MISC, 0.6F, 1.8F, "entity.minecraft.player");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private String descriptionId;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, String descriptionId) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.descriptionId = descriptionId;
    }

    private static EntityType<Entity> vanilla(String field) {
        // Zero size and no category; Minecraft's vanilla types have real dimensions and a
        // category.
        return new EntityType<>(null, null, 0.0F, 0.0F, "entity.minecraft." + field);
    }

    private static EntityType<Mob> mob(String field) {
        return new EntityType<>((type, level) -> new Mob(type, level) {
        }, null, 0.6F, 1.8F, "entity.minecraft." + field);
    }

    /** A new entity of this type in the level, or null when the type has no factory. */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    public MobCategory m_20674_() {
        return category;
    }

    public float m_20678_() {
        return width;
    }

    public float m_20679_() {
        return height;
    }

    /** entity.<namespace>.<path> of the type's registry name, for the types the mod builds. */
    public String m_20675_() {
        // No slash-to-dot replacement in the path here, and an unregistered type gives null where
        // Minecraft gives entity.unregistered_sadface.
        if (descriptionId == null) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
            descriptionId = id == null ? null : "entity." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }

    @Override
    public String toString() {
        return m_20675_();
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** The id is the type's name; the description key is completed when the registry names the type. */
        public EntityType<T> m_20712_(String id) {
            // Ignores the id; Minecraft's build uses it only to look up a data-fixer type.
            return new EntityType<>(factory, category, width, height, null);
        }
    }
}
