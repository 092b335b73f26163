/*
 * Checks the four 30 mm round items from two sides. The tooltip shown while each is held must give
 * the muzzle velocity, the block and entity damage and the kind of round. A machine gun loaded
 * with each round must fire a projectile of the matching Projectile30mm class.
 */
package net.mellalor.valkyrien_space_war.item.projectile;

import java.util.List;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.turret.TurretTest;
import net.mellalor.valkyrien_space_war.projectile.Projectile30mm;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileManager;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ItemVsswProjectileTest {
    @Test
    void eachRoundsTooltipCarriesItsFigures() {
        // Each row holds the item suffix, block damage, entity damage and the tooltip's kind line;
        // the AP row's empty kind matches any output.
        String[][] rounds = {{"ap", "32", "64", ""}, {"he", "8", "16", "High explosive"}, {"hedp", "24", "48", "High explosive, dual purpose"}, {"hei", "8", "16", "High explosive, incendiary"}};
        for (String[] round : rounds) {
            String shown = Game.play("hold projectile_30mm_" + round[0]);
            assertTrue(shown.contains("Muzzle velocity: 1200 m/s\n"), shown);
            assertTrue(shown.contains("Block damage: " + round[1] + "\n") && shown.contains("Entity damage: " + round[2] + "\n"), shown);
            assertTrue(shown.contains(round[3]), shown);
        }
    }

    @Test
    void eachRoundFiredFromTheMachineGunMakesItsOwnProjectile() {
        String[] rounds = {"ap", "he", "hedp", "hei"};
        Class<?>[] kinds = {Projectile30mm.AP.class, Projectile30mm.HE.class, Projectile30mm.HEDP.class, Projectile30mm.HEI.class};
        for (int i = 0; i < rounds.length; i++) {
            // Guns sit 10 blocks apart on x, so keeping projectiles within 2 blocks of x + 0.5
            // picks out only the round fired by this gun.
            int x = 11500 + 10 * i;
            TurretTest.machineGun(x, "projectile_30mm_" + rounds[i], 1);
            Game.play("power " + x + " 63 0 15", "tick");
            List<String> fired = ProjectileManager.getServerProjectile().values().stream()
                    .filter(p -> Math.abs(p.getX() - (x + 0.5)) < 2).map(p -> p.getClass().getName()).toList();
            assertEquals(List.of(kinds[i].getName()), fired, rounds[i]);
        }
    }
}
