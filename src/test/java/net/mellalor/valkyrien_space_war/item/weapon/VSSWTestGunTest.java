package net.mellalor.valkyrien_space_war.item.weapon;

import net.mellalor.valkyrien_space_war.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class VSSWTestGunTest {
    @Test
    void theTestGunsShellFliesToTheBlocksAndBlowsThemUp() {
        for (int x = 149; x <= 151; x++) for (int y = 64; y <= 66; y++) for (int z = 149; z <= 151; z++) {
            Game.play("place minecraft:iron_block " + x + " " + y + " " + z);
        }
        // Aim from where the shell starts (1.4 above the feet) at the cube's centre.
        Vec3 d = new Vec3(150.5, 65.5, 150.5).m_82546_(Game.game().player.m_20182_().m_82520_(0, 1.4, 0));
        double yaw = -Math.toDegrees(Math.atan2(d.f_82479_, d.f_82481_));
        double pitch = -Math.toDegrees(Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_)));
        Game.play("hold test_gun", "useitem " + yaw + " " + pitch, "tick 10");
        assertTrue(Game.game().player.m_6084_(), "the shell starts inside its shooter and passes out of it");
        for (BlockPos pos : BlockPos.m_121976_(149, 64, 149, 151, 66, 151)) {
            assertTrue(Game.game().level.m_8055_(pos).m_60795_(), pos.toString());
            assertTrue(Game.game().clientLevel.m_8055_(pos).m_60795_(), pos.toString());
        }
    }
}
