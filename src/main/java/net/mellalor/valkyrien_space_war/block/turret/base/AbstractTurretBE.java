/*
 * Base block entity for a turret. Each server tick it aims at a stored radar target by ballistic
 * prediction, then steps yaw and pitch toward targetRotation at a capped speed, paying energy for
 * each tick that moves. It calls shoot when the trigger is on, the yaw lies inside the allowed arc
 * and the subclass's canShoot agrees; here shoot only restarts the fireTicks countdown, while
 * calcProjectile builds and spawns a projectile through the subclass's spawnProjectile. Energy
 * goes to the GregTech capability when its proxy returns one, and otherwise to an FE storage.
 * While a player controls the turret through a camera entity, the automatic target lock is
 * skipped.
 */
package net.mellalor.valkyrien_space_war.block.turret.base;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;
import net.mellalor.valkyrien_space_war.block.base.ModGuestBE;
import net.mellalor.valkyrien_space_war.block.base.PhyGuestBE;
import net.mellalor.valkyrien_space_war.block.radar.base.TmpTarget;
import net.mellalor.valkyrien_space_war.compat.computercraft.ComputerCapability;
import net.mellalor.valkyrien_space_war.compat.computercraft.ComputerCraftProxy;
import net.mellalor.valkyrien_space_war.compat.fe.FeStorageCapability;
import net.mellalor.valkyrien_space_war.compat.gregtech.GtEnergyCapability;
import net.mellalor.valkyrien_space_war.compat.gregtech.GtEnergyContainerProxy;
import net.mellalor.valkyrien_space_war.entity.ModEntities;
import net.mellalor.valkyrien_space_war.input.ModKeyBindings;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileProperties;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileUtil;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;
import net.mellalor.valkyrien_space_war.sound.LoopSoundController;
import net.mellalor.valkyrien_space_war.sound.ModSounds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4dc;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.Ship;

public abstract class AbstractTurretBE extends ModGuestBE implements MenuProvider, PhyGuestBE {
    /**
     * Unit vector of the block's FACING direction.
     */
    public final Vector3f faceVec;
    /**
     * Yaw in degrees that points along faceVec, negated for an inverted turret; resetRotation aims
     * back at it.
     */
    public final float faceAngle;
    public final boolean inverted;
    /**
     * Current aim in degrees; negative pitch points upward, as getShootDir shows.
     */
    protected float pitch;
    protected float yaw;
    /**
     * Aim before the latest client sync, captured in loadTag; playSound compares it with the
     * current aim.
     */
    protected float oYaw, oPitch;
    /**
     * When minYaw is greater than maxYaw, the allowed arc crosses the plus or minus 180 seam;
     * checkFireOnSafeArea and setTargetAngles handle that case separately.
     */
    public float minYaw = -180, maxYaw = 180, minPitch, maxPitch;
    @Nullable
    protected TmpTarget target;
    protected boolean onFire;
    /**
     * Countdown decremented each tick and restarted from fireRate by shoot.
     */
    protected int fireTicks;
    protected byte fireRate = 10;
    private static final ModConnectorBE.ConnectorType type = ModConnectorBE.ConnectorType.TURRET;
    /**
     * Set while a player controls the turret through the camera; a non-null value disables
     * lockTarget and blocks further activate calls.
     */
    protected UUID activePlayer;
    /**
     * Player given to setOnFire; calcProjectile uses it as the shooter when no player is active.
     */
    protected Player owner;
    /**
     * Desired yaw and pitch; checkRotation moves the real aim toward it. setTargetAngles and
     * loadTag replace the whole array.
     */
    protected float[] targetRotation = new float[2];

    public Quaternionf rotationForRender;
    public Vec3 blockCenter;
    protected BallisticCalculator ballisticCalculator;
    protected String uid;

    /**
     * True on ticks where checkRotation moved the aim; tick charges rotation energy only then.
     */
    private boolean isOnRotation = false;

