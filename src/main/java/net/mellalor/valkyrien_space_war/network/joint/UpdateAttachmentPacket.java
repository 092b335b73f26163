/*
 * Syncs a servo motor's attachment constraint record to the client, where handle stores the
 * record, or null, in the motor's command constraint component. On the wire the position comes
 * first. It is followed either by the single sentinel -2 for no attachment, or by both ship ids,
 * two local positions of three doubles each, and the fixed distance.
 */
package net.mellalor.valkyrien_space_war.network.joint;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.base.CommandConstraintComponent;
import net.mellalor.valkyrien_space_war.function.vs.VsConstraintUtil;

import org.joml.Vector3d;

public class UpdateAttachmentPacket {
    private final BlockPos pos;
    private final VsConstraintUtil.AttachmentConstraintRecord attachment;

    public UpdateAttachmentPacket(BlockPos pos, VsConstraintUtil.AttachmentConstraintRecord attachment) {
        this.pos = pos;
        this.attachment = attachment;
    }

    public UpdateAttachmentPacket(FriendlyByteBuf buffer) {
        this.pos = buffer.m_130135_();
        long shipId0 = buffer.readLong();
        // -2 is what encode writes for a null attachment and nothing follows it, so reading stops
        // here. Any record whose shipId0 is -2 therefore arrives as null.
        if (shipId0 == -2L) {
            this.attachment = null;
            return;
        }
        long shipId1 = buffer.readLong();
        double localPos0X = buffer.readDouble();
        double localPos0Y = buffer.readDouble();
        double localPos0Z = buffer.readDouble();
        double localPos1X = buffer.readDouble();
        double localPos1Y = buffer.readDouble();
        double localPos1Z = buffer.readDouble();
        double fixedDistance = buffer.readDouble();

        // Each vector is rebuilt from its doubles in x, y, z order, the order encode writes them.
        this.attachment = new VsConstraintUtil.AttachmentConstraintRecord(
                shipId0,
                shipId1,
                new Vector3d(localPos0X, localPos0Y, localPos0Z),
                new Vector3d(localPos1X, localPos1Y, localPos1Z),
                fixedDistance
        );
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130064_(this.pos);
        // Null goes out as the lone long -2, which lets the reader tell the two layouts apart
        // without a separate flag.
        if (this.attachment == null) {
            buffer.writeLong(-2L);
            return;
        }
        buffer.writeLong(attachment.shipId0());
        buffer.writeLong(attachment.shipId1());
        buffer.writeDouble(attachment.localPos0().x());
        buffer.writeDouble(attachment.localPos0().y());
        buffer.writeDouble(attachment.localPos0().z());
        buffer.writeDouble(attachment.localPos1().x());
        buffer.writeDouble(attachment.localPos1().y());
        buffer.writeDouble(attachment.localPos1().z());
        buffer.writeDouble(attachment.fixedDistance());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            if (level == null) return;
            // If the client has no servo motor at the position, the attachment is dropped.
            if (level.m_7702_(pos) instanceof AbstractServoMotorBE motor) {
                CommandConstraintComponent component = motor.getCommandConstraintComponent();
                component.setAttachment(this.attachment);
            }
        });
        context.setPacketHandled(true);
    }

}
