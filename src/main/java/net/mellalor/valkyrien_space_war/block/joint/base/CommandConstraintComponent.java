/*
 * Drives a servo joint that ties a second ship to the servo, which sits either on a ship or on the
 * ground. It keeps a four-value state (X, Y and Z angles plus slider height) and steps it each
 * server tick from a command sequence and from redstone-channel driven separate commands. Every
 * state change goes through setCurrentValue to updateConstraint. That rebuilds Valkyrien Skies
 * attachment constraints: three lever-arm pairs lock the rotation in rigid mode, while PD mode
 * uses one point constraint plus the torque that onPhyTick applies each physics tick. The state,
 * the sequence and the joint record are written to NBT and read back, and the ship ids and
 * positions are remapped on copy and paste.
 */
package net.mellalor.valkyrien_space_war.block.joint.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.valkyrien_space_war.block.joint.command.CmdEffectiveRange;
import net.mellalor.valkyrien_space_war.block.joint.command.ICommandTypeProvider;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommand;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommandType;
import net.mellalor.valkyrien_space_war.block.joint.command.SeparateMotorCommand;
import net.mellalor.valkyrien_space_war.event.ServerEvent;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;
import net.mellalor.valkyrien_space_war.function.util.ModMathUtil;
import net.mellalor.valkyrien_space_war.function.vs.DirectionRotationCalculator;
import net.mellalor.valkyrien_space_war.function.vs.VsConstraintUtil;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.joint.UpdateAttachmentPacket;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.apigame.constraints.VSAttachmentConstraint;
import org.valkyrienskies.core.apigame.constraints.VSConstraint;
import org.valkyrienskies.core.apigame.world.ServerShipWorldCore;
import org.valkyrienskies.core.impl.config.VSCoreConfig;
import org.valkyrienskies.core.impl.game.ships.ShipDataCommon;
import org.valkyrienskies.core.impl.game.ships.ShipObjectServer;
import org.valkyrienskies.core.impl.game.ships.ShipTransformImpl;

/**
 * 指令约束组件类，实现 ICommandTypeProvider 接口
 * 这个类是舵机的核心功能模块，处理指令序列、PD控制和物理约束
 */
public class CommandConstraintComponent implements ICommandTypeProvider {
    // 这个组件正在管的舵机方块实体
    protected final AbstractServoMotorBE be;
    // 指令序列
    protected CopyOnWriteArrayList<MotorCommand[]> commandSequence = new CopyOnWriteArrayList<>();
    // 独立控制指令列表（不参与指令序列，独立执行）
    protected CopyOnWriteArrayList<SeparateMotorCommand> separateControl = new CopyOnWriteArrayList<>();
    // 记录物理引擎中的约束 ID，方便之后删掉
    protected ArrayList<Integer> constraintIds = new ArrayList<>();

    // 防闪烁计数器：如果找不到对面的船，记录时间
    protected int noShipFlicker = 0;
    /**
     * This counts consecutive calls to updateConstraint that find no other ship. update stops rebuilding once
     * the limit is reached.
     */
    protected static final int FLICKER_DURATION = 60; // 60 ticks = 3 秒

    // 状态数组：[X轴角度, Y轴角度, Z轴角度, 滑块在多高]
    protected float[] currentValue = new float[4]; // 当前状态
    /**
     * Set only by nextCommand for an EXEC head. Angle targets are the current angle plus param1,
     * wrapped, and the slider target is param1 clamped to 0..getMaxSliderValue(). exeCmd moves
     * currentValue toward it.
     */
    protected float[] commandValue = new float[4]; // 目标状态（指令设定值）
    /**
     * Extra Y rotation, in degrees, applied on the other ship's side. It goes into
     * rotFromD3DDataValue for PD torque and into targetRotationFromState for rigid constraints,
     * and it is saved under "otherAngle".
     */
    protected float otherAngle = 0.0f; // 另一端的附加角度
    /**
     * Proportional gain in onPhyTick, multiplied by the angle error measured in degrees on each
     * axis.
     */
    protected float rot_p = 100f; // 角度比例
    /**
     * Damping gain in onPhyTick, multiplied by the relative angular velocity in ship1's local
     * frame.
     */
    protected float rot_d = 100f; // 角度微分
    /**
     * Distance from the block center to the attachment point along the servo's rotated up axis.
     * updateConstraint adds the slider height on top, so a slider of 4 puts the point 4.5 out.
     */
    protected static final double BASE_OFFSET = 0.5D; // 托架高出基座距离
    protected static final double ACCURACY = 0.1;

    // 这个舵机和另一个船之间的约束数据
    protected VsConstraintUtil.AttachmentConstraintRecord attachment;
    protected Direction selfDir; // 舵机朝向

    /**
     * Holds otherDir as an int taken via m_122411_. loadTag, buildNewConstraint and
     * updateConstraint turn it back with Direction.m_122376_ and then take m_122424_ of that
     * direction.
     */
    protected int d3DDataValue = 0; // 约束方向
    /**
     * -1 means the sequence is idle: checkCommandTick returns at once. A positive redstone power
     * in onActivationChanged then calls nextCommand, which wraps -1 + 1 to index 0.
     */
    protected int currentCommandIndex = 0; // 当前干到第几个命令了
    /**
     * Counts ticks spent in a DELAY or EXEC_UNTIL_TIME command. nextCommand resets it for every
     * new command, and it is saved so a timed step resumes after reload.
     */
    protected int executionTimer = 0; // 当前命令已经执行了多久
    protected final Vec3 blockCenter; // 舵机中心
    protected final CmdEffectiveRange effectiveRange; // 指令有效范围
    /**
     * Physics ticks per game tick times 20 game ticks per second. For example, 3 physics ticks per
     * game tick gives 60.
     */
    protected int physicsTicksPerSec; // 物理引擎每秒 tick 数
    /**
     * Selects which addConstraint overload updateConstraint calls: one point constraint when true,
     * three lever-arm constraints when false.
     */
    protected boolean isPDMode = false; // false=刚性锁死，true=PD阻尼控制

    /**
     * 构造函数
     * @param be 舵机方块实体
     * @param effectiveRange 指令有效范围
     */
    public CommandConstraintComponent(AbstractServoMotorBE be, CmdEffectiveRange effectiveRange) {
        // blockCenter and selfDir are taken once here from the block entity's position and state
        // and are not refreshed later, so both must already be valid when the component is built.
        this.be = be;
        blockCenter = be.m_58899_().m_252807_(); // 获取方块中心点
        this.effectiveRange = effectiveRange;
        selfDir = be.m_58900_().m_61143_(AbstractServoMotor.FACING);
        // 物理引擎每秒 tick 数
        this.physicsTicksPerSec = VSCoreConfig.SERVER.getPt().getPhysicsTicksPerGameTick() * 20;
    }

    /**
     * Returns the live array, not a copy. setCurrentValue stores the caller's array itself, so a
     * write into either one changes the servo state directly.
     */
    public float[] getCurrentValue() {
        return currentValue;
    }

    public VsConstraintUtil.AttachmentConstraintRecord getAttachment() {
        return attachment;
    }

    public boolean isPDMode() {
        return isPDMode;
    }

    /**
     * 切换模式：切换完必须重新应用约束，否则物理约束不会更新
     * @param isPDMode true=PD阻尼模式，false=刚性锁死模式
     */
    public void setPDMode(boolean isPDMode) {
        // The field must be set before updateConstraint runs, because that call reads it to choose
        // between one point constraint and three lever-arm constraints.
        this.isPDMode = isPDMode;
        if (attachment != null) updateConstraint(attachment);
        be.syncToClientWithCommand();
    }

    /**
     * 应用从服务端同步来的模式（客户端专用）
     * @param isPDMode 是否为PD模式
     */
    @OnlyIn(Dist.CLIENT)
    public void setPdModeClient(boolean isPDMode) {
        // Does not rebuild constraints, since updateConstraint returns early on the client anyway.
        // Only rendering and UI read this copy.
        this.isPDMode = isPDMode;
    }

    /**
     * Repeating tasks keyed by the entry's index in separateControl. receiveSprtRsChannel adds a
     * task while its channel is powered and removes it when power drops. update runs every task
     * once per server tick, but only while an attachment exists and the other ship is loaded.
     */
    protected HashMap<Integer, Runnable> sprtTasks = new HashMap<>();

    /**
     * Edge flag for attachment sync. The packet goes out only when the attachment changes between
     * null and present, not on every tick. It starts as true, so the first tick that has an
     * attachment sends it.
     */
    private boolean noAttach = true;

    /**
     * 补间动画用的时间戳（毫秒），在客户端收到新数据时记录
     */
    protected long beat;
    /**
     * currentValue from just before the last client-side loadTag. It stays null until the first
     * such load, and until then getRenderValue returns currentValue unchanged.
     */
    protected float[] oldValue;

