/*
 * Holds static, shared registries of mod objects: connector block entities and thruster trails in
 * copy-on-write lists, and per-level maps of projectiles by integer key and of living entities,
 * monsters, animals and players. Nothing in this class fills or reads them; it also provides
 * class-based entity type tests for projectiles and living entities.
 */
package net.mellalor.valkyrien_space_war.function.manager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;
import net.mellalor.valkyrien_space_war.block.thruster.base.ThrusterTrail;

public class ModResourceManager {
    /**
     * Copy-on-write lists let callers iterate a snapshot while entries are added or removed, at
     * the cost of copying the array on each write.
     */
    public  static CopyOnWriteArrayList<ModConnectorBE> allConnectorBe = new CopyOnWriteArrayList<>();
    public static final CopyOnWriteArrayList<ThrusterTrail> ALL_THRUSTER_TRAILS = new CopyOnWriteArrayList<>();

    public static final EntityTypeTest<Entity, Projectile> PROJECTILE_ENTITY_TYPE_TEST = EntityTypeTest.m_156916_(Projectile.class);
    public static final EntityTypeTest<Entity, LivingEntity> LIVING_ENTITY_TYPE_TEST = EntityTypeTest.m_156916_(LivingEntity.class);
    public static HashMap<Level, HashMap<Integer, Projectile>> allProjectiles = new HashMap<>();
    public static HashMap<Level, HashSet<LivingEntity>> allLivingEntities = new HashMap<>();
    public static HashMap<Level, HashSet<LivingEntity>> allMonsters = new HashMap<>();
    public static HashMap<Level, HashSet<LivingEntity>> allAnimals = new HashMap<>();
    public static HashMap<Level, HashSet<LivingEntity>> allPlayers = new HashMap<>();

}
