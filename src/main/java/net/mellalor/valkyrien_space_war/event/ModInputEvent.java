/*
 * Client-only Forge handlers that turn mouse scrolls and key presses into mod packets or screen
 * changes. A scroll while aiming at a block whose level lookup yields an IVsswMonitorProvider is
 * mapped into that monitor's 0–1 face coordinates, with the hit point moved into ship space first
 * when a client ship is found at the block. The scroll is sent to the server and cancelled only
 * when it lands strictly inside the face. Key events are checked against the mod's bindings to
 * switch wrench mode, open the config screen, release a ship control seat or leave a turret
 * camera.
 */
package net.mellalor.valkyrien_space_war.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.block.seat.base.ShipControlSeatEntity;
import net.mellalor.valkyrien_space_war.entity.ModEntities;
import net.mellalor.valkyrien_space_war.function.util.VsswMonitorUtil;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.input.ModKeyBindings;
import net.mellalor.valkyrien_space_war.item.tool.ModWrench;
import net.mellalor.valkyrien_space_war.item.weapon.GravityGun;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.control.ReleaseControlPacket;
import net.mellalor.valkyrien_space_war.network.monitor.ModMonitorScrollPacket;
import net.mellalor.valkyrien_space_war.network.tools.SwitchToolModePacket;
import net.mellalor.valkyrien_space_war.network.turret.ActivateTurretPacket;
import net.mellalor.valkyrien_space_war.screen.configScreen.VSSWConfigScreen;

import org.joml.Matrix4dc;
import org.joml.Vector2f;
import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.ClientShip;

@Mod.EventBusSubscriber(modid = "valkyrien_space_war", bus = Mod.EventBusSubscriber.Bus.FORGE,value = Dist.CLIENT)
public class ModInputEvent {
    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {

        Minecraft mc = Minecraft.m_91087_();
        // Only block hits are handled; any other hit result leaves the scroll untouched.
        if(mc.f_91077_ instanceof BlockHitResult){
            BlockHitResult blockHitResult = (BlockHitResult) mc.f_91077_;
            BlockPos blockPos = blockHitResult.m_82425_();
            if(mc.f_91073_!=null&&mc.f_91073_.m_7702_(blockPos) instanceof IVsswMonitorProvider) {

                Vec3 hitPos = blockHitResult.m_82450_();
                // A null ship means the block is not on a client ship, so the world-space hit
                // point is used unchanged.
                ClientShip hitShip = VsUtil.getClientShip(blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_());
                if (hitShip != null) {
                    // The ship is found by block position, so block positions here are in ship
                    // space; the world-space hit is moved into that same space before getClickPos
                    // pairs it with blockPos.
                    Matrix4dc worldToShip = hitShip.getRenderTransform().getWorldToShip();
                    Vector3d vector3d = worldToShip.transformPosition(new Vector3d(hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_));
                    hitPos = new Vec3(vector3d.x, vector3d.y, vector3d.z);
                }
                IVsswMonitorProvider blockEntity = (IVsswMonitorProvider) mc.f_91073_.m_7702_(blockPos);
                Vector2f mouseMonitorPos = VsswMonitorUtil.getClickPos(blockEntity.getMonitorComponent(), blockPos, hitPos);

                // Bounds are exclusive: (0.5, 0.99) is sent, while (1.0, 0.5) or any point outside
                // the face is neither sent nor cancelled.
                if (mouseMonitorPos.x() > 0 && mouseMonitorPos.x() < 1 && mouseMonitorPos.y() > 0 && mouseMonitorPos.y() < 1) {
                    // The byte cast truncates toward zero, so a delta of 0.5 sends 0 and -1.0
                    // sends -1.
                    ModNetworkHandler.sendToServer(new ModMonitorScrollPacket(blockPos, mouseMonitorPos.x(), mouseMonitorPos.y(), (byte) event.getScrollDelta()));
                    // Cancelling stops the game's own scroll handling from also acting on this
                    // scroll.
                    event.setCanceled(true);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if(player != null && !player.m_21205_().m_41619_()) {
            // SwitchToolModePacket is built with no arguments, so the item and its mode are left
            // to the packet's receiver.
            if(ModKeyBindings.SWITCH_WRENCH_MODE.m_90859_()&&player.m_21205_().m_41720_() instanceof ModWrench){
                ModNetworkHandler.INSTANCE.sendToServer(new SwitchToolModePacket());
            }
            else if (ModKeyBindings.GRAVITY_GUN_CHARGE.m_90859_()&&player.m_21205_().m_41720_() instanceof GravityGun) {
                // only consumes the click
            }
        }
        // Checked outside the player block above, so the config screen opens even when no player
        // exists.
        if (ModKeyBindings.OPEN_CONFIG.m_90859_()) {
            Minecraft.m_91087_().m_91152_(new VSSWConfigScreen());
        }
        // Only while the player's m_20202_ entity is a ShipControlSeatEntity; the release packet
        // names that seat by its m_19879_ id.
        if( mc.f_91074_ != null && mc.f_91074_.m_20202_() != null && mc.f_91074_.m_20202_() instanceof ShipControlSeatEntity) {
                if (mc.f_91066_.f_92090_.m_90857_()) {
                    ModNetworkHandler.sendToServer(new ReleaseControlPacket((mc.f_91074_.m_20202_().m_19879_())));
                }

        }
        Entity cameraEntity = mc.m_91288_();
        // The camera entity is matched by entity type against the registered turret camera type.
        if(cameraEntity != null && cameraEntity.m_6095_() == ModEntities.TURRET_CAMERA_ENTITY.get()) {
            if(ModKeyBindings.EXIT_TURRET_CAMERA.m_90859_()){
                // Sends the camera's m_20183_ position and m_19879_ id with a last byte of 0.
                ModNetworkHandler.sendToServer(new ActivateTurretPacket(cameraEntity.m_20183_(),cameraEntity.m_19879_(),(byte) 0));

            }
            // Placed after the exit check so EXIT_TURRET_CAMERA is read first; runs on every key
            // event while the camera is a turret camera.
            KeyMapping.m_90829_();

        }
    }
}