    /**
     * 舵机每 tick 更新：核心计算循环
     * 1. 检查约束关系是否存在
     * 2. 同步信息给玩家端
     * 3. 更新约束参数
     * 4. 更新所有 sprtTasks
     * 5. 检查是否需要执行下一条指令
     */
    public void update() {
        // Runs in a fixed order: attachment sync, constraint refresh, a wait for the other ship to
        // load, separate tasks, and finally the sequence step. Each setCurrentValue in the later
        // steps rebuilds the constraints again.
        Level level = be.m_58904_();
        if (level != null && !level.f_46443_) { // 只在服务端更新
            // Without a joint nothing runs. A single packet announces the change to null, and the
            // flag keeps later ticks from sending it again.
            if (attachment == null) {
                if (!noAttach) sendAttachmentToClient(); // 同步给客户端
                noAttach = true;
                return;
            }
            if (noAttach) {
                noAttach = false;
                sendAttachmentToClient();
            }

            // 更新约束
            if (noShipFlicker < FLICKER_DURATION && attachment != null)
                updateConstraint(attachment);

            // updateConstraint may have hit the flicker limit and cleared attachment through
            // removeConstraintAndCollision, so the id lookup falls back to -1 in that case.
            LoadedServerShip otherShip = VsUtil.getLoadedShipById((ServerLevel) level, attachment != null ? attachment.shipId1() : -1);
            // Commands and separate tasks pause until the other ship is loaded. The constraint
            // refresh above still runs, so noShipFlicker keeps counting while the ship is missing.
            if (otherShip == null) return; // 等加载好
            // An empty sequence gets the effective range's stop commands, and the tick ends there.
            // Commands start running from the next tick.
            if (getCommandSequence().isEmpty()) {
                addCommand(effectiveRange.newStopCmds());
                return;
            }
            // Separate tasks run before the sequence step. If both move the same axis in one tick,
            // the sequence step writes last.
            sprtTasks.forEach((id, task) -> task.run());
            // Does nothing while currentCommandIndex is -1, so a freshly set sequence waits for a
            // redstone pulse.
            checkCommandTick();
        }
    }

    /**
     * 设置约束关系：保存要约束的两个船的信息
     * @param attachment 约束关系数据
     */
    public void setAttachment(VsConstraintUtil.AttachmentConstraintRecord attachment) {
        // Only stores the record and creates no constraint. The next update tick calls
        // updateConstraint, which builds the physics constraints from it.
        this.attachment = attachment;
    }

    /**
     * 发包：把约束信息同步给附近的所有玩家
     */
    private void sendAttachmentToClient() {
        // The packet carries the current attachment, which may be null, so clients also learn when
        // the joint is removed.
        ModNetworkHandler.sendToNearbyPlayers(10, be.m_58904_(), be.m_58899_(), new UpdateAttachmentPacket(be.m_58899_(), attachment));
    }

    /**
     * 物理 tick：PD 控制扭矩
     * 1. 读取两个船的信息
     * 2. 计算目标方向
     * 3. 计算误差四元数并换算成各轴角度误差
     * 4. 计算相对角速度
     * 5. 计算并施加扭矩
     *
     * @param ship1 被驱动的船
     * @param ship1Snapshot 被驱动船的物理快照
     */
    public void onPhyTick(PhysShip ship1, VsUtil.PhysImplSnapshot ship1Snapshot, @NotNull Function1<? super Long, ? extends PhysShip> lookupPhysShip) {
        // Called on the physics thread for the driven ship, ship1. It only applies torque, so it
        // matters mostly in PD mode, where updateConstraint fixes position alone.
        if (attachment == null) return;

        // When the lookup for shipId0 yields null, for example for a servo on the ground, the
        // target frame is the identity rotation and ship0's angular velocity is treated as zero.
        VsUtil.PhysImplSnapshot ship0Snapshot = null;
        PhysShip ship0 = lookupPhysShip.invoke(attachment.shipId0());
        Quaterniond targetRot; // 目标方向
        if (ship0 != null) {
            targetRot = new Quaterniond(ship0.getTransform().getShipToWorldRotation()); // 目标方向：母船旋转
            ship0Snapshot = VsUtil.createPhysImplSnapshot(ship0);
        } else
            targetRot = new Quaterniond();

        // 最终目标方向
        Quaterniond originalRot = new Quaterniond().rotateZ(Math.toRadians(currentValue[2])).rotateX(Math.toRadians(currentValue[0])).rotateY(Math.toRadians(currentValue[1]));
        // temp2 = R * E * R⁻¹, where R is the servo's own rotation and E is the Euler rotation
        // from currentValue. This expresses the commanded angles in the servo's facing frame.
        // temp.conjugate() changes temp in place, which works only because it is the last use of
        // temp.
        Quaterniond temp = new Quaterniond(getRotationYFromState());
        Quaterniond temp2 = new Quaterniond(temp).mul(originalRot).mul(temp.conjugate()); // 转到舵机自身朝向的坐标系
        // targetRot.mul changes targetRot in place. rotFromD3DDataValue stays null until
        // buildNewConstraint or loadTag sets it, and in that case the connection-direction
        // rotation is left out.
        Quaterniond transformedRot = targetRot.mul(temp2); // 目标中加入旋转
        // 加上连接方向的旋转
        if (rotFromD3DDataValue != null)
            transformedRot = transformedRot.mul(rotFromD3DDataValue);

        // 计算欧拉角和误差
        Vector3f xPoint, zPoint;
        // The error is target⁻¹ * current. It is the identity when ship1 is exactly at the
        // commanded orientation, and all three angles below then come out as 0.
        Quaterniond errorRot = new Quaterniond(transformedRot).conjugate().mul(new Quaterniond(ship1Snapshot.rot())); // 角度差 = 目标方向⁻¹ * 当前方向
        // The error rotation is read off from where it sends the local X and Z axes. For example,
        // a pure +90° turn about Y sends Z to (1,0,0), which gives y_rot = -atan2(1,0) = -90°,
        // while x_rot and z_rot stay 0. The resulting torque turns the ship back.
        xPoint = errorRot.transform(new Vector3f(1, 0, 0));
        zPoint = errorRot.transform(new Vector3f(0, 0, 1));
        float y_rot = (float) Math.toDegrees(-Math.atan2(zPoint.x(), zPoint.z())); // y-rotation
        float x_rot = (float) Math.toDegrees(Math.atan2(zPoint.y(), zPoint.z())); // x-rotation
        float z_rot = (float) Math.toDegrees(-Math.atan2(xPoint.y(), xPoint.x())); // z-rotation

        Vector3d currentRelativeOmega;
        if (ship0Snapshot != null) {
            Vector3d omega0 = new Vector3d(ship0Snapshot.omega());
            Vector3d omega1 = new Vector3d(ship1Snapshot.omega());
            // Relative spin in world space. Without ship0 the driven ship's own world spin is
            // damped instead.
            currentRelativeOmega = omega1.sub(omega0);
        } else
            currentRelativeOmega = new Vector3d(ship1Snapshot.omega());
        // 转到局部坐标系
        Quaterniond conjugate = new Quaterniond(ship1Snapshot.rot()).conjugate();
        // The spin is rotated into ship1's local frame, which is the frame the angle errors above
        // are measured in, so each gain pairs with the matching axis.
        currentRelativeOmega = conjugate.transform(currentRelativeOmega);

        // 扭矩
        Vector3d torque = new Vector3d(x_rot * rot_p + -currentRelativeOmega.x * rot_d,
                y_rot * rot_p + -currentRelativeOmega.y * rot_d,
                z_rot * rot_p + -currentRelativeOmega.z * rot_d);
        // 应用扭矩（考虑转动惯量张量）
        ship1.applyRotDependentTorque(torque.mul(ship1Snapshot.momentOfInertiaTensor()));
    }


    /**
     * 防溢出：计算绝对值限幅
     * @param a 要限幅的值
     * @param b 限幅边界
     * @return 在 -|b| 到 |b| 之间的值
     */
    public static float clampWithinB(float a, float b) {
        // The sign of b is ignored. For example, a = 20 and b = -5 gives 5, and a = -8 and b = 5
        // gives -5.
        float absB = Math.abs(b);
        return Math.max(-absB, Math.min(a, absB));
    }

