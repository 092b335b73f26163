/*
 * Server-side Forge handlers that drive the mod's per-tick work and keep shared registries in
 * ModResourceManager and ProjectileManager in step with the world. At the start of each server
 * tick, delayed tasks queued through addOnServerTickListener run, each level's ChunkLoadManager
 * checks expired chunks, and every registered VSSWProjectile ticks. At the end of the tick,
 * connector block entities with m_58901_ true are dropped and the rest get tickEnd. VSPhyTickEvent
 * fans out to projectiles and PhyGuestBE connectors. Entity join and leave events file living
 * entities and projectiles into per-level collections, and a player's death removes their turret
 * camera and resets their view.
 */
package net.mellalor.valkyrien_space_war.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;
import net.mellalor.valkyrien_space_war.block.base.PhyGuestBE;
import net.mellalor.valkyrien_space_war.block.turret.base.TurretCameraEntity;
import net.mellalor.valkyrien_space_war.function.manager.EntityClassifier;
import net.mellalor.valkyrien_space_war.function.manager.ModResourceManager;
import net.mellalor.valkyrien_space_war.function.terrain.ChunkLoadManager;
import net.mellalor.valkyrien_space_war.function.terrain.ServerTerrainCache3d;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.turret.ResetCameraZoomPacket;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileManager;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectileEvent;

