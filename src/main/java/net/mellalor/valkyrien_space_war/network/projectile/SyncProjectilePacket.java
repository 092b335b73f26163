/*
 * Moves a client projectile already registered by id, sending an int and then a position vector.
 * On the client, the handler looks the id up in ProjectileManager's client collection and sets the
 * new position. Ids with no entry are ignored, such as one whose spawn type code was neither 0 nor
 * 1.
 */
package net.mellalor.valkyrien_space_war.network.projectile;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.projectile.base.ClientProjectile;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileManager;

import org.joml.Vector3f;

public class SyncProjectilePacket {
    private final int id;
    private final Vector3f position;

    public SyncProjectilePacket(int id,Vector3f position) {
        this.id=id;
        this.position = position;
    }

    public SyncProjectilePacket(FriendlyByteBuf buf) {
        this.id = buf.readInt();
        this.position = buf.m_269394_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(id);
        buf.m_269582_(position);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context=ctx.get();
        context.enqueueWork(() -> {
            // A null result means no projectile is known under this id, and the update is
            // discarded.
            ClientProjectile projectile=ProjectileManager.getClientProjectile().get(id);
            if(projectile==null)
                return;
            // Only the position is replaced; velocity and colour stay as the spawn packet set
            // them.
            projectile.setPosition(position);
        });
        context.setPacketHandled(true);
    }
}
