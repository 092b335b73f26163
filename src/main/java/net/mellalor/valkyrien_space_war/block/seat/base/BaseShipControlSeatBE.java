/*
 * Runs a ship control seat block entity. On the server, each tick fills in default redstone
 * channel names, then (with a flight control and ship present) checks for nearby players at
 * intervals and validates the flight control's radar target against occlusion and the hologram
 * field of view. When a target fails a check, the seat cycles to the next target in the last
 * chosen direction; otherwise it sends a snapshot of the target positions to nearby clients, but
 * only when that snapshot has changed. Pilot input enters through setInput: axis and button values
 * are stored, and each button press or release is turned into flight-control actions, redstone
 * channel output and ComputerCraft events. On the client, the snapshots are merged into
 * hologramRenderTargets, and channel names are copied in for the open seat screen.
 */
package net.mellalor.valkyrien_space_war.block.seat.base;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;
import net.mellalor.valkyrien_space_war.block.base.ModGuestBE;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.radar.base.RadarTarget;
import net.mellalor.valkyrien_space_war.compat.computercraft.ComputerCapability;
import net.mellalor.valkyrien_space_war.compat.computercraft.ComputerCraftProxy;
import net.mellalor.valkyrien_space_war.function.raycast.LongRangeRaycaster;
import net.mellalor.valkyrien_space_war.function.rs_channel.IRsChannelProvider;
import net.mellalor.valkyrien_space_war.function.util.ModMathUtil;
import net.mellalor.valkyrien_space_war.function.util.ModServerUtil;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.input.VsswInputState;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.hologram.SyncHologramRenderTargetPacket;
import net.mellalor.valkyrien_space_war.network.rs_channel.SyncRsProviderChannelToClientPacket;

import org.joml.Matrix4dc;
import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.Ship;

/**
 * Acts as the MenuProvider for the seat menu and as the IRsChannelProvider that owns this seat's
 * CHANNEL_COUNT redstone channel names.
 */
public class BaseShipControlSeatBE extends ModGuestBE implements MenuProvider, IRsChannelProvider {
    @Override
    public ModConnectorBE.ConnectorType getBeType() {
        return type;
    }

    /**
     * Shared SEAT connector type that getBeType reports for every seat instance.
     */
    private static final ModConnectorBE.ConnectorType type = ModConnectorBE.ConnectorType.SEAT;
    /**
     * faceVec, rotationForRender and faceAngle are all derived once in the constructor from the
     * block's FACING direction, so they do not follow later block state changes.
     */
    public Vector3f faceVec;
    public Quaternionf rotationForRender;
    public float faceAngle;
    //按键状态处理,布尔为真则为按下,否则为松开
    public float[] input = new float[VsswInputState.KEY_LENGTH];
    //客户端的按键状态
    public float[] clientInputs = new float[VsswInputState.KEY_LENGTH];
    /**
     * Player that flight-control actions are attributed to (auto level, firing); set through
     * setOwner or, if still null, filled in by checkOwner with the nearest player.
     */
    protected ServerPlayer owner;
    /**
     * Client-side map of hologram targets, keyed by ship id for ships and by the negated entity id
     * for living entities, so the two id spaces share one map.
     */
    public HashMap<Long, SingleRenderTarget> hologramRenderTargets = new HashMap<>();
    /**
     * Added to the block's y coordinate to place the hologram eye point; read through
     * getHologramHeight, so subclasses can override it.
     */
    private static final double hologramHeight = 1.62d;
    //全息渲染的FOV
    public static final int HOLOGRAM_FOV = 70;
    //最大探测距离的平方
    private final float maxDistanceSq = 9E12F;
    //眼睛渲染的位置
    private final Vector3f eyePos;
    //弧度制半FOV的cos值
    private final double cosHalfFOV = Math.cos(Math.toRadians(HOLOGRAM_FOV / 2.0));
    /**
     * Only stored and returned here; nothing in this class changes behaviour based on it.
     */
    private boolean isControlling = false;
    /**
     * Fixed channel count; setRsChannels and setClientRsChannels ignore arrays of any other
     * length, and button indices 30 and up map onto these channels.
     */
    private static final int CHANNEL_COUNT = 20;
    //信道名
    private String[] rs_channels = new String[CHANNEL_COUNT];
    //摄像机的相对yaw,pitch
    protected float yaw;
    /**
     * Camera yaw and pitch relative to the seat, persisted by putTag and synced to clients by
     * their setters.
     */
    protected float pitch = 0f;
    /**
     * Starts true, so a freshly placed seat asks for its camera rotation to be reset; persisted
     * under resetCamRot.
     */
    protected boolean resetCameraRot = true;
    /**
     * May be null, so every use in this class checks for null before queueing events or handling
     * the peripheral capability.
     */
    public ComputerCapability computerCapability;
    /**
     * faceAngle is atan2(-x, z) in degrees: facing (0,0,1) gives 0 and facing (1,0,0) gives -90.
     * rotationForRender uses atan2(-x, -z) instead, so facing (0,0,-1) gives no rotation. eyePos
     * is block-local, in ship space: for a block at (10,64,-3) it is (10.5, 65.62, -2.5).
     */
    public BaseShipControlSeatBE(BlockEntityType<?> pType, BlockPos pPos, BlockState pBlockState) {
        super(pType, pPos, pBlockState);
        //获取方块面向的方向
        Direction value = pBlockState.m_61143_(BaseShipControlSeatBlock.FACING);
        faceVec = new Vector3f(value.m_122429_(), value.m_122430_(), value.m_122431_());
        faceAngle = (float) Math.toDegrees(Math.atan2(-faceVec.x, faceVec.z));
        rotationForRender = new Quaternionf().rotationY((float) Math.atan2(-faceVec.x, -faceVec.z));
        eyePos = new Vector3f(pPos.m_123341_() + 0.5f,
                (float) (pPos.m_123342_() + getHologramHeight()),
                pPos.m_123343_() + 0.5f);
        computerCapability = ComputerCraftProxy.create(this);
    }