    protected ComputerCapability computerCapability;
    protected GtEnergyCapability gtEnergyCapability;
    protected FeStorageCapability feStorageCapability;
    protected LazyOptional<IEnergyStorage> feEnergyHandler;


    public AbstractTurretBE(BlockEntityType<?> blockEntityType, BlockPos pos, BlockState blockState) {
        super(blockEntityType, pos, blockState);
        Direction facing = blockState.m_61143_(AbstractTurret.FACING);
        this.faceVec = new Vector3f(facing.m_122429_(), facing.m_122430_(), facing.m_122431_());
        float degrees = (float) Math.toDegrees(Math.atan2(-faceVec.x, faceVec.z));
        inverted = blockState.m_61143_(AbstractTurret.INVERTED);
        // An upright turret may pitch from -90 (straight up) to 45, and an inverted one from -45
        // to 90.
        minPitch = inverted ? -45 : -90;
        maxPitch = inverted ? 90 : 45;
        // Example: faceVec (1,0,0) gives atan2(-1, 0) = -90 degrees, so faceAngle is -90, or 90
        // when inverted.
        faceAngle = inverted ? -degrees : degrees;
        yaw = faceAngle;
        pitch = 0;
        oYaw = yaw;
        oPitch = pitch;
        targetRotation[0] = yaw;
        targetRotation[1] = pitch;
        // Both components are negated here, so faceVec (0,0,1) gives π radians while faceAngle is
        // 0.
        this.rotationForRender = new Quaternionf().rotationY((float) Math.atan2(-faceVec.x, -faceVec.z));
        this.blockCenter = pos.m_252807_();
        // These are only starting values; calcBallistic overwrites muzzle velocity, gravity and
        // drag before every solution.
        this.ballisticCalculator = new BallisticCalculator(16F, 0.05F, 0.99F, getBarrelLength());
        this.uid = m_5446_().getString() + "-" + pos.m_121878_();

        // Either proxy may return null, and every use below checks for that before falling back to
        // the FE storage.
        this.computerCapability = ComputerCraftProxy.create(this);
        this.gtEnergyCapability = GtEnergyContainerProxy.create(this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // A storage made by loadTag keeps the energy it loaded.
        if (feStorageCapability == null) {
            newFeStorageCapability();
        }
    }

    private void newFeStorageCapability() {
        // Math.min runs on the long product before the cast, so a capacity of 1e9 gives 4e9 and is
        // clamped to 2147483647.
        feStorageCapability = new FeStorageCapability(this, (int) Math.min(getEnergyCapacity() * 4, Integer.MAX_VALUE),
                getVoltageLevel(), Math.min(getInputAmperage(), Integer.MAX_VALUE));
        feEnergyHandler = LazyOptional.of(() -> feStorageCapability);
    }

    @Override
    public void tick(Level level, BlockPos pos, BlockState state) {
        // The order matters: lockTarget refreshes targetRotation before checkRotation moves toward
        // it in the same tick.
        super.tick(level, pos, state);
        lockTarget();
        checkRotation();
        // The stored energy is checked again here, so the charge cannot take the store below zero.
        if (isOnRotation && getEnergyStored() >= getRotationEnergyCost()) {
            changeEnergy(-getRotationEnergyCost());
        }
        if (this.fireTicks > 0) {
            fireTicks--;
        }
        if (checkFireOnSafeArea() && canShoot()) {
            shoot();
        }
    }

    @Override
    public void onActivationChanged(int power) {
        // A power of 0 only clears the trigger and leaves the fire rate as it was.
        this.onFire = power > 0;
        if (power > 0) {
            // Stronger power gives a shorter interval: power 15 gives rate 0 and fire rate 0,
            // while power 1 gives about 0.933, which the defaults turn into 93.
            float rate = 1f - Math.min(Math.max(power / 15f, 0f), 1f);
            setFireRate(rate);
        }
    }

    public void calcProjectile() {
        if (this.f_58857_ != null && !this.f_58857_.m_5776_()) {
            // The controlling player is looked up by UUID; otherwise the owner from setOnFire is
            // used, which may be null.
            Player ownerPlayer = this.activePlayer == null ? this.owner : this.f_58857_.m_46003_(this.activePlayer);
            Vec3 dir = getShootDir();
            Vec3 pos = getShootPos();
            Ship ship = getServerShip();
            // Shoot position and direction are in the ship's frame; the position is transformed as
            // a point and the direction without translation.
            if (ship != null) {
                Matrix4dc shipToWorld = ship.getTransform().getShipToWorld();
                Vector3d posOnShip = shipToWorld.transformPosition(new Vector3d(pos.m_7096_(), pos.m_7098_(), pos.m_7094_()));
                Vector3f dirOnShip = shipToWorld.transformDirection(dir.m_252839_());
                dir = new Vec3(dirOnShip.x(), dirOnShip.y(), dirOnShip.z());
                pos = new Vec3(posOnShip.x(), posOnShip.y(), posOnShip.z());
            }
            spawnProjectile(ownerPlayer, this.f_58857_, ship != null, dir, pos).spawn();
        }
    }

    protected Vec3 getShootDir() {
        // Yaw 0 with pitch 0 gives (0,0,1); yaw 90 gives (-1,0,0); pitch -90 gives (0,1,0).
        double radiansYaw = -Math.toRadians(this.yaw);
        double radiansPitch = -Math.toRadians(this.pitch);
        double cosPitch = Math.cos(radiansPitch);
        return new Vec3(Math.sin(radiansYaw) * cosPitch, Math.sin(radiansPitch), Math.cos(radiansYaw) * cosPitch);
    }

    protected abstract VSSWProjectile spawnProjectile(Player player, Level level, boolean onShip, Vec3 dir, Vec3 pos);

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Checked in order computer, GregTech, FE, then the superclass; the first match wins.
        if (computerCapability != null && computerCapability.isPeripheralCap(cap)) {
            return computerCapability.getPeripheralCapability();
        }
        if (gtEnergyCapability != null && gtEnergyCapability.isGtEnergyCap(cap)) {
            return gtEnergyCapability.getGtEnergyCapability();
        }
        if (cap == ForgeCapabilities.ENERGY) {
            return feEnergyHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        if (computerCapability != null) {
            computerCapability.removePeripheral();
        }
        if (gtEnergyCapability != null) {
            gtEnergyCapability.invalidate();
        }
        feEnergyHandler.invalidate();
    }


    public long getEnergyStored() {
        // Without a GregTech capability the FE storage reports its content in GregTech units.
        return gtEnergyCapability == null ? feStorageCapability.getGtEnergyStored() : gtEnergyCapability.getEnergyStored();
    }

    protected void changeEnergy(long amount) {
        if (gtEnergyCapability != null) {
            gtEnergyCapability.changeEnergy(amount);
        } else {
            feStorageCapability.changeEnergyFromGt(amount);
        }
    }

    public abstract long getEnergyCapacity();

    public abstract int getVoltageLevel();

    public abstract long getInputAmperage();

    public abstract int getRotationEnergyCost();

    protected abstract float getBarrelLength();

    public abstract ProjectileProperties getProjectileProperties();

    public String getUID() {
        return this.uid;
    }

    private boolean clientRotSync = false;
    private long beat;

    private boolean checkFireOnSafeArea() {
        boolean inSafeArea;
        // Example with minYaw 90 and maxYaw -90: yaw -170 maps to 190 and maxYaw to 270, so it is
        // inside; yaw 0 is below 90, so it is outside.
        if (maxYaw < minYaw) {
            float tmpYaw = (yaw + 360f) % 360f;
            float tmpMaxYaw = (maxYaw + 360f) % 360f;
            inSafeArea = tmpYaw <= tmpMaxYaw && tmpYaw >= minYaw;
        } else {
            inSafeArea = yaw <= maxYaw && yaw >= minYaw;
        }
        return onFire && inSafeArea;
    }

    @Override
    public void phyTick() {

    }

    private void lockTarget() {
        // A controlling player's aim wins over radar tracking.
        if (this.activePlayer == null && this.target != null) {
            calTargetAngle(calcBallistic(this.target));
        }
    }

    private Vec3 calcBallistic(TmpTarget tmpTarget) {
        Vec3 resultPos = new Vec3(tmpTarget.position.m_252839_());
        //gravity and drag
        float[] gravDragByDimension = ProjectileUtil.getGravDragByDimension(f_58857_.m_46472_());
        ProjectileProperties projectileProperties = getProjectileProperties();
        this.ballisticCalculator.setMuzzleVelocity(projectileProperties.muzzleVelocity());
        this.ballisticCalculator.setGravity(getProjectileProperties().gravity() * gravDragByDimension[0]);
        float dragValue = projectileProperties.drag() * gravDragByDimension[1];
        // A scaled drag of zero is passed to the calculator as 1.0.
        float drag = dragValue == 0 ? 1.0f : dragValue;
        this.ballisticCalculator.setDrag(drag);
        //calc
        Vec3 shootPos = new Vec3(getShootPos().m_7096_(), getShootPos().m_7098_(), getShootPos().m_7094_());
        // On a ship the muzzle is moved into world space so it matches the target position passed
        // to calculate.
        if (getServerShip() != null) {
            Vector3d vector3d = getServerShip().getShipToWorld().transformPosition(new Vector3d(shootPos.m_252839_()));
            shootPos = new Vec3(vector3d.x(), vector3d.y(), vector3d.z());
        }
        double[] pitchAndTime = this.ballisticCalculator.calculate(shootPos, tmpTarget.position);
        // The result holds [pitch, time]; NaN time means no solution, and the raw target position
        // is returned.
        if (!Double.isNaN(pitchAndTime[1])) {
            //not iterative method
            Vec3 scale = tmpTarget.velocity.m_82490_(pitchAndTime[1]);
            scale = scale.m_82490_(0.05);
            Vec3 tgPosition = tmpTarget.position.m_82549_(scale);
            resultPos = tgPosition;
            // For longer flights the led point is solved again, and the returned point lies at the
            // same distance but along the solved pitch, so its direction from the muzzle carries
            // the ballistic elevation.
            if (pitchAndTime[1] > 1.5) {
                double[] result = this.ballisticCalculator.calculate(shootPos, tgPosition);
                Vec3 targetPos = tgPosition.m_82546_(shootPos);
                double pitch = -result[0];
                double length = targetPos.m_82553_();
                Quaternionf rot = new Quaternionf().rotateY((float) Math.atan2(-targetPos.f_82481_, targetPos.f_82479_)).rotateZ((float) Mth.m_14175_(pitch));
                Vector3d oPoint = rot.transform(new Vector3d(length, 0, 0));
                Vec3 finalPoint = new Vec3(oPoint.x(), oPoint.y(), oPoint.z());
                resultPos = finalPoint.m_82549_(shootPos);
            }
        }
        return resultPos;
    }

    private void calTargetAngle(Vec3 tgPos) {
        Vec3 position = new Vec3(tgPos.m_7096_(), tgPos.m_7098_(), tgPos.m_7094_());
        if (getServerShip() != null) {
            // The aim point is moved back into the ship frame, where yaw and pitch are measured.
            Vector3d vector3d = getServerShip().getWorldToShip().transformPosition(new Vector3d(position.m_252839_()));
            position = new Vec3(vector3d.x(), vector3d.y(), vector3d.z());
        }
        Vec3 subtract = position.m_82546_(getShootPos());
        // These formulas invert getShootDir, so the aim lines the barrel up with the point.
        float yaw = (float) Math.toDegrees(Math.atan2(-subtract.m_7096_(), subtract.m_7094_()));
        float pitch = (float) -Math.toDegrees(Math.asin(subtract.m_7098_() / subtract.m_82553_()));
        setTargetAngles(yaw, pitch);
    }

    private void checkRotation() {
        // Without enough energy for one step the aim freezes where it is.
        if (this.getEnergyStored() < this.getRotationEnergyCost()) {
            return;
        }
        if (targetRotation[0] == this.yaw && targetRotation[1] == this.pitch) {
            // After the aim is reached, one more setAngle pushes the final value to clients.
            if (clientRotSync) {
                setAngle(this.yaw, this.pitch);
                clientRotSync = false;
            }
            this.isOnRotation = false;
            return;
        }
        float maxRotationSpeed = getMaxRotationSpeed();
        float yawErr = Mth.m_14177_(targetRotation[0] - this.yaw);
        float pitchErr = Mth.m_14177_(targetRotation[1] - this.pitch);
        // Both errors share one factor, so the larger axis moves exactly maxRotationSpeed and the
        // path stays straight: with speed 5, yaw error 20 and pitch error -10 the factor is 0.25,
        // giving +5 and -2.5.
        float maxAg = Math.max(Math.abs(yawErr), Math.abs(pitchErr));
        if (maxAg < maxRotationSpeed) {
            setAngle(targetRotation[0], targetRotation[1]);
        } else {
            // The zero check avoids dividing by zero when the speed and both errors are zero.
            float maxAgP = maxAg == 0 ? 0 : maxRotationSpeed / maxAg;
            yawErr *= maxAgP;
            pitchErr *= maxAgP;
            setAngle(this.yaw + yawErr, this.pitch + pitchErr);
        }
        this.isOnRotation = true;
        clientRotSync = true;
    }

    public void setTarget(TmpTarget target) {
        // Only stored here; the next tick's lockTarget turns it into targetRotation.
        this.target = target;
    }

    public void setEmptyTarget() {
        this.target = null;
    }

    protected void shoot() {
        // Subclasses extend this to fire; the base only restarts the cooldown.
        this.fireTicks = getFireRate();
    }

    protected abstract boolean canShoot();

    public void setFireRate(byte fireRate) {
        // Negative rates are raised to 0 before storing and syncing.
        this.fireRate = (byte) Math.max(0, fireRate);
        syncToClient();
    }

    public void setFireRate(float rate) {
        rate = Math.max(0f, Math.min(1f, rate));
        // The rate is clamped to 0..1 and interpolated, then truncated: with the defaults, 0.5
        // gives 50.
        float fireRateValue = getMinFireRate() + (getMaxFireRate() - getMinFireRate()) * rate;
        this.setFireRate((byte) fireRateValue);
    }

    public byte getFireRate() {
        return this.fireRate;
    }

    protected int getMinFireRate() {
        return 0;
    }

    protected int getMaxFireRate() {
        return 100;
    }

    @Override
    public Vec3 getBlockCenter() {
        return this.blockCenter;
    }

    public abstract Vec3 getShootPosOffset();

    public Vec3 getShootPos() {
        Vec3 shootPosOffset = getShootPosOffset();
        // The offset is rotated by yaw and pitch about the block center in the block's own frame;
        // calcProjectile and calcBallistic move the result into world space.
        Vector3f transform = new Quaternionf().rotateY((float) Math.toRadians(-yaw)).rotateX((float) Math.toRadians(pitch)).transform(shootPosOffset.m_252839_());
        return getBlockCenter().m_82520_(transform.x(), transform.y(), transform.z());
    }

    public static void activateTurret(ServerPlayer player, BlockPos pos) {
        BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
        // Does nothing when the block entity at pos is not a turret.
        if (blockEntity instanceof AbstractTurretBE be) {
            be.activate(player);
        }
    }

    public void activate(ServerPlayer player) {
        // A turret under control ignores a second player.
        if (this.activePlayer == null) {
            this.activePlayer = player.m_20148_();
            ServerLevel serverLevel = player.m_284548_();
            // The camera starts at the block center with the current aim, and the client is told
            // to view from it.
            TurretCameraEntity turretCameraEntity = new TurretCameraEntity(ModEntities.TURRET_CAMERA_ENTITY.get(), serverLevel);
            turretCameraEntity.setPlayer(player);
            turretCameraEntity.setBe(this);
            turretCameraEntity.m_146884_(getBlockCenter());
            turretCameraEntity.m_146922_(this.yaw);
            turretCameraEntity.m_146926_(this.pitch);
            serverLevel.m_7967_(turretCameraEntity);
            player.f_8906_.m_9829_(new ClientboundSetCameraPacket(turretCameraEntity));
        }
    }
    public static Component getClientMsg(){
        return Component.m_237115_("key.valkyrien_space_war.press_tip_head")
                .m_7220_(ModKeyBindings.EXIT_TURRET_CAMERA.getKey().m_84875_()).m_7220_(Component.m_237115_("key.valkyrien_space_war.press_tip_tail"));
    }

    public void deactivate() {
        if (this.f_58857_ != null && this.activePlayer != null) {
            ServerPlayer player = (ServerPlayer) (this.f_58857_.m_46003_(this.activePlayer));
            // If the controlling player is still found, m_9213_ is called with that player.
            if (player != null) {
                player.m_9213_(player);
            }
        }
        // Only the target is reset; checkRotation turns the barrel back over the following ticks.
        resetRotation();
        this.activePlayer = null;
        syncToClient();
    }

    private void resetRotation() {
        targetRotation[0] = Mth.m_14177_(this.faceAngle);
        targetRotation[1] = 0;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void clientTick() {
        super.clientTick();
        playSound();
    }

    @OnlyIn(Dist.CLIENT)
    public void playSound() {
        // Both values come from the last client sync, so the loop plays while syncs keep changing
        // the aim and stops at the first sync without a change.
        if (this.oYaw == this.yaw && this.oPitch == this.pitch) {
            LoopSoundController.stopLoop(this.f_58857_, this);
        } else {
            Vector3d pos = new Vector3d(getBlockCenter().m_7096_(), getBlockCenter().m_7098_(), getBlockCenter().m_7094_());
            if (getClientShip() != null) {
                // On a ship the sound is placed at the rendered world position.
                pos = getClientShip().getRenderTransform().getShipToWorld().transformPosition(pos);
            }
            LoopSoundController.startOrUpdateLoop(this.f_58857_, this, ModSounds.TURRET_ROTATE.get(), 1.0F, 1.0F, false, new Vec3(pos.x(), pos.y(), pos.z()));
        }
    }

    @Override
    public void m_7651_() {
        // The rotation loop is stopped before the superclass call, so it does not outlive this
        // block entity.
        if (this.f_58857_ != null && this.f_58857_.f_46443_) {
            LoopSoundController.stopLoop(this.f_58857_, this);
        }
        super.m_7651_();
    }

    public abstract float getMaxRotationSpeed();

    public abstract Vec3 getEyeOffset();

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public float getOYaw() {
        return oYaw;
    }

    public float getOPitch() {
        return oPitch;
    }

    public void setOnFire(@Nullable Player player, boolean onFire) {
        this.owner = player;
        this.onFire = onFire;
    }

    public void setOnFire(@Nullable Player player, boolean onFire, float rate) {
        this.owner = player;
        this.onFire = onFire;
        // The rate is only changed when firing is switched on.
        if (onFire) {
            this.setFireRate(rate);
        }
    }

    public boolean isOnFire() {
        return onFire;
    }

    public void setAngleLimit(float minYaw, float maxYaw, float minPitch, float maxPitch) {
        this.minYaw = minYaw;
        this.maxYaw = maxYaw;
        this.minPitch = minPitch;
        this.maxPitch = maxPitch;
        // Limits apply to later setTargetAngles calls; the current target is left as it is.
        this.syncToClient();
    }

    public void setTargetAngles(float yaw, float pitch) {
        float tgYaw;
        if (maxYaw < minYaw) {
            float tmpYaw = (yaw + 360f) % 360f;
            float tmpMaxYaw = (maxYaw + 360f) % 360f;
            // Example with limits 90 and -90: yaw -170 maps to 190, which is not above 270, so the
            // target stays at 190; yaw 0 maps to 0 and is raised to 90.
            tgYaw = tmpYaw > tmpMaxYaw ? maxYaw : Math.max(tmpYaw, minYaw);
        } else {
            // For limits -30 and 30, yaw 50 becomes 30 and yaw -50 becomes -30.
            tgYaw = yaw > maxYaw ? maxYaw : Math.max(yaw, minYaw);
        }
        float tgPitch = Mth.m_14036_(pitch, minPitch, maxPitch);
        this.targetRotation = new float[]{Mth.m_14177_(tgYaw), tgPitch};
    }

    protected void setAngle(float yaw, float pitch) {
        this.yaw = Mth.m_14177_(yaw);
        this.pitch = Mth.m_14036_(pitch, -90, 90);
        // Every angle change is synced, which feeds oYaw, oPitch and beat on clients.
        this.syncToClient();
    }

    @Override
    protected void putTag(CompoundTag tag) {
        super.putTag(tag);
        tag.m_128344_("FireRate", fireRate);
        tag.m_128350_("Yaw", this.yaw);
        tag.m_128350_("Pitch", this.pitch);
        tag.m_128350_("minYaw", this.minYaw);
        tag.m_128350_("maxYaw", this.maxYaw);
        tag.m_128350_("minPitch", this.minPitch);
        tag.m_128350_("maxPitch", this.maxPitch);
        if (gtEnergyCapability != null) {
            gtEnergyCapability.putTag(tag);
        } else {
            // The tag may be written before onLoad, so the storage is created on demand here.
            if (feStorageCapability == null) {
                newFeStorageCapability();
            }
            feStorageCapability.putTag(tag);
        }
    }

    @Override
    protected void loadTag(CompoundTag tag) {
        // On the client the previous aim and the arrival time are kept before the values are
        // overwritten.
        if (this.f_58857_ != null && this.f_58857_.f_46443_) {
            this.beat = System.currentTimeMillis();
            oYaw = this.yaw;
            oPitch = this.pitch;
        }
        super.loadTag(tag);
        this.fireRate = tag.m_128445_("FireRate");
        this.yaw = tag.m_128457_("Yaw");
        this.pitch = tag.m_128457_("Pitch");
        this.minYaw = tag.m_128457_("minYaw");
        this.maxYaw = tag.m_128457_("maxYaw");
        this.minPitch = tag.m_128457_("minPitch");
        this.maxPitch = tag.m_128457_("maxPitch");
        // The target equals the loaded aim, so the turret stays still until a new target arrives.
        this.targetRotation = new float[]{this.yaw, this.pitch};
        if (gtEnergyCapability != null) {
            gtEnergyCapability.loadTag(tag);
        } else {
            if (feStorageCapability == null) {
                newFeStorageCapability();
            }
            feStorageCapability.loadTag(tag);
        }
    }

    public float getFrameTime() {
        // Milliseconds since the last sync scaled to ticks and clamped to 0..1: 25 ms gives 0.5,
        // and 50 ms or more gives 1.
        float seconds = (System.currentTimeMillis() - beat) / 1000f;
        return Mth.m_14036_(seconds * 20, 0, 1);
    }

    @Override
    public ModConnectorBE.ConnectorType getBeType() {
        return type;
    }
}
