// Stand-in for Valkyrien Skies: ShipObjectServerWorld (the ships, bodies and constraints of one server level).
package org.valkyrienskies.core.impl.game.ships;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.joml.Matrix3d;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3ic;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.api.ships.ShipForcesInducer;
import org.valkyrienskies.core.api.ships.properties.ChunkClaim;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;
import org.valkyrienskies.core.apigame.constraints.VSConstraint;
import org.valkyrienskies.core.apigame.world.ServerShipWorldCore;
import org.valkyrienskies.core.impl.game.ShipTeleportDataImpl;
import org.valkyrienskies.core.impl.hooks.VSEvents;
import org.valkyrienskies.physics_api.PoseVel;

/**
 * Ships live in the shipyard: each owns a square of ChunkClaim.SIZE chunks, laid out in rows of
 * CLAIMS_PER_ROW from chunk (SHIPYARD_ORIGIN_CHUNK, SHIPYARD_ORIGIN_CHUNK). Body ids (ships and
 * the ground body of each level) come from one counter shared by all worlds. The constraint
 * maps are read by the mod through an accessor mixin (fields constraints, shipIdToConstraints).
 */
public class ShipObjectServerWorld implements ServerShipWorldCore {
    public static final int SHIPYARD_ORIGIN_CHUNK = 62_500;
    private static final int CLAIMS_PER_ROW = 64;
    private static final AtomicLong NEXT_BODY_ID = new AtomicLong(1);
    private static final List<WeakReference<ShipObjectServerWorld>> WORLDS = new CopyOnWriteArrayList<>();

    private final String dimensionId;
    private final long groundBodyId;
    private final QueryableShipDataImpl<ShipObjectServer> ships = new QueryableShipDataImpl<>();
    private final Map<Integer, VSConstraint> constraints = new ConcurrentHashMap<>();
    private final Map<Long, Set<Integer>> shipIdToConstraints = new ConcurrentHashMap<>();
    private final Set<BodyPair> collisionDisabled = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextConstraintId = new AtomicInteger();
    private final AtomicInteger nextClaim = new AtomicInteger();

    private record BodyPair(long low, long high) {
        static BodyPair of(long a, long b) {
            return new BodyPair(Math.min(a, b), Math.max(a, b));
        }
    }

    public ShipObjectServerWorld(String dimensionId) {
        this.dimensionId = dimensionId;
        this.groundBodyId = NEXT_BODY_ID.getAndIncrement();
        WORLDS.add(new WeakReference<>(this));
    }

    /**
     * One physics step of dt seconds for every live server ship world, then the physics tick
     * event. The game runs VSCoreConfig.SERVER.getPt().getPhysicsTicksPerGameTick() of these per
     * game tick, each 1 / (20 * that) seconds long.
     */
    public static void physicsTickAll(double dt) {
        // Valkyrien Skies runs physics steps on its own physics thread, while this stub steps only
        // when physicsTickAll is called, on the caller's thread.
        WORLDS.removeIf(ref -> ref.get() == null);
        for (WeakReference<ShipObjectServerWorld> ref : WORLDS) {
            ShipObjectServerWorld world = ref.get();
            if (world != null) {
                world.physicsTick(dt);
            }
        }
        VSEvents.INSTANCE.getPhysTickEvent().emit(new VSEvents.PhysTickEvent());
    }

    public String getDimensionId() {
        return dimensionId;
    }

    public static boolean isChunkInShipyard(int chunkX, int chunkZ) {
        return chunkX >= SHIPYARD_ORIGIN_CHUNK && chunkZ >= SHIPYARD_ORIGIN_CHUNK;
    }

    @SuppressWarnings("unchecked")
    @Override
    public QueryableShipData<Ship> getAllShips() {
        return (QueryableShipData<Ship>) (QueryableShipData<?>) ships;
    }

    @SuppressWarnings("unchecked")
    @Override
    public QueryableShipData<LoadedServerShip> getLoadedShips() {
        return (QueryableShipData<LoadedServerShip>) (QueryableShipData<?>) ships;
    }

    /** The ship whose claim holds this shipyard chunk, or null. */
    public ShipObjectServer getShipManaging(int chunkX, int chunkZ) {
        return isChunkInShipyard(chunkX, chunkZ) ? ships.getByChunkPos(chunkX, chunkZ) : null;
    }

