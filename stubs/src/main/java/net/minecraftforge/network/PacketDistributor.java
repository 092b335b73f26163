// Stand-in for Forge: PacketDistributor, names who receives a packet.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /** From the client to the server it is connected to. */
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>("SERVER", NetworkDirection.PLAY_TO_SERVER);
    /** From the server to one player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>("PLAYER", NetworkDirection.PLAY_TO_CLIENT);

    private final String name;
    private final NetworkDirection direction;

    private PacketDistributor(String name, NetworkDirection direction) {
        this.name = name;
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(this, input.get());
    }

    public PacketTarget noArg() {
        return new PacketTarget(this, null);
    }

    @Override
    public String toString() {
        return name;
    }

    public static class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Object argument;

        PacketTarget(PacketDistributor<?> distributor, Object argument) {
            this.distributor = distributor;
            this.argument = argument;
        }

        public PacketDistributor<?> getDistributor() {
            return distributor;
        }

        public NetworkDirection getDirection() {
            return distributor.direction;
        }

        /** The receiving player for PLAYER, null for SERVER. */
        public Object getArgument() {
            return argument;
        }
    }
}
