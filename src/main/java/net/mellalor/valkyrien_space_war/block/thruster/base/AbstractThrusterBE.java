/*
 * Block entity for a steerable thruster that pushes the ship it sits on along the negative of its
 * stored direction, scaled by its thrust. Each server tick registers it with the ship's force
 * inducer, and updatePhysics then turns direction and thrust into a world-frame force. When a
 * flight control on a different ship is its parent, directions and offsets are also converted into
 * that parent ship's frame. Direction, thrust, colours and a 1000-unit fluid tank are written by
 * putTag and read by loadTag. The client uses the stored and previous direction for smoothed
 * yaw/pitch and drives a looping sound from the thrust.
 */
package net.mellalor.valkyrien_space_war.block.thruster.base;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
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
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;
import net.mellalor.valkyrien_space_war.block.base.ModGuestBE;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.thruster.base.menu.VectorThrusterMenu;
import net.mellalor.valkyrien_space_war.compat.computercraft.ComputerCapability;
import net.mellalor.valkyrien_space_war.compat.computercraft.ComputerCraftProxy;
import net.mellalor.valkyrien_space_war.event.ServerEvent;
import net.mellalor.valkyrien_space_war.function.util.BeRendererUtil;
import net.mellalor.valkyrien_space_war.function.util.ModMathUtil;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.function.vs.inducer.BlockEntityShipForcesInducer;
import net.mellalor.valkyrien_space_war.function.vs.inducer.IBEShipForceInducer;
import net.mellalor.valkyrien_space_war.sound.LoopSoundController;
import net.mellalor.valkyrien_space_war.sound.ModSounds;

import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.Ship;