    /**
     * Redstone input for the command sequence. Zero power never does anything. When the sequence
     * is idle, any positive power starts it at index 0.
     */
    public void onActivationChanged(int power) {
        if (currentCommandIndex == -1) {
            if (power > 0)
                nextCommand();
            return;
        }
        // 检查指令序列是否为空以及当前命令索引是否有效
        if (!commandSequence.isEmpty() && commandSequence.get(currentCommandIndex) != null &&
                power > 0) {
            // While running, only WAIT_FOR_PULSE and EXEC_UNTIL_PULSE heads react to a pulse by
            // moving to the next command. Every other head type ignores power.
            switch (SeqCommandHelper.getCmdHead(commandSequence.get(currentCommandIndex)).getType()) {
                // 等待红石信号的指令，收到信号就切到下一条
                case WAIT_FOR_PULSE, EXEC_UNTIL_PULSE -> nextCommand();
            }
        }
    }

    /**
     * 处理独立控制的红石通道信号
     * EXEC 直接设置数值，EXEC_UNTIL_PULSE 在有信号时每 tick 按信号强度累加，信号消失则停止
     */
    public void receiveSprtRsChannel(String channelName, int power) {
        // Every entry whose channel name matches is handled, so several entries can share one
        // channel. A task is stored under the entry's list index.
        List<SeparateMotorCommand> separateControl = getSeparateControl();
        for (int i = 0; i < separateControl.size(); i++) {
            if (separateControl.get(i).getRsChannelName().equals(channelName)) {
                MotorCommand[] commands = separateControl.get(i)
                        .getCommands();
                MotorCommand cmdHead = SeqCommandHelper
                        .getCmdHead(commands);
                if (cmdHead != null) {
                    // Starts from the current state, so axes whose command slot is null keep their
                    // values.
                    float[] result = {currentValue[0], currentValue[1], currentValue[2], currentValue[3]};
                    // EXEC here sets each non-null axis directly to param1, which is an absolute
                    // value. The sequence EXEC in nextCommand instead adds param1 to the current
                    // angle.
                    if (cmdHead.getType() == MotorCommandType.EXEC) {
                        for (int j = 0; j < commands.length; j++) {
                            if (commands[j] != null)
                                result[j] = commands[j].getParam1();
                        }
                        setCurrentValue(result);
                    } else if (cmdHead.getType() == MotorCommandType.EXEC_UNTIL_PULSE) {
                        // The lambda captures power when the signal arrives, so the rate stays
                        // fixed until the next signal. Each tick an axis gains param1 / 20 * power
                        // / 15. For example, param1 30 at power 15 gives 1.5 per tick, and at
                        // power 5 gives 0.5.
                        if (power > 0)
                            sprtTasks.put(i, () -> {
                                float p = (float) power / 15F;
                                float[] currentValue = getCurrentValue();
                                for (int j = 0; j < commands.length; j++) {
                                    if (commands[j] != null) {
                                        result[j] = currentValue[j] + commands[j].getParam1() / 20F * p;
                                        // Only the slider is clamped, to 0..15. Angles are left to
                                        // setCurrentValue.
                                        if (j == 3)
                                            result[j] = Math.max(0, Math.min(15F, result[j]));
                                    }
                                }
                                // When attached, setCurrentValue keeps result itself as
                                // currentValue, so later runs read and write that same array. Each
                                // element is read before it is written.
                                setCurrentValue(result);
                            });
                        else
                            sprtTasks.remove(i);
                    }
                }
            }
        }
    }

    /**
     * 移除约束并恢复碰撞
     */
    public void removeConstraintAndCollision(boolean initValues) {
        // Tears down the joint. It does nothing on the client, and nothing when there is no
        // attachment.
        Level level = be.m_58904_();
        if (level != null && level.f_46443_) return;
        ServerLevel serverLevel = (ServerLevel) level;
        if (this.attachment != null) {
            // When this server check is true, the joint stays as it is: constraints, collision
            // state and attachment are all left untouched.
            if (serverLevel.m_7654_().m_129918_())
                return;

            // Constraints are removed first. Collision between the two bodies is then re-enabled,
            // and only then is the record dropped, because attachment still supplies the two ship
            // ids.
            removeConstraints(serverLevel);
            VsUtil.getShipObjectWorldCore(serverLevel).enableCollisionBetweenBodies(attachment.shipId0(), attachment.shipId1());
            this.attachment = null;
            // With initValues the four values return to zero. The flicker timeout in
            // updateConstraint uses this path.
            if (initValues) currentValue = new float[4];
        }
    }

    /**
     * Deletes every tracked constraint id from the physics world and empties the list. attachment
     * itself is kept, so callers can rebuild from it.
     */
    public void removeConstraints(ServerLevel serverLevel) {
        ServerShipWorldCore shipObjectWorldCore = VsUtil.getShipObjectWorldCore(serverLevel);
        constraintIds.forEach(id -> VsUtil.removeConstraint(shipObjectWorldCore, id));
        constraintIds.clear();
    }

    public void removeConstraintAndCollision() {
        removeConstraintAndCollision(false);
    }

    /**
     * 获取渲染值：在 currentValue 和 oldValue 之间插值
     * 用于客户端渲染平滑动画
     * @return 插值后的状态数组
     */
    public float[] getRenderValue() {
        // Each value is interpolated by frame progress. For example, progress 0.5, old 10 and
        // current 20 give 15.
        if (oldValue == null) return currentValue;
        float[] deltaValue = new float[4];
        float frameTime = getFrameTime(); // 时间进度
        for (int i = 0; i < 4; i++) {
            if (i == 3) // 滑块位置
                deltaValue[i] = Mth.m_14179_(frameTime, oldValue[i], currentValue[i]);
            else // 角度
                deltaValue[i] = Mth.m_14179_(frameTime, oldValue[i], currentValue[i]);
        }
        return deltaValue;
    }

    /**
     * 计算时间进度：从上次更新到现在的时间
     * 转换为 0-1 之间的进度值，用于插值
     * @return 进度值 (0-1)
     */
    public float getFrameTime() {
        // Milliseconds since the last client load, converted to a fraction of one 50 ms game tick
        // and kept in 0..1. For example, 25 ms gives 0.5, and 50 ms or more gives 1.
        float v = (System.currentTimeMillis() - this.beat) / 1000.0F;
        return Mth.m_14036_(v * 20, 0.0F, 1.0F);
    }

    /**
     * Used for client sync as well as for loading. On the client, the previous values and the load
     * time are captured before currentValue is replaced, so getRenderValue can interpolate.
     */
    public void loadTag(CompoundTag tag) {
        if (be.m_58904_() != null && be.m_58904_().f_46443_) {
            this.beat = System.currentTimeMillis();
            this.oldValue = currentValue;
        }
        // effectiveRange decodes the four-value state, matching the putTag in putTag.
        currentValue = effectiveRange.loadTag(tag);
        otherAngle = tag.m_128457_("otherAngle");
        d3DDataValue = tag.m_128451_("d3DData");
        // The same rotation buildNewConstraint makes, which onPhyTick needs in PD mode.
        rotFromD3DDataValue = DirectionRotationCalculator.getRotationBetweenDirections(be.m_58900_().m_61143_(AbstractServoMotor.FACING),
                Direction.m_122376_(d3DDataValue).m_122424_()).conjugate().rotateY(Math.toRadians(otherAngle));
        // The sequence index and timer are restored, so a sequence picks up mid-command.
        currentCommandIndex = tag.m_128451_("currentIndex");
        executionTimer = tag.m_128451_("execTimer");
        isPDMode = tag.m_128471_("isPDMode");

        // Rebuilds constraints from the freshly loaded state when an attachment exists and the
        // m_5776_ check is false. updateConstraint also returns early on the client by itself.
        if (be.m_58904_() != null && !be.m_58904_().m_5776_() && attachment != null)
            updateConstraint(attachment);
    }

    /**
     * Writes the same keys that loadTag reads. A key renamed in one method must be renamed in the
     * other.
     */
    public void putTag(CompoundTag tag) {
        effectiveRange.putTag(tag, currentValue);
        tag.m_128350_("otherAngle", otherAngle);
        tag.m_128405_("d3DData", d3DDataValue);
        tag.m_128405_("currentIndex", currentCommandIndex);
        tag.m_128405_("execTimer", executionTimer);
        tag.m_128379_("isPDMode", isPDMode);
    }

