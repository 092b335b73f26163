package net.mellalor.valkyrien_space_war.network.projectile;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileManager;

/**
 * Server to client: the projectile with this id is gone, so its client copy is removed.
 */
public class RemoveProjectilePacket {
    private final int id;

    public RemoveProjectilePacket(int id) {
        this.id = id;
    }

    public RemoveProjectilePacket(FriendlyByteBuf buf) {
        this.id = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(id);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // The copy may already be gone (never spawned here, or dropped after its timeout).
            if (ProjectileManager.getClientProjectile().containsKey(id)) {
                ProjectileManager.removeClientProjectile(id);
            }
        });
        context.setPacketHandled(true);
    }
}
