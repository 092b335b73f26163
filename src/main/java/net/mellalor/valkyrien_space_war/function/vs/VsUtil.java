/*
 * Wraps Valkyrien Skies world and ship lookups for a level, and builds on them: it finds ships by
 * block or world position, reads and edits constraints, walks the constraint graph to collect
 * every ship linked to a given one, and turns block facings into rotations and hinge angles.
 * getAllRelatedShips feeds createPhysImplSnapshotWithConstraints. That method chains attachment
 * constraints outward from one physics ship to place each linked ship relative to it, then merges
 * their masses and inertias into one body through CombinedRigidBodyCalculator. Every public member
 * is static, and the only fields are two constants.
 */
package net.mellalor.valkyrien_space_war.function.vs;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.mixin.ShipObjectWorldAccessor;

import org.joml.Matrix3d;
import org.joml.Matrix3dc;
import org.joml.Matrix4dc;
import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3f;
import org.joml.Vector3i;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.LoadedShip;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.api.ships.properties.ShipInertiaData;
import org.valkyrienskies.core.apigame.constraints.VSAttachmentConstraint;
import org.valkyrienskies.core.apigame.constraints.VSConstraint;
import org.valkyrienskies.core.apigame.constraints.VSForceConstraint;
import org.valkyrienskies.core.apigame.world.ServerShipWorldCore;
import org.valkyrienskies.core.apigame.world.ShipWorldCore;
import org.valkyrienskies.core.impl.game.ships.PhysInertia;
import org.valkyrienskies.core.impl.game.ships.PhysShipImpl;
import org.valkyrienskies.mod.common.VSClientGameUtils;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.physics_api.PoseVel;

/**
 * Static helpers only; callers pass the Level or ServerLevel on every call, so nothing is cached
 * between calls.
 */
public class VsUtil {
    /**
     * Get the ship in which the specified BPos is located.
     */
    public static LoadedShip getShip( Level level, BlockPos pos) {
        return VSGameUtilsKt.getShipObjectManagingPos( level, pos );
    }
    /**
     * Java picks this overload when the argument's static type is ServerLevel, giving the
     * server-side loaded ship type instead of LoadedShip.
     */
    public static LoadedServerShip getShip( ServerLevel level, BlockPos pos) {
        return VSGameUtilsKt.getShipObjectManagingPos( level, pos );
    }
    /**
    * Get the ship in which the specified x,y,z is located.
    * */
    public static Ship getShip( Level level, Vec3 pos) {
        // Passes the three coordinate fields of pos separately, because the library call takes raw
        // doubles.
        return VSGameUtilsKt.getShipObjectManagingPos( level, pos.f_82479_, pos.f_82480_, pos.f_82481_ );
    }
    public static ClientShip getClientShip( double pX, double pY, double pZ) {
        return VSClientGameUtils.getClientShip( pX, pY, pZ );
    }
    public static Vector3d getWorldToShip( ClientShip ship , Vec3 vec3) {
        // Uses the ship's render transform, so the result is in the frame the client draws.
        // transformPosition writes into the fresh Vector3d, leaving vec3 untouched.
        return ship.getRenderTransform().getWorldToShip().transformPosition(new Vector3d(vec3.m_7096_(), vec3.m_7098_(), vec3.m_7094_()));
    }

    public static ServerShipWorldCore getShipObjectWorldCore( ServerLevel level) {
        return VSGameUtilsKt.getShipObjectWorld( level );
    }
    public static ShipWorldCore getShipObjectWorldCore( Level level) {
        return VSGameUtilsKt.getShipObjectWorld( level );
    }