    /**
     * Nbt加载
     * 1. 从标签中重建 AttachmentConstraintRecord
     * 2. 读取 PD 参数
     * 3. 重建命令序列和独立控制
     * @param tag 要读取的 NBT 标签
     */
    public void load(CompoundTag tag) {
        // attachment is replaced only when the tag has "attach_cst". Otherwise the current record
        // is kept.
        if (tag.m_128441_("attach_cst"))
            attachment = VsConstraintUtil.deserializeAttachmentConstraint(tag.m_128469_("attach_cst"));

        // PD 参数
        rot_p = tag.m_128457_("rot_p");
        rot_d = tag.m_128457_("rot_d");

        // 从 NBT 重建命令序列
        commandSequence.clear();
        // Type 9 is the NBT list type: each sequence step is a nested list with one compound per
        // axis.
        ListTag commandList = tag.m_128437_("CommandSequence", 9);
        for (Tag subTag : commandList) {
            ListTag subList = (ListTag) subTag;
            MotorCommand[] cmds = cmdsFromTag(subList);
            commandSequence.add(cmds);
        }
        // A saved sequence with entries after its first STOP or RESTART is trimmed on load.
        validateSequence(); // 截掉第一个停止指令之后的内容

        // 从 NBT 重建独立控制指令
        separateControl.clear();
        ListTag separateControlList = tag.m_128437_("SeparateControl", 9);
        for (Tag subTag : separateControlList) {
            ListTag subList = (ListTag) subTag;
            MotorCommand[] cmds = cmdsFromTag(subList);
            // Channel names start empty here and are filled in below by position.
            separateControl.add(new SeparateMotorCommand("", cmds));
        }
        // Type 8 is the NBT string type. Names pair with the entries above by index, since
        // saveAdditional writes both lists in the same order.
        ListTag separateChannelNames = tag.m_128437_("separateChannelNames", 8);
        for (int i = 0; i < separateChannelNames.size(); i++) {
            String channelName = separateChannelNames.m_128778_(i);
            SeparateMotorCommand cmd = separateControl.get(i);
            cmd.setRsChannelName(channelName);
        }
    }

    /**
     * Persists the joint record, PD gains, the sequence and separate commands. The live state goes
     * through putTag instead.
     */
    public void saveAdditional(CompoundTag tag) {
        if (attachment != null)
            tag.m_128365_("attach_cst", VsConstraintUtil.serializeAttachmentConstraint(attachment));

        // PD 参数
        tag.m_128350_("rot_p", rot_p);
        tag.m_128350_("rot_d", rot_d);

        // 命令写入
        ListTag commandList = new ListTag();
        for (MotorCommand[] cmds : commandSequence) {
            ListTag subList = cmdToTag(cmds);
            commandList.add(subList);
        }
        tag.m_128365_("CommandSequence", commandList);

        // 独立指令写入
        ListTag separateControlList = new ListTag();
        for (SeparateMotorCommand cmd : separateControl) {
            MotorCommand[] cmds = cmd.getCommands();
            ListTag subList = cmdToTag(cmds);
            separateControlList.add(subList);
        }
        tag.m_128365_("SeparateControl", separateControlList);

        // Channel names are kept in a list of their own in separateControl order. load and onPaste
        // both rely on that order.
        ListTag separateChannelNames = new ListTag();
        for (SeparateMotorCommand cmd : separateControl) {
            separateChannelNames.add(StringTag.m_129297_(cmd.getRsChannelName()));
        }
        tag.m_128365_("separateChannelNames", separateChannelNames);
    }

    /**
     * Rebuilds one step, one slot per saved compound. A type string that is not a MotorCommandType
     * constant, such as the "null" that cmdToTag writes, makes valueOf throw
     * IllegalArgumentException, and the slot becomes null.
     */
    protected MotorCommand[] cmdsFromTag(ListTag subList) {
        MotorCommand[] cmds = new MotorCommand[subList.size()];
        for (int i = 0; i < subList.size(); i++) {
            CompoundTag cmdTag = (CompoundTag) subList.get(i);
            String typeStr = cmdTag.m_128461_("Type");
            try {
                MotorCommandType type = MotorCommandType.valueOf(typeStr);
                MotorCommand cmd = new MotorCommand(type);
                cmd.setParam1(cmdTag.m_128457_("Param1"));
                cmd.setParam2(cmdTag.m_128457_("Param2"));
                cmds[i] = cmd;
            } catch (IllegalArgumentException e) {
                cmds[i] = null;
            }
        }
        return cmds;
    }

    /**
     * A null slot is written as Type "null" with no params. cmdsFromTag turns that back into null,
     * so empty axes survive a round trip.
     */
    protected ListTag cmdToTag(MotorCommand[] cmds) {
        ListTag subList = new ListTag();
        for (int i = 0; i < cmds.length; i++) {
            CompoundTag cmdTag = new CompoundTag();
            if (cmds[i] == null) {
                cmdTag.m_128359_("Type", "null");
            } else {
                cmdTag.m_128359_("Type", cmds[i].getType().name());
                cmdTag.m_128350_("Param1", cmds[i].getParam1());
                cmdTag.m_128350_("Param2", cmds[i].getParam2());
            }
            subList.add(cmdTag);
        }
        return subList;
    }

    /**
     * 复制处理：当舵机方块被复制时调用
     * 把约束点改为相对船体 AABB 中心的位置，并写入船ID
     * @param level 服务端世界
     * @param pos 方块位置
     * @param state 方块状态
     * @param tag NBT 标签
     */
    public void onCopy(ServerLevel level, BlockPos pos, BlockState state, CompoundTag tag) {
        // Turns the ship-local anchor points into offsets from each ship's AABB center, so onPaste
        // can add the pasted ship's center. For example, localPos0 (100,64,100) with center
        // (98,64,98) becomes lp0 (2,0,2).
        if (tag.m_128441_("attach_cst")) {
            VsConstraintUtil.AttachmentConstraintRecord attachmentConstraintRecord = VsConstraintUtil.deserializeAttachmentConstraint(tag.m_128469_("attach_cst"));
            Vector3d localPos0 = new Vector3d(attachmentConstraintRecord.localPos0()), localPos1 = new Vector3d(attachmentConstraintRecord.localPos1());
            LoadedServerShip ship0 = VsUtil.getLoadedShipById(level, attachmentConstraintRecord.shipId0());
            LoadedServerShip ship1 = VsUtil.getLoadedShipById(level, attachmentConstraintRecord.shipId1());
            // If either ship is not loaded, or the servo is not on a ship, the tag stays unchanged.
            if (ship0 == null || ship1 == null) return;

            // The child compound is edited in place, so the lp0, lp1, sid0 and sid1 writes below
            // end up inside tag's "attach_cst".
            CompoundTag compound = tag.m_128469_("attach_cst");

            // 根据结构中心计算相对位置
            Vector3d ship0AabbCenter = ship0.getShipAABB().center(new Vector3d());
            Vector3d lp0 = localPos0.sub(ship0AabbCenter, new Vector3d());
            CompoundTag posTag0 = new CompoundTag();
            posTag0.m_128347_("x", lp0.x);
            posTag0.m_128347_("y", lp0.y);
            posTag0.m_128347_("z", lp0.z);
            compound.m_128365_("lp0", posTag0);
            Vector3d ship1AabbCenter = ship1.getShipAABB().center(new Vector3d());
            Vector3d lp1 = localPos1.sub(ship1AabbCenter, new Vector3d());
            CompoundTag posTag1 = new CompoundTag();
            posTag1.m_128347_("x", lp1.x);
            posTag1.m_128347_("y", lp1.y);
            posTag1.m_128347_("z", lp1.z);
            compound.m_128365_("lp1", posTag1);

            // The old ship ids are stored next to the offsets, and onPaste uses them as keys into
            // newShips.
            compound.m_128356_("sid0", attachmentConstraintRecord.shipId0());
            compound.m_128356_("sid1", attachmentConstraintRecord.shipId1());
        }
    }

