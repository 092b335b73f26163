/*
 * Lets a client start or stop controlling a turret with one packet whose code byte picks the
 * action. Code 0 ends a session: it removes the TurretCameraEntity with the given id, makes the
 * player its own camera again and tells the client to reset its zoom. Code 1 starts a session by
 * calling activate on the AbstractTurretBE at the position. Position, id and code are always sent
 * in that order.
 */
package net.mellalor.valkyrien_space_war.network.turret;

import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.base.TurretCameraEntity;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;

public class ActivateTurretPacket {
    private final BlockPos pos;
    /**
     * Only code 0 uses id and only code 1 uses pos, but both fields are always encoded.
     */
    private final int id;
    private final byte code;

    public ActivateTurretPacket(BlockPos bePos, int id, byte code) {
        this.pos = bePos;
        this.id = id;
        this.code = code;
    }

    public ActivateTurretPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.id = buf.m_130242_();
        this.code = buf.readByte();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130130_(id);
        buf.writeByte(code);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) return;
            switch (code) {
                case 0 -> {
                    // If the id names no entity, or some other kind of entity, nothing is removed,
                    // yet the camera reset below still runs.
                    Entity entity = sender.m_9236_().m_6815_(this.id);
                    if (entity instanceof TurretCameraEntity cam) {
                        cam.remove();
                    }
                    // A ClientboundSetCameraPacket built from the sender makes the sender its own
                    // camera again.
                    sender.f_8906_.m_9829_(new ClientboundSetCameraPacket(sender));
                    ModNetworkHandler.sendToPlayer(sender, new ResetCameraZoomPacket());
                }
                case 1 -> {
                    // The level's m_46749_ check must pass and the sender must be in menu range
                    // before any block entity lookup.
                    if (!sender.m_9236_().m_46749_(pos)) return;
                    if (!ModMenuUtil.isInMenuRange(sender, pos)) return;
                    BlockEntity blockEntity = sender.m_9236_().m_7702_(pos);
                    if (blockEntity instanceof AbstractTurretBE turretBe) {
                        turretBe.activate(sender);
                    }
                }
                // Any other code byte is ignored.
                default -> {}
            }
        });
        context.setPacketHandled(true);
    }
}
