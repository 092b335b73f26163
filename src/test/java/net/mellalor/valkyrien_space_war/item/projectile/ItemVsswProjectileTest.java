package net.mellalor.valkyrien_space_war.item.projectile;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.item.ModItems;
import net.mellalor.valkyrien_space_war.projectile.Projectile30mm;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ItemVsswProjectileTest {
    @Test
    void eachRoundsTooltipCarriesItsFigures() {
        String[][] rounds = {{"ap", "32", "64", ""}, {"he", "8", "16", "30mm_he"}, {"hedp", "24", "48", "30mm_hedp"}, {"hei", "8", "16", "30mm_hei"}};
        for (String[] round : rounds) {
            String shown = Game.play("hold projectile_30mm_" + round[0]);
            assertTrue(shown.contains("muzzle_velocity: 1200 m/s\n"), shown);
            assertTrue(shown.contains("block_damage: " + round[1] + "\n") && shown.contains("entity_damage: " + round[2] + "\n"), shown);
            assertTrue(shown.contains("tip.valkyrien_space_war." + round[3]), shown);
        }
    }

    @Test
    void eachRoundMakesItsOwnProjectileFromWhereAndWhichWayItIsFired() {
        Class<?>[] kinds = {Projectile30mm.AP.class, Projectile30mm.HE.class, Projectile30mm.HEDP.class, Projectile30mm.HEI.class};
        ItemVsswProjectile[] items = {ModItems.PROJECTILE_30MM_AP.get(), ModItems.PROJECTILE_30MM_HE.get(), ModItems.PROJECTILE_30MM_HEDP.get(), ModItems.PROJECTILE_30MM_HEI.get()};
        for (int i = 0; i < items.length; i++) {
            VSSWProjectile shot = items[i].createProjectile(Game.game().player, Game.game().level, false, new Vec3(0, 0, 1), new Vec3(1, 2, 3));
            assertEquals(kinds[i], shot.getClass());
            assertEquals(new Vec3(0, 0, 60), shot.getDeltaMovement());
            assertEquals(new Vec3(1, 2, 3), new Vec3(shot.getX(), shot.getY(), shot.getZ()));
        }
    }
}