    /**
     * Reads the world's ship-to-constraint map through the mixin accessor. It returns an empty set
     * when the world core is not accessor-backed, when the ship has no entry, or when copying
     * throws. Set.copyOf gives an immutable snapshot, so callers can iterate it while the live set
     * changes; a null element makes copyOf throw, which the catch also turns into an empty set.
     */
    public static Set<Integer> getShipConstraintsID(Level level, long id) {
        ShipWorldCore shipObjectWorldCore = getShipObjectWorldCore(level);
        if (shipObjectWorldCore instanceof ShipObjectWorldAccessor accessor) {
            Set<Integer> rawSet = accessor.getShipIdToConstraints().get(id);
            if (rawSet == null) {
                return Collections.emptySet();
            }
            try {
                return Set.copyOf(rawSet);
            } catch (Exception e) {
                return Collections.emptySet();
            }
        }
        return Collections.emptySet();
    }

    /**
     * Set backed by a copy-on-write list: the constructor and add both skip elements already
     * present, so it keeps set semantics while preserving insertion order, and iterators walk a
     * snapshot taken when they are created.
     */
    private static class ConcurrentHashSet<T> extends AbstractSet<T> {

        /**
         * Every write copies the whole backing array, so this suits small sets that are read far
         * more often than written.
         */
        private final transient CopyOnWriteArrayList<T> list = new CopyOnWriteArrayList<>();

        public ConcurrentHashSet(Collection<? extends T> c){
            list.addAllAbsent(c);
        }

        @Override
        public Iterator<T> iterator() {
            return list.iterator();
        }

        @Override
        public int size() {
            return list.size();
        }

        @Override
        public boolean add(T e) {
            // Returns false for a duplicate and leaves the set unchanged.
            return list.addIfAbsent(e);
        }
    }
    public static VSConstraint getConstraintsByID(Level level,int ID){
        // Unlike getShipConstraintsID, this casts without a check, so the world core must
        // implement the accessor or a ClassCastException follows. getAllRelatedShips handles a
        // null result for an ID that no longer resolves.
        return ((ShipObjectWorldAccessor)getShipObjectWorldCore(level)).getConstraints().get(ID);
    }
    public static HashMap<Long, HashSet<VSConstraint>> getAllRelatedShips(Level level,long ID) {
        // Leaves the start ship out of the returned map.
        return getAllRelatedShips(level,ID,false);
    }

    /**
     * Collects ships whose world AABB overlaps a box that starts as the target's world AABB. Each
     * match is unioned into the box, so a later ship can match by touching an earlier match rather
     * than the target. Example: target x 0..10, ship A x 8..20 matches and grows the box to 0..20,
     * after which ship B x 15..25 also matches. Ships tested before the box grew are not tested
     * again. The target matches its own box and so is included.
     */
    public static HashSet<Ship> getCloserShips(Level level, long shipId) {
        Ship targetShip = getShipById(level, shipId);
        if (targetShip == null) return new HashSet<>();

        // Copied into a new AABBd because union changes the box in place.
        AABBd worldAABB = new AABBd(targetShip.getWorldAABB());
        List<Ship> list = getShipObjectWorldCore(level).getAllShips().stream()
                .filter(ship -> {
                    AABBd aabBd = new AABBd(ship.getWorldAABB());
                    boolean contains = worldAABB.intersectsAABB(aabBd);
                    if (contains) {
                        worldAABB.union(aabBd);
                    }
                    return contains;
                }).toList();
        return new HashSet<>(list);
    }

