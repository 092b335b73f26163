// Stand-in for Forge: NetworkHooks, opening a menu screen for a player and the spawn packet of modded entities.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    /** Does the host's part of opening a menu: builds it on the server and shows it on the player's client. */
    public interface ScreenOpener {
        void open(ServerPlayer player, MenuProvider provider, FriendlyByteBuf extraData);
    }

    private static ScreenOpener screenOpener;

    public static void setScreenOpener(ScreenOpener opener) {
        screenOpener = opener;
    }

    /** The block position is the extra data the client's menu factory reads back. */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraData.m_130064_(pos);
        if (screenOpener != null) {
            screenOpener.open(player, containerSupplier, extraData);
        }
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntityPacket(entity);
    }

    /** Carries the entity whose client copy is to be made. */
    public static class SpawnEntityPacket implements Packet<ClientGamePacketListener> {
        private final Entity entity;

        public SpawnEntityPacket(Entity entity) {
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }
    }
}
