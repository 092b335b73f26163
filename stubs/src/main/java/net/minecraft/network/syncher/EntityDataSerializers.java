// Stand-in for Minecraft: EntityDataSerializers, the serializers the mod's entities sync with.
package net.minecraft.network.syncher;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {
        @Override
        public void m_6856_(FriendlyByteBuf buf, Boolean value) {
            buf.writeBoolean(value);
        }

        @Override
        public Boolean m_6709_(FriendlyByteBuf buf) {
            return buf.readBoolean();
        }
    };

    public static final EntityDataSerializer<BlockPos> f_135038_ = new EntityDataSerializer<>() {
        @Override
        public void m_6856_(FriendlyByteBuf buf, BlockPos value) {
            buf.m_130064_(value);
        }

        @Override
        public BlockPos m_6709_(FriendlyByteBuf buf) {
            return buf.m_130135_();
        }
    };
}
