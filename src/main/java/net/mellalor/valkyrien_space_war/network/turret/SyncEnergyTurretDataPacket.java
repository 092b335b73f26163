/*
 * Sends energy turret settings from a client to the server, which applies them to the
 * BasicEnergyTurretBE at the given position once its loaded, range and m_7966_ checks pass. Fire
 * rate and gun level travel as single bytes, the compression ratio as a float and the projectile
 * color as an int. A value of -1 in any of the first three fields leaves that setting as it is,
 * while the color is always applied.
 */
package net.mellalor.valkyrien_space_war.network.turret;

import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.turret.energy.BasicEnergyTurretBE;

public class SyncEnergyTurretDataPacket {
    private final BlockPos blockPos;
    private final byte fireRate;
    private final byte gunLevel;
    private final float gunCompressionRatio;
    private final int color;

    public SyncEnergyTurretDataPacket(BlockPos blockPos, byte fireRate, byte gunLevel, float gunCompressionRatio, int color) {
        this.blockPos = blockPos;
        this.fireRate = fireRate;
        this.gunLevel = gunLevel;
        this.gunCompressionRatio = gunCompressionRatio;
        this.color = color;
    }

    /**
     * Narrows the ints to bytes by keeping the low 8 bits: 5 stays 5, 300 becomes 44, and 255
     * becomes -1, which the handler then treats as unchanged.
     */
    public SyncEnergyTurretDataPacket(BlockPos blockPos, int fireRate, int gunLevel, float gunCompressionRatio, int color) {
        this(blockPos, (byte) fireRate, (byte) gunLevel, gunCompressionRatio, color);
    }

    public SyncEnergyTurretDataPacket(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
        // Fields are read in the exact order encode writes them: byte, byte, float, int.
        this.fireRate = buf.readByte();
        this.gunLevel = buf.readByte();
        this.gunCompressionRatio = buf.readFloat();
        this.color = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
        buf.writeByte(fireRate);
        buf.writeByte(gunLevel);
        buf.writeFloat(gunCompressionRatio);
        buf.writeInt(color);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            // Stops here unless the level's m_46749_ check passes for the position.
            if (!sender.m_9236_().m_46749_(blockPos)) return;
            // The sender must also pass the ModMenuUtil range check and the level's m_7966_ check.
            if (!ModMenuUtil.isInMenuRange(sender, blockPos) || !sender.m_9236_().m_7966_(sender, blockPos)) return;
            BlockEntity blockEntity = sender.m_9236_().m_7702_(blockPos);
            if (blockEntity instanceof BasicEnergyTurretBE turretBE) {
                // -1 marks a value that should stay unchanged
                if (this.fireRate != -1) {
                    turretBE.setFireRate(this.fireRate);
                }

                if (this.gunLevel != -1) {
                    turretBE.setGunLevel(this.gunLevel);
                }

                // The float is compared with -1 exactly, so -1.0f skips the setter while -0.99f is
                // applied.
                if(this.gunCompressionRatio != -1) {
                    turretBE.setCompressionRatio(this.gunCompressionRatio);
                }

                // Color has no skip value, so every packet overwrites it.
                turretBE.setProjectileColor(this.color);
            }
        });

        ctx.get().setPacketHandled(true);
    }
}