public abstract class AbstractThrusterBE extends ModGuestBE implements IBEShipForceInducer, MenuProvider {
    /**
     * Shared by every thruster subclass and returned by getBeType.
     */
    public static final ModConnectorBE.ConnectorType type = ModConnectorBE.ConnectorType.THRUSTER;
    public final Vector3f baseDirection;
    public final Vector3f baseDir2;
    /**
     * Stored in this block's own ship frame, even when setters receive a direction in the parent
     * ship's frame.
     */
    private Vector3f currentDirection;
    private Vector3f currentDirProxy;//相对于parent的当前方向
    private Vector3f offsetProxy;//相对于parent的偏移量
    public Vector3f oldDirection;
    private double currentThrust;
    private double oldThrust;
    private Quaternionf FACE_ROT;
    private boolean updateFlag = false;
    protected final String uid;
    protected int startColor = 0xC7EBFFFF;
    protected int endColor = 0x74E133;
    protected int dirIndex = 0;
    protected boolean parentNotIsSameShip = true;
    /**
     * Maps vectors in this ship's frame to the parent ship's frame. It is identity until
     * updatePhysics sees a parent on another ship.
     */
    protected Quaterniondc rotationFromParent = new Quaterniond();
    protected Vector3f baseDirProxy = new Vector3f();
    public final Quaternionf rotationForRender;
    /**
     * onContentsChanged calls m_6596_ and then m_7260_ on the level with this position, the same
     * state twice and flag 3.
     */
    private final FluidTank fluidTank = new FluidTank(1000) {
        @Override
        protected void onContentsChanged() {
            m_6596_();
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    };
    private final LazyOptional<IFluidHandler> fluidHandler = LazyOptional.of(() -> fluidTank);
    protected ServerShip parentShip = null;
    protected ServerShip selfShip = null;
    private AbstractFlightControlBE fc = null;
    public ComputerCapability computerCapability;


    public AbstractThrusterBE(BlockEntityType<?> pType, BlockPos pPos, BlockState pBlockState) {
        super(pType, pPos, pBlockState);
        // baseDirection is built from the three integer components of the FACING property and
        // never changes afterwards.
        Direction facing = pBlockState.m_61143_(AbstractThruster.FACING);
        baseDirection = new Vector3f(facing.m_122429_(), facing.m_122430_(), facing.m_122431_());
        baseDirProxy = new Vector3f(baseDirection);
        Direction horizontalFacing = pBlockState.m_61143_(AbstractThruster.HORIZONTAL_FACING);
        baseDir2 = new Vector3f(horizontalFacing.m_122429_(), horizontalFacing.m_122430_(), horizontalFacing.m_122431_());
        Direction clickDirection = pBlockState.m_61143_(AbstractThruster.CLICK_FACE);
        Vector3f clickFace = new Vector3f(clickDirection.m_122429_(), clickDirection.m_122430_(), clickDirection.m_122431_());
        // The render rotation combines facing, horizontal facing and click face. setEulerAngles
        // and getEulerAngles use it as the frame that yaw and pitch are measured in.
        rotationForRender = BeRendererUtil.getRotationFromFace(new Vector3f(baseDirection), baseDir2, clickFace);
        currentDirection = new Vector3f(baseDirection);
        oldDirection = new Vector3f(baseDirection);
        currentThrust = 0;
        // The uid is the display name string, a dash, and the long that m_121878_ returns for the
        // position.
        uid = m_5446_().getString() + "-" + pPos.m_121878_();
        // Picks the dominant axis of the base direction: 0 for x, 1 for y, 2 for z. Ties go to the
        // later axis, so (0,0,1) gives 2.
        dirIndex = Math.abs(baseDirection.x()) > Math.abs(baseDirection.y()) && Math.abs(baseDirection.x()) > Math.abs(baseDirection.z()) ? 0 : Math.abs(baseDirection.y()) > Math.abs(baseDirection.z()) ? 1 : 2;
        computerCapability = ComputerCraftProxy.create(this);
    }

    @Override
    public void tick(Level pLevel1, BlockPos pPos, BlockState pState1) {
        super.tick(pLevel1, pPos, pState1);
        // A pending sync is sent before the ship check, so a thruster that is not on a ship still
        // pushes its changes to the client.
        if (updateFlag) {
            syncToClient();
            updateFlag = false;
        }

        Ship ship = getServerShip();
        if (ship == null) {
            return;
        }
        // Registering every tick with the ship's inducer is what makes updatePhysics run for this
        // thruster.
        BlockEntityShipForcesInducer inducer = BlockEntityShipForcesInducer.getOrCreate((ServerShip) ship);
        inducer.update(this);
        updateShipAndFc();
    }


    /**
     * The two ship fields are only refreshed when a flight control is found. Otherwise they keep
     * their earlier values, and the flag is recomputed from those values.
     */
    private void updateShipAndFc() {
        fc = getFlightControl();
        if (fc != null) {
            parentShip = fc.getServerShip();
            selfShip = getServerShip();
        }
        parentNotIsSameShip = parentShip != null && selfShip != null && parentShip != selfShip;
    }

    @Override
    public ServerLevel getServerLevel() {
        return (ServerLevel) m_58904_();
    }

    @Override
    public void removeParent() {
        super.removeParent();
        // A thruster that loses its parent is switched off.
        setCurrentThrust(0);
    }

    public String getUID() {
        return uid;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void clientTick() {
        super.clientTick();
        playSound();
    }

    public void renderThrusterParticles(PoseStack pPoseStack, MultiBufferSource pBuffer) {
        getThrusterParticleRenderer().renderTick(this, pPoseStack, pBuffer);
    }

    protected abstract ThrusterParticleRenderer getThrusterParticleRenderer();

    @Nullable
    protected abstract ThrusterTrail getThrusterTrail();

    protected abstract void removeThrusterTrail();


    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // The fluid handler is returned for every side, including a null side.
        if (cap == ForgeCapabilities.FLUID_HANDLER) {
            return fluidHandler.cast();
        }

        if (computerCapability != null && computerCapability.isPeripheralCap(cap)) {
            return computerCapability.getPeripheralCapability();
        }

        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        fluidHandler.invalidate();
        if (computerCapability != null) {
            computerCapability.removePeripheral();
        }
    }


    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return new VectorThrusterMenu(pContainerId, pPlayerInventory, this);
    }

    //variables for ThrusterSound////////////////////
    private float lastVolume = 0;

