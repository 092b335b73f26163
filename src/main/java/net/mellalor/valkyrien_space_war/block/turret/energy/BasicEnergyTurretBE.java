/*
 * Block entity that fires EnergyProjectile shots, spending stored energy on each one and deriving
 * speed and damage from a selectable gun level and compression ratio through
 * EnergyProjectileGenerator. Capacity, voltage and texture are copied from the BasicEnergyTurret
 * block at construction. Gun level, compression ratio and color change through setters that call
 * syncToClient and are saved in putTag and read back in loadTag. A shot needs fireTicks below 1
 * and at least one projectile's worth of stored energy.
 */
package net.mellalor.valkyrien_space_war.block.turret.energy;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.compat.gregtech.GTValuesDup;
import net.mellalor.valkyrien_space_war.projectile.EnergyProjectile;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileProperties;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;
import net.mellalor.valkyrien_space_war.sound.ModSounds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicEnergyTurretBE extends AbstractTurretBE implements EnergyProjectileGenerator {

    private final long energyCapacity;
    private final int voltageLevel;
    private byte gunLevel = (byte) getVoltageLevel();
    private float compressionRatio = 1f;
    public int color = 0x54FFC0FF;
    /**
     * Fire rate bounds in ticks; setFireRate clamps to them and the screen's slider uses the same
     * range.
     */
    public static final byte MIN_FIRE_TICKS = 3;
    public static final byte MAX_FIRE_TICKS = 10;
    /**
     * Muzzle offsets chosen by getShootPosOffset from the inherited inverted flag: y is 0.4 or
     * -0.5, z is 3 in both.
     */
    private final Vec3 shootPosOffset, shootPosOffset_invert;
    public final ResourceLocation texture;
    private static final Component NAME = Component.m_237115_("block.valkyrien_space_war.basic_energy_turret");

    public BasicEnergyTurretBE(BlockPos pPos, BlockState pBlockState) {
        super((BlockEntityType) ModBlockEntities.BASIC_ENERGY_TURRET_BE.get(), pPos, pBlockState);
        Block block = pBlockState.m_60734_();
        // If the state's block is not a BasicEnergyTurret, capacity and voltage stay 0 and the
        // basic texture is used.
        if (block instanceof BasicEnergyTurret turretBlock) {
            this.energyCapacity = turretBlock.getEnergyCapacity();
            this.voltageLevel = turretBlock.getVoltageLevel();
            this.texture = turretBlock.getTexture();
            gunLevel = (byte) this.voltageLevel;
        } else {
            this.energyCapacity = 0;
            this.voltageLevel = 0;
            this.texture = new ResourceLocation("valkyrien_space_war", "textures/block/basic_energy_turret.png");
        }
        shootPosOffset = new Vec3(0, 0.4, 3);
        shootPosOffset_invert = new Vec3(0, -0.5, 3);
        // Starts at the lower bound of 3 ticks.
        fireRate = MIN_FIRE_TICKS;
    }

    @Override
    public long getEnergyCapacity() {
        return energyCapacity;
    }

    @Override
    public int getVoltageLevel() {
        return voltageLevel;
    }

    @Override
    public long getInputAmperage() {
        return 2;
    }

    @Override
    protected void shoot() {
        super.shoot();
        // Energy is taken after super.shoot(), in the same amount that canShoot requires to be
        // stored.
        this.changeEnergy(-getProjectileEnergy());
        this.f_58857_.m_5594_(null, this.m_58899_(), ModSounds.ELECTRONIC_SHOT_1.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        calcProjectile();
    }

    @Override
    protected boolean canShoot() {
        // Example: if getProjectileEnergy() is 64 × V[gunLevel], stored energy must reach that
        // amount and fireTicks must be 0 or less.
        return fireTicks < 1 && getEnergyStored() >= getProjectileEnergy();
    }

    @Override
    protected int getMinFireRate() {
        return BasicEnergyTurretBE.MIN_FIRE_TICKS;
    }

    @Override
    protected int getMaxFireRate() {
        return MAX_FIRE_TICKS;
    }

    @Override
    protected VSSWProjectile spawnProjectile(Player owner, Level level, boolean isOnShip, Vec3 direction, Vec3 position) {
        return new EnergyProjectile(getProjectileProperties(), owner, level, isOnShip, direction, position);
    }

    @Override
    public ProjectileProperties getProjectileProperties() {
        // Velocity and both damages come from the interface tables at the current gun level, with
        // block damage also scaled by the compression ratio; the last argument is the current
        // projectile color.
        return new ProjectileProperties(getMuzzleVelocity(), 0.05f, 0.99f, getBlockDamage(), getEntityDamage(), 100, color);
    }

    @Override
    public int getRotationEnergyCost() {
        return 8;
    }

    @Override
    protected float getBarrelLength() {
        return 3;
    }

    @Override
    public void tick(Level pLevel1, BlockPos pPos, BlockState pState1) {
        super.tick(pLevel1, pPos, pState1);
    }

    @Override
    public void setFireRate(byte fireRate) {
        // Clamps into [3, 10]: 1 becomes 3, 12 becomes 10 and 7 stays 7.
        fireRate = fireRate < MIN_FIRE_TICKS ? MIN_FIRE_TICKS : fireRate > MAX_FIRE_TICKS ? MAX_FIRE_TICKS : fireRate;
        super.setFireRate(fireRate);
    }

    @Override
    public Vec3 getShootPosOffset() {
        return inverted ? shootPosOffset_invert : shootPosOffset;
    }

    public void setGunLevel(byte gunLevel) {
        // Accepts 4 to voltageLevel+1, so voltage level 5 allows 4, 5 and 6; anything else is
        // ignored with no sync.
        if (gunLevel < 4 || gunLevel > getVoltageLevel() + 1)
            return;
        this.gunLevel = gunLevel;
        this.syncToClient();
    }

    @Override
    public byte getGunLevel() {
        return gunLevel;
    }

    public void prevGunLevel() {
        // Steps down by one while staying at 4 or above; setGunLevel applies the upper bound.
        byte newGunLevel = (byte) (gunLevel - 1);
        if (newGunLevel > 3)
            setGunLevel(newGunLevel);
    }

    public void nextGunLevel() {
        // Steps up by one while below voltageLevel+2, so the result is at most voltageLevel+1.
        byte newGunLevel = (byte) (gunLevel + 1);
        if (newGunLevel < getVoltageLevel() + 2)
            setGunLevel(newGunLevel);
    }

    public void setCompressionRatio(float compressionRatio) {
        // The negated range test also rejects NaN, which fails both comparisons, along with values
        // outside 0 to 1.
        if (!(compressionRatio >= 0f && compressionRatio <= 1f))
            return;
        this.compressionRatio = compressionRatio;
        this.syncToClient();
    }

    @Override
    public float getCompressionRatio() {
        return compressionRatio;
    }

    public void setProjectileColor(int color) {
        this.color = color;
        this.syncToClient();
    }

    @Override
    public float getMaxRotationSpeed() {
        return 10f;
    }

    private static final Vec3 eyeOffset = new Vec3(.0, 1.25, .0);
    private static final Vec3 eyeOffset_inverted = new Vec3(.0, -1, .0);

    @Override
    public Vec3 getEyeOffset() {
        return inverted ? eyeOffset_inverted : eyeOffset;
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return new EnergyTurretMenu(pContainerId, pPlayerInventory, this);
    }

    @Override
    protected void putTag(CompoundTag tag) {
        super.putTag(tag);
        // These three keys must match the ones read in loadTag.
        tag.m_128344_("GunLevel", this.gunLevel);
        tag.m_128350_("CompressionRatio", this.compressionRatio);
        tag.m_128405_("Color", this.color);
    }

    @Override
    protected void loadTag(CompoundTag tag) {
        super.loadTag(tag);
        this.gunLevel = tag.m_128445_("GunLevel");
        this.compressionRatio = tag.m_128457_("CompressionRatio");
        this.color = tag.m_128451_("Color");
    }

    public long getProjectileEnergy() {
        // Energy per shot is the GTValuesDup.V entry at the gun level multiplied by 64.
        return GTValuesDup.V[gunLevel] * 64L;
    }

    public long getProjectileCount() {
        // Integer division drops a partial shot, so stored energy worth 2.5 shots gives 2.
        return this.getEnergyStored() / getProjectileEnergy();
    }

    @Override
    @NotNull
    public Component m_5446_() {
        return NAME;
    }
}