    @Override
    public ServerShip createNewShipAtBlock(Vector3ic blockPos, boolean createShipObjectImmediately, double scaling, String dimensionId) {
        // The stub ignores createShipObjectImmediately, so the new ship is at once in both
        // getAllShips and getLoadedShips. Valkyrien Skies uses this flag to choose between making
        // the loaded ship object now and making it on a later tick.
        int n = nextClaim.getAndIncrement();
        ChunkClaim claim = new ChunkClaim(SHIPYARD_ORIGIN_CHUNK + (n % CLAIMS_PER_ROW) * ChunkClaim.SIZE,
                SHIPYARD_ORIGIN_CHUNK + (n / CLAIMS_PER_ROW) * ChunkClaim.SIZE);
        // The shipyard block keeps the world block's place inside its chunk and its height.
        Vector3d inShip = new Vector3d((claim.getXMiddle() << 4) + (blockPos.x() & 15) + 0.5, blockPos.y() + 0.5,
                (claim.getZMiddle() << 4) + (blockPos.z() & 15) + 0.5);
        Vector3d inWorld = new Vector3d(blockPos.x() + 0.5, blockPos.y() + 0.5, blockPos.z() + 0.5);
        ShipTransform transform = new ShipTransformImpl(inWorld, inShip, new Quaterniond(), new Vector3d(scaling));
        long id = NEXT_BODY_ID.getAndIncrement();
        ShipObjectServer ship = new ShipObjectServer(id, "ship-" + id, claim, dimensionId != null ? dimensionId : this.dimensionId, transform);
        ships.add(ship);
        return ship;
    }

    /** Records a block change at a shipyard position in the ship owning it; false if no ship owns it or nothing changed. */
    public boolean onSetBlock(int x, int y, int z, boolean solid) {
        ShipObjectServer ship = getShipManaging(x >> 4, z >> 4);
        return ship != null && ship.setBlock(x, y, z, solid);
    }

    @Override
    public void deleteShip(Ship ship) {
        long id = ship.getId();
        if (ships.removeById(id) == null) {
            return;
        }
        Set<Integer> linked = shipIdToConstraints.remove(id);
        if (linked != null) {
            for (Integer constraintId : Set.copyOf(linked)) {
                removeConstraint(constraintId);
            }
        }
        collisionDisabled.removeIf(p -> p.low() == id || p.high() == id);
    }

    @Override
    public void teleportShip(ServerShip ship, ShipTeleportDataImpl teleportData) {
        // Valkyrien Skies can move a ship into another dimension when newDimension names one, but
        // this stub throws for any level other than its own.
        if (teleportData.getNewDimension() != null && !teleportData.getNewDimension().equals(dimensionId)) {
            throw new IllegalArgumentException("the stand-in moves ships only inside their own level: " + teleportData.getNewDimension());
        }
        ShipDataCommon data = (ShipDataCommon) ship;
        ShipTransform old = data.getTransform();
        Vector3dc scaling = teleportData.getNewScale() != null ? new Vector3d(teleportData.getNewScale()) : old.getShipToWorldScaling();
        data.setTransform(new ShipTransformImpl(teleportData.getNewPos(), old.getPositionInShip(), teleportData.getNewRot(), scaling));
        data.setVelocity(teleportData.getNewVel(), teleportData.getNewOmega());
    }

    private boolean isBody(long id) {
        return id == groundBodyId || ships.getById(id) != null;
    }

    private void link(int constraintId, VSConstraint constraint) {
        shipIdToConstraints.computeIfAbsent(constraint.getShipId0(), k -> ConcurrentHashMap.newKeySet()).add(constraintId);
        shipIdToConstraints.computeIfAbsent(constraint.getShipId1(), k -> ConcurrentHashMap.newKeySet()).add(constraintId);
    }

    private void unlink(int constraintId, VSConstraint constraint) {
        for (long body : new long[]{constraint.getShipId0(), constraint.getShipId1()}) {
            Set<Integer> set = shipIdToConstraints.get(body);
            if (set != null) {
                set.remove(constraintId);
                if (set.isEmpty()) {
                    shipIdToConstraints.remove(body);
                }
            }
        }
    }

    @Override
    public Integer createNewConstraint(VSConstraint constraint) {
        if (!isBody(constraint.getShipId0()) || !isBody(constraint.getShipId1())) {
            return null;
        }
        int id = nextConstraintId.getAndIncrement();
        constraints.put(id, constraint);
        link(id, constraint);
        return id;
    }

    @Override
    public boolean updateConstraint(int constraintId, VSConstraint updatedConstraint) {
        VSConstraint old = constraints.get(constraintId);
        if (old == null || !isBody(updatedConstraint.getShipId0()) || !isBody(updatedConstraint.getShipId1())) {
            return false;
        }
        unlink(constraintId, old);
        constraints.put(constraintId, updatedConstraint);
        link(constraintId, updatedConstraint);
        return true;
    }

