package net.mellalor.valkyrien_space_war.commands;

import java.nio.file.Files;
import java.nio.file.Path;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.event.ServerEvent;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

import static org.junit.jupiter.api.Assertions.*;

class VsswCommandsTest {
    private static Ship shipAt(double x, double y, double z) {
        for (Ship ship : VSGameUtilsKt.getAllShips(Game.game().level)) {
            if (new Vector3d(ship.getTransform().getPositionInWorld()).distance(x, y, z) < 1e-6) return ship;
        }
        return null;
    }

    @Test
    void schematicSaveListLoadDeleteAndShipDeletion() {
        Game.assembleShip(0, 100);
        Ship original = shipAt(0.5, 65.5, 99.5);
        String slug = original.getSlug();

        assertTrue(Game.play("/vssw schematic save " + slug + " testship").contains("[chat] 蓝图已保存: testship"));
        assertTrue(Files.exists(Path.of("vssw-schematics", "testship.vssw")));
        assertTrue(Game.play("/vssw schematic list").contains("testship"));

        Game.play("/vssw schematic load testship 200 80 200", "/vssw schematic load testship 300 80 300 0 90 0", "tick 3");
        Ship moved = shipAt(200, 80, 200);
        assertNotNull(moved);
        assertEquals(9000, moved.getInertiaData().getMass());
        Ship turned = shipAt(300, 80, 300);
        assertNotNull(turned);
        Quaterniond rot = new Quaterniond(turned.getTransform().getShipToWorldRotation());
        assertEquals(Math.PI / 2, rot.angle(), 1e-6);
        assertEquals(1, Math.abs(rot.y) / Math.sin(rot.angle() / 2), 1e-6);

        assertTrue(Game.play("/vssw schematic delete testship").contains("已删除"));
        assertFalse(Files.exists(Path.of("vssw-schematics", "testship.vssw")));
        assertTrue(Game.play("/vssw schematic load testship").contains("加载失败"));

        assertTrue(Game.play("/vssw delete " + moved.getSlug()).contains("deleted"));
        assertEquals(0, moved.getInertiaData().getMass());
        Game.play("/vssw deleteAllRelatedShips " + turned.getSlug(), "/vssw deleteMasslessShips");
        assertNull(shipAt(200, 80, 200));
        assertNull(shipAt(300, 80, 300));
        assertNotNull(shipAt(0.5, 65.5, 99.5));
    }

    @Test
    void aShipJoinedToTheGroundIsSavedAndDeletedWithoutTheGroundsOtherShips() {
        Game.play("tp 21000.5 64 -3", "place servo_motor 21000 64 0 0 90", "place minecraft:iron_block 21000 65 0",
                "place servo_motor 21003 64 0 0 90", "place minecraft:iron_block 21003 65 0", "hold", "use 21000 64 0 up sneak", "use 21003 64 0 up sneak", "tick");
        Ship joined = shipAt(21000.5, 65.5, 0.5);
        assertTrue(Game.play("/vssw schematic save " + joined.getSlug() + " joined").contains("[chat] 蓝图已保存: joined"));
        assertTrue(Files.exists(Path.of("vssw-schematics", "joined.vssw")));
        Game.play("/vssw schematic delete joined");
        assertTrue(Game.play("/vssw deleteAllRelatedShips " + joined.getSlug()).contains("deleted"));
        assertEquals(0, joined.getInertiaData().getMass());
        assertEquals(1000, shipAt(21003.5, 65.5, 0.5).getInertiaData().getMass(), "the ground is no ship that joins the two");
    }

    @Test
    void aDelayedTaskMayQueueAnother() {
        Game.game();
        int[] ran = {0};
        ServerEvent.addOnServerTickListener(1, () -> ServerEvent.addOnServerTickListener(1, () -> ran[0]++));
        Game.play("tick 3");
        assertEquals(1, ran[0]);
    }
}