    @OnlyIn(Dist.CLIENT)
    public void playSound() {
        // Starts at the block centre in ship space and, when a client ship exists, moves it into
        // world space with the ship's render transform.
        Vector3d pos = new Vector3d(getBlockCenter().m_7096_(), getBlockCenter().m_7098_(), getBlockCenter().m_7094_());
        if (getClientShip() != null) {
            pos = getClientShip().getRenderTransform().getShipToWorld().transformPosition(pos);
        }
        if (currentThrust > 0) {
            // Example: thrust 500 of max 1000 gives ratio 0.5, power 1.0 and volume 0.25 + 64 =
            // 64.25.
            double ratio = getCurrentThrust() / getMaxThrust();
            float power = (float) (0.5 + ratio * 1);
            float volume = 0.25f + (float) (ratio * 128);
            LoopSoundController.startOrUpdateLoop(f_58857_, this, ModSounds.SMALL_VECTOR_THRUSTER.get(),
                    volume, power,
                    true, new Vec3(pos.x(), pos.y(), pos.z())

            );
            lastVolume = volume;
        } else if (lastVolume > 0) {
            // fade the loop out once thrust drops to zero
            lastVolume = Mth.m_14179_(0.8f, 0, lastVolume);
            // Snapping small volumes to 0 lets the next tick reach the stopLoop branch.
            if (lastVolume < 0.01f) {
                lastVolume = 0;
            }
            LoopSoundController.startOrUpdateLoop(f_58857_, this,
                    ModSounds.SMALL_VECTOR_THRUSTER.get(), lastVolume, 0.5f,
                    true, new Vec3(pos.x(), pos.y(), pos.z()));
        } else {
            LoopSoundController.stopLoop(f_58857_, this);
        }
    }

    public void setEulerAngles(float yaw, float pitch) {
        // getRotationFromFace returns a copy, so the rotateY/rotateX calls below do not alter
        // rotationForRender.
        Quaternionf rotationFromFace = getRotationFromFace();
        Quaternionf q = rotationFromFace.rotateY((float) Math.toRadians(yaw)) // 先绕Y轴旋转
                .rotateX((float) Math.toRadians(pitch)); // 再绕X轴旋转

        // The local up axis (0,1,0), after the face rotation and the yaw/pitch, becomes the new
        // direction. setCurrentDirection then handles any parent-frame conversion.
        Vector3f transform = q.transform(new Vector3f(0, 1, 0));
        setCurrentDirection(transform.x(), transform.y(), transform.z());
    }

    public Quaternionf getRotationFromFace() {
        return new Quaternionf(rotationForRender);
    }

    public float[] getEulerAngles() {
        // Undoes setEulerAngles: the conjugate takes the interpolated direction back into the face
        // frame, and yaw and pitch are read from it in degrees.
        Quaternionf rotationFromFace = getRotationFromFace();
        Quaternionf conjugate = rotationFromFace.conjugate(new Quaternionf());
        float frameTime = getFrameTime();
        // Each component goes through Mth.m_14179_ with the frame time from getFrameTime, using
        // oldDirection and currentDirection from the last load.
        Vector3f interpolated = new Vector3f(Mth.m_14179_(frameTime, oldDirection.x(), currentDirection.x()), Mth.m_14179_(frameTime, oldDirection.y(), currentDirection.y()), Mth.m_14179_(frameTime, oldDirection.z(), currentDirection.z()));
        Vector3f current = conjugate.transform(interpolated, new Vector3f());

        // A direction equal to the face's local up gives current = (0,1,0), which yields yaw 0 and
        // pitch 0.
        float yaw = (float) Math.toDegrees(-Math.atan2(current.x, current.z));
        float pitch = (float) Math.abs(Math.toDegrees(Math.acos(current.y)));

        return new float[]{yaw, pitch};
    }

    public FluidTank getFluidTank() {
        return fluidTank;
    }

    public double getCurrentThrust() {
        return currentThrust;
    }

    public double getOldThrust() {
        return oldThrust;
    }

    public Vector3f getPositionOffset() {
        // Off a ship the offset is zero. On a ship, the last offset computed in updatePhysics is
        // used, or the default offset if none has been computed yet.
        if (getServerShip() != null) {
            return offsetProxy == null ? getDefPositionOffset() : offsetProxy;
        } else {
            return new Vector3f();
        }
    }

    protected Vector3f getDefPositionOffset() {
        if (getServerShip() == null) {
            return new Vector3f();
        }
        Vector3dc positionInShip = getServerShip().getTransform().getPositionInShip();
        // Block centre minus the ship transform's position in ship space, converted with
        // m_252839_.
        return blockCenter.m_82492_(positionInShip.x(), positionInShip.y(), positionInShip.z()).m_252839_();
    }

