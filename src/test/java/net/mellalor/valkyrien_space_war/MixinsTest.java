/*
 * Checks two added behaviours. An ordinary explosion on a fresh ClientLevel records one sound and
 * one particle; then a created-silent and a performed-silent explosion must leave both counters
 * unchanged. Two new ships are joined by one attachment constraint, which must then be found
 * through VsUtil from either ship's id and by its own id.
 */
package net.mellalor.valkyrien_space_war;

import java.util.Set;

import net.mellalor.valkyrien_space_war.function.ExplosionHelper;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import org.joml.Vector3d;
import org.joml.Vector3i;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.apigame.constraints.VSAttachmentConstraint;
import org.valkyrienskies.core.apigame.world.ServerShipWorldCore;

import static org.junit.jupiter.api.Assertions.*;

/** The launcher applies the mod's mixins: explosions can be silenced, ship worlds show their constraints. */
class MixinsTest {
    @Test
    void silentExplosionPlaysNoSoundAndAddsNoParticle() {
        // Loads the launcher before any level is built.
        Game.get();
        ClientLevel level = new ClientLevel(Level.f_46428_);
        new Explosion(level, null, 0, 64, 0, 3.0F, false, Explosion.BlockInteraction.KEEP).m_46075_(true);
        // The ordinary explosion sets the baseline of one sound and one particle.
        assertEquals(1, level.soundsPlayed);
        assertEquals(1, level.particlesAdded);

        Explosion silent = ExplosionHelper.createSilentExplosion(level, null, 0, 64, 0, 3.0F, false, Explosion.BlockInteraction.KEEP);
        silent.m_46075_(true);
        ExplosionHelper.performSilentExplosion(level, null, 0, 64, 0, 3.0F, false, Explosion.BlockInteraction.KEEP);
        // Still 1 after both silent paths, so neither added a sound or a particle.
        assertEquals(1, level.soundsPlayed);
        assertEquals(1, level.particlesAdded);
    }

    @Test
    void shipWorldConstraintsAreReadThroughTheAccessor() {
        ServerLevel level = Game.get().server.m_129783_();
        ServerShipWorldCore world = VsUtil.getShipObjectWorldCore(level);
        ServerShip a = world.createNewShipAtBlock(new Vector3i(0, 64, 0), false, 1.0, null);
        // Placed 16 blocks apart on x so the two ships are separate bodies.
        ServerShip b = world.createNewShipAtBlock(new Vector3i(16, 64, 0), false, 1.0, null);
        VSAttachmentConstraint rope = new VSAttachmentConstraint(a.getId(), b.getId(), 1e-8, new Vector3d(), new Vector3d(), 1e6, 16.0);
        Integer id = world.createNewConstraint(rope);
        assertEquals(Set.of(id), VsUtil.getShipConstraintsID(level, a.getId()));
        // The one constraint is listed under each of its two bodies.
        assertEquals(Set.of(id), VsUtil.getShipConstraintsID(level, b.getId()));
        // assertSame: the lookup returns the very object that was registered.
        assertSame(rope, VsUtil.getConstraintsByID(level, id));
    }
}
