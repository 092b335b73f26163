/*
 * Tells a client to create a client-side projectile with an id, type code, position, velocity and
 * colour, and registers it with ProjectileManager so later sync packets can find it by id. Fields
 * are written as int, short, two vectors and an int, and read back in that order. Type 0 builds an
 * EnergyProjectile.Renderer and type 1 a Projectile30mmRenderer; any other code registers nothing.
 */
package net.mellalor.valkyrien_space_war.network.projectile;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.projectile.EnergyProjectile;
import net.mellalor.valkyrien_space_war.projectile.Projectile30mmRenderer;
import net.mellalor.valkyrien_space_war.projectile.base.ClientProjectile;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileManager;

import org.joml.Vector3f;

public class SpawnProjectilePacket {
    /**
     * Key under which the projectile is registered; SyncProjectilePacket looks projectiles up by
     * this value.
     */
    private final int id;
    /**
     * Selects the renderer class in handle, so a sender's code must match one of the cases there.
     */
    private final short type;
    private final Vector3f position;
    private final Vector3f velocity;
    /**
     * Colour packed into one int and handed as is to whichever renderer is built.
     */
    private final int color;

    public SpawnProjectilePacket(int id, short type, Vector3f position, Vector3f velocity, int color) {
        this.id = id;
        this.type = type;
        this.position = position;
        this.velocity = velocity;
        this.color = color;
    }

    public SpawnProjectilePacket(FriendlyByteBuf buf) {
        this.id = buf.readInt();
        this.type = buf.readShort();
        this.position = buf.m_269394_();
        this.velocity = buf.m_269394_();
        this.color=buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(id);
        buf.writeShort(type);
        buf.m_269582_(position);
        buf.m_269582_(velocity);
        buf.writeInt(color);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context=ctx.get();
        context.enqueueWork(() -> {
            ClientProjectile projectile;
            // For example, type 1 yields a Projectile30mmRenderer, while type 5 falls to default,
            // leaves null and returns before registering.
            switch (type){
                case 0 -> projectile = new EnergyProjectile.Renderer(id,position,velocity,color);
                case 1 -> projectile = new Projectile30mmRenderer(id,position,velocity,color);
                default -> projectile = null;
            }
            if(projectile==null)
                return;
            // Registration is what makes the id visible to later position updates.
            ProjectileManager.addClientProjectile(projectile);
        });
        context.setPacketHandled(true);
    }
}
