/*
 * Checks that each physics tick of the ship world posts exactly one VSPhyTickEvent on the Forge
 * event bus. The game is started, a counting listener is added, two ticks of 1/60 s are run and
 * the count must then be two.
 */
package net.mellalor.valkyrien_space_war.event;

import java.util.concurrent.atomic.AtomicInteger;

import net.mellalor.valkyrien_space_war.Game;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.impl.game.ships.ShipObjectServerWorld;

import static org.junit.jupiter.api.Assertions.*;

class VSPhyTickEventTest {
    @Test
    void eachPhysicsTickPostsOneEvent() {
        Game.get();
        AtomicInteger posted = new AtomicInteger();
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, VSPhyTickEvent.class, e -> posted.incrementAndGet());
        ShipObjectServerWorld.physicsTickAll(1.0 / 60);
        ShipObjectServerWorld.physicsTickAll(1.0 / 60);
        assertEquals(2, posted.get());
    }
}
