/*
 * Asks the server for the record lists of the record manager block at a position, carrying nothing
 * but that position. The handler needs only a sending player and a RecordManagerBE at the
 * position. It answers with a RecordListPacket holding FcRecord's files for the block's level and
 * the block's selected records. If a different block entity, or none, is at the position, no reply
 * is sent.
 */
package net.mellalor.valkyrien_space_war.network.record;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.record.FcRecord;
import net.mellalor.valkyrien_space_war.block.record.RecordManagerBE;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;

public class RequestRecordListPacket {

    private BlockPos blockPos;

    public RequestRecordListPacket(BlockPos blockPos) {
        this.blockPos = blockPos;
    }

    public RequestRecordListPacket(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // 服务器端处理
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // The block entity is looked up directly in the sender's level, with no range
                // check before the lookup.
                BlockEntity blockEntity = player.m_9236_().m_7702_(blockPos);
                if (blockEntity instanceof RecordManagerBE be) {
                    // 获取录制文件列表
                    List<String> available = FcRecord.getRecordFiles((ServerLevel) be.m_58904_());
                    List<String> selected = be.getItemRecords();
                    // 发送录制文件列表给客户端
                    ModNetworkHandler.sendToPlayer(player, new RecordListPacket(available, selected));
                }
            }
        });
        // Marked handled before the queued lookup runs.
        ctx.get().setPacketHandled(true);
    }
}
