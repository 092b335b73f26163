// Stand-in for Minecraft: EntityDataSerializer, how one kind of synced entity value is written and read.
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;

public interface EntityDataSerializer<T> {
    void m_6856_(FriendlyByteBuf buf, T value);

    T m_6709_(FriendlyByteBuf buf);

    default T m_7020_(T value) {
        return value;
    }
}
