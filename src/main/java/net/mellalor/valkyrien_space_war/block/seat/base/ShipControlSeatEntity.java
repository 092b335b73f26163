/*
 * Invisible, invulnerable, non-colliding entity that a player rides while using a control seat
 * block. On the server it discards itself once it has no rider or the block at its position is no
 * longer a seat block. On the client it keeps a SeatInputThread running while the local player
 * rides it, and interrupts that thread when the player stops riding or the entity is removed. The
 * seat's block entity is looked up at the entity's own block position.
 */
package net.mellalor.valkyrien_space_war.block.seat.base;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.network.NetworkHooks;
import net.mellalor.valkyrien_space_war.input.SeatInputThread;

public class ShipControlSeatEntity extends Entity {
    /**
     * Used only on the client; null when no thread has been started or after the thread was
     * interrupted.
     */
    public SeatInputThread inputThread;
    public ShipControlSeatEntity(EntityType<?> type, Level level) {
        super((EntityType<ShipControlSeatEntity>) type, level);
        // No physics, so block collisions do not move the entity.
        this.f_19794_ = true;
        m_20331_(true);
    }
    @OnlyIn(Dist.CLIENT)
    public void startInputThread(){
        BaseShipControlSeatBE blockEntity = this.getBlockEntity();
        // The thread receives this entity and the seat's block entity; that block entity may be
        // null if it is gone.
        this.inputThread = new SeatInputThread(this,blockEntity);
        inputThread.start();
    }

    @Override
    public double m_6048_() {
        // Passengers sit 0.35 above the entity's position, which is the seat block's floor level.
        return 0.35;
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet lets the client create this modded entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * There is no synced data, and the save hooks below store nothing extra, because a seat is
     * spawned fresh on each use.
     */
    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag pCompound) {
    }

    @Override
    protected void m_7380_(CompoundTag pCompound) {
    }

    @Override
    protected boolean m_7341_(Entity pVehicle) {
        // A FakePlayer is also refused as the vehicle this entity would ride.
        return super.m_7341_(pVehicle) && !(pVehicle instanceof FakePlayer);
    }

    @Override
    protected boolean m_7310_(Entity pPassenger) {
        // A FakePlayer is never accepted as a passenger.
        return super.m_7310_(pPassenger) && !(pPassenger instanceof FakePlayer);
    }
    @Override
    public void m_8119_() {
        super.m_8119_();

        // Read each tick. It decides whether the client keeps its input thread and whether the
        // server keeps the entity.
        boolean blockPresent = m_9236_().m_8055_(m_20183_()).m_60734_() instanceof BaseShipControlSeatBlock;

        if (m_9236_().f_46443_) {
            // 在客户端：如果座椅有乘客且方块仍在，则确保本地玩家乘坐时 inputThread 已启动
            if (this.m_20160_() && blockPresent){
                LocalPlayer player = Minecraft.m_91087_().f_91074_;
                if (player != null && player.m_20202_() == this) {
                    // 如果 inputThread 未启动或已经结束，则启动之
                    if (inputThread == null || !inputThread.isAlive()) {
                        startInputThread();
                    }
                } else {
                    // 如果玩家不再控制，则停止 inputThread
                    if (inputThread != null) {
                        inputThread.interrupt();
                        inputThread = null;
                    }
                }
            }
        } else {
            // 服务器端
            if (!this.m_20160_() || !blockPresent) {
                // A seat left empty, for example after its rider dismounts, disappears on the next
                // server tick.
                this.m_142687_(RemovalReason.DISCARDED);
            }
        }
    }

    @Override
    public void m_142687_(RemovalReason pReason) {
        super.m_142687_(pReason);
        // The client also stops the input thread here, since tick stops it only while the entity
        // still has a passenger and the block remains.
        if (m_9236_().f_46443_) {
            if (inputThread != null) {
                inputThread.interrupt();
                inputThread = null;
            }
        }
    }

    public BaseShipControlSeatBE getBlockEntity(){
        // Casts whatever block entity sits at this block position; a null result passes through
        // the cast as null.
        return ((BaseShipControlSeatBE)this.m_9236_().m_7702_(m_20183_()));
    }
}
