// Stand-in for Forge: NetworkRegistry, builds named channels.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static class ChannelBuilder {
        private ResourceLocation name;
        private Supplier<String> protocolVersion;
        private Predicate<String> clientAcceptedVersions;
        private Predicate<String> serverAcceptedVersions;

        public static ChannelBuilder named(ResourceLocation name) {
            ChannelBuilder builder = new ChannelBuilder();
            builder.name = name;
            return builder;
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.protocolVersion = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            this.clientAcceptedVersions = accepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            this.serverAcceptedVersions = accepted;
            return this;
        }

        /**
         * Builds a fresh channel on each call; Forge also records the channel by name and refuses
         * a second channel with the same name, which this stub does not.
         */
        public SimpleChannel simpleChannel() {
            return new SimpleChannel(name, protocolVersion.get(), clientAcceptedVersions, serverAcceptedVersions);
        }
    }
}
