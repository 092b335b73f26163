/*
 * Fires the test gun at a 3 by 3 by 3 cube of iron about 40 blocks ahead of the player, then runs
 * three ticks. The player's m_6084_ must still be true afterwards. Every block of the cube must be
 * air in both the server and the client level.
 */
package net.mellalor.valkyrien_space_war.item.weapon;

import net.mellalor.valkyrien_space_war.Game;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class VSSWTestGunTest {
    @Test
    void theTestGunsShellFliesToTheBlocksAndBlowsThemUp() {
        Game.play("tp 11000.5 64 2000.5");
        for (BlockPos pos : BlockPos.m_121976_(10999, 64, 2040, 11001, 66, 2042)) Game.play("place minecraft:iron_block " + Game.xyz(pos));
        // Three ticks give the shell time to leave the shooter, reach the cube and explode.
        Game.play("hold test_gun", "useitem 0 0", "tick 3");
        assertTrue(Game.game().player.m_6084_(), "the shell starts inside its shooter and passes out of it");
        for (BlockPos pos : BlockPos.m_121976_(10999, 64, 2040, 11001, 66, 2042)) {
            assertTrue(Game.game().level.m_8055_(pos).m_60795_(), pos.toString());
            assertTrue(Game.game().clientLevel.m_8055_(pos).m_60795_(), pos.toString());
        }
    }
}