    /**
     * Breadth-first walk over constraints. For each polled ship its constraint IDs are resolved;
     * each constraint not yet seen is recorded on that ship and on the ship at its other end, and
     * ships not yet seen join the queue. Example with constraints AB and BC, starting at A: A
     * records AB and queues B; B records BC and queues C; C has nothing new. The result is
     * {B:{AB,BC}, C:{BC}}, plus A:{AB} when includeSelf is true.
     */
    public static HashMap<Long, HashSet<VSConstraint>> getAllRelatedShips(Level level, long shipId, boolean includeSelf) {
        Set<Long> visited = new HashSet<>();//Visited ship ID
        Queue<Long> queue = new LinkedList<>();//Pending processing queue
        HashMap<Long, HashSet<VSConstraint>> result = new HashMap<>();//Record all connected ships and constraints

        queue.add(shipId);
        visited.add(shipId);
        // Seeding the start ship's set means result.get in the loop never returns null for it.
        result.put(shipId, new HashSet<>());

        while (!queue.isEmpty()) {
            long currentShipId = queue.poll();
            // This is the map's own set, so additions here show up in the result directly.
            HashSet<VSConstraint> currentConstraints = result.get(currentShipId);

            //Get all current ship constraints
            Set<Integer> constraintIds = getShipConstraintsID(level, currentShipId);
            for (int constraintId : constraintIds) {
                VSConstraint constraint = getConstraintsByID(level, constraintId);
                // The contains check skips constraints already recorded on this ship, usually
                // added when the ship at the other end was processed, so each constraint is
                // handled once per ship.
                if (constraint == null || currentConstraints.contains(constraint)) continue;

                currentConstraints.add(constraint);

                //Get the IDs of the two ships connected to the constraint
                long ship0 = constraint.getShipId0();
                long ship1 = constraint.getShipId1();

                //Process both ends of the constraint
                processShip(level, queue, visited, result, currentShipId, ship0, constraint);
                processShip(level, queue, visited, result, currentShipId, ship1, constraint);
            }
        }
        // The start ship was put into the map at the outset, so unless includeSelf is set its
        // entry and its constraint set are dropped here.
        if (!includeSelf && result.containsKey(shipId)) result.remove(shipId);

        return result;
    }

    /**
     * Records the constraint on the target ship's set whether or not that ship was seen before,
     * but queues the ship only once, because visited is checked and set together.
     */
    private static void processShip(Level level, Queue<Long> queue, Set<Long> visited,
                                    HashMap<Long, HashSet<VSConstraint>> result,
                                    long currentShipId, long targetShipId,
                                    VSConstraint constraint) {
        // A constraint with both ends on the same ship adds nothing for that end, nor does an end
        // on the ground body, which is no ship.
        if (targetShipId == currentShipId || getShipById(level, targetShipId) == null) return;

        //Add the constraint to the target ship's constraint set
        HashSet<VSConstraint> targetConstraints = result.computeIfAbsent(targetShipId, k -> new HashSet<>());
        targetConstraints.add(constraint);

        //If the ship has not been processed yet, it is added to the queue.
        if (!visited.contains(targetShipId)) {
            visited.add(targetShipId);
            queue.add(targetShipId);

            //For ships that have no constraints, an empty set of constraints is also initialized.
            result.putIfAbsent(targetShipId, new HashSet<>());
        }
    }

    //Get all loaded ships
    public static QueryableShipData<LoadedServerShip> getLoadedShips(ServerLevel level) {
        // Only loaded ships are searched, so an unloaded ship's ID is not found by the lookups
        // below.
        return getShipObjectWorldCore(level).getLoadedShips();
    }

    //Get QShip through Ship ID
    public static LoadedServerShip getLoadedShipById(ServerLevel level,long id) {
        // Callers in this class treat a null result as the ship not being loaded and fall back or
        // skip it.
        return getLoadedShips( level ).getById( id );
    }

   //Get QShip through ShipID
    public static Ship getShipById(Level level,long id) {
        // processShip relies on a null result for IDs with no loaded ship, and getCloserShips does
        // the same for the target.
        return getShipObjectWorldCore(level).getLoadedShips().getById(id);
    }

    //Create a constraint
    public static Integer createNewConstraint(ServerLevel level, VSConstraint constraint) {
         // The returned ID is the key that getConstraintsByID, updateConstraint and
         // removeConstraint take.
         return getShipObjectWorldCore(level).createNewConstraint(constraint);
    }

    //Update constraints
    public static boolean updateConstraint(ServerLevel level, int constraintId, VSConstraint constraint) {
        return getShipObjectWorldCore(level).updateConstraint(constraintId, constraint);
    }