    /**
     * Answers the peripheral capability from computerCapability first; all other capabilities fall
     * through to the parent.
     */
    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (computerCapability != null && computerCapability.isPeripheralCap(cap)) {
            return computerCapability.getPeripheralCapability();
        }
        return super.getCapability(cap, side);
    }

    /**
     * Removes the peripheral after the parent invalidates its capabilities, so the computer side
     * stops seeing this seat.
     */
    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        if (computerCapability != null) {
            computerCapability.removePeripheral();
        }
    }

    @Override
    public void m_7651_() {
        //移除时初始化按键
        input = new float[VsswInputState.KEY_LENGTH];
        super.m_7651_();
    }

    /**
     * Read by the constructor to build eyePos, so an override moves the eye point for the field of
     * view and occlusion checks.
     */
    public double getHologramHeight() {
        return hologramHeight;
    }

    public boolean isControlling() {
        return isControlling;
    }

    public void setControlling(boolean isControlling) {
        this.isControlling = isControlling;
    }

    /**
     * Countdown for the nearby-player scan. The post-decrement test fires at 0 and is then reset
     * to 10, so the scan runs once every 11 ticks.
     */
    private int detectionCd = 0;
    /**
     * Result of the last player scan, reused on the ticks in between.
     */
    private boolean hasPlayerInRange = true;
    /**
     * Countdown for retrying target selection while the radar holds no target; it fires once every
     * 21 ticks.
     */
    private int refreshRadarCd = 0;

    /**
     * Channel defaults are filled before the early returns, so channels get names even when no
     * flight control or ship is linked. Radar work is then skipped while no player is within
     * range.
     */
    @Override
    public void tick(Level pLevel, BlockPos pPos, BlockState pState) {
        Ship sereverShip = getServerShip();
        //检测rs-channel
        checkRsChannels(sereverShip);
        //检测飞行控制
        AbstractFlightControlBE fc = getFlightControl();
        if (fc == null) {
            return;
        }
        //检测是否拆连接方块了
        if (sereverShip == null) {
            return;
        }
        //检测周围玩家
        if (detectionCd-- <= 0) {
            detectionCd = 10;
            //获取自身世界坐标的基于方块的BlockPos
            BlockPos wPos = VsUtil.getShipToWorldBlockPos(sereverShip, new BlockPos(pPos));
            hasPlayerInRange = playerIsInRange((ServerLevel) pLevel, wPos);
        }
        //范围内不存在玩家,直接返回
        if (!hasPlayerInRange) return;
        //过滤雷达探测目标
        checkRadar(fc, sereverShip, pLevel, pPos);
    }

    /**
     * Any null or empty slot gets "<shipId>-def", for example "42-def" for ship 42, or "null-def"
     * when there is no ship. Slots that already hold a name are never overwritten, so a name
     * filled while shipless stays "null-def".
     */
    private void checkRsChannels(Ship sereverShip) {
        String id = "null";
        if (sereverShip != null) {
            //初始化默认信道名
            long shipId = sereverShip.getId();
            id = Long.toString(shipId);
        }
        for (int i = 0; i < rs_channels.length; i++) {
            if (rs_channels[i] == null || rs_channels[i].isEmpty()) {
                rs_channels[i] = id + "-def";
            }
        }
    }

    /**
     * Each target ship and entity is raycast from the eye's world position and tested against the
     * hologram cone in ship space (half angle 35°, cosine about 0.819, squared range 9E12, i.e.
     * 3,000,000 blocks). The first ship or living entity that is occluded or outside the cone
     * makes the seat cycle in targetLoopDirection and return without syncing. A target that fails
     * the m_6084_ check also cycles, but the loop then continues over the remaining entities.
     */
    private void checkRadar(AbstractFlightControlBE fc, Ship sereverShip, Level pLevel, BlockPos pPos) {
        RadarTarget target = fc.getTarget();
        if (target != null && !target.isEmpty()) {
            // Ensures an owner exists before any flight-control call that needs one.
            checkOwner();
            //检测雷达探测目标超出fov
            Matrix4dc worldToShip = VsUtil.getWorldToShipTransform(sereverShip);
            // The eye is moved into world space because the raycast runs in world coordinates.
            Vector3f eyeWPos = VsUtil.getShipToWorldPos(sereverShip, eyePos);
            for (Ship s : target.getShips()) {
                Vector3dc shipPos = s.getTransform().getPositionInWorld();
                // A non-null result from hasOcclusion means something blocks the line from the eye
                // to the target ship.
                boolean occluded = LongRangeRaycaster.hasOcclusion(true,
                        (ServerLevel) pLevel, new Vec3(eyeWPos.x(), eyeWPos.y(), eyeWPos.z()), new Vec3(shipPos.x(), shipPos.y(), shipPos.z())) != null;
                if (occluded) {
                    loopRadarTarget(targetLoopDirection);
                    return;
                }
                //转化世界坐标为ship坐标
                Vector3d tgPos = worldToShip.transformPosition(new Vector3d(shipPos));
                boolean inFOV = ModMathUtil.isInFOV(eyePos, faceVec, tgPos, maxDistanceSq, cosHalfFOV);
                if (!inFOV) {
                    loopRadarTarget(targetLoopDirection);
                    return;
                }
            }
            for (LivingEntity entity : target.getEntities()) {
                if (!entity.m_6084_()) {
                    loopRadarTarget(targetLoopDirection);
                    continue;
                }
                boolean occluded = LongRangeRaycaster.hasOcclusion(true,
                        (ServerLevel) pLevel, new Vec3(eyeWPos.x(), eyeWPos.y(), eyeWPos.z()), entity.m_20182_()) != null;
                if (occluded) {
                    loopRadarTarget(targetLoopDirection);
                    return;
                }
                //转化世界坐标为ship坐标
                Vector3d tgPos = worldToShip.transformPosition(new Vector3d(entity.m_20182_().m_252839_()));
                boolean inFOV = ModMathUtil.isInFOV(eyePos, faceVec, tgPos, maxDistanceSq, cosHalfFOV);
                if (!inFOV) {
                    loopRadarTarget(targetLoopDirection);
                    return;
                }
            }
            // Reached only when every ship and entity passed, so the clients see only targets that
            // are visible and inside the cone.
            syncHologramRenderTarget(target, pPos);
        } else {
            //清空全息显示目标
            initHologramRenderTarget(pPos);
            //雷达没有探测到目标,重复检测
            if (refreshRadarCd-- <= 0) {
                // With no target, nextRadarTarget is retried every 21 ticks instead of every tick.
                refreshRadarCd = 20;
                nextRadarTarget();
            }
        }
    }

    /**
     * A 32-block radius gives radiusSquared 1024. The result is true if at least one player
     * returned by m_8795_ passes the predicate.
     */
    private static boolean playerIsInRange(ServerLevel level, BlockPos pos) {
        int radius = 32;
        int radiusSquared = radius * radius;

        Predicate<ServerPlayer> detectionPredicate = player -> player.m_6084_() && player.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) <= radiusSquared;
        return level.m_8795_(detectionPredicate).size() > 0;
    }

    /**
     * True after an empty snapshot has been sent, so later empty ticks send nothing until a
     * non-empty sync clears it.
     */
    private boolean clearHologramRenderTarget = false;

    /**
     * Sends a count-0 packet with null arrays, which the client handles by clearing its map.
     * Setting lastSnapshot to EMPTY_SNAPSHOT makes the next non-empty snapshot compare as
     * different and be sent.
     */
    private void initHologramRenderTarget(BlockPos bp) {
        //已清空,避免重复清空
        if (clearHologramRenderTarget) return;
        ModNetworkHandler.sendToNearbyPlayers(2,
                f_58857_, bp, new SyncHologramRenderTargetPacket(bp, (short) 0, null, null, null));
        lastSnapshot = EMPTY_SNAPSHOT;
        clearHologramRenderTarget = true;
    }

    /**
     * Count-0 snapshot with empty arrays, stored as lastSnapshot after a clear.
     */
    private final HologramRenderTargetSnapshot EMPTY_SNAPSHOT = new HologramRenderTargetSnapshot((short) 0, new Vector3f[0], new boolean[0], new long[0]);
    /**
     * Null until the first sync or clear; isSameSnapshot treats null as different, so the first
     * snapshot is always sent.
     */
    private HologramRenderTargetSnapshot lastSnapshot;

    /**
     * Parallel arrays indexed together: for each i, positions[i], isShip[i] and ids[i] describe
     * one target. count equals the array length.
     */
    public record HologramRenderTargetSnapshot(short count, Vector3f[] positions, boolean[] isShip, long[] ids) {
    }

    /**
     * Ships fill the first slots and entities the rest, so isShip is true for a prefix. A total
     * above Short.MAX_VALUE (32767) returns without sending anything and without touching
     * lastSnapshot.
     */
    private void syncHologramRenderTarget(RadarTarget target, BlockPos bp) {
        List<Ship> ships = target.getShips().stream().toList();
        List<LivingEntity> entities = target.getEntities().stream().toList();
        int size = ships.size() + entities.size();
        if (size > Short.MAX_VALUE) {
            return;
        }
        short count = (short) size;
        Vector3f[] positions = new Vector3f[size];
        boolean[] isShip = new boolean[size];
        long[] ids = new long[size];
        int index = 0;
        for (Ship ship : ships) {
            Vector3dc positionInWorld = ship.getTransform().getPositionInWorld();
            positions[index] = new Vector3f((float) positionInWorld.x(), (float) positionInWorld.y(), (float) positionInWorld.z());
            isShip[index] = true;
            ids[index] = ship.getId();
            index++;
        }
        for (LivingEntity entity : entities) {
            // Entities use the position from m_146892_, while ships use their transform's world
            // position.
            positions[index] = entity.m_146892_().m_252839_();
            isShip[index] = false;
            ids[index] = entity.m_19879_();
            index++;
        }
        HologramRenderTargetSnapshot snapShot = new HologramRenderTargetSnapshot(count, positions, isShip, ids);
        // A packet goes out only on change. lastSnapshot and the clear flag are still updated, so
        // a later empty radar sends a fresh clear.
        if (!isSameSnapshot(snapShot, lastSnapshot)) {
            ModNetworkHandler.sendToNearbyPlayers(2,
                    f_58857_, bp, new SyncHologramRenderTargetPacket(
                            bp, snapShot.count, snapShot.positions, snapShot.isShip, snapShot.ids));
        }
        lastSnapshot = snapShot;
        clearHologramRenderTarget = false;
    }

    /**
     * Snapshots match when counts are equal and each position moved by at most 0.01 blocks
     * (squared 0.0001) with the same isShip flag. For example, a move of 0.005 blocks gives
     * 0.000025 and is treated as unchanged. ids are not compared.
     */
    private boolean isSameSnapshot(HologramRenderTargetSnapshot snapshot1, HologramRenderTargetSnapshot snapshot2) {
        if (snapshot1 == null || snapshot2 == null) return false;
        if (snapshot1.count != snapshot2.count) return false;
        for (int i = 0; i < snapshot1.count; i++) {
            if (snapshot1.positions[i].distanceSquared(snapshot2.positions[i]) > 0.0001f) return false;
            if (snapshot1.isShip[i] != snapshot2.isShip[i]) return false;
        }
        return true;
    }

    /**
     * Existing entries get only a new position and keep their original timestamp. New ids are
     * stamped with the current millisecond time. Ids missing from this packet are removed. For
     * example, entity 7 is stored under key -7 and ship 7 under key 7.
     */
    @OnlyIn(Dist.CLIENT)
    public void receiveHologramRenderTarget(short count, Vector3f[] positions, boolean[] isShip, long[] ids) {
        if (count > 0) {
            //更新渲染目标
            Set<Long> idsInCurrentCycle = new HashSet<>();
            for (int i = 0; i < count; i++) {
                //使用正负数区分ship和living-entity
                long id = isShip[i] ? ids[i] : -ids[i];
                idsInCurrentCycle.add(id);
                if (hologramRenderTargets.containsKey(id)) {
                    hologramRenderTargets.get(id).setPos(positions[i]);
                } else {
                    hologramRenderTargets.put(id, new SingleRenderTarget(positions[i], System.currentTimeMillis()));
                }
            }
            // 找出需要删除的元素
            Set<Long> idsToRemove = new HashSet<>(hologramRenderTargets.keySet());
            idsToRemove.removeAll(idsInCurrentCycle);
            // 从 Map 中移除不再存在的元素
            for (Long id : idsToRemove) {
                hologramRenderTargets.remove(id);
            }
        } else {
            hologramRenderTargets.clear();
        }
    }

    //上一次输入状态
    private boolean[] prevBoolInput = new boolean[VsswInputState.KEY_LENGTH];

    /**
     * Axis slots 0 to 12 are updated only where mask is set, and each change queues a
     * ComputerCraft axis event with a 1-based index. Button slots from 13 up are always
     * overwritten as 1 or 0. Press and release edges are found against the previous array, and
     * only then is that array replaced.
     */
    public void setInput(boolean[] mask, boolean[] boolInput, float[] input) {
        // Axis slot count: indices below 13 carry float values and indices from 13 up are buttons.
        byte floatCount = 13;
        //先检测输入是否是 float类型
        for (int i = 0; i < floatCount; i++) {
            if (mask[i]) {
                this.input[i] = input[i];
                //发送computerCraft
                if (computerCapability != null)
                    computerCapability.queueEvent("vssw_axis_input", new Object[]{i + 1, input[i]});
            }
        }
        //再检测是否是按钮输入
        for (int i = floatCount; i < VsswInputState.KEY_LENGTH; i++) {
            this.input[i] = boolInput[i] ? 1.0F : 0.0F;
        }
        //检测新输入状态
        checkNewInput(boolInput);
        prevBoolInput = boolInput;
    }

    /**
     * Returns a copy, so callers cannot change the stored input.
     */
    public float[] getInput() {
        return input.clone();
    }

    /**
     * Returns the shared static key-name array, indexed like input.
     */
    public String[] getInputKeyNames() {
        return VsswInputState.keyNames;
    }

    /**
     * Handles only buttons whose state changed since the last call. On press, slots map to
     * actions: 15 toggles coupling, 16 auto level, 22/23 thruster up/down, 29 toggles the engine,
     * 28/27 gun level, 19 radar mode, 20/21 next/previous target. Slot 14 switches the burner on
     * both press and release. Slots 30 and up drive redstone, for example slot 32 sets channel 2
     * to 15 on press and 0 on release. Every change queues a 1-based ComputerCraft button event,
     * even without a flight control.
     */
    private void checkNewInput(boolean[] boolInput) {
        AbstractFlightControlBE fc = getFlightControl();
        for (int i = 13; i < VsswInputState.KEY_LENGTH; i++) {
            //上一次输入与此次不同
            if (prevBoolInput[i] != boolInput[i]) {
                if (fc != null) {
                    if (boolInput[i]) {
                        switch (i) {
                            //开关配平
                            case 15 -> fc.setSpCoupled(!fc.isSpCoupled());
                            //自动调平
                            case 16 -> fc.startAutoLevel(owner);
                            case 22 -> fc.thrusterUp();
                            case 23 -> fc.thrusterDown();
                            //开关引擎
                            case 29 -> fc.setEngineOn(!fc.isEngineOn());
                            case 28 -> fc.nextGunLevel();
                            case 27 -> fc.prevGunLevel();
                            case 19 -> nextRadarMode(fc);
                            case 20 -> nextRadarTarget();
                            case 21 -> prevRadarTarget();
                        }
                    }
                    switch (i) {
                        case 14 -> fc.switchBurner();
                    }
                }
                if (i >= 30) {
                    //红石输出
                    onRedStoneOutput(i - 30, boolInput[i]);
                }
                //发送computerCraft
                if (computerCapability != null)
                    computerCapability.queueEvent("vssw_button_input", new Object[]{i + 1, boolInput[i]});
            }
        }
        //刷新开火状态
        if (fc != null)
            fc.setFire(owner, input[12] > 0, 1f - input[12]);
    }

    /**
     * Pressed sends strength 15 on the named channel and released sends 0.
     */
    private void onRedStoneOutput(int outputIndex, boolean on) {
        sendRsChannel(rs_channels[outputIndex], on ? 15 : 0);
    }

    /**
     * Returns the live array, so callers that edit it change this seat's channel names directly.
     */
    @Override
    public String[] getRsChannels() {
        return rs_channels;
    }

    /**
     * Accepts null or an array of exactly 20 names; any other length is ignored and the current
     * names are kept.
     */
    @Override
    public void setRsChannels(String[] channelName) {
        if (channelName == null || channelName.length == CHANNEL_COUNT)
            rs_channels = channelName;
    }

    /**
     * Only fills owner while it is null and a level is present; if no player is found, owner stays
     * null and the lookup repeats on the next radar check.
     */
    private void checkOwner() {
        //owner未赋值
        if (owner == null && f_58857_ != null) {
            Optional<ServerPlayer> nearestPlayer = ModServerUtil.findNearestPlayer((ServerLevel) f_58857_, m_58899_());
            nearestPlayer.ifPresent(serverPlayer -> owner = serverPlayer);
        }
    }

    public void setOwner(ServerPlayer owner) {
        this.owner = owner;
    }

    public Player getOwner() {
        return owner;
    }

    /**
     * Same live array as getRsChannels.
     */
    public String[] getRs_channels() {
        return rs_channels;
    }

    /**
     * Out-of-range indices are ignored. An empty name is replaced with the ship default on the
     * next tick by checkRsChannels.
     */
    @Override
    public void updateRsChannelName(int index, String name) {
        if (index < 0 || index >= rs_channels.length) {
            return;
        }
        rs_channels[index] = name;
        m_6596_();
    }

    /**
     * Sends this seat's position together with its current channel names to a single player.
     */
    public void syncRsChannelNames(ServerPlayer player) {
        ModNetworkHandler.sendToPlayer(player, new SyncRsProviderChannelToClientPacket(m_58899_(), getRs_channels()));
    }

    /**
     * Returns early unless m_5776_ reports true, or when the length differs from this seat's
     * channel count. Names are copied into the existing array, and then the open seat screen, if
     * any, is told to refresh its channel names.
     */
    @Override
    public void setClientRsChannels(String[] channelNames) {
        if (!f_58857_.m_5776_()) {
            return;
        }
        if (channelNames.length != rs_channels.length) {
            return;
        }
        for (int i = 0; i < channelNames.length; i++) {
            rs_channels[i] = channelNames[i];
        }
        //检测当前屏幕
        if (Minecraft.m_91087_().f_91080_ instanceof ShipControlSeatScreen screen) {
            //更新信道名
            screen.updateRsChannelNames();
        }
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public boolean isResetCameraRot() {
        return resetCameraRot;
    }

    /**
     * Each camera setter calls syncToClient right away, so setting yaw, pitch and reset separately
     * sends three updates.
     */
    public void setYaw(float yaw) {
        this.yaw = yaw;
        syncToClient();
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
        syncToClient();
    }

    public void setResetCameraRot(boolean resetCameraRot) {
        this.resetCameraRot = resetCameraRot;
        syncToClient();
    }

    /**
     * Camera state keys written here must match the keys read back in loadTag.
     */
    @Override
    protected void putTag(CompoundTag tag) {
        super.putTag(tag);
        tag.m_128350_("yaw", yaw);
        tag.m_128350_("pitch", pitch);
        tag.m_128379_("resetCamRot", resetCameraRot);
    }

    @Override
    protected void loadTag(CompoundTag tag) {
        super.loadTag(tag);
        yaw = tag.m_128457_("yaw");
        pitch = tag.m_128457_("pitch");
        resetCameraRot = tag.m_128471_("resetCamRot");
    }

    /**
     * Channel names are saved through this path rather than through putTag, after the parent has
     * written its data.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        putRsChannelsToTag(tag);
    }

    /**
     * Channel names are restored after the parent has loaded its data.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        loadRsChannelsFromTag(tag);
    }

    /**
     * Client-side hologram entry. time holds the millisecond timestamp of when the target first
     * appeared, because position updates leave it unchanged.
     */
    public static class SingleRenderTarget {
        private Vector3f pos;
        private long time;

        public SingleRenderTarget(Vector3f pos, long time) {
            this.pos = pos;
            this.time = time;
        }

        public Vector3f getPos() {
            return pos;
        }

        public long getTime() {
            return time;
        }

        public void setPos(Vector3f pos) {
            this.pos = pos;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    /**
     * Replaces the client input array with zeros.
     */
    @OnlyIn(Dist.CLIENT)
    public void resetClientInputs() {
        clientInputs = new float[VsswInputState.KEY_LENGTH];
    }

    /**
     * Mirrors setInput's layout on the client: slots below 13 copy floats and the rest become 1 or
     * 0 from the boolean array. Both arrays must have at least KEY_LENGTH entries.
     */
    @OnlyIn(Dist.CLIENT)
    public void setClientInput(float[] floatsInstance, boolean[] boolInstance) {
        for (int i = 0; i < VsswInputState.KEY_LENGTH; i++) {
            if (i < 13) {
                clientInputs[i] = floatsInstance[i];
            } else {
                clientInputs[i] = boolInstance[i] ? 1.0F : 0.0F;
            }
        }
    }

    /**
     * A target is reselected right after the mode change, so the selection matches the new mode's
     * target kinds.
     */
    private void nextRadarMode(AbstractFlightControlBE fc) {
        fc.nextRadarMode();
        nextRadarTarget();
    }

    /**
     * Last cycling direction, 1 or -1. checkRadar reuses it when it drops an invalid target, so
     * dropping one keeps moving the way the pilot last stepped.
     */
    private int targetLoopDirection = 1;

    private void nextRadarTarget() {
        targetLoopDirection = 1;
        loopRadarTarget(1);
    }

    private void prevRadarTarget() {
        targetLoopDirection = -1;
        loopRadarTarget(-1);
    }

    /**
     * The candidate lists are rebuilt first, and the current first target is looked up in them.
     * Offsets start one step past that target: with 5 ships, the current one at index 3, direction
     * 1 and a target count of 2, slots 4 and then 0 (5 mod 5) are chosen. Stepping -1 from index 0
     * gives -1, which wraps to 4. If the current target is not found, indices start at 0 and
     * ignore the direction.
     */
    private void loopRadarTarget(int direction) {
        updateSortedTargets();
        AbstractFlightControlBE fc = getFlightControl();
        if (fc == null) {
            return;
        }
        RadarTarget newTarget = new RadarTarget();
        int firstShipIndex = -1;
        int firstEntityIndex = -1;
        if (fc.getTarget() != null) {
            //雷达模式1和5会探测ship
            if (fc.radarMode == 1 || fc.radarMode == 5) {
                Ship firstShip = fc.getTarget().getFirstShip();
                firstShipIndex = firstShip != null ? sortedShips.indexOf(firstShip) : firstShipIndex;
            }
            if (firstShipIndex == -1) {
                LivingEntity firstEntity = fc.getTarget().getFirstEntity();
                firstEntityIndex = firstEntity != null ? sortedEntities.indexOf(firstEntity) : firstEntityIndex;
            }
        }
        int targetCount = fc.getTargetCount();
        for (int i = 0; i < targetCount; i++) {
            int shipIndexOffset = firstShipIndex == -1 ? i : firstShipIndex + i * direction + direction;
            int entityIndexOffset = firstEntityIndex == -1 ? i : firstEntityIndex + i * direction + direction;
            if (!sortedShips.isEmpty()) {
                shipIndexOffset = Math.floorMod(shipIndexOffset, sortedShips.size());
            } else {
                shipIndexOffset = -1;
            }
            if (!sortedEntities.isEmpty()) {
                entityIndexOffset = Math.floorMod(entityIndexOffset, sortedEntities.size());
            } else {
                entityIndexOffset = -1;
            }
            if (fc.radarMode == 1 || fc.radarMode == 5) {
                if (shipIndexOffset != -1) {
                    newTarget.addShip(sortedShips.get(shipIndexOffset));
                } else if (fc.radarMode == 5) {
                    if (entityIndexOffset != -1) {
                        newTarget.addEntity(sortedEntities.get(entityIndexOffset));
                    }
                }

            } else {
                if (entityIndexOffset != -1) {
                    newTarget.addEntity(sortedEntities.get(entityIndexOffset));
                }
            }
        }
        // An empty selection is passed on through setEmptyRadarTarget instead of setTarget.
        if (newTarget.isEmpty()) {
            fc.setEmptyRadarTarget();
        } else fc.setTarget(newTarget);
    }

    //按从左到右顺序排列的目标,仅对应当前模式
    private CopyOnWriteArrayList<Ship> sortedShips = new CopyOnWriteArrayList<>();
    /**
     * Rebuilt on each cycle; indexOf relies on the flight control's current target being found
     * among these references.
     */
    private CopyOnWriteArrayList<LivingEntity> sortedEntities = new CopyOnWriteArrayList<>();

    /**
     * The lists are refilled from the in-cone targets and then sorted from left to right in the
     * seat's view. Each target's position is taken into ship space, made relative to the block
     * corner, rotated by faceAngle about Y, and ordered by descending x. Without a ship, the lists
     * are left as they were; without a flight control, they are refilled but not sorted.
     */
    private void updateSortedTargets() {
        Ship sereverShip = getServerShip();
        if (sereverShip == null) return;
        //原始数据
        RadarTarget radarTargetsInFOV = getRadarTargetsInFOV();
        if (radarTargetsInFOV != null && !radarTargetsInFOV.isEmpty()) {
            sortedShips = new CopyOnWriteArrayList<>(radarTargetsInFOV.getShips());
            sortedEntities = new CopyOnWriteArrayList<>(radarTargetsInFOV.getEntities());
        } else {
            sortedShips.clear();
            sortedEntities.clear();
        }

        //获取自身坐标
        BlockPos bp = m_58899_();
        // Uses the block's corner, not its centre, as the origin; this only shifts all x values
        // equally, so the order is unchanged.
        Vector3d bpV3 = new Vector3d(bp.m_123341_(), bp.m_123342_(), bp.m_123343_());
        //获取世界转换到飞船的转换矩阵
        Matrix4dc worldToShip = VsUtil.getWorldToShipTransform(sereverShip);
        Quaterniond seatRot = new Quaterniond().rotationY(Math.toRadians(faceAngle));
        //相对当前坐标的ship在坐标系的位置
        AbstractFlightControlBE fc = getFlightControl();
        if (fc == null) {
            return;
        }
        if (fc.radarMode != 1 && fc.radarMode != 5) {
            sortedEntities.sort((e1, e2) -> {
                Vector3d ep1 = worldToShip.transformPosition(new Vector3d(e1.m_20182_().m_7096_(), e1.m_20182_().m_7098_(), e1.m_20182_().m_7094_())).sub(bpV3, new Vector3d());
                Vector3d ep2 = worldToShip.transformPosition(new Vector3d(e2.m_20182_().m_7096_(), e2.m_20182_().m_7098_(), e2.m_20182_().m_7094_())).sub(bpV3, new Vector3d());
                ep1 = seatRot.transform(ep1);
                ep2 = seatRot.transform(ep2);
                // Descending x: targets at x 3 and x -2 sort with the 3 first.
                return Double.compare(ep2.x(), ep1.x());
            });
        } else {
            sortedShips.sort((ship1, ship2) -> {
                Vector3d s1 = worldToShip.transformPosition(new Vector3d(ship1.getTransform().getPositionInWorld())).sub(bpV3, new Vector3d());
                Vector3d s2 = worldToShip.transformPosition(new Vector3d(ship2.getTransform().getPositionInWorld())).sub(bpV3, new Vector3d());
                s1 = seatRot.transform(s1);
                s2 = seatRot.transform(s2);
                return Double.compare(s2.x(), s1.x());
            });
            // Mode 5 sorts both lists because loopRadarTarget may fall back to entities in that
            // mode.
            if (fc.radarMode == 5) {
                sortedEntities.sort((e1, e2) -> {
                    Vector3d ep1 = worldToShip.transformPosition(new Vector3d(e1.m_20182_().m_7096_(), e1.m_20182_().m_7098_(), e1.m_20182_().m_7094_())).sub(bpV3, new Vector3d());
                    Vector3d ep2 = worldToShip.transformPosition(new Vector3d(e2.m_20182_().m_7096_(), e2.m_20182_().m_7098_(), e2.m_20182_().m_7094_())).sub(bpV3, new Vector3d());
                    ep1 = seatRot.transform(ep1);
                    ep2 = seatRot.transform(ep2);
                    return Double.compare(ep2.x(), ep1.x());
                });
            }
        }
    }

    /**
     * Returns null without a ship. Otherwise, the mode's radar targets are filtered by the same
     * cone test checkRadar uses, without any occlusion test, and the survivors are added to the
     * sets returned by the result's getShips and getEntities. With no flight control or no
     * targets, the result is empty.
     */
    private RadarTarget getRadarTargetsInFOV() {
        Ship sereverShip = getServerShip();
        if (sereverShip == null) return null;
        RadarTarget result = new RadarTarget();
        AbstractFlightControlBE fc = getFlightControl();
        if (fc != null) {
            RadarTarget allTargets = fc.getRadarTargetsByMode(fc.radarMode);
            if (allTargets.isEmpty()) return result;
            //转化世界坐标为ship坐标
            Matrix4dc worldToShip = VsUtil.getWorldToShipTransform(sereverShip);
            HashSet<Ship> ships = result.getShips();
            allTargets.getShips().forEach(ship -> {
                //转化世界坐标为ship坐标
                Vector3d tgPos = worldToShip.transformPosition(new Vector3d(ship.getTransform().getPositionInWorld()));
                boolean inFOV = ModMathUtil.isInFOV(eyePos, faceVec, tgPos, maxDistanceSq, cosHalfFOV);
                if (inFOV) {
                    ships.add(ship);
                }
            });
            HashSet<LivingEntity> entities = result.getEntities();
            allTargets.getEntities().forEach(e -> {
                //转化世界坐标为ship坐标
                Vector3d tgPos = worldToShip.transformPosition(new Vector3d(e.m_20182_().m_252839_()));
                boolean inFOV = ModMathUtil.isInFOV(eyePos, faceVec, tgPos, maxDistanceSq, cosHalfFOV);
                if (inFOV) {
                    entities.add(e);
                }
            });
        }
        return result;
    }

    @Override
    public Component m_5446_() {
        // Uses a translation key, so the menu title is resolved from the language files.
        return Component.m_237115_("block.valkyrien_space_war.base_ship_control_seat");
    }

    @Override
    public @org.jetbrains.annotations.Nullable AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        // Opens the seat menu bound to this block entity.
        return new ShipControlSeatMenu(pContainerId, pPlayerInventory, this);
    }
}
