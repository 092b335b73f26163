// Stand-in for Forge: SimpleChannel, indexed messages encoded into a FriendlyByteBuf and handed to a transport.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** Where encoded packets go; the launcher wires this to the other side's receive. */
    public interface Transport {
        void deliver(SimpleChannel channel, PacketDistributor.PacketTarget target, FriendlyByteBuf payload);
    }

    private static final class Message<MSG> {
        final int index;
        final Class<MSG> type;
        final BiConsumer<MSG, FriendlyByteBuf> encoder;
        final Function<FriendlyByteBuf, MSG> decoder;
        final BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler;
        final Optional<NetworkDirection> direction;

        Message(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
            this.index = index;
            this.type = type;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
            this.direction = direction;
        }
    }

    private final ResourceLocation name;
    private final String protocolVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private Transport transport;
    /** Stand-in plumbing: told each message type as it is received, for the launcher's packet trace. */
    public java.util.function.BiConsumer<NetworkDirection, Class<?>> received;

    public SimpleChannel(ResourceLocation name, String protocolVersion, Predicate<String> clientAcceptedVersions,
                         Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.protocolVersion = protocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    /** Whether a peer speaking the given version is accepted; peerIsServer tells which predicate applies. */
    public boolean acceptsPeerVersion(String version, boolean peerIsServer) {
        return peerIsServer ? clientAcceptedVersions.test(version) : serverAcceptedVersions.test(version);
    }

    public void setTransport(Transport transport) {
        this.transport = transport;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                     Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    public synchronized <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                                  Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer,
                                                  Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("Message index " + index + " does not fit the one-byte discriminator");
        }
        if (byIndex.containsKey(index)) {
            throw new IllegalArgumentException("Message index " + index + " is already used by " + byIndex.get(index).type.getName());
        }
        Message<MSG> message = new Message<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byIndex.put(index, message);
        byType.put(messageType, message);
    }

    /** Stand-in plumbing: the registered message types by id, for the launcher's listing. */
    public synchronized Map<Integer, Class<?>> messageTypes() {
        Map<Integer, Class<?>> types = new java.util.TreeMap<>();
        byIndex.forEach((index, message) -> types.put(index, message.type));
        return types;
    }

    /** Writes the discriminator byte and the message's own encoding. */
    @SuppressWarnings("unchecked")
    public <MSG> FriendlyByteBuf encode(MSG message) {
        Message<MSG> entry = (Message<MSG>) byType.get(message.getClass());
        if (entry == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(entry.index);
        entry.encoder.accept(message, buf);
        return buf;
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        FriendlyByteBuf payload = encode(message);
        if (transport == null) {
            throw new IllegalStateException("Channel " + name + " is not connected");
        }
        transport.deliver(this, target, payload);
    }

    public <MSG> void sendToServer(MSG message) {
        send(PacketDistributor.SERVER.noArg(), message);
    }

    /**
     * Reads one payload on the receiving side: decodes it and runs its handler with the given context.
     * A message pinned to the other direction is refused (false) without being decoded.
     */
    public boolean receive(FriendlyByteBuf payload, NetworkEvent.Context context) {
        int index = payload.readUnsignedByte();
        Message<?> entry;
        synchronized (this) {
            entry = byIndex.get(index);
        }
        if (entry == null) {
            // Forge logs an unknown discriminator and drops the packet; this stub throws instead,
            // so a payload whose index has no registration on this side stops the receive with an
            // exception.
            throw new IllegalStateException("Received unknown message index " + index + " on channel " + name);
        }
        if (entry.direction.isPresent() && entry.direction.get() != context.getDirection()) {
            return false;
        }
        if (received != null) received.accept(context.getDirection(), entry.type);
        handle(entry, payload, context);
        return true;
    }

    private static <MSG> void handle(Message<MSG> entry, FriendlyByteBuf payload, NetworkEvent.Context context) {
        MSG message = entry.decoder.apply(payload);
        entry.handler.accept(message, () -> context);
    }
}
