/*
 * Tells a client to spawn one high-explosion particle at a world position with a given scale,
 * expansion speed, direction and duration. The position goes as doubles, scale and speed as
 * floats, then the direction and an int duration, and the buffer constructor reads them back in
 * that sequence. On the client, the queued task builds HighExplosionOptions from these values and
 * adds the particle to the current level, skipping when no level is loaded.
 */
package net.mellalor.valkyrien_space_war.network.particle;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.particle.explotion.HighExplosionOptions;

import org.joml.Vector3f;

public class HighExplosionParticlePacket {
    private final double x;
    private final double y;
    private final double z;
    private final float scale;
    private final float expansionSpeed;
    private final Vector3f dir;
    private final int duration;

    public HighExplosionParticlePacket(double x, double y, double z, float scale, float expansionSpeed, Vector3f dir,int duration) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.scale = scale;
        this.expansionSpeed = expansionSpeed;
        // Copies the vector, so later changes to the caller's object cannot alter what this packet
        // encodes.
        this.dir = new Vector3f(dir);
        this.duration=duration;
    }

    public HighExplosionParticlePacket(FriendlyByteBuf buf) {
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.scale = buf.readFloat();
        this.expansionSpeed = buf.readFloat();
        // Java evaluates arguments left to right, so the three floats land in x, y, z in the order
        // they were read.
        this.dir = new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat());
        this.duration=buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(scale);
        buf.writeFloat(expansionSpeed);
        // Written with m_269582_ but read back by the buffer constructor as three separate floats,
        // so both sides must agree on that layout.
        buf.m_269582_(dir);
        buf.writeInt(duration);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            if (level != null) {
                // Direction and duration travel inside the options object, and the call's three
                // trailing arguments are all zero.
                level.m_6493_(new HighExplosionOptions(scale, expansionSpeed, dir.x(), dir.y(), dir.z(),duration),
                        true,x,y,z,
                        0,0,0);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
