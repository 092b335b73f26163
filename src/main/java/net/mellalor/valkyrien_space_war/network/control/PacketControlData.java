/*
 * Carries one frame of seat control input from client to server. The frame is a long mask whose
 * low 13 bits say which axis values are present, a 64-bit button bitfield, and then only the
 * flagged axis floats in ascending index order. encode and the buffer constructor must keep that
 * exact order. On the main thread, handle passes the decoded flags, buttons and axes to the block
 * entity of the ShipControlSeatEntity returned by the sender's m_20202_. The static helpers expand
 * or count the bits of such masks.
 */
package net.mellalor.valkyrien_space_war.network.control;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBE;
import net.mellalor.valkyrien_space_war.block.seat.base.ShipControlSeatEntity;

public class PacketControlData {
    private long mask;
    private float[] axis;
    private boolean[] buttons;
    private boolean[] axisFlags;

    public PacketControlData(long mask, boolean[] buttons, float[] axis) {
        this.mask = mask;
        this.buttons = buttons;
        this.axis = axis;
    }

    /**
     * Decoding mirrors encode. buttons always comes back as 64 flags and axis as 13 slots, and
     * unflagged slots stay at 0.0f. For example, mask 0b101 reads two floats, into axis[0] and
     * axis[2].
     */
    public PacketControlData(FriendlyByteBuf buf) {
        this.mask = buf.readLong();
        long bts = buf.readLong();
        this.buttons = parseMask(bts, (byte) 64);
        this.axis = new float[13];
        this.axisFlags = parseMask(mask, (byte) 13);
        for (int i = 0; i < this.axisFlags.length; i++) {
            if (this.axisFlags[i]) {
                this.axis[i] = buf.readFloat();
            }
        }
    }

    /**
     * Bit i of mask becomes flags[i] for every i below len. Higher bits are ignored, so len 13
     * drops everything above bit 12.
     */
    public static boolean[] parseMask(long mask, byte len) {
        boolean[] flags = new boolean[len];
        for (int i = 0; i < len; i++) {
            flags[i] = (mask & (1L << i)) != 0;
        }
        return flags;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeLong(this.mask);
        // Bit i is set for buttons[i]. A long's shift count wraps at 64, so only the first 64
        // buttons get distinct bits, matching the 64 flags the reader expands.
        long bts = 0L;
        for (int i = 0; i < this.buttons.length; i++) {
            if (this.buttons[i]) {
                bts |= (1L << i);
            }
        }
        buf.writeLong(bts);
        // Only the low 13 mask bits select floats, so axis needs an entry at every flagged index
        // below 13.
        boolean[] axisFlags = parseMask(mask, (byte) 13);
        for (int i = 0; i < axisFlags.length; i++) {
            if (axisFlags[i]) {
                buf.writeFloat(axis[i]);
            }
        }
    }

    /**
     * Yields the number of floats a 13-bit axis mask carries. For example, 0x2005 is cut to 0x0005
     * and returns 2.
     */
    public static int countLow13Bits(int mask) {
        // 确保只考虑低13位
        mask = mask & 0x1FFF;
        // 初始化计数器
        int count = 0;
        // 使用Brian Kernighan's Algorithm来计数设置位
        while (mask != 0) {
            // 移除最右边（最低位）的1
            mask &= (mask - 1);
            // 增加计数器
            count++;
        }

        return count;
    }

    /**
     * Same loop without the 13-bit cut, so a negative n also counts its sign bit; -1 gives 32.
     */
    public static int countSetBits(int n) {
        int count = 0;
        while (n != 0) {
            // 移除最右边（最低位）的1
            n &= (n - 1);
            // 增加计数器
            count++;
        }
        return count;
    }

    // 在轴中插入0.0F
    public static float[] unPackPacket(int mask, float[] axis, boolean[] bts) {
        // The k-th set bit below 13 takes axis[k], while flagged bits 13 to 31 and unflagged bits
        // get 0.0f. For example, mask 0b1010 with axis {a, b} gives result[1] = a and result[3] =
        // b.
        float[] result = new float[32];
        boolean[] axisFlags = parseMask(mask, (byte) 32);
        int axisIndex = 0;
        for (int i = 0; i < axisFlags.length; i++) {
            if (axisFlags[i]) {
                if (i < 13) {
                    result[i] = axis[axisIndex];
                    axisIndex++;
                } else {
                    result[i] = 0.0f;
                }
            } else {
                result[i] = 0.0f;
            }
        }
        return result;
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork defers the lookup to the main thread, so the seat's block entity is not
        // touched from the network thread.
        context.enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) {
                return;
            }

            Entity vehicle = sender.m_20202_();
            if (vehicle instanceof ShipControlSeatEntity) {
                BaseShipControlSeatBE be = ((ShipControlSeatEntity) vehicle).getBlockEntity();
                if (be == null) return;
                be.setInput(this.axisFlags, this.buttons, this.axis);
            }
        });
        context.setPacketHandled(true);
    }
}