    /**
     * 粘贴处理：当舵机方块被粘贴时调用
     * 更新红石通道名、约束中的船ID和位置数据
     * @param level 服务端世界
     * @param newShips 新船列表
     * @param newShipAABBs 新船AABB列表
     * @param pos 方块位置
     * @param state 方块状态
     * @param tag NBT 标签
     */
    public void onPaste(ServerLevel level, Map<Long, ServerShip> newShips, Map<Long, AABB> newShipAABBs, BlockPos pos, BlockState state, CompoundTag tag) {
        // Rebuilds the channel-name list so that it keeps the same length and order as the
        // separate commands it pairs with.
        ListTag newNames = new ListTag();
        ListTag separateChannelNames = tag.m_128437_("separateChannelNames", 8);
        for (int i = 0; i < separateChannelNames.size(); i++) {
            String channelName = separateChannelNames.m_128778_(i);
            // Channel names look like "<shipId>-<rest>". The id part is mapped to the pasted ship;
            // a name whose ship is not in the blueprint is cleared, as RsChannelManager.onPaste does.
            String[] strings = ModGuiUtil.splitFirstOccurrence(channelName, "-"); // 分割rs接口名
            // Entries with no id part are kept unchanged, so the names stay paired by position.
            if (strings[0] == null || strings[0].isEmpty()) {
                newNames.add(StringTag.m_129297_(channelName));
                continue;
            }
            // The id text is mapped to the pasted ship. For example, "12-door" with old ship 12
            // pasted as ship 57 becomes "57-door". If ship 12 is not among the new ships, the name
            // becomes "".
            long oldId = ModGuiUtil.filterToInt(strings[0]);
            ServerShip newShip = newShips.get(oldId);
            String newChannelName = newShip == null ? "" : newShip.getId() + "-" + (strings[1] == null ? "" : strings[1]);
            newNames.add(StringTag.m_129297_(newChannelName));
        }
        tag.m_128365_("separateChannelNames", newNames);

        if (tag.m_128441_("attach_cst")) {
            VsConstraintUtil.AttachmentConstraintRecord attachmentConstraintRecord = VsConstraintUtil.deserializeAttachmentConstraint(tag.m_128469_("attach_cst"));
            // The ids read here are the old ids that onCopy stored, so they index newShips.
            ServerShip newSelfShip = newShips.get(attachmentConstraintRecord.shipId0());
            ServerShip newOtherShip = newShips.get(attachmentConstraintRecord.shipId1());
            // A joint whose ships are not both in the blueprint is left out of the paste.
            if (newSelfShip == null || newOtherShip == null) {
                tag.m_128473_("attach_cst");
                return;
            }

            CompoundTag compound = tag.m_128469_("attach_cst");

            // 根据结构中心计算相对位置
            Vec3 ship0AabbCenter = newShipAABBs.get(attachmentConstraintRecord.shipId0()).m_82399_();
            Vector3d lp0 = new Vector3d(ship0AabbCenter.m_7096_(), ship0AabbCenter.m_7098_(), ship0AabbCenter.m_7094_()).add(attachmentConstraintRecord.localPos0());
            CompoundTag posTag0 = new CompoundTag();
            posTag0.m_128347_("x", lp0.x);
            posTag0.m_128347_("y", lp0.y);
            posTag0.m_128347_("z", lp0.z);
            compound.m_128365_("lp0", posTag0);
            Vec3 ship1AabbCenter = newShipAABBs.get(attachmentConstraintRecord.shipId1()).m_82399_();
            Vector3d lp1 = new Vector3d(ship1AabbCenter.m_7096_(), ship1AabbCenter.m_7098_(), ship1AabbCenter.m_7094_()).add(attachmentConstraintRecord.localPos1());
            CompoundTag posTag1 = new CompoundTag();
            posTag1.m_128347_("x", lp1.x);
            posTag1.m_128347_("y", lp1.y);
            posTag1.m_128347_("z", lp1.z);
            compound.m_128365_("lp1", posTag1);

            // The ids are switched to the new ships, so the deserialized record points at the
            // pasted pair.
            compound.m_128356_("sid0", newSelfShip.getId());
            compound.m_128356_("sid1", newOtherShip.getId());
        }
    }

    /**
     * 获取舵机所在的船对象
     * @return ServerShip 实例
     */
    public ServerShip getServerShip() {
        // Looks up the ship that contains the servo's block. buildNewConstraint treats a null
        // result as a servo on the ground.
        return VsUtil.getShip((ServerLevel) be.m_58904_(), be.m_58899_());
    }

    /**
     * 获取约束中舵机自身一侧的船（shipId0）
     * @return LoadedServerShip 或 null
     */
    public LoadedServerShip getSelfShip() {
        // Returns null when there is no joint, no level, or shipId0 is not loaded.
        if (attachment != null && be.m_58904_() != null)
            return VsUtil.getLoadedShipById((ServerLevel) be.m_58904_(), attachment.shipId0());
        return null;
    }

    public boolean hasConstraints() {
        return attachment != null;
    }

    /**
     * Returns the live list. Edits through it skip the STOP/RESTART ordering that addCommand
     * keeps.
     */
    public List<MotorCommand[]> getCommandSequence() {
        return commandSequence;
    }

    /**
     * 获取独立控制指令列表
     * @return 独立控制指令列表
     */
    public List<SeparateMotorCommand> getSeparateControl() {
        return separateControl;
    }

    /**
     * 设置并过滤指令序列：遇到 STOP 或 RESTART 就停
     * @param commandSequence 新的指令序列
     * @return 过滤后的指令序列
     */
    public List<MotorCommand[]> setAndFilterCommandSequence(List<MotorCommand[]> commandSequence) {
        // Copies the steps up to and including the first STOP or RESTART, since addCommand returns
        // false there. For example, [EXEC, STOP, DELAY] becomes [EXEC, STOP].
        this.commandSequence.clear();
        for (MotorCommand[] motorCommand : commandSequence) {
            if (!addCommand(motorCommand))
                break;
        }
        // A list with no terminator gets the effective range's stop commands. For example, [EXEC,
        // DELAY] becomes [EXEC, DELAY, stop].
        if (getFirstStopAt() == -1)
            addCommand(effectiveRange.newStopCmds());
        // The new sequence stays idle until a redstone pulse starts it.
        resetCurrentSeqIndex();
        return this.commandSequence;
    }

    /**
     * 设置独立控制列表
     * @param separateControl 新的独立控制指令列表
     */
    public void setSeparateControl(List<SeparateMotorCommand> separateControl) {
        // Copied into a new list, so later changes to the caller's list do not reach this
        // component.
        this.separateControl = new CopyOnWriteArrayList<>(separateControl);
    }

    public void resetCurrentSeqIndex() {
        currentCommandIndex = -1;
    }

    /**
     * 添加单条指令：塞到队列里
     * 重点功能：STOP 和 RESTART 指令必须放在单子的最后
     * 塞进去的是 STOP 或 RESTART 时返回 false
     * @param command 要添加的指令
     * @return true=塞成功了，false=塞了个休止符
     */
    public boolean addCommand(MotorCommand[] command) {
        // Keeps the rule that at most one STOP or RESTART exists and that it is the last step.
        MotorCommand cmdHead = SeqCommandHelper.getCmdHead(command);
        // A terminator is appended, and validateSequence then cuts everything after the first one.
        // For example, [EXEC, STOP] plus RESTART ends as [EXEC, STOP], and the new RESTART is
        // dropped.
        if (cmdHead.getType() == MotorCommandType.STOP || cmdHead.getType() == MotorCommandType.RESTART) {
            commandSequence.add(command);
            validateSequence();
            return false;
        } else {
            // A normal step goes just before an existing trailing terminator. For example, [EXEC,
            // STOP] plus DELAY gives [EXEC, DELAY, STOP].
            int lastIndex = commandSequence.size() - 1;
            if (lastIndex >= 0) {
                MotorCommand lastCmdHead = SeqCommandHelper.getCmdHead(commandSequence.get(lastIndex));
                if (lastCmdHead.getType() == MotorCommandType.STOP || lastCmdHead.getType() == MotorCommandType.RESTART) {
                    commandSequence.add(lastIndex, command);
                    return true;
                }
            }
            commandSequence.add(command);
            validateSequence();
        }
        return true;
    }

    /**
     * 验证序列：确保 STOP/RESTART 在末尾
     */
    protected void validateSequence() {
        // For example, a terminator at index 1 in a list of size 4 removes indexes 2 and 3. The
        // list is unchanged when there is no terminator or it is already last.
        int firstStopIndex = getFirstStopAt();
        if (firstStopIndex != commandSequence.size() - 1 && firstStopIndex >= 0)
            commandSequence.subList(firstStopIndex + 1, commandSequence.size()).clear();
    }

    /**
     * 寻找停止位置：找到第一个 STOP 或 RESTART 的位置
     * @return 停止指令的索引，如果没有则返回 -1
     */
    protected int getFirstStopAt() {
        // Linear scan that returns the first STOP or RESTART index, or -1.
        int firstStopIndex = -1;
        for (int i = 0; i < commandSequence.size(); i++) {
            MotorCommand cmd = SeqCommandHelper.getCmdHead(commandSequence.get(i));
            if (cmd.getType() == MotorCommandType.STOP || cmd.getType() == MotorCommandType.RESTART) {
                firstStopIndex = i;
                break;
            }
        }
        return firstStopIndex;
    }

