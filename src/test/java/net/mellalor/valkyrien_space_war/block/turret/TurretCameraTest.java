/*
 * Checks the turret camera from entering it to leaving it. enter places a machine gun turret,
 * opens its screen and clicks into the camera. The tests then move and press the mouse through the
 * harness, reading the camera's angles, the turret's aim and firing state, the packets logged
 * between client and server, and the rendered frames. Leaving by the F key or by the player's
 * death must put the view back on the local player and remove every camera entity from the server.
 * back returns the player to the origin after all tests.
 */
package net.mellalor.valkyrien_space_war.block.turret;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.base.TurretCameraEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The turret camera, entered from the screen, seen from the turret's eye, zoomed, aimed and fired with the mouse, left by key or by dying. */
class TurretCameraTest {
    @AfterAll
    static void back() {
        Game.play("tp 0.5 64 0.5");
    }

    static AbstractTurretBE enter(int x) {
        Game.play("tp " + x + ".5 64 -3", "place machine_gun_turret " + x + " 64 0 0 0", "energy " + x + " 64 0 32 gt 4", "hold shell_30mm", "use " + x + " 64 0");
        // Packet logging wraps only the click, so the assert sees the ActivateTurretPacket that
        // the screen's first widget sends.
        String shown = Game.play("packets", "click 0", "tick", "packets off");
        assertTrue(shown.contains("to server ActivateTurretPacket"), shown);
        assertInstanceOf(TurretCameraEntity.class, Game.game().minecraft.f_91075_);
        // Returns the server-side turret block entity through TurretTest.be.
        return TurretTest.be(x, AbstractTurretBE.class);
    }

    @Test
    void mouseAimsAndFiresTheExitKeyLeaves() {
        AbstractTurretBE turret = enter(12070);
        TurretCameraEntity camera = (TurretCameraEntity) Game.game().minecraft.f_91075_;
        // A zero move comes first, so the angles read next are the baseline before the real move.
        Game.play("mouse move 0 0", "tick");
        float[] from = camera.getRenderAngles();
        String shown = Game.play("packets", "mouse move 40 -20", "tick", "mouse down", "tick", "packets off");
        assertTrue(shown.contains("to server EntityDataSyncPacket"), shown);
        float[] aim = camera.getRenderAngles();
        assertTrue(aim[0] > from[0], "the mouse turned the camera right");
        // Moving 40 right and 20 up changes the pitch by half the yaw change, in the direction
        // that lowers the pitch value.
        assertEquals(from[1] - (aim[0] - from[0]) / 2, aim[1], 1e-3, "and up by half as much");
        Game.play("tick 8");
        assertEquals(aim[0], turret.getYaw(), 1e-4, "the turret turns to the camera's aim, 10 degrees a tick");
        assertEquals(aim[1], turret.getPitch(), 1e-4);
        assertTrue(turret.isOnFire());
        // Releasing the mouse and pressing F must send ResetCameraZoomPacket to the client, hand
        // the view back to the local player, stop firing and remove the camera entity.
        shown = Game.play("packets", "mouse up", "key F", "tick", "packets off");
        assertTrue(shown.contains("to client ResetCameraZoomPacket"), shown);
        assertSame(Game.game().localPlayer, Game.game().minecraft.f_91075_);
        assertFalse(turret.isOnFire());
        assertTrue(Game.game().level.getAllEntities().stream().noneMatch(e -> e instanceof TurretCameraEntity));
    }

    @Test
    void theViewIsFromTheTurretsEyeAndTheWheelZooms() {
        enter(12150);
        String shown = Game.play("frame");
        // The camera sits 1.25 along x and one block above the turret block's corner, at the
        // default field of view of 70.
        assertTrue(shown.contains("camera: valkyrien_space_war:turret_camera_entity at 12151.25, 65.00, 0.50, fov 70.0"), shown);
        assertTrue(fov(Game.play("mouse scroll 3", "frame")) < 60, "the wheel narrows the view");
        // F followed by 20 ticks must bring the field of view back to 70 after the zoom.
        assertEquals(70.0, fov(Game.play("key F", "tick 20", "frame")), "leaving the camera resets it");
    }

    /** The field of view of the last frame shown. */
    private static double fov(String shown) {
        Matcher fov = Pattern.compile("fov ([0-9.]+)").matcher(shown);
        // The last fov in the dump wins; if there is none it stays NaN, which fails both the
        // less-than check and the equals check.
        double last = Double.NaN;
        while (fov.find()) last = Double.parseDouble(fov.group(1));
        return last;
    }

    @Test
    void dyingInTheCameraLeavesIt() {
        AbstractTurretBE turret = enter(12080);
        Game.play("mouse down", "tick");
        // Posts the death event for the server player, with no damage source, straight onto the
        // Forge event bus instead of killing the player.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(Game.game().player, null));
        Game.play("tick");
        assertSame(Game.game().localPlayer, Game.game().minecraft.f_91075_);
        assertTrue(Game.game().level.getAllEntities().stream().noneMatch(e -> e instanceof TurretCameraEntity));
        assertFalse(turret.isOnFire());
        // Releases the mouse button so it is not left held down.
        Game.play("mouse up");
    }

    @Test
    void theViewDoesNotJumpAfterLeavingTheCamera() {
        enter(12090);
        // A large move of 300 by 200 inside the camera, then leaving it, sets up the check that
        // the player's view does not take on that move.
        Game.play("mouse move 300 200", "tick", "key F", "tick");
        float yaw = Game.game().localPlayer.m_146908_(), pitch = Game.game().localPlayer.m_146909_();
        Game.play("mouse move 1 1", "tick");
        // A one-pixel move afterwards must turn the player by less than one degree on each axis.
        assertEquals(yaw, Game.game().localPlayer.m_146908_(), 1.0F, "a one-pixel move turns the player a little");
        assertEquals(pitch, Game.game().localPlayer.m_146909_(), 1.0F);
    }
}
