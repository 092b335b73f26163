/*
 * Spawns aliens with the egg and with /summon and reads the launcher's "entities" dump. Each alien
 * targets another and they hit each other, with the client copy showing the attack. The second
 * test moves one alien out of reach and expects both sides to stop attacking.
 */
package net.mellalor.valkyrien_space_war.entity.custom;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mellalor.valkyrien_space_war.Game;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class AlienEntityTest {
    /**
     * Keeps aliens within 50 blocks of x, so aliens from the other test, 100 blocks away, are left
     * out.
     */
    private static List<AlienEntity> aliensNear(double x) {
        return Game.game().level.getAllEntities().stream().filter(e -> e instanceof AlienEntity && Math.abs(e.m_20185_() - x) < 50)
                .map(e -> (AlienEntity) e).toList();
    }

    @Test
    void theEggAndSummonMakeAliensThatFightTheAlienTheirTargetGoalNames() {
        // Using the egg once from a stack of 2 leaves 1 in hand, which is checked at the end.
        Game.play("tp 18000 66 -5", "place minecraft:iron_block 18000 63 0", "hold alien_spawn_egg 2", "use 18000 63 0");
        String shown = Game.play("/summon valkyrien_space_war:alien 18001 64 0", "tick 16", "entities");
        assertTrue(shown.contains("[chat] Summoned new valkyrien_space_war:alien"), shown);
        // Exactly two aliens at x 18000.5 or 18001.5 must show health 60, a target, and data
        // 0=false before any hit.
        assertEquals(2, Pattern.compile("alien #\\d+ at \\(1800[01]\\.5, 64\\.0, 0\\.5\\) health 60\\.0 target #\\d+, client at [^\n]* data \\{0=false}").matcher(shown).results().count(), shown);

        shown = Game.play("tick 5", "entities", "frame");
        // Group 1 is the id of the hurt alien at 18000.5, now at 58 and data 0=true. Group 2 is
        // its target, which must be the alien at 18001.5 targeting it back.
        Matcher hit = Pattern.compile("#(\\d+) at \\(18000\\.5, 64\\.0, 0\\.5\\) health 58\\.0 target #(\\d+), client at [^\n]* data \\{0=true}").matcher(shown);
        assertTrue(hit.find(), shown);
        assertTrue(shown.contains("#" + hit.group(2) + " at (18001.5, 64.0, 0.5) health 58.0 target #" + hit.group(1)), shown);
        assertTrue(shown.contains("entity: valkyrien_space_war:alien at 18000.50"), shown);
        assertEquals(1, Game.game().player.m_21205_().m_41613_());
    }

    @Test
    void anAlienOutOfReachStopsTheAttackOnBothSides() {
        Game.play("/summon valkyrien_space_war:alien 18100 64 0", "/summon valkyrien_space_war:alien 18101 64 0", "tick 25");
        List<AlienEntity> aliens = aliensNear(18100);
        AlienEntity client = (AlienEntity) Game.game().clientCopy(aliens.get(0));
        assertTrue(aliens.get(0).isAttacking());
        assertTrue(client.attackingAnimationState.m_216984_());
        // The second alien is moved 10 blocks away. Health is sampled after 12 ticks, and 30 more
        // ticks must change neither it nor the attack state.
        aliens.get(1).m_6034_(18110.5, 64, 0.5);
        Game.play("tick 12");
        float health = aliens.get(0).m_21223_();
        Game.play("tick 30");
        assertFalse(aliens.get(0).isAttacking());
        assertFalse(client.attackingAnimationState.m_216984_());
        assertEquals(health, aliens.get(0).m_21223_());
    }
}