    //Delete the constraints
    public static boolean removeConstraint(ServerLevel level, int constraintId) {
        return removeConstraint(getShipObjectWorldCore(level), constraintId);
    }
    /**
     * Overload for callers that already hold the world core, which saves a second lookup.
     */
    public static boolean removeConstraint(ServerShipWorldCore shipWorld, int constraintId) {
        return shipWorld.removeConstraint(constraintId);
    }

    /**
     * Deletes every ship whose inertia mass equals exactly zero and returns how many were deleted.
     * AtomicInteger is used because the lambda cannot change a local int.
     */
    public static int deleteMasslessShips(ServerLevel level) {
        AtomicInteger count = new AtomicInteger();

        ServerShipWorldCore shipObjectWorldCore = getShipObjectWorldCore(level);
        shipObjectWorldCore.getAllShips().stream()
                .filter(s -> s.getInertiaData().getMass() == 0)
                .forEach(s -> {
                    shipObjectWorldCore.deleteShip(s);
                    count.getAndIncrement();
                });

        return count.get();
    }

    public static BlockPos getShipToWorldBlockPos(Ship ship, BlockPos blockPos){
        // Transforms the block's integer coordinates, which are its minimum corner, into world
        // space through the ship-to-world matrix; the result is written into the new vector.
        Vector3d vector3d = ship.getShipToWorld().transformPosition(new Vector3d(blockPos.m_123341_(),blockPos.m_123342_(),blockPos.m_123343_()));
        // Math.floor rounds down, so -2.3 gives -3 and 2.7 gives 2.
        return new BlockPos( (int)Math.floor(vector3d.x), (int)Math.floor(vector3d.y), (int)Math.floor(vector3d.z));
    }

    public static Vector3f getShipToWorldPos(Ship ship, Vector3f pos){
        // Works in double precision and narrows back to float, so the output carries float
        // rounding.
        Vector3d vector3d = ship.getShipToWorld().transformPosition(new Vector3d(pos.x(),pos.y(),pos.z()));
        return new Vector3f( (float) vector3d.x, (float) vector3d.y, (float) vector3d.z);
    }

    public static Matrix4dc getWorldToShipTransform(Ship ship) {
        // Returns the ship's matrix through the read-only Matrix4dc view, so a caller must copy it
        // before changing it.
        return ship.getWorldToShip();
    }

    public static Quaterniond getRotationHingeFromState(BlockState blockState) {
        // Reads the Direction-valued property f_61372_ from the state; the block must carry that
        // property.
        Direction value = blockState.m_61143_( BlockStateProperties.f_61372_);
        return getRotationHingeFromState(value);
    }

    /**
     * Each case builds a rotation that carries the +Y axis onto the given facing. For example,
     * SOUTH rotates +Y by 90° about X, giving +Z. For EAST, the X turn first gives +Z, and the 90°
     * Y turn then gives +X. The switch covers all six Direction constants, so it needs no default.
     */
    public static Quaterniond getRotationHingeFromState(Direction value) {
        return switch (value) {
            case DOWN ->
                    new Quaterniond().rotateX(Math.PI);  // Rotated 180° around X-axis
            case UP -> new Quaterniond();  // No rotation
            case NORTH ->
                    new Quaterniond().rotateY(Math.PI).mul(new Quaterniond().rotateX(Math.PI / 2)).normalize();  // 90° around X-axis, then 180° around Y
            case SOUTH ->
                    new Quaterniond().rotateX(Math.PI / 2).normalize();  // 90° around X-axis
            case EAST ->
                    new Quaterniond().rotateY(Math.PI / 2).mul(new Quaterniond().rotateX(Math.PI / 2)).normalize();  // 90° around X-axis, then 90° around Y
            case WEST ->
                    new Quaterniond().rotateY(-Math.PI / 2).mul(new Quaterniond().rotateX(Math.PI / 2)).normalize();  // 90° around X-axis, then -90° around Y
        };
    }

