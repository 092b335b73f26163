/*
 * Server-to-client effect for a hit on an energy shield, drawn as a ring of particles around the
 * contact point. handle acts only when the context direction is PLAY_TO_CLIENT. Its queued task
 * takes a direction perpendicular to the normal from getTangent and derives a second direction
 * from the normal and that tangent. It then steps an angle around a full turn and combines the two
 * directions by cosine and sine into each particle velocity. The approaching case sizes the ring
 * and the particle count from speed and emits two particle types per step; the other case emits a
 * fixed ring of eight.
 */
package net.mellalor.valkyrien_space_war.network.shield;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class PacketEnergyShieldHit {
    private final BlockPos blockPos;
    private final Vec3 intersection;
    private final Vec3 normal;
    private final boolean isApproaching;
    /**
     * Used only by the approaching branch to size the ring and the particle count.
     */
    private float speed;

    public PacketEnergyShieldHit(BlockPos blockPos, Vec3 intersection, Vec3 normal, boolean isApproaching, float speed) {
        this.blockPos = blockPos;
        this.intersection = intersection;
        this.normal = normal;
        this.isApproaching = isApproaching;
        this.speed = speed;
    }

    public PacketEnergyShieldHit(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
        // Components are read x, y, z for the contact point and then for the normal, matching the
        // write order in toBytes.
        this.intersection = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.normal = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        this.isApproaching = buf.readBoolean();
        this.speed = buf.readFloat();
    }

    /**
     * Writes the fields in the order the buffer constructor reads them back.
     */
    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
        buf.writeDouble(intersection.f_82479_);
        buf.writeDouble(intersection.f_82480_);
        buf.writeDouble(intersection.f_82481_);
        buf.writeDouble(normal.f_82479_);
        buf.writeDouble(normal.f_82480_);
        buf.writeDouble(normal.f_82481_);
        buf.writeBoolean(isApproaching);
        buf.writeFloat(speed);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The player is captured when the packet is handled; its level is fetched later inside the
        // queued task.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (context.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            context.enqueueWork(() -> {
                Level level = player.m_9236_();
                if (isApproaching) {
                    // The scale is clamped to the range 0.025 to 0.5. For example, speed 20 gives
                    // 0.8, which is capped to 0.5 and yields 100 steps, while speed 0 is raised to
                    // 0.025 and yields 5 steps.
                    float scale = speed * 0.04f;
                    scale = Math.max(Math.min(scale, 0.5f), 0.025f);
                    int count = (int) (scale * 200);
                    for (int i = 0; i < count; i++) {
                        // Step i sits at i/count of a full turn, so the steps are evenly spaced
                        // around the ring.
                        double angle = 2 * Math.PI * i / count;
                        Vec3 tangent1 = getTangent(normal);
                        Vec3 tangent2 = normal.m_82537_(tangent1).m_82541_();
                        Vec3 particleVelocity = tangent1.m_82490_(Math.cos(angle)).m_82549_(tangent2.m_82490_(Math.sin(angle))).m_82541_().m_82490_(scale);
                        level.m_6493_(ParticleTypes.f_123810_, true, intersection.f_82479_, intersection.f_82480_, intersection.f_82481_, particleVelocity.f_82479_, particleVelocity.f_82480_, particleVelocity.f_82481_);
                        // The second particle of each step starts from the same point with the
                        // velocity passed through m_82490_(1.5).
                        particleVelocity = particleVelocity.m_82490_(1.5);
                        level.m_6493_(ParticleTypes.f_175826_, true, intersection.f_82479_, intersection.f_82480_, intersection.f_82481_, particleVelocity.f_82479_, particleVelocity.f_82480_, particleVelocity.f_82481_);
                    }
                } else {
                    // Eight steps 45 degrees apart (2π·i/8), each using a fixed 0.1 factor in
                    // place of a speed-based scale.
                    for (int i = 0; i < 8; i++) {
                        double angle = 2 * Math.PI * i / 8.0;
                        Vec3 tangent1 = getTangent(normal);
                        Vec3 tangent2 = normal.m_82537_(tangent1).m_82541_();
                        Vec3 particleVelocity = tangent1.m_82490_(Math.cos(angle)).m_82549_(tangent2.m_82490_(Math.sin(angle))).m_82541_().m_82490_(0.1);
                        level.m_6493_(ParticleTypes.f_123810_, true, intersection.f_82479_, intersection.f_82480_, intersection.f_82481_, particleVelocity.f_82479_, particleVelocity.f_82480_, particleVelocity.f_82481_);
                    }
                }
            });
        }
        // Marked handled in every direction, including when nothing was queued.
        context.setPacketHandled(true);
    }

    private Vec3 getTangent(Vec3 normal) {
        // Each branch builds a vector whose dot product with the normal is zero; for example, the
        // first gives ny·nx − nx·ny = 0. A normal of (0,1,0) falls to the second branch and gives
        // (0,0,−1); a normal of (0,0,1) reaches the third and gives (1,0,0).
        if (Math.abs(normal.f_82479_) > 0.1) {
            return new Vec3(normal.f_82480_, -normal.f_82479_, 0).m_82541_();
        } else if (Math.abs(normal.f_82480_) > 0.1) {
            return new Vec3(0, normal.f_82481_, -normal.f_82480_).m_82541_();
        } else {
            return new Vec3(normal.f_82481_, 0, -normal.f_82479_).m_82541_();
        }
    }
}