@Mod.EventBusSubscriber(modid = "valkyrien_space_war", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerEvent {
    /**
     * Tasks waiting to run, each holding the number of START phases left before it fires.
     */
    private static final ArrayList<Task> ON_SERVER_TICK_LISTENERS = new ArrayList<>();
    /**
     * Delays are decremented before they are checked: a delay of 3 goes 2, 1, 0 and runs on the
     * third START phase, while 1, 0 or a negative delay runs on the next one.
     */
    public static void addOnServerTickListener(int delayTick,Runnable listener){
        ON_SERVER_TICK_LISTENERS.add(new Task(delayTick,listener));
    }
    private static class Task{
        public int delay;
        public Runnable runnable;
        public Task(int delay,Runnable runnable){
            this.delay = delay;
            this.runnable = runnable;
        }
    }
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            // Every task is decremented first, then due tasks are dropped and run after that pass.
            ON_SERVER_TICK_LISTENERS.forEach((task) -> {
                task.delay--;
            });
            // Due tasks are run only after removeIf finishes, because a runnable that calls
            // addOnServerTickListener would otherwise change the ArrayList during removeIf and
            // cause a ConcurrentModificationException; a task added this way is first decremented
            // on the following tick.
            ArrayList<Task> dueTasks = new ArrayList<>();
            ON_SERVER_TICK_LISTENERS.removeIf((task) -> {
                if(task.delay<=0) {
                    dueTasks.add(task);
                    return true;
                }else {
                    return false;
                }
            });
            dueTasks.forEach((task) -> task.runnable.run());
            // Runs for each level returned by m_129785_, after the queued tasks, so tasks run this
            // tick act before chunk expiry is checked.
            event.getServer().m_129785_().forEach(world -> {
                ChunkLoadManager.getManagerForLevel(world).checkExpiredChunks();
            });
            ProjectileManager.getServerProjectile().forEach((id, projectile) -> {
                projectile.tick();
            });
        }
        if (event.phase == TickEvent.Phase.END) {
            // Pruning happens before tickEnd, so no connector with m_58901_ true is ticked.
            ModResourceManager.allConnectorBe.removeIf(BlockEntity::m_58901_);
            ModResourceManager.allConnectorBe.forEach(ModConnectorBE::tickEnd);
        }
    }
    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event){
        // The ServerLevel casts below depend on this check; levels with m_5776_ true are ignored.
        if(!event.getLevel().m_5776_()){
            ChunkLoadManager.getManagerForLevel((ServerLevel) event.getLevel()).onWorldUnload();
            ServerTerrainCache3d.forget(((ServerLevel) event.getLevel()).m_46472_());
        }
    }
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event){
        if(event.getLevel() instanceof ServerLevel) {
            ServerLevel level = (ServerLevel) event.getLevel();
            // Each chunk load refreshes the terrain cache for that chunk's position in its
            // ServerLevel.
            ServerTerrainCache3d.updateCache(level,event.getChunk().m_7697_());
        }
    }
    @SubscribeEvent
    public static void vsPhyTick(VSPhyTickEvent event){
        ProjectileManager.getServerProjectile().forEach((id, projectile) -> {
            if(projectile.isVsPhyTick())
                projectile.vsPhyTick();
        });
        if(ModResourceManager.allConnectorBe!=null)
        ModResourceManager.allConnectorBe.forEach((connectorBe) -> {
            if(!connectorBe.m_58901_()){
                if(connectorBe instanceof PhyGuestBE){
                    ((PhyGuestBE)connectorBe).phyTick();
                }
            }
        });
    }

    @SubscribeEvent
    public static void onVSSWProjectileSpawn(VSSWProjectileEvent.OnSpawn event){
        VSSWProjectile projectile = event.getProjectile();

        // Projectiles are registered on spawn so that the START phase and the physics tick iterate
        // them.
        ProjectileManager.addServerProjectile(projectile);
    }

    @SubscribeEvent
    public static void onVSSWProjectileRemove(VSSWProjectileEvent.OnRemove event){
        VSSWProjectile projectile = event.getProjectile();
        // Removal is keyed by getID, the same id the map is iterated by.
        ProjectileManager.getServerProjectile().remove(projectile.getID());
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event){
        if(event.getLevel().m_5776_()) {
            return;
        }
        Entity entity = event.getEntity();
        Level level = event.getLevel();
        if(entity instanceof LivingEntity){
            LivingEntity livingEntity = (LivingEntity) entity;
            // A monster goes into allMonsters and allLivingEntities; any category without a case
            // is only added to allLivingEntities.
            switch (EntityClassifier.classify(entity)){
                case MONSTER:
                    // computeIfAbsent creates a level's set on the first entity of that kind, and
                    // the set ignores duplicates.
                    ModResourceManager.allMonsters.computeIfAbsent(level, (k) -> new HashSet<>()).add(livingEntity);

                    break;
                case ANIMAL:
                    ModResourceManager.allAnimals.computeIfAbsent(level, (k) -> new HashSet<>()).add(livingEntity);

                    break;
                case PLAYER:
                    ModResourceManager.allPlayers.computeIfAbsent(level, (k) -> new HashSet<>()).add(livingEntity);

                    break;
            }
            ModResourceManager.allLivingEntities.computeIfAbsent(level, (k) -> new HashSet<>()).add(livingEntity);

        }else if(entity instanceof Projectile){
            Projectile projectile = (Projectile) entity;
            // Projectiles are keyed by m_19879_, so a second one with the same id replaces the
            // first.
            ModResourceManager.allProjectiles.computeIfAbsent(level, (k) -> new HashMap<>()).put(projectile.m_19879_(),projectile);
        }

    }
    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event){
        if(event.getLevel().m_5776_()) {
            return;
        }
        Entity entity = event.getEntity();
        Level level = event.getLevel();
        if(entity instanceof LivingEntity){
            LivingEntity livingEntity = (LivingEntity) entity;
            // Mirrors onEntityJoin but uses get, so it relies on a matching join having created
            // the level's collection.
            switch (EntityClassifier.classify(entity)){
                case MONSTER:
                    ModResourceManager.allMonsters.get(level).remove(livingEntity);
                    break;
                case ANIMAL:
                    ModResourceManager.allAnimals.get(level).remove(livingEntity);
                    break;
                case PLAYER:
                    ModResourceManager.allPlayers.get(level).remove(livingEntity);
                    break;
            }
            ModResourceManager.allLivingEntities.get(level).remove(livingEntity);
        }else if(entity instanceof Projectile){
            Projectile projectile = (Projectile) entity;
            // Removes by the same m_19879_ key used on join.
            ModResourceManager.allProjectiles.get(level).remove((Integer)projectile.m_19879_());
        }

    }
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event){
        if(event.getEntity() instanceof ServerPlayer){
            ServerPlayer serverPlayer = (ServerPlayer) event.getEntity();
            // The camera is looked up by the player; a player with no turret camera is left alone.
            TurretCameraEntity camera = TurretCameraEntity.cameraEntities.get(serverPlayer);
            if(camera!=null){
                camera.remove();
                // A set-camera packet naming the player themselves returns the client's view to
                // the player, and the zoom reset follows.
                serverPlayer.f_8906_.m_9829_(new ClientboundSetCameraPacket(serverPlayer));
                ModNetworkHandler.sendToPlayer(serverPlayer,new ResetCameraZoomPacket());
            }
        }
    }
}