    /**
     * Longest edge of the ship's block bounds, taken as max minus min on each axis. Example: min
     * (0,0,0), max (5,3,9) gives 9. A null AABB gives 0.
     */
    public static int getShipMaxSize(Ship ship){
        AABBic shipAABB = ship.getShipAABB();
        if (shipAABB != null) {
            int sizeX = shipAABB.maxX() - shipAABB.minX();
            int sizeY = shipAABB.maxY() - shipAABB.minY();
            int sizeZ = shipAABB.maxZ() - shipAABB.minZ();

            return Math.max(Math.max(sizeX, sizeY), sizeZ);
        }
        return 0;
    }
    public static boolean isBlockInShipYard(Level level, BlockPos blockPos){
        // True when the position lies in the shipyard region, where ship blocks are stored, rather
        // than in the normal world.
        return VSGameUtilsKt.isBlockInShipyard(level, blockPos);
    }

    /**
     * This literal parses to the same double as Math.PI.
     */
    private static final double PI = 3.1415926535897931;
    private static final double HALF_PI = PI / 2;
    /**
     * Selects which quaternion component calculateRawAngle pairs with w.
     */
    private enum Axis { X, Y, Z }

    public static double getRotationAngleDegrees(BlockState state, Quaterniond quat) {
        return Math.toDegrees(getRotationAngle(state, quat));
    }

    /**
     * Maps the facing to a twist axis and a sign. DOWN, NORTH and WEST negate the angle, so
     * opposite facings read the same physical turn with opposite signs.
     */
    public static double getRotationAngle(BlockState state, Quaterniond quat) {
        Direction dir = state.m_61143_(BlockStateProperties.f_61372_);

        return switch (dir) {
            case DOWN  -> calculateAxisAngle(quat, Axis.Y, true);
            case UP    -> calculateAxisAngle(quat, Axis.Y, false);
            case NORTH -> calculateAxisAngle(quat, Axis.Z, true);
            case SOUTH -> calculateAxisAngle(quat, Axis.Z, false);
            case EAST  -> calculateAxisAngle(quat, Axis.X, false);
            case WEST  -> calculateAxisAngle(quat, Axis.X, true);
            default -> throw new IllegalArgumentException("Unexpected direction: " + dir);
        };
    }

    private static double calculateAxisAngle(Quaterniond quat, Axis axis, boolean reverse) {
        // Normalizing before negating keeps the result within -π to π in both directions.
        double angle = calculateRawAngle(quat, axis);
        angle = normalizeAngle(angle);
        return reverse ? -angle : angle;
    }

    private static double calculateRawAngle(Quaterniond quat, Axis axis) {
        return switch (axis) {
            // Each case gives the twist about one axis as 2·atan2(component, w), which is exact
            // for a rotation purely about that axis. Example: 90° about Y has y = w ≈ 0.7071, so
            // atan2 gives π/4, doubled to π/2. Raw values fall between -2π and 2π.
            case X -> 2.0 * Math.atan2(quat.x, quat.w);
            case Y -> 2.0 * Math.atan2(quat.y, quat.w);
            case Z -> 2.0 * Math.atan2(quat.z, quat.w);
        };
    }

    private static double normalizeAngle(double angle) {
        // Folds the raw angle into -π..π. Example: 3π/2 survives the remainder, exceeds π, and
        // becomes -π/2.
        angle %= (2 * Math.PI);
        if (angle > Math.PI) angle -= (2 * Math.PI);
        else if (angle < -Math.PI) angle += (2 * Math.PI);
        return angle;
    }

    /**
     * Each case turns the facing direction back onto +Y. For example, EAST rotates +X by 90° about
     * Z, giving +Y, and NORTH rotates -Z by 90° about X, also giving +Y.
     */
    public static Quaterniond getReverseRotationFromState(BlockState blockState) {
        Direction value = blockState.m_61143_( BlockStateProperties.f_61372_);
        return switch (value) {
            case DOWN  -> new Quaterniond().rotateX(Math.PI);
            case UP    -> new Quaterniond();
            case NORTH -> new Quaterniond().rotateX(Math.PI / 2);
            case SOUTH -> new Quaterniond().rotateX(-Math.PI / 2);
            case EAST  -> new Quaterniond().rotateZ(Math.PI / 2);
            case WEST  -> new Quaterniond().rotateZ(-Math.PI / 2);
        };
    }