    @Override
    public boolean removeConstraint(int constraintId) {
        VSConstraint old = constraints.remove(constraintId);
        if (old == null) {
            return false;
        }
        unlink(constraintId, old);
        return true;
    }

    @Override
    public boolean disableCollisionBetweenBodies(long body0, long body1) {
        if (!isBody(body0) || !isBody(body1)) {
            return false;
        }
        return collisionDisabled.add(BodyPair.of(body0, body1));
    }

    @Override
    public boolean enableCollisionBetweenBodies(long body0, long body1) {
        return collisionDisabled.remove(BodyPair.of(body0, body1));
    }

    /** What the launcher shows: the constraints by id, read-only. */
    public Map<Integer, VSConstraint> constraintsView() {
        return java.util.Collections.unmodifiableMap(constraints);
    }

    /** What the launcher shows: whether these two bodies collide (no switch turned it off). */
    public boolean collides(long body0, long body1) {
        return !collisionDisabled.contains(BodyPair.of(body0, body1));
    }

    @Override
    public Map<String, Long> getDimensionToGroundBodyIdImmutable() {
        // Here the map holds only this level's ground body. In Valkyrien Skies one server ship
        // world covers every dimension, and its map names the ground body of each loaded level.
        return Map.of(dimensionId, groundBodyId);
    }

    /**
     * One physics step of dt seconds: every ship's force inducers (attachments implementing
     * ShipForcesInducer) add forces, then each ship that is neither static nor massless moves by
     * semi-implicit Euler integration of those forces. No gravity, collision or constraint
     * solving is done.
     */
    private void physicsTick(double dt) {
        Map<Long, PhysShipImpl> physShips = new HashMap<>();
        for (ShipObjectServer ship : ships) {
            PhysInertia inertia = new PhysInertia(ship.getInertiaData().getMass(), ship.getInertiaData().getMomentOfInertiaTensor());
            physShips.put(ship.getId(), new PhysShipImpl(ship.getId(), ship.getTransform(), ship.getVelocity(), ship.getOmega(), inertia));
        }
        for (ShipObjectServer ship : ships) {
            PhysShipImpl physShip = physShips.get(ship.getId());
            if (physShip == null) {
                continue;
            }
            for (Object attachment : ship.getAttachments()) {
                if (attachment instanceof ShipForcesInducer inducer) {
                    inducer.applyForces(physShip);
                    inducer.applyForcesAndLookupPhysShips(physShip, id -> (PhysShip) physShips.get(id));
                }
            }
        }
        for (ShipObjectServer ship : ships) {
            PhysShipImpl physShip = physShips.get(ship.getId());
            if (physShip != null) {
                integrate(ship, physShip, dt);
            }
        }
    }

    private static void integrate(ShipObjectServer ship, PhysShipImpl physShip, double dt) {
        double mass = physShip.getInertia().getShipMass();
        if (ship.isStatic()) {
            ship.setVelocity(new Vector3d(), new Vector3d());
            return;
        }
        if (mass <= 0) {
            return;
        }
        PoseVel pose = physShip.getPoseVel();
        Vector3d velocity = new Vector3d(physShip.force).mul(dt / mass).add(pose.getVel());
        Matrix3d rot = new Matrix3d().set(pose.getRot());
        Matrix3d worldInertia = new Matrix3d(rot).mul(physShip.getInertia().getMomentOfInertiaTensor()).mul(new Matrix3d(rot).transpose());
        Vector3d omega = new Vector3d(pose.getOmega());
        if (worldInertia.determinant() != 0) {
            omega.add(worldInertia.invert().transform(new Vector3d(physShip.torque)).mul(dt));
        }
        Vector3d position = new Vector3d(velocity).mul(dt).add(pose.getPos());
        Quaterniond rotation = new Quaterniond(pose.getRot());
        double angle = omega.length() * dt;
        if (angle > 0) {
            Vector3d axis = new Vector3d(omega).normalize();
            rotation = new Quaterniond().fromAxisAngleRad(axis.x, axis.y, axis.z, angle).mul(rotation).normalize();
        }
        ShipTransform old = ship.getTransform();
        ship.setTransform(new ShipTransformImpl(position, old.getPositionInShip(), rotation, old.getShipToWorldScaling()));
        ship.setVelocity(velocity, omega);
    }
}
