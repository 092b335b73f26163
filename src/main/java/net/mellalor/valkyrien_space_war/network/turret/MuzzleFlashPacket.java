/*
 * Tells a client that a turret fired, so the client records a muzzle flash on the
 * IMuzzleFlashTurret block entity at the sent position. Only the block position is sent.
 */
package net.mellalor.valkyrien_space_war.network.turret;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.turret.base.fx.IMuzzleFlashTurret;

public class MuzzleFlashPacket {
    private final BlockPos blockPos;

    public MuzzleFlashPacket(BlockPos blockPos) {
        this.blockPos = blockPos;
    }

    public MuzzleFlashPacket(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // Returns early while f_91073_ is null, so a packet that arrives before that field is
            // set does nothing.
            if(Minecraft.m_91087_().f_91073_ == null) return;
            // The receive time in milliseconds is taken here and passed to addMuzzleFlash as the
            // flash's time stamp.
            long time = System.currentTimeMillis();
            BlockEntity be = Minecraft.m_91087_().f_91073_.m_7702_(blockPos);
            // Block entities without IMuzzleFlashTurret get no flash.
            if (be instanceof IMuzzleFlashTurret turretBe) {
                turretBe.addMuzzleFlash(time);
            }
        });

        context.setPacketHandled(true);
    }

}
