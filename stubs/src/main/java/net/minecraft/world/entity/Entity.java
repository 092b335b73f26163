// Stand-in for Minecraft: Entity (position, rotation, motion, riding and removal kept in fields).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3d;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id = ENTITY_COUNTER.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    protected final SynchedEntityData f_19804_;
    public boolean f_19794_;
    public int f_19797_;
    public int f_19802_;
    private double x;
    private double y;
    private double z;
    private double xo;
    private double yo;
    private double zo;
    private float yRot;
    private float xRot;
    private float yRotO;
    private float xRotO;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    /**
     * Fixed at standing here; in Minecraft the pose changes, for example when crouching or
     * swimming.
     */
    private final Pose pose = Pose.STANDING;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    /**
     * Empty here; Minecraft's tick runs baseTick.
     */
    public void m_8119_() {
    }

    public int m_19879_() {
        return id;
    }

    public void m_20234_(int id) {
        this.id = id;
    }

    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Component m_7755_() {
        return Component.m_237115_(type.m_20675_());
    }

    /** A system message for this entity; only players show them. */
    public void m_213846_(Component message) {
    }

    public Level m_9236_() {
        return level;
    }

    public DamageSources m_269291_() {
        // A new DamageSources on each call; Minecraft returns the level's shared instance.
        return new DamageSources(level.m_9598_());
    }

    // position and rotation

    public void m_6034_(double x, double y, double z) {
        // Only stores the coordinates; Minecraft's setPos also updates the block position and
        // bounding box.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public void m_6453_(double x, double y, double z, float yRot, float xRot, int lerpSteps, boolean teleport) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    public void m_146867_() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public BlockPos m_20183_() {
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    /** The block under the entity's feet. */
    public BlockPos m_20097_() {
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y - 0.2D), Mth.m_14107_(z));
    }

    /** Squared distance to the point; a point in a ship's shipyard counts where the ship is in the world (the physics mod's part). */
    public double m_20275_(double px, double py, double pz) {
        Vector3d at = VSGameUtilsKt.toWorldCoordinates(level, new Vector3d(px, py, pz));
        double dx = x - at.x;
        double dy = y - at.y;
        double dz = z - at.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public float m_5675_(float partialTick) {
        return partialTick == 1.0F ? yRot : Mth.m_14179_(partialTick, yRotO, yRot);
    }

    public float m_5686_(float partialTick) {
        return partialTick == 1.0F ? xRot : Mth.m_14179_(partialTick, xRotO, xRot);
    }

    public float m_20236_(Pose pose) {
        return type.m_20679_() * 0.85F;
    }

    public double m_20188_() {
        return y + m_20236_(pose);
    }

    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    public Vec3 m_20252_(float partialTick) {
        float xr = partialTick == 1.0F ? xRot : Mth.m_14179_(partialTick, xRotO, xRot);
        float yr = partialTick == 1.0F ? yRot : Mth.m_14179_(partialTick, yRotO, yRot);
        float pitch = xr * ((float) Math.PI / 180F);
        float yaw = -yr * ((float) Math.PI / 180F);
        float cy = Mth.m_14089_(yaw);
        float sy = Mth.m_14031_(yaw);
        float cp = Mth.m_14089_(pitch);
        float sp = Mth.m_14031_(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    public AABB m_20191_() {
        double hw = type.m_20678_() / 2.0D;
        return new AABB(x - hw, y, z - hw, x + hw, y + type.m_20679_(), z + hw);
    }

    public Pose m_20089_() {
        return pose;
    }

    // motion

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /**
     * Empty here; Minecraft calls entityInside on the blocks the box touches.
     */
    protected void m_20101_() {
    }

    /**
     * Clips a movement of the box against the collision boxes of the blocks it sweeps through and
     * the given shapes, axis by axis (y, then x, then z).
     */
    public static Vec3 m_198894_(Entity entity, Vec3 movement, AABB box, Level level, List<VoxelShape> shapes) {
        double dx = movement.f_82479_;
        double dy = movement.f_82480_;
        double dz = movement.f_82481_;
        if (dx == 0 && dy == 0 && dz == 0) {
            return movement;
        }
        List<AABB> obstacles = new ArrayList<>();
        for (VoxelShape shape : shapes) {
            obstacles.addAll(shape.m_83299_());
        }
        double minX = Math.min(box.f_82288_, box.f_82288_ + dx);
        double minY = Math.min(box.f_82289_, box.f_82289_ + dy);
        double minZ = Math.min(box.f_82290_, box.f_82290_ + dz);
        double maxX = Math.max(box.f_82291_, box.f_82291_ + dx);
        double maxY = Math.max(box.f_82292_, box.f_82292_ + dy);
        double maxZ = Math.max(box.f_82293_, box.f_82293_ + dz);
        for (int bx = Mth.m_14107_(minX) - 1; bx <= Mth.m_14107_(maxX); bx++) {
            for (int by = Mth.m_14107_(minY) - 1; by <= Mth.m_14107_(maxY); by++) {
                for (int bz = Mth.m_14107_(minZ) - 1; bz <= Mth.m_14107_(maxZ); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    for (AABB part : level.m_8055_(pos).m_60812_(level, pos).m_83299_()) {
                        obstacles.add(part.m_82386_(bx, by, bz));
                    }
                }
            }
        }
        double[] b = {box.f_82288_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82293_};
        // Always clips x before z; Minecraft clips z before x when the z move is larger, so corner
        // contacts can come out differently.
        dy = clip(obstacles, b, 1, dy);
        b[1] += dy;
        b[4] += dy;
        dx = clip(obstacles, b, 0, dx);
        b[0] += dx;
        b[3] += dx;
        dz = clip(obstacles, b, 2, dz);
        return new Vec3(dx, dy, dz);
    }

    private static double clip(List<AABB> obstacles, double[] b, int axis, double move) {
        for (AABB o : obstacles) {
            double[] ob = {o.f_82288_, o.f_82289_, o.f_82290_, o.f_82291_, o.f_82292_, o.f_82293_};
            boolean overlapsOther = true;
            for (int a = 0; a < 3; a++) {
                if (a != axis && (ob[a + 3] <= b[a] + 1.0E-7 || ob[a] >= b[a + 3] - 1.0E-7)) {
                    overlapsOther = false;
                }
            }
            if (!overlapsOther) {
                continue;
            }
            if (move > 0 && ob[axis] >= b[axis + 3] - 1.0E-7) {
                move = Math.min(move, ob[axis] - b[axis + 3]);
            } else if (move < 0 && ob[axis + 3] <= b[axis] + 1.0E-7) {
                move = Math.max(move, ob[axis + 3] - b[axis]);
            }
        }
        return move;
    }

    // state flags

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean m_6673_(DamageSource source) {
        // Ignores the source; in Minecraft, sources that bypass invulnerability and creative
        // players still get through.
        return invulnerable || removalReason != null;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean m_5833_() {
        return false;
    }

    // riding

    public Entity m_20202_() {
        return vehicle;
    }

    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    public double m_6048_() {
        return type.m_20679_() * 0.75D;
    }

    public boolean m_20329_(Entity vehicle) {
        return m_7998_(vehicle, false);
    }

    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) {
            return false;
        }
        for (Entity v = vehicle.vehicle; v != null; v = v.vehicle) {
            if (v == this) {
                return false;
            }
        }
        if (!force && (!m_7341_(vehicle) || !vehicle.m_7310_(this))) {
            return false;
        }
        if (this.vehicle != null) {
            m_8127_();
        }
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        // Places the rider at once; Minecraft positions riders as the vehicle ticks.
        vehicle.m_7332_(this);
        return true;
    }

    /**
     * Puts the passenger on this vehicle. A vehicle in a ship's shipyard carries it to where the
     * ship is in the world (the physics mod's part).
     */
    public void m_7332_(Entity passenger) {
        Vector3d at = VSGameUtilsKt.toWorldCoordinates(level, new Vector3d(x, y + m_6048_(), z));
        passenger.m_6034_(at.x, at.y, at.z);
    }

    protected boolean m_7341_(Entity vehicle) {
        // No boarding cooldown here; Minecraft's canRide also requires it to have run out.
        return !m_6144_();
    }

    protected boolean m_7310_(Entity passenger) {
        return passengers.isEmpty();
    }

    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void m_20153_() {
        for (Entity passenger : List.copyOf(passengers)) {
            passenger.m_8127_();
        }
    }

    // removal

    /** Marks the entity removed, unmounts it and its passengers, and takes it out of its level. */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
        m_20153_();
        // Dismounts for every reason; Minecraft dismounts the entity itself only when it is killed
        // or discarded.
        m_8127_();
        if (level != null) {
            level.removeEntity(this);
        }
    }

    public boolean m_6084_() {
        return removalReason == null;
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