    /**
     * Immutable view of a physics ship's pose, velocities and mass properties. finalOffsets maps
     * each linked ship ID to its position relative to the physics ship, in that ship's frame.
     */
    public record PhysImplSnapshot(Vector3d pos, Vector3d centerOfMass, Map<Long, Vector3d> finalOffsets, Quaterniondc rot, Vector3dc omega, Vector3dc velocity, Matrix3dc momentOfInertiaTensor, double shipMass) {
    }
    /**
     * Builds a snapshot in which linked ships count as part of one rigid body. It collects related
     * ships, keeps one force constraint per ship pair in an undirected graph, and finds a
     * breadth-first path from physShip to each ship. Along each path it sums offsets hop by hop
     * through attachment constraints, then combines all masses and inertias. With no related
     * ships, or when a ship on a path is not loaded, it returns the plain snapshot instead.
     */
    public static PhysImplSnapshot createPhysImplSnapshotWithConstraints(ServerLevel level, PhysShip physShip) {
        HashMap<Long, HashSet<VSConstraint>> allRelatedShips = getAllRelatedShips(level, physShip.getId());
        if (allRelatedShips.isEmpty()) {
            return createPhysImplSnapshot(physShip);  // 直接返回基础快照结果
        }
        Map<Long, Map<Long, VSConstraint>> constraintGraph = new HashMap<>();
        Set<Long> processedPairs = new HashSet<>(); // 用于检测重复的ship对

        allRelatedShips.forEach((shipId, constraints) -> {
            constraintGraph.putIfAbsent(shipId, new HashMap<>());

            for (VSConstraint constraint : constraints) {
                // Only force constraints enter the graph; the offset walk later narrows these down
                // to attachment constraints.
                if (constraint instanceof VSForceConstraint) {
                    VSForceConstraint attach = (VSForceConstraint) constraint;
                    long id0 = attach.getShipId0();
                    long id1 = attach.getShipId1();

                    long minId = Math.min(id0, id1);
                    long maxId = Math.max(id0, id1);
                    // Orders the two IDs so the key is the same either way round. Example: IDs 3
                    // and 7 give 3 ^ (7 << 32), which is 0x0000000700000003. The first constraint
                    // met for a pair is kept, and later ones for that pair are skipped.
                    long pairKey = minId ^ (maxId << 32); // 生成配对键

                    if (processedPairs.contains(pairKey)) {
                        continue;
                    }
                    processedPairs.add(pairKey);

                    // 双向图
                    constraintGraph.computeIfAbsent(id0, k -> new HashMap<>()).put(id1, constraint);
                    constraintGraph.computeIfAbsent(id1, k -> new HashMap<>()).put(id0, constraint);
                }
            }
        });

        // BFS遍历
        constraintGraph.putIfAbsent(physShip.getId(), new HashMap<>());
        Map<Long, List<Long>> pathToPhysShip = new HashMap<>();
        Map<Long, Long> parentShip = new HashMap<>();
        Queue<Long> queue = new LinkedList<>();
        Set<Long> visited = new HashSet<>();

        queue.add(physShip.getId());
        visited.add(physShip.getId());
        // The null parent marks the root; the path-building loop stops on reaching physShip's ID
        // before it would read that null.
        parentShip.put(physShip.getId(), null);

        while (!queue.isEmpty()) {
            long current = queue.poll();
            Map<Long, VSConstraint> neighbors = constraintGraph.getOrDefault(current, Collections.emptyMap());
            for (long neighbor : neighbors.keySet()) {
                if (!visited.contains(neighbor)) {
                    visited.add(neighbor);
                    queue.add(neighbor);
                    parentShip.put(neighbor, current);

                    // Walks parent links back to physShip, then reverses the list. The path holds
                    // every hop after physShip, ending at the neighbor. Example: root A, B under
                    // A, C under B gives C the path [B, C].
                    List<Long> path = new ArrayList<>();
                    long node = neighbor;
                    while (node != physShip.getId()) {
                        path.add(node);
                        node = parentShip.get(node);
                    }
                    Collections.reverse(path);
                    pathToPhysShip.put(neighbor, path);
                }
            }
        }

        // 计算最终偏移量
        Map<Long, Vector3d> finalOffsets = new HashMap<>();
        for (long shipId : allRelatedShips.keySet()) {
            // Ships with no path, meaning they are not reachable through force constraints, get no
            // offset and are left out of the combined body.
            if (!pathToPhysShip.containsKey(shipId)) continue;

            List<Long> path = pathToPhysShip.get(shipId);
            if (path.isEmpty()) continue;

            // 初始化累积变换参数
            Quaterniondc currentRotation = new Quaterniond();
            Vector3d accumulatedOffset = new Vector3d();
            long currentShipId = physShip.getId();

            for (long nextShipId : path) {
                // The graph holds one constraint per pair, so this is the one kept during pair
                // deduplication.
                VSConstraint constraint = constraintGraph.get(currentShipId).get(nextShipId);
                // A hop that is not an attachment stops the walk, and the ship is still recorded
                // below with the offset summed so far.
                if (!(constraint instanceof VSAttachmentConstraint)) {
                    break;
                }

                VSAttachmentConstraint attach = (VSAttachmentConstraint) constraint;
                LoadedServerShip currentShip, nextShip;
                Vector3dc localPosCurrent, localPosNext;

                // Picks which end of the attachment belongs to the current ship, so the local
                // positions line up with currentShip and nextShip. Subtracting each ship's
                // position-in-ship makes the points relative to that ship's origin; writing into
                // new vectors leaves the constraint's own vectors unchanged.
                if (attach.getShipId0() == currentShipId) {
                    currentShip = getLoadedShipById(level, attach.getShipId0());
                    nextShip = getLoadedShipById(level, attach.getShipId1());
                    // One unloaded ship on any path abandons the combined result for the plain
                    // snapshot.
                    if (currentShip == null || nextShip == null) return createPhysImplSnapshot(physShip);

                    localPosCurrent = attach.getLocalPos0().sub(currentShip.getTransform().getPositionInShip(), new Vector3d());
                    localPosNext = attach.getLocalPos1().sub(nextShip.getTransform().getPositionInShip(), new Vector3d());
                } else {
                    currentShip = getLoadedShipById(level, attach.getShipId1());
                    nextShip = getLoadedShipById(level, attach.getShipId0());
                    if (currentShip == null || nextShip == null) return createPhysImplSnapshot(physShip);

                    localPosCurrent = attach.getLocalPos1().sub(currentShip.getTransform().getPositionInShip(), new Vector3d());
                    localPosNext = attach.getLocalPos0().sub(nextShip.getTransform().getPositionInShip(), new Vector3d());
                }

                // Rotation of the next ship relative to physShip, currentRotation * conj(Rcurrent) * Rnext.
                // It becomes currentRotation for the following hop.
                Quaterniond nextRotation = new Quaterniond(currentRotation).mul(currentShip.getTransform().getShipToWorldRotation().conjugate(new Quaterniond()).mul(nextShip.getTransform().getShipToWorldRotation()));

                // Both attachment points are brought into physShip's frame: the current side with
                // the current ship's relative rotation, the next side with the next ship's.
                Vector3d constraintWorldFromCurrent = new Vector3d(localPosCurrent).rotate(currentRotation);
                Vector3d constraintWorldFromNext = new Vector3d(localPosNext).rotate(nextRotation);

                // The shared point satisfies current + A = next + B, so the next ship's origin
                // lies at A − B from the current one. Example: with identity rotations, A =
                // (2,0,0) and B = (−1,0,0) give (3,0,0).
                Vector3d offsetToNext = constraintWorldFromCurrent.sub(constraintWorldFromNext);
                accumulatedOffset.add(offsetToNext);

                currentShipId = nextShipId;
                currentRotation = nextRotation;
            }
            finalOffsets.put(shipId, accumulatedOffset);
        }

        // Each linked ship becomes a body with its mass, its offset, and only the m00 entry of its
        // inertia tensor as a scalar.
        HashSet<RigidBody> bodies = new HashSet<>();
        finalOffsets.forEach((ship, offset) -> {
            LoadedServerShip loadedShipById = getLoadedShipById(level, ship);
            if (loadedShipById != null) {
                ShipInertiaData inertiaData = loadedShipById.getInertiaData();
                bodies.add(new RigidBody(inertiaData.getMass(), new Vector3d(offset), inertiaData.getMomentOfInertiaTensor().m00()));
            }
        });
        PhysShipImpl physImpl = (PhysShipImpl) physShip;
        // physShip itself sits at the origin of the offset frame.
        bodies.add(new RigidBody(physImpl.getInertia().getShipMass(), new Vector3d(), physImpl.getInertia().getMomentOfInertiaTensor().m00()));
        RigidBody rigidBody = CombinedRigidBodyCalculator.combineRigidBodies(bodies);
        PoseVel poseVel = physImpl.getPoseVel();
        Vector3d pos = new Vector3d(poseVel.getPos());
        // The combined centre of mass is in the same physShip-relative frame as the offsets.
        Vector3d centerOfMass = rigidBody.centerOfMass;
        Quaterniondc rot = new Quaterniond(poseVel.getRot());
        Vector3dc omega = new Vector3d(poseVel.getOmega());
        Vector3dc velocity = new Vector3d(poseVel.getVel());
        // Builds a diagonal tensor with the combined scalar on all three axes, so the combined
        // body is treated as equally resistant to rotation about every axis.
        Matrix3dc momentOfInertiaTensor = new Matrix3d(rigidBody.inertiaScalar, 0, 0, 0, rigidBody.inertiaScalar, 0, 0, 0, rigidBody.inertiaScalar);
        double shipMass = rigidBody.mass;
        return new PhysImplSnapshot(pos, centerOfMass, finalOffsets, rot, omega, velocity, momentOfInertiaTensor, shipMass);
    }

