/*
 * With the gravity gun held, its charge key prints nothing and m_90859_ reads false, while the gun
 * stays in the main hand. With an empty hand the same key leaves m_90859_ true.
 */
package net.mellalor.valkyrien_space_war.item.weapon;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.input.ModKeyBindings;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GravityGunTest {
    @Test
    void itsKeyIsConsumedAndNothingElseHappens() {
        Game.play("key ESCAPE", "hold gravity_gun");
        assertEquals("", Game.play("key key.valkyrien_space_war.gravity_gun_charge"));
        assertFalse(ModKeyBindings.GRAVITY_GUN_CHARGE.m_90859_());
        assertTrue(Game.game().player.m_21205_().m_41720_() instanceof GravityGun);

        Game.play("hold", "key key.valkyrien_space_war.gravity_gun_charge");
        assertTrue(ModKeyBindings.GRAVITY_GUN_CHARGE.m_90859_());
    }
}
