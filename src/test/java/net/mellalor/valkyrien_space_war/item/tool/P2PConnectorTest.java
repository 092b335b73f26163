/*
 * Drives the P2P connector item with game commands and checks the host and guest links it builds
 * between flight control computers and other blocks. The held connector's selection is read from
 * the item stack on both the server player and the client player. A host stores its children as
 * offsets from itself, and a guest stores its parent as an absolute position. Link state is
 * compared on both sides after a tick, and one test calls the unload steps by hand to check that
 * links survive them.
 */
package net.mellalor.valkyrien_space_war.item.tool;

import java.util.Set;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.base.ModGuestBE;
import net.mellalor.valkyrien_space_war.block.base.ModHostBE;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class P2PConnectorTest {
    /**
     * The five guest kinds, placed 2 blocks apart east of the host, at x 11112 to 11120.
     */
    private static final String[] GUESTS = {"ship_control_seat_1", "small_monitor", "creative_mode_radar", "basic_energy_turret", "normal_thruster"};

    /**
     * The cast is unchecked and goes to whatever type the call site names; a wrong type argument
     * fails only where the result is used.
     */
    private static <T> T be(boolean client, int x, int z) {
        @SuppressWarnings("unchecked")
        T be = (T) Game.game().level(client).m_7702_(new BlockPos(x, 70, z));
        return be;
    }

    /** The selection the held connector keeps, on the server and on the client. */
    private static BlockPos[] selection() {
        return new BlockPos[]{P2PConnector.getSelectionPos(Game.game().player.m_21205_()), P2PConnector.getSelectionPos(Game.game().localPlayer.m_21205_())};
    }

    @Test
    void theConnectorLinksAFlightComputerWithItsGuestsAndUnlinksOnASecondClick() {
        // Clicking the host first makes it the selection, so each guest clicked afterwards is
        // linked to that host.
        Game.play("tp 11110 64 100", "place basic_flight_control_computer 11110 70 140 0 0", "hold p2p_connector", "use 11110 70 140");
        for (int i = 0; i < GUESTS.length; i++) {
            Game.play("place " + GUESTS[i] + " " + (11112 + 2 * i) + " 70 140", "use " + (11112 + 2 * i) + " 70 140");
        }
        Game.play("tick");
        for (boolean client : new boolean[]{false, true}) {
            // Children are offsets from the host at x 11110, so guests at 11112 to 11120 give (2,
            // 0, 0) to (10, 0, 0).
            assertEquals(Set.of(new BlockPos(2, 0, 0), new BlockPos(4, 0, 0), new BlockPos(6, 0, 0), new BlockPos(8, 0, 0), new BlockPos(10, 0, 0)),
                    P2PConnectorTest.<ModHostBE>be(client, 11110, 140).getChildren());
            for (int i = 0; i < GUESTS.length; i++) {
                assertEquals(new BlockPos(11110, 70, 140), P2PConnectorTest.<ModGuestBE>be(client, 11112 + 2 * i, 140).getParent(), GUESTS[i]);
            }
        }

        // Clicking the already linked thruster at 11120 unlinks it: the host's offset (10, 0, 0)
        // goes, and the guest's parent is cleared on the client.
        assertTrue(Game.play("use 11120 70 140", "tick").contains("[chat] Unlinked"));
        assertFalse(P2PConnectorTest.<ModHostBE>be(true, 11110, 140).getChildren().contains(new BlockPos(10, 0, 0)));
        assertNull(P2PConnectorTest.<ModGuestBE>be(true, 11120, 140).getParent());

        // The host stays selected after linking; sneak-using the item in the air clears the
        // selection on server and client alike.
        assertArrayEquals(new BlockPos[]{new BlockPos(11110, 70, 140), new BlockPos(11110, 70, 140)}, selection());
        Game.play("useitem sneak");
        assertArrayEquals(new BlockPos[]{null, null}, selection());
    }

    @Test
    void aGuestFirstLinksToTheNextHostAndTwoOfAKindMoveTheSelection() {
        Game.play("tp 11110 64 100", "place basic_flight_control_computer 11110 70 142 0 0", "place creative_flight_control_computer 11112 70 142",
                "place small_monitor 11114 70 142", "place minecraft:iron_block 11116 70 142", "hold p2p_connector");
        // Selecting a second host replaces the first one as the selection.
        Game.play("use 11110 70 142", "use 11112 70 142");
        assertEquals(new BlockPos(11112, 70, 142), selection()[0]);
        // Clicking a plain iron block, which is neither host nor guest, clears the selection.
        Game.play("use 11116 70 142");
        assertNull(selection()[0]);
        // A guest clicked with nothing selected is held; the host clicked next takes it as a child
        // and leaves the selection empty, while the other host gets no children.
        Game.play("use 11114 70 142", "use 11110 70 142");
        assertNull(selection()[0]);
        assertEquals(new BlockPos(11110, 70, 142), P2PConnectorTest.<ModGuestBE>be(false, 11114, 142).getParent());
        assertTrue(P2PConnectorTest.<ModHostBE>be(false, 11112, 142).getChildren().isEmpty());
    }

    @Test
    void aChunkThatUnloadsKeepsTheLinksOfItsHostAndGuests() {
        Game.play("tp 11110 64 100", "place basic_flight_control_computer 11110 70 144 0 0", "place small_monitor 11112 70 144",
                "hold p2p_connector", "use 11110 70 144", "use 11112 70 144", "hold", "tick");
        ModHostBE host = be(false, 11110, 144);
        ModGuestBE guest = be(false, 11112, 144);
        // What Forge does to each block entity of a chunk that unloads.
        host.onChunkUnloaded();
        host.m_7651_();
        host.m_6339_();
        assertEquals(new BlockPos(11110, 70, 144), guest.getParent());
        // getParentBE is called once before the tick so that the call after it can return the very
        // same host object.
        guest.getParentBE();
        Game.play("tick");
        assertSame(host, guest.getParentBE());
        // Unloading the guest afterwards must leave the host's child offset in place.
        guest.onChunkUnloaded();
        guest.m_7651_();
        guest.m_6339_();
        assertEquals(Set.of(new BlockPos(2, 0, 0)), host.getChildren());
    }
}