    public Vector3f getBaseDirection() {
        return new Vector3f(baseDirection);
    }

    public Vector3f getCurrentDirectionProxy() {
        // With a parent on another ship, this returns the direction in the parent's frame as last
        // computed in physics, or a copy of the own-frame direction before the first computation.
        // Otherwise it returns the live field itself.
        if (parentNotIsSameShip) {
            return currentDirProxy == null ? new Vector3f(currentDirection) : currentDirProxy;
        } else {
            return currentDirection;
        }

    }

    public Vector3f getCurrentDirection() {
        return currentDirection;
    }

    public void setCurrentDirection(float x, float y, float z) {
        // Input is taken as a parent-frame direction here. The inverse of rotationFromParent
        // brings it back to this ship's frame for storage.
        if (parentNotIsSameShip) {
            Vector3f vec = new Vector3f(x, y, z);
            currentDirection = rotationFromParent.conjugate(new Quaterniond()).transform(vec);
        } else {
            currentDirection = new Vector3f(x, y, z);
        }
        // The flag makes the next server tick call syncToClient.
        updateFlag = true;
    }

    public void setCurrentDirection(Vector3f direction) {
        setCurrentDirection(direction.x(), direction.y(), direction.z());
    }

    public void setCurrentDirection(Vector3d direction) {
        setCurrentDirection((float) direction.x(), (float) direction.y(), (float) direction.z());
    }

    public void initCurrentDirection() {
        setCurrentDirection(baseDirection.x(), baseDirection.y(), baseDirection.z());
    }

    public Vector3d getCurrentForce() {
        // Force is the stored direction times thrust, negated. For example, direction (0,1,0) at
        // thrust 1000 gives (0,-1000,0).
        return (new Vector3d(currentDirection)).mul(currentThrust).negate();
    }


