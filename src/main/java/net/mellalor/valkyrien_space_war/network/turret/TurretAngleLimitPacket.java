/*
 * Sends yaw and pitch limits for a turret from a client to the server, which passes all four to
 * setAngleLimit on the AbstractTurretBE at the position. The wire order is position, min yaw, max
 * yaw, min pitch and max pitch, and decoding reads them in that order. The handler checks m_46749_
 * and the menu range, and calls no m_7966_ check.
 */
package net.mellalor.valkyrien_space_war.network.turret;

import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;

public class TurretAngleLimitPacket {
    private final BlockPos blockPos;
    private final float minYaw;
    private final float maxYaw;
    private final float minPitch;
    private final float maxPitch;

    public TurretAngleLimitPacket(BlockPos blockPos, float minYaw, float maxYaw, float minPitch, float maxPitch) {
        this.blockPos = blockPos;
        this.minYaw = minYaw;
        this.maxYaw = maxYaw;
        this.minPitch = minPitch;
        this.maxPitch = maxPitch;
    }

    public TurretAngleLimitPacket(FriendlyByteBuf buffer) {
        this.blockPos = buffer.m_130135_();
        // The four floats are read in the order encode writes them; reordering would swap the
        // limits, for example yaw with pitch.
        this.minYaw = buffer.readFloat();
        this.maxYaw = buffer.readFloat();
        this.minPitch = buffer.readFloat();
        this.maxPitch = buffer.readFloat();
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130064_(blockPos);
        buffer.writeFloat(minYaw);
        buffer.writeFloat(maxYaw);
        buffer.writeFloat(minPitch);
        buffer.writeFloat(maxPitch);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            // Stops here unless the level's m_46749_ check passes for the position.
            if (!sender.m_9236_().m_46749_(blockPos)) return;
            // Stops here unless the sender passes the ModMenuUtil range check for the position.
            if (!ModMenuUtil.isInMenuRange(sender, blockPos)) return;
            BlockEntity blockEntity = sender.m_9236_().m_7702_(blockPos);
            // All four limits are set in one call, so they change together.
            if (blockEntity instanceof AbstractTurretBE turretBe) {
                turretBe.setAngleLimit(minYaw, maxYaw, minPitch, maxPitch);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
