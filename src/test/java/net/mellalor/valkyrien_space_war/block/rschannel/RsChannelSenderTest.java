/*
 * Checks that a redstone channel sender powers every receiver set to the same channel name and
 * leaves the others unpowered, on both server and client. Each block gets its channel through its
 * screen, and power reads the receiver's POWER block property in each level.
 */
package net.mellalor.valkyrien_space_war.block.rschannel;

import net.mellalor.valkyrien_space_war.Game;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RsChannelSenderTest {
    /** The receiver's output power, on the server and on the client. */
    private static int[] power(int x) {
        BlockPos pos = new BlockPos(x, 70, 130);
        // Index 0 is the server level and index 1 the client level, so each assert checks both
        // ends of the sync.
        return new int[]{Game.game().level.m_8055_(pos).m_61143_(RsChannelReceiver.POWER), Game.game().clientLevel.m_8055_(pos).m_61143_(RsChannelReceiver.POWER)};
    }

    /** Places the block and sets its channel through its screen (the sender's opens on sneak-use). */
    private static void placeOnChannel(String block, int x, String name) {
        // Every block gets id 21, so only the typed name tells the channels apart.
        Game.play("hold", "place " + block + " " + x + " 70 130", "use " + x + " 70 130 up sneak",
                "type id 21", "type name " + name, "key ESCAPE");
    }

    @Test
    void aPressOrASignalOnTheSenderPowersEveryReceiverOnItsChannel() {
        Game.play("tp 11110 64 100");
        placeOnChannel("rs_channel_sender", 11110, "door");
        // A second sender on another channel sits beside the first and is never pressed.
        placeOnChannel("rs_channel_sender", 11109, "other");
        placeOnChannel("rs_channel_receiver", 11112, "door");
        placeOnChannel("rs_channel_receiver", 11114, "door");
        placeOnChannel("rs_channel_receiver", 11116, "window");
        // Using the sender gives full strength 15 to both door receivers and nothing to the window
        // receiver.
        Game.play("use 11110 70 130", "tick");
        assertArrayEquals(new int[]{15, 15}, power(11112));
        assertArrayEquals(new int[]{15, 15}, power(11114));
        assertArrayEquals(new int[]{0, 0}, power(11116));
        // After pressDuration ticks the press has run out and the receiver falls back to 0.
        Game.play("tick " + RsChannelSender.pressDuration);
        assertArrayEquals(new int[]{0, 0}, power(11112));

        // A redstone signal of 9 at the block above the sender reaches the door receivers at the
        // same strength 9, and dropping it to 0 turns them off.
        Game.play("power 11110 71 130 9", "tick");
        assertArrayEquals(new int[]{9, 9}, power(11114));
        assertArrayEquals(new int[]{0, 0}, power(11116));
        Game.play("power 11110 71 130 0", "tick");
        assertArrayEquals(new int[]{0, 0}, power(11114));
    }
}