    public void setCurrentThrust(double thrust) {
        // Only a real change marks the entity for sync.
        if (currentThrust != thrust) {
            currentThrust = thrust;
            updateFlag = true;
        }
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        // Unlike the thrust and direction setters, this syncs immediately instead of waiting for
        // the next tick.
        syncToClient();
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    @Override
    public void onActivationChanged(int power) {
        // Power runs from 0 to 15. Power 7 with max 1000 gives about 466.67, and 15 gives the full
        // max.
        setCurrentThrust(power / 15.0 * getMaxThrust());
    }

    @Override
    public void updatePhysics(PhysShip physShip, VsUtil.PhysImplSnapshot snapshot) {
        // Both proxies are refreshed before rotationFromParent is recomputed below, so the offset
        // uses the rotation from the previous physics call.
        updateCurrentDirProxy();
        updateOffsetProxy();
        // The force stays in this ship's frame until here, where the physics ship's transform
        // rotates it into world space.
        Vector3d currentForce = physShip.getTransform().getShipToWorld().transformDirection(getCurrentForce());
        if (parentNotIsSameShip) {
            rotationFromParent = parentShip.getTransform().getShipToWorldRotation().conjugate(new Quaterniond()).mul(selfShip.getTransform().getShipToWorldRotation());
            baseDirProxy = rotationFromParent.transform(new Vector3f(baseDirection));
        }
        // The force is applied at the default offset from this ship's position, not at
        // offsetProxy, after NaN components are replaced.
        physShip.applyInvariantForceToPos(ModMathUtil.checkAndReplaceNaN(currentForce),
                new Vector3d(getDefPositionOffset()));
    }

    protected void updateCurrentDirProxy() {
        if (parentNotIsSameShip) {
            // Rotates the own-frame direction into world space, then with the parent's
            // world-to-ship transform into the parent's frame.
            Vector3d selfDirToWorld = selfShip.getTransform().getShipToWorldRotation().transform(new Vector3d(currentDirection));
            Vector3d selfToParentDir = parentShip.getTransform().getWorldToShip().transformDirection(selfDirToWorld, new Vector3d());
            currentDirProxy = new Vector3f((float) selfToParentDir.x, (float) selfToParentDir.y, (float) selfToParentDir.z);
        }
    }

    //计数,大于20刻直接三连
    private int parentBreakCount = 0;
    /**
     * Client time in milliseconds of the last loadTag, read by getFrameTime.
     */
    private long beat;

    protected void updateOffsetProxy() {
        // Without a flight control, snapshot or both ships, the offset falls back to the default
        // one.
        if (fc == null) {
            offsetProxy = getDefPositionOffset();
            return;
        }
        VsUtil.PhysImplSnapshot lastSnapshot = fc.getLastSnapshot();
        if (selfShip == null || parentShip == null || lastSnapshot == null) {
            offsetProxy = getDefPositionOffset();
            return;
        }
        if (parentShip == selfShip) {
            // On the same ship, the offset is measured from the ship position plus the snapshot's
            // centre of mass.
            Vector3d newCenter = selfShip.getTransform().getPositionInShip().add(lastSnapshot.centerOfMass(), new Vector3d());
            offsetProxy = blockCenter.m_82492_(newCenter.x(), newCenter.y(), newCenter.z()).m_252839_();
            return;
        }
        Vector3d offset = lastSnapshot.finalOffsets().get(selfShip.getId());
        // A missing entry for this ship in the snapshot counts as a miss. The counter only resets
        // once it passes 20, so misses add up until it does. The detach is deferred to a server
        // tick listener rather than run here.
        if (offset == null) {
            parentBreakCount++;
            if (parentBreakCount > 20) {
                parentBreakCount = 0;
                ServerEvent.addOnServerTickListener(0, () -> {
                    fc.removeChildren(m_58899_());
                    removeParent();
                });
            }
            offsetProxy = getDefPositionOffset();
            return;
        }
        // Position relative to this ship's origin, rotated into the parent frame and added to this
        // ship's offset from the snapshot. Subtracting the centre of mass gives the lever in the
        // parent's frame.
        Vector3d positionInShip = new Vector3d(blockCenter.m_7096_(), blockCenter.m_7098_(), blockCenter.m_7094_()).sub(selfShip.getTransform().getPositionInShip());
        Vector3d transform = rotationFromParent.transform(positionInShip);
        Vector3d finalOffset = offset.add(transform, new Vector3d());
        Vector3d centerOfMassVec = lastSnapshot.centerOfMass();
        Vector3f centerOfMass = new Vector3f().set(centerOfMassVec.x(), centerOfMassVec.y(), centerOfMassVec.z());
        offsetProxy = new Vector3f().set(finalOffset.x(), finalOffset.y(), finalOffset.z()).sub(centerOfMass);
    }


    public abstract double getMaxThrust();

    public abstract float getMaxAngle();

    /**
     * Normalises the argument in place and compares its angle to the fixed base direction. The
     * limit from getMaxAngle is therefore in radians.
     */
    public boolean isDirectionValid(Vector3f desiredDirection) {
        Vector3f dir = desiredDirection.normalize();
        double dot = baseDirection.dot(dir);
        double angle = Math.acos(dot);
        return angle <= getMaxAngle();
    }

    public Vector3d clampDirection(Vector3d desiredDirection) {
        Vector3d dir = new Vector3d(desiredDirection);
        // Uses baseDirProxy, which is the base direction in the parent's frame when the parent
        // sits on another ship. The input is expected to be unit length.
        Vector3d base = new Vector3d(baseDirProxy);
        double maxAngle = getMaxAngle();

        double cosTheta = dir.dot(base);
        // Example: with maxAngle 30° and base (0,1,0), the input (1,0,0) has cosTheta 0 < 0.866.
        // It becomes 0.5*(1,0,0) + 0.866*(0,1,0), which is already unit length.
        if (cosTheta >= Math.cos(maxAngle)) {
            return dir.normalize();
        }

        // Splits dir into a part along the axis and a perpendicular part, rescales them to
        // cos(maxAngle) and sin(maxAngle), and renormalizes: the edge of the cone.
        Vector3d vertical = dir.sub(new Vector3d(base).mul(cosTheta));
        // A direction exactly opposite the base leaves no perpendicular part, so one is built by
        // crossing the base with the x axis, or with the y axis when the base is close to x.
        if (vertical.lengthSquared() < 1e-12) {
            vertical = new Vector3d(base).cross(Math.abs(base.x) < 0.9 ? new Vector3d(1, 0, 0) : new Vector3d(0, 1, 0));
        }

        double sinThetaMax = Math.sin(maxAngle);
        double verticalScale = sinThetaMax / vertical.length();
        return base.mul(Math.cos(maxAngle)).add(vertical.mul(verticalScale)).normalize();
    }

    public static Vector3d slerp(Vector3d from, Vector3d to, double t) {
        double dot = from.dot(to);
        // The dot product is bounded to [-1,1] so acos cannot get a value just outside its domain
        // from rounding.
        dot = Math.max(-1.0, Math.min(1.0, dot));
        double theta = Math.acos(dot);
        if (theta < 1e-6) {
            return new Vector3d(from);
        }
        double sinTheta = Math.sin(theta);
        double wa = Math.sin((1 - t) * theta) / sinTheta;
        double wb = Math.sin(t * theta) / sinTheta;
        // Example: from (1,0,0) to (0,1,0) with t = 0.5 gives theta = π/2 and both weights
        // sin(π/4) ≈ 0.707, so the result is (0.707,0.707,0).
        return new Vector3d(
                from.x * wa + to.x * wb,
                from.y * wa + to.y * wb,
                from.z * wa + to.z * wb
        ).normalize();
    }

    /**
     * The lever is getPositionOffset, which prefers offsetProxy, so it can differ from the default
     * offset that updatePhysics applies the force at.
     */
    public Vector3d calculateTorque() {
        // 获取力作用点位置（相对于物体中心）
        Vector3d lever = new Vector3d(getPositionOffset());
        // 获取施加的力
        Vector3d force = getCurrentForce();
        // 计算叉积（扭矩）
        return lever.cross(force);
    }

    @Override
    public ModConnectorBE.ConnectorType getBeType() {
        return type;
    }


    @Override
    protected void putTag(CompoundTag tag) {
        super.putTag(tag);
        // The direction saved is the own-ship-frame vector, not the parent-frame proxy.
        tag.m_128350_("DirectionX", currentDirection.x());
        tag.m_128350_("DirectionY", currentDirection.y());
        tag.m_128350_("DirectionZ", currentDirection.z());
        tag.m_128347_("Thrust", currentThrust);
        tag.m_128405_("StartColor", startColor);
        tag.m_128405_("EndColor", endColor);

        CompoundTag fluidTag = new CompoundTag();
        fluidTank.writeToNBT(fluidTag);
        tag.m_128365_("FluidTank", fluidTag);
    }


    @Override
    protected void loadTag(CompoundTag tag) {
        // On the client, beat is stamped and the previous direction is kept before the new one is
        // read, so getEulerAngles can interpolate from old to new.
        if (f_58857_ != null && f_58857_.f_46443_) {
            beat = System.currentTimeMillis();
            oldDirection = new Vector3f(currentDirection);
        }
        super.loadTag(tag);
        currentDirection = new Vector3f(tag.m_128457_("DirectionX"), tag.m_128457_("DirectionY"), tag.m_128457_("DirectionZ"));
        // The previous thrust is kept on both sides before the stored value replaces it.
        oldThrust = currentThrust;
        currentThrust = tag.m_128459_("Thrust");

        // The tank is only read when the tag holds a FluidTank entry, so its contents are left
        // alone otherwise.
        if (tag.m_128441_("FluidTank")) {
            fluidTank.readFromNBT(tag.m_128469_("FluidTank"));
        }
        startColor = tag.m_128451_("StartColor");
        endColor = tag.m_128451_("EndColor");
    }

    public float getFrameTime() {
        // Elapsed seconds times 20 is passed through Mth.m_14036_ with 0 and 1. For example, 25 ms
        // after a load gives 0.5, and the value reaches 1 at 50 ms.
        float elapsedSeconds = (System.currentTimeMillis() - beat) / 1000.0f;
        return Mth.m_14036_(elapsedSeconds * 20, 0, 1);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Two thrusters are equal when they are of the same runtime class and sit at the same
        // position.
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }
        AbstractThrusterBE other = (AbstractThrusterBE) obj;
        return other.m_58899_().equals(m_58899_());
    }

    public double getEfficiency(Vector3d direction) {
        // Squared cosine between the base and the given direction, so opposite directions score
        // the same. A 60° angle between unit vectors gives 0.25.
        double dot = new Vector3d(baseDirection).dot(direction);
        return dot * dot;
    }


}
