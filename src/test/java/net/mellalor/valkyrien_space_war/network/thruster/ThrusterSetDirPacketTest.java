/*
 * Encodes a ThrusterSetDirPacket with angles 90 and 45 for a small vector thruster. The bytes are
 * fed back through ModNetworkHandler as if a server player had sent them. Because the context gets
 * Runnable::run as its executor, the handler's work runs before receive returns. The thruster's
 * current direction is then checked.
 */
package net.mellalor.valkyrien_space_war.network.thruster;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.ModBlocks;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ThrusterSetDirPacketTest {
    @Test
    void directionSentOverTheChannelTurnsTheThruster() {
        Game.play("tp 0.5 64 0.5");
        ServerLevel level = Game.game().level;
        BlockPos pos = new BlockPos(2, 70, 2);
        level.m_46597_(pos, ModBlocks.SMALL_VECTOR_THRUSTER.get().m_49966_());
        AbstractThrusterBE thruster = (AbstractThrusterBE) level.m_7702_(pos);
        ServerPlayer player = Game.game().player;

        var payload = ModNetworkHandler.INSTANCE.encode(new ThrusterSetDirPacket(pos, 90, 45));
        assertTrue(ModNetworkHandler.INSTANCE.receive(payload, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player, Runnable::run)));

        // Expected direction: start from the render rotation, turn 90 degrees about Y and then 45
        // degrees about X, and apply the result to the up vector (0, 1, 0).
        Vector3f expected = new Quaternionf(thruster.rotationForRender).rotateY((float) Math.toRadians(90))
                .rotateX((float) Math.toRadians(45)).transform(new Vector3f(0, 1, 0));
        assertEquals(0, expected.distance(thruster.getCurrentDirection()), 1e-5);
        // The new direction must differ from the base direction by more than 1e-3, so the packet
        // really moved it.
        assertNotEquals(0, thruster.getCurrentDirection().distance(thruster.getBaseDirection()), 1e-3);
    }
}