    /**
     * Plain snapshot of one physics ship, with a zero centre-of-mass offset and no linked-ship
     * offsets.
     */
    public static PhysImplSnapshot createPhysImplSnapshot(PhysShip physShip) {
        PhysShipImpl physImpl = (PhysShipImpl) physShip;
        PoseVel poseVel = physImpl.getPoseVel();

        // Each value is copied into a new JOML object, so later physics updates to the live pose
        // do not alter the snapshot.
        Vector3d pos = new Vector3d(poseVel.getPos());
        Quaterniondc rot = new Quaterniond(poseVel.getRot());
        Vector3dc omega = new Vector3d(poseVel.getOmega());
        Vector3dc velocity = new Vector3d(poseVel.getVel());

        PhysInertia inertia = physImpl.getInertia();
        // Here the full tensor is copied, unlike the combined path, which reduces inertia to one
        // scalar.
        Matrix3dc momentOfInertiaTensor = new Matrix3d(inertia.getMomentOfInertiaTensor());
        double shipMass = inertia.getShipMass();

        return new PhysImplSnapshot(
                pos,
                new Vector3d(),
                new HashMap<>(),
                rot,
                omega,
                velocity,
                momentOfInertiaTensor,
                shipMass
        );
    }

    /**
     * Passes (0, 1, 0) to m_7918_ and copies the three coordinates of the resulting position into
     * a JOML vector.
     */
    public static Vector3i toJOMLPos(BlockPos pos){
        pos = pos.m_7918_(0, 1, 0);
        return new Vector3i(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    public static String getDimensionId(ServerLevel level){
        // Returns the dimension identifier string that Valkyrien Skies uses for this level.
        return VSGameUtilsKt.getDimensionId(level);
    }
}
