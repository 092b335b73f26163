package net.mellalor.valkyrien_space_war.block.rschannel;

import net.mellalor.valkyrien_space_war.Game;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RsChannelSenderTest {
    /** The receiver's output power, on the server and on the client. */
    private static int[] power(int x) {
        BlockPos pos = new BlockPos(x, 70, 130);
        return new int[]{Game.game().level.m_8055_(pos).m_61143_(RsChannelReceiver.POWER), Game.game().clientLevel.m_8055_(pos).m_61143_(RsChannelReceiver.POWER)};
    }

    /** Places the block and sets its channel through its screen (the sender's opens on sneak-use). */
    private static void placeOnChannel(String block, int x, String name) {
        Game.play("hold wrench 0", "place " + block + " " + x + " 70 130", "use " + x + " 70 130 up sneak",
                "type id 21", "type name " + name, "key ESCAPE");
    }

    @Test
    void aPressOrASignalOnTheSenderPowersEveryReceiverOnItsChannel() {
        placeOnChannel("rs_channel_sender", 110, "door");
        placeOnChannel("rs_channel_receiver", 112, "door");
        placeOnChannel("rs_channel_receiver", 114, "door");
        placeOnChannel("rs_channel_receiver", 116, "window");
        Game.play("use 110 70 130", "tick");
        assertArrayEquals(new int[]{15, 15}, power(112));
        assertArrayEquals(new int[]{15, 15}, power(114));
        assertArrayEquals(new int[]{0, 0}, power(116));
        Game.play("tick " + RsChannelSender.pressDuration);
        assertArrayEquals(new int[]{0, 0}, power(112));

        Game.play("power 110 71 130 9", "tick");
        assertArrayEquals(new int[]{9, 9}, power(114));
        assertArrayEquals(new int[]{0, 0}, power(116));
        Game.play("power 110 71 130 0", "tick");
        assertArrayEquals(new int[]{0, 0}, power(114));
    }
}