    /**
     * 每 tick 检查当前动作
     */
    protected void checkCommandTick() {
        // An idle sequence does nothing, even though update calls this every tick.
        if (currentCommandIndex == -1) return;
        // Any exception, including an index that is out of range, only skips this tick. The index
        // and timer stay as they were.
        try { // 出错时跳过本 tick
            List<MotorCommand[]> sequence = getCommandSequence();
            MotorCommand[] currentCommand = sequence.get(currentCommandIndex);

            // A null step puts the sequence back to idle.
            if (currentCommand == null) {
                resetCurrentSeqIndex();
                return;
            }

            MotorCommand cmdHead = SeqCommandHelper.getCmdHead(currentCommand);
            int maxTime = SeqCommandHelper.getMaxTime(currentCommand);

            switch (cmdHead.getType()) {
                // Moves each axis by param1 per second on every tick until onActivationChanged
                // gets a pulse.
                case EXEC_UNTIL_PULSE -> execUntilStop(getSpeedsFromParams(currentCommand, true));
                case EXEC -> exeCmd(currentCommand);
                case DELAY -> {
                    // Post-increment: with maxTime 3, the timer reads 0, 1, 2 and 3 on successive
                    // ticks, so the next command starts on the fourth tick.
                    if (executionTimer++ >= maxTime)
                        nextCommand();
                }
                case EXEC_UNTIL_TIME -> {
                    execUntilStop(getSpeedsFromParams(currentCommand, false));
                    // Moves by param2 per second and stops after the same post-increment count as
                    // DELAY.
                    if (executionTimer++ >= SeqCommandHelper.getMaxTime(currentCommand))
                        nextCommand();
                }
                // STOP leaves the sequence idle, so a new pulse restarts it from index 0.
                case STOP -> stopBehavior();
                // RESTART is always last, so nextCommand's modulo wraps to index 0. For example,
                // index 2 of 3 becomes 0.
                case RESTART -> nextCommand();
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * 执行指令：推动 currentValue 向 commandValue 移动
     * 1. 计算误差（考虑角度包裹）
     * 2. 计算速度
     * 3. 累加到当前值
     * 4. 检查是否到达目标
     * @param currentCommand 当前指令
     */
    protected void exeCmd(MotorCommand[] currentCommand) {
        // Axes without a command keep their present value.
        float[] newCmdValue = currentValue.clone();
        // Stays true only when every commanded axis reached its target this tick. Axes whose slot
        // is null do not count.
        boolean shouldNext = true;
        for (int i = 0; i < commandValue.length; i++) {
            if (currentCommand[i] != null) {
                float err;
                // The slider error is a plain difference. Angle errors go through
                // ModMathUtil.wrapDegrees first.
                if (i == 3)
                    err = commandValue[i] - currentValue[i];
                else
                    err = ModMathUtil.wrapDegrees(commandValue[i] - currentValue[i]);
                // param2 is a rate per second, so it is split over 20 ticks. For example, param2
                // 40 gives 2 per tick: an error of 5 moves by 2, and an error of 1.5 lands on the
                // target.
                float speed = Math.abs(currentCommand[i].getParam2()) / 20F;
                if (Math.abs(err) <= speed) {
                    newCmdValue[i] = commandValue[i];
                } else {
                    newCmdValue[i] = currentValue[i] + Math.copySign(speed, err);
                    shouldNext = false;
                }
            }
        }
        // Each step rebuilds the constraints through setCurrentValue.
        setCurrentValue(newCmdValue);
        if (shouldNext) nextCommand();
    }

    protected void execUntilStop(float[] speeds) {
        // Speeds are per second, divided by 20 per tick. For example, a speed of 10 moves 0.5 per
        // tick. A zero speed leaves that axis unchanged.
        float[] newCmdValue = new float[4];
        // 应用速度到当前值
        for (int i = 0; i < currentValue.length; i++) {
            if (speeds[i] == 0) {
                newCmdValue[i] = currentValue[i];
            } else {
                newCmdValue[i] = currentValue[i] + (speeds[i] / 20F);
                // The slider is kept in 0..getMaxSliderValue(). For example, 14.8 + 0.5 becomes
                // 15.
                if (i == 3)
                    newCmdValue[i] = Math.max(0, Math.min(newCmdValue[i], getMaxSliderValue()));
            }
        }
        setCurrentValue(newCmdValue);
    }

    /**
     * Without an attachment the new array is not stored, so the state only changes while the joint
     * exists. Otherwise the array itself becomes currentValue, with entries 0 to 2 passed through
     * Mth.m_14177_ and the slider left as it is, and the constraints are rebuilt right away.
     */
    public void setCurrentValue(float[] newValue) {
        if (attachment != null) {
            for (int i = 0; i < 3; i++)
                newValue[i] = Mth.m_14177_(newValue[i]);
            this.currentValue = newValue;
            updateConstraint(attachment);
        }
        be.m_6596_();
    }

    /**
     * 从参数中提取速度
     * @param cmds 指令数组
     * @param isFirstParam true=取 param1（用于 EXEC_UNTIL_PULSE）
     *                      false=取 param2（用于 EXEC_UNTIL_TIME）
     * @return 速度数组
     */
    protected float[] getSpeedsFromParams(MotorCommand[] cmds, boolean isFirstParam) {
        // An axis with a null slot gets speed 0, which execUntilStop treats as no movement.
        float[] speeds = new float[4];
        for (int i = 0; i < cmds.length; i++) {
            if (cmds[i] != null) {
                if (isFirstParam)
                    speeds[i] = cmds[i].getParam1();
                else
                    speeds[i] = cmds[i].getParam2();
            }
        }
        return speeds;
    }

    /**
     * 下一条：施工继续
     * 切换到下一条指令，如果是 EXEC 类型就更新目标值
     */
    protected void nextCommand() {
        // The index wraps modulo the sequence size, so -1 goes to 0 and the last step goes back to
        // 0.
        currentCommandIndex = (currentCommandIndex + 1) % commandSequence.size();
        MotorCommand[] motorCommand = commandSequence.get(currentCommandIndex);
        if (motorCommand == null) {
            resetCurrentSeqIndex();
            return;
        }
        // Every new command starts with a zero timer, so DELAY and EXEC_UNTIL_TIME count from its
        // first tick.
        resetExecutionTimer();
        // 如果是 EXEC 指令，设置目标值
        MotorCommand cmdHead = SeqCommandHelper.getCmdHead(motorCommand);
        // Only EXEC sets new targets. Angles are relative: a current 30 plus param1 45 gives 75
        // before wrapping. The slider is absolute and clamped, so param1 20 gives 15 and -3 gives
        // 0. Null slots stay 0, and exeCmd skips them.
        if (cmdHead != null && cmdHead.getType() == MotorCommandType.EXEC) {
            float[] newCmdValue = new float[4];
            for (int i = 0; i < commandValue.length; i++) {
                if (motorCommand[i] != null) {
                    if (i == 3)
                        newCmdValue[i] = Math.max(0, Math.min(motorCommand[i].getParam1(), getMaxSliderValue()));
                    else
                        newCmdValue[i] = ModMathUtil.wrapDegrees(motorCommand[i].getParam1() + currentValue[i]);
                }
            }
            commandValue = newCmdValue;
        }
    }

    protected void resetExecutionTimer() {
        executionTimer = 0;
    }

    /**
     * 停止行为：收工
     * 重置序列索引
     */
    protected void stopBehavior() {
        // Setting the index to -1 pauses the sequence without changing the current values.
        resetCurrentSeqIndex();
    }

    // === 约束建立 ===

    /**
     * 激活舵机
     * 1. 检查是否已有约束
     * 2. 把舵机前面的方块移到一艘新船上
     * 3. 复制原方块的 NBT
     * 4. 创建约束
     * @param level 服务端世界
     */
    public void activation(ServerLevel level) {
        // Works only when there is no joint yet. The block in front of the servo is moved onto a
        // new ship, which becomes the other side of the joint.
        if (this.attachment == null) {
            BlockState state = be.m_58900_();
            BlockPos pos = be.m_58899_();
            Direction value = state.m_61143_(AbstractServoMotor.FACING);
            BlockPos relative = pos.m_121945_(value);
            BlockState newBlock = level.m_8055_(relative);
            // When the block in front passes the m_60795_ check or is Blocks.f_49990_, nothing
            // changes.
            if (newBlock.m_60795_() || newBlock.m_60734_() == Blocks.f_49990_) return;
            BlockEntity blockEntity = level.m_7702_(relative);
            CompoundTag compoundTag = null;
            if (blockEntity != null) {
                // The block entity's data is read before the block is replaced, so it can be put
                // back onto the copy on the new ship.
                compoundTag = blockEntity.m_187480_();
            }
            // The old position is filled with Blocks.f_50016_'s default state before the ship is
            // created at that block.
            level.m_46597_(relative, Blocks.f_50016_.m_49966_());
            ServerShip newShip = VsUtil.getShipObjectWorldCore(level).createNewShipAtBlock(VsUtil.toJOMLPos(relative), false, 1d, VsUtil.getDimensionId(level));
            Vector3dc positionInShip = newShip.getTransform().getPositionInShip();
            // Floors the ship's position-in-ship to the block position where the moved block is
            // placed.
            BlockPos newShipCenter = new BlockPos((int) Math.floor((positionInShip.x() - 0.5 + 0.5)), (int) Math.floor((positionInShip.y() - 0.5 + 0.5)), (int) Math.floor((positionInShip.z() - 0.5 + 0.5)));
            level.m_46597_(newShipCenter, newBlock);
            if (compoundTag != null) {
                BlockEntity blockEntity1 = level.m_7702_(newShipCenter);
                if (blockEntity1 != null)
                    blockEntity1.m_142466_(compoundTag);
            }
            // The placed block's center, moved half a block along value's components negated,
            // which is toward the servo.
            Vector3d otherPos = new Vector3d(newShipCenter.m_123341_(), newShipCenter.m_123342_(), newShipCenter.m_123343_()).add(0.5, 0.5, 0.5).add(value.m_122429_() * -0.5, value.m_122430_() * -0.5, value.m_122431_() * -0.5);

            // The new joint starts at zero angles, zero slider and zero otherAngle, with the other
            // side facing value.m_122424_().
            buildNewConstraint(newShip, otherPos, value.m_122424_(), new float[4], 0f);
        }
    }

    protected long checkShipId(ServerLevel level, long shipId) {
        // A negative id, for example selfId -1 for a servo that is not on a ship, is swapped for
        // the dimension's ground body id.
        return shipId < 0 ? getSelfIdIfNotOnShip(level) : shipId;
    }

    protected long getSelfIdIfNotOnShip(ServerLevel level) {
        return VsUtil.getShipObjectWorldCore(level).getDimensionToGroundBodyIdImmutable().get(VsUtil.getDimensionId(level));
    }

    /**
     * A copy of be.rotationFromState, made lazily and then cached, so changes made through the
     * returned object persist here.
     */
    protected Quaterniond rotationYFromState = null;
    private Vector3dc faceVector;
    protected Quaterniond rotFromD3DDataValue;

    /**
     * 获取状态旋转：舵机自身的旋转状态
     * @return 旋转四元数
     */
    protected Quaterniond getRotationYFromState() {
        if (rotationYFromState == null)
            rotationYFromState = new Quaterniond(be.rotationFromState);
        return rotationYFromState;
    }

    protected Vector3dc getFaceVector() {
        if (faceVector == null) {
            Direction value = be.m_58900_().m_61143_(AbstractServoMotor.FACING);
            faceVector = new Vector3d(value.m_122429_(), value.m_122430_(), value.m_122431_());
        }
        return faceVector;
    }

    /**
     * 构建新约束：
     * 1. 把对面的船拖到指定位置
     * 2. 根据新位置重算约束点
     * 3. 添加到世界
     * @param otherShip 另一个船
     * @param otherPos 另一个船的位置
     * @param otherDir 另一个船面向舵机的方向
     * @param targetValue 目标角度
     * @param otherAngle 另一端的附加角度
     */
    protected void buildNewConstraint(ServerShip otherShip, Vector3d otherPos, Direction otherDir, float[] targetValue, float otherAngle) {
        // The state and direction fields are set first, because getAttachmentPos0, the offset
        // below and updateConstraint all read them.
        currentValue = targetValue;
        this.otherAngle = otherAngle;
        d3DDataValue = otherDir.m_122411_();
        Direction value = be.m_58900_().m_61143_(AbstractServoMotor.FACING);
        Direction ofacing = Direction.m_122376_(d3DDataValue).m_122424_();
        // 计算舵机方向与连接方向之间的旋转
        Quaterniond dirRot = DirectionRotationCalculator.getRotationBetweenDirections(value, ofacing);

        // The same rotation that loadTag rebuilds. onPhyTick uses it to add the connection
        // direction and otherAngle to its target.
        rotFromD3DDataValue = dirRot.conjugate().rotateY(Math.toRadians(otherAngle));

        // Anchor point on the servo side, BASE_OFFSET out from the block center. The slider is not
        // included here.
        Vector3d attachmentSelfPos0 = getAttachmentPos0(getRotationYFromState());
        ServerShip selfShip = getServerShip();
        long selfId = -1;
        if (selfShip != null) {
            selfId = selfShip.getId();
        }
        long otherShipId = otherShip.getId();

        // Points along the servo's rotated down axis by BASE_OFFSET plus the slider height.
        Vector3d attachmentOffset = getRotationYFromState().transform(new Vector3d(0, -BASE_OFFSET - currentValue[3], 0));

        // On a ship, the other ship is moved so that otherPos sits at the computed world point,
        // and it takes the self ship's rotation with its own scaling.
        if (selfShip != null) {
            Vector3d newPos = selfShip.getTransform().getShipToWorld().transformPosition(attachmentSelfPos0, new Vector3d());
            newPos.sub(selfShip.getTransform().getShipToWorldRotation().transform(attachmentOffset, new Vector3d()));
            ShipTransformImpl newShipTransForm = new ShipTransformImpl(newPos, otherPos, selfShip.getTransform().getShipToWorldRotation(), otherShip.getTransform().getShipToWorldScaling());
            if (otherShip instanceof ShipObjectServer shipObjectServer)
                shipObjectServer.asShipDataCommon().setTransform(newShipTransForm);
            else
                ((ShipDataCommon)otherShip).setTransform(newShipTransForm);
        } else {
            Vector3d newPos = new Vector3d(attachmentSelfPos0);
            newPos.sub(attachmentOffset);
            ShipTransformImpl newShipTransForm = new ShipTransformImpl(newPos, otherPos, otherShip.getTransform().getShipToWorldRotation(), otherShip.getTransform().getShipToWorldScaling());
            if (otherShip instanceof ShipObjectServer shipObjectServer)
                shipObjectServer.asShipDataCommon().setTransform(newShipTransForm);
            else
                ((ShipDataCommon)otherShip).setTransform(newShipTransForm);
        }

        // selfId may still be -1. createVSAttachmentConstraint maps it to the ground body when the
        // constraint is made.
        VsConstraintUtil.AttachmentConstraintRecord attachment0ConstraintRecord =
                new VsConstraintUtil.AttachmentConstraintRecord(selfId, otherShipId, attachmentSelfPos0, otherPos, 0d);
        // The miss counter is cleared so the new joint is not torn down by misses from an earlier
        // one.
        noShipFlicker = 0;
        // attachment is set only if the constraint creation inside succeeds.
        updateConstraint(attachment0ConstraintRecord);
        // The self ship is held static until the listener registered with ServerEvent runs and
        // releases it.
        if (selfShip != null)
            selfShip.setStatic(true);
        ServerEvent.addOnServerTickListener(10, () -> {
            if (selfShip != null)
                selfShip.setStatic(false);
        });
    }

    /**
     * Block center plus BASE_OFFSET along the given rotation's up axis.
     */
    protected Vector3d getAttachmentPos0(Quaterniond rotationYFromState) {
        return new Vector3d(blockCenter.m_7096_(), blockCenter.m_7098_(), blockCenter.m_7094_()).add(rotationYFromState.transform(new Vector3d(0, BASE_OFFSET, 0)));
    }

    /**
     * 更新约束：
     * 非 PD 模式下在三个正交方向上各加一个约束点，锁死相对旋转
     *
     * 1. 检查另一个船是否存在
     * 2. 应用角度和滑块位置
     * 3. 创建新约束（PD 模式一个，否则三个），并移除旧约束
     * @param attachment0 约束记录
     */
    protected void updateConstraint(VsConstraintUtil.AttachmentConstraintRecord attachment0) {
        // Rebuilds the physics constraints from currentValue, otherAngle and d3DDataValue.
        // attachment and constraintIds change only when creation succeeds.
        Level level = be.m_58904_();
        if (level == null || level.f_46443_) return;
        ServerLevel serverLevel = (ServerLevel) level;
        LoadedServerShip otherShip = VsUtil.getLoadedShipById(serverLevel, attachment0.shipId1());
        // Lever-arm length for the rigid constraint points. It is 2 when the other ship is not
        // loaded, and otherwise comes from the ship's size.
        int shipMaxSize = 2;
        if (otherShip != null) {
            shipMaxSize = VsUtil.getShipMaxSize(otherShip);
            // Any call that finds the other ship clears the miss count.
            noShipFlicker = 0;
        } else {
            // This counts consecutive calls that find no other ship, not ticks. setCurrentValue
            // and loadTag also call this method. A call that finds the ship resets it.
            noShipFlicker++;
            // After 60 consecutive misses the joint is removed, the values reset to zero, and
            // attachment becomes null.
            if (noShipFlicker >= FLICKER_DURATION) {
                removeConstraintAndCollision(true);
                return;
            }
        }

        // Servo rotation, then Z, X and Y by the current angles, then -be.rotationYFromState about
        // Y.
        Quaterniond rot = new Quaterniond(getRotationYFromState())
                .rotateZ(Math.toRadians(currentValue[2])) // z-rotation
                .rotateX(Math.toRadians(currentValue[0])) // x-rotation
                .rotateY(Math.toRadians(currentValue[1])) // y-rotation
                .rotateY(-be.rotationYFromState); // 抹除起始旋转值

        // 自身位置点
        Vector3d attachmentSelfPos0 = new Vector3d(blockCenter.m_7096_(), blockCenter.m_7098_(), blockCenter.m_7094_()).add(rot.transform(new Vector3d(0, BASE_OFFSET + currentValue[3], 0)));
        // localPos0 is replaced by the moving tip at center + rot·(0, BASE_OFFSET + slider, 0).
        // For example, a slider of 4 puts it 4.5 along the rotated up axis. localPos1 stays fixed
        // on the other ship.
        attachment0 = new VsConstraintUtil.AttachmentConstraintRecord(attachment0.shipId0(), attachment0.shipId1(), attachmentSelfPos0, attachment0.localPos1(), 0d);
        // This constraint fixes position only. onPhyTick holds the orientation.
        if (isPDMode) { // PD 模式只用一个约束点，旋转交给 onPhyTick
            addConstraint(serverLevel, attachment0);
            return;
        }

        // Orientation of the other ship's connection face, plus otherAngle about Y.
        Quaterniond targetRotationFromState = VsUtil.getRotationHingeFromState(Direction.m_122376_(d3DDataValue).m_122424_()).rotateY(Math.toRadians(otherAngle));

        // Three pairs of points, shipMaxSize along the rotated Z, Y and X axes on each side.
        // Holding each pair together forces the other ship's axes to line up with rot. For
        // example, shipMaxSize 2 at zero angles puts the first self point 2 along rot's Z from the
        // tip.
        Vector3d transform = rot.transform(new Vector3d(0, 0, shipMaxSize));
        Vector3d attachmentSelfPos1 = new Vector3d(attachment0.localPos0()).add(transform);
        Vector3d transform1 = targetRotationFromState.transform(new Vector3d(0, 0, shipMaxSize));
        Vector3d attachmentOtherPos1 = new Vector3d(attachment0.localPos1()).add(transform1);

        Vector3d t2 = rot.transform(new Vector3d(0, shipMaxSize, 0));
        Vector3d attachmentSelfPos2 = new Vector3d(attachment0.localPos0()).add(t2);
        Vector3d transform2 = targetRotationFromState.transform(new Vector3d(0, shipMaxSize, 0));
        Vector3d attachmentOtherPos2 = new Vector3d(attachment0.localPos1()).add(transform2);

        Vector3d t3 = rot.transform(new Vector3d(shipMaxSize, 0, 0));
        Vector3d attachmentSelfPos3 = new Vector3d(attachment0.localPos0()).add(t3);
        Vector3d transform3 = targetRotationFromState.transform(new Vector3d(shipMaxSize, 0, 0));
        Vector3d attachmentOtherPos3 = new Vector3d(attachment0.localPos1()).add(transform3);

        VsConstraintUtil.AttachmentConstraintRecord attachment1 = new VsConstraintUtil.AttachmentConstraintRecord(attachment0.shipId0(), attachment0.shipId1(), attachmentSelfPos1, attachmentOtherPos1, 0d);
        VsConstraintUtil.AttachmentConstraintRecord attachment2 = new VsConstraintUtil.AttachmentConstraintRecord(attachment0.shipId0(), attachment0.shipId1(), attachmentSelfPos2, attachmentOtherPos2, 0d);
        VsConstraintUtil.AttachmentConstraintRecord attachment3 = new VsConstraintUtil.AttachmentConstraintRecord(attachment0.shipId0(), attachment0.shipId1(), attachmentSelfPos3, attachmentOtherPos3, 0d);
        // The rigid overload records attachment0 but creates only the three lever-arm constraints.
        addConstraint(serverLevel, attachment0, attachment1, attachment2, attachment3);
    }

    /**
     * PD 模式：单个约束点，只固定位置，旋转由 onPhyTick 的扭矩控制
     */
    protected void addConstraint(ServerLevel level, VsConstraintUtil.AttachmentConstraintRecord attachment0) {
        // Much softer than the rigid overload's 1e-30 compliance and 1e30 maximum force.
        double compliance = 1e-10;
        double maxForce = 1e10;
        VSAttachmentConstraint attachmentConstraint0 = createVSAttachmentConstraint(level, attachment0, compliance, maxForce);
        // A null id leaves everything unchanged, including the old constraints and attachment.
        Integer newAttachment0 = VsUtil.createNewConstraint(level, attachmentConstraint0);
        if (newAttachment0 != null) {
            attachment = attachment0;
            // Collisions are turned off between the two ships, and also between the other ship and
            // every ship related to it.
            if (attachment.shipId0() != -1 && attachment.shipId1() != -1) {
                ServerShipWorldCore shipObjectWorldCore = VsUtil.getShipObjectWorldCore(level);
                shipObjectWorldCore.disableCollisionBetweenBodies(attachment.shipId0(), attachment.shipId1());
                HashMap<Long, HashSet<VSConstraint>> allRelatedShips = VsUtil.getAllRelatedShips(level, attachment.shipId1());
                allRelatedShips.forEach((shipId, constraints) -> shipObjectWorldCore.disableCollisionBetweenBodies(attachment.shipId1(), shipId));
            }
            // The old constraints are removed only after the new one exists, and the new id is
            // added after the list is cleared.
            removeConstraints(level);
            constraintIds.add(newAttachment0);
            be.m_6596_();
        }
    }

    /**
     * 刚性模式：三个方向的约束点锁死相对位置和旋转
     * attachment0 只作为记录保存，不创建约束
     */
    protected void addConstraint(ServerLevel level, VsConstraintUtil.AttachmentConstraintRecord attachment0,
                                 VsConstraintUtil.AttachmentConstraintRecord attachment1,
                                 VsConstraintUtil.AttachmentConstraintRecord attachment2,
                                 VsConstraintUtil.AttachmentConstraintRecord attachment3) {
        // This overload removes the old constraints before creating new ones, so while creation
        // runs the joint has no constraints.
        removeConstraints(level);
        double compliance = 1e-30;
        double maxForce = 1e30;
        VSAttachmentConstraint attachmentConstraint1 = createVSAttachmentConstraint(level, attachment1, compliance, maxForce);
        Integer newAttachment1 = VsUtil.createNewConstraint(level, attachmentConstraint1);
        VSAttachmentConstraint attachmentConstraint2 = createVSAttachmentConstraint(level, attachment2, compliance, maxForce);
        Integer newAttachment2 = VsUtil.createNewConstraint(level, attachmentConstraint2);
        VSAttachmentConstraint attachmentConstraint3 = createVSAttachmentConstraint(level, attachment3, compliance, maxForce);
        Integer newAttachment3 = VsUtil.createNewConstraint(level, attachmentConstraint3);
        // attachment and the ids are updated only when all three ids are non-null.
        if (newAttachment1 != null && newAttachment2 != null && newAttachment3 != null) {
            attachment = attachment0;
            if (attachment.shipId0() != -1 && attachment.shipId1() != -1) {
                ServerShipWorldCore shipObjectWorldCore = VsUtil.getShipObjectWorldCore(level);
                shipObjectWorldCore.disableCollisionBetweenBodies(attachment.shipId0(), attachment.shipId1());
                HashMap<Long, HashSet<VSConstraint>> allRelatedShips = VsUtil.getAllRelatedShips(level, attachment.shipId1());
                allRelatedShips.forEach((shipId, constraints) -> shipObjectWorldCore.disableCollisionBetweenBodies(attachment.shipId1(), shipId));
            }
            constraintIds.add(newAttachment1);
            constraintIds.add(newAttachment2);
            constraintIds.add(newAttachment3);
            be.m_6596_();
        }
    }

    /**
     * 创建 VS 约束，不在船上的一侧换成地面刚体
     *
     * @param level 服务端世界
     * @param record 约束记录
     * @param compliance 柔性度（越小越硬）
     * @param maxForce 最大力
     * @return VSAttachmentConstraint 实例
     */
    protected VSAttachmentConstraint createVSAttachmentConstraint(ServerLevel level,
                                                                  VsConstraintUtil.AttachmentConstraintRecord record,
                                                                  double compliance, double maxForce) {
        // Ids below 0 become the ground body through checkShipId. The record's local positions are
        // passed as they are.
        return new VSAttachmentConstraint(checkShipId(level, record.shipId0()),
                checkShipId(level, record.shipId1()), compliance, record.localPos0(), record.localPos1(),
                maxForce, 0.0);
    }

    @Override
    public CmdEffectiveRange getEffectiveRange() {
        return effectiveRange;
    }

    @Override
    public float getMaxSliderValue() {
        // Upper bound for the slider, used by nextCommand and execUntilStop. receiveSprtRsChannel
        // clamps to a literal 15F of its own.
        return 15f;
    }
}
