/*
 * Handles player events on the game event bus. At the END phase of each client player tick, if the
 * event is for the local player and the client's f_91075_ is a TurretCameraEntity, that camera
 * gets its clientTick. A private helper takes a main-hand interaction event on a ship block. It
 * refreshes that ship's GlobalShipForcesInducer and queues a physics callback that pushes the ship
 * along the player's view direction for a left click, or the opposite way otherwise.
 */
package net.mellalor.valkyrien_space_war.event;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.mellalor.valkyrien_space_war.block.turret.base.TurretCameraEntity;
import net.mellalor.valkyrien_space_war.function.util.ModMathUtil;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.function.vs.inducer.GlobalShipForcesInducer;

import org.joml.Vector3d;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.ServerShip;

@Mod.EventBusSubscriber(modid = "valkyrien_space_war")
public class EntityEvent {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Requires the client side, the END phase and the local player together, so the camera is
        // ticked once per tick and not once per phase or per player.
        if (event.side.isClient() && event.phase == TickEvent.Phase.END && event.player == Minecraft.m_91087_().f_91074_
                && Minecraft.m_91087_().f_91075_ instanceof TurretCameraEntity camera)
            camera.clientTick();
    }

    @SubscribeEvent
    public static void onLeftClickAir(PlayerInteractEvent.LeftClickEmpty event) {
    }

    @SubscribeEvent
    public static void onPlayerLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
    }

    @SubscribeEvent
    public static void onPlayerRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
    }

    private static void playerInteractEvent(PlayerInteractEvent event, boolean isLeft) {
        // This early return guards the ServerLevel cast below; the rest runs only when m_5776_()
        // is false for the player's level.
        if (event.getEntity().m_9236_().m_5776_()) return;
        // Off-hand events are dropped so a click reported for both hands does not queue the force
        // twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        BlockPos pos = event.getPos();
        Level level = event.getEntity().m_9236_();
        ServerShip ship = VsUtil.getShip(((ServerLevel) event.getEntity().m_9236_()), event.getPos());
        // A block that is not on a ship has nothing to push, so nothing is queued.
        if (ship == null) return;
        GlobalShipForcesInducer inducer = GlobalShipForcesInducer.getOrCreate(ship);
        inducer.update(ship);
        // The view vector is read once here, at click time, and captured by the callbacks below.
        Vec3 viewVector = event.getEntity().m_20252_(0f);
        if (isLeft) {
            inducer.addCallback(ship, (physShip, snapshot) -> {
                // Turns the world-space view direction into the ship's frame before it is used as
                // a rotation-dependent force. Scaling by 50000 turns a unit view vector into a
                // force of magnitude 50000, and checkAndReplaceNaN replaces NaN components.
                Vector3f vector3f = ship.getTransform().getWorldToShip().transformDirection(viewVector.m_252839_());
                Vector3d force = ModMathUtil.checkAndReplaceNaN(new Vector3d(vector3f.x(), vector3f.y(), vector3f.z()).mul(50000));
                physShip.applyRotDependentForce(force);
            });
            System.out.println("左键了船上的方块: " + level.m_8055_(pos));
        } else {
            inducer.addCallback(ship, (physShip, snapshot) -> {
                Vector3f vector3f = ship.getTransform().getWorldToShip().transformDirection(viewVector.m_252839_());
                // Same as the left-click case but negated, so the ship is pushed back toward the
                // player instead of away.
                Vector3d force = ModMathUtil.checkAndReplaceNaN(new Vector3d(vector3f.x(), vector3f.y(), vector3f.z()).mul(50000).negate());
                physShip.applyRotDependentForce(force);
            });
            System.out.println("右键了船上的方块: " + level.m_8055_(pos));
        }
    }

}
