/*
 * Asks the server to add a named recording file to a record manager block, then replies to the
 * same player with refreshed lists. The position and file name are written and read in that order.
 * The queued handler requires a sending player, the m_46749_ check and ModMenuUtil menu range, and
 * adds the name only if FcRecord lists it among the level's record files. Afterwards it sends a
 * RecordListPacket with all available files and the block's selected ones.
 */
package net.mellalor.valkyrien_space_war.network.record;

import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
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

public class AddRecordPacket {

    private BlockPos blockPos;
    private String fileName;

    public AddRecordPacket(BlockPos blockPos, String fileName) {
        this.blockPos = blockPos;
        this.fileName = fileName;
    }

    public AddRecordPacket(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
        this.fileName = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
        buf.m_130070_(fileName);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // 服务器端处理
            ServerPlayer player = ctx.get().getSender();
            if (player != null && player.m_9236_().m_46749_(blockPos) && ModMenuUtil.isInMenuRange(player, blockPos)) {
                BlockEntity blockEntity = player.m_9236_().m_7702_(blockPos);
                // Adding is limited to names present in getRecordFiles for the block's level; an
                // unknown name leaves the block unchanged and sends no reply.
                if (blockEntity instanceof RecordManagerBE be && FcRecord.getRecordFiles((ServerLevel) be.m_58904_()).contains(fileName)) {
                    be.addItemRecord(fileName);
                    // 发送更新后的录制文件列表给该玩家
                    List<String> available = FcRecord.getRecordFiles((ServerLevel) be.m_58904_());
                    List<String> selected = be.getItemRecords();
                    // The reply goes only to the requesting player, not to others viewing the same
                    // block.
                    ModNetworkHandler.sendToPlayer(player, new RecordListPacket(available, selected));
                }
            }
        });
        // Marked handled even when the checks fail and no reply follows.
        ctx.get().setPacketHandled(true);
    }
}
