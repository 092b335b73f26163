/*
 * Block entity for the Gauss cannon turret. It binds the turret base class to the Gauss block
 * entity type and supplies the turret's fixed tuning values. It also acts as the menu provider
 * that BasicGaussCannon passes to openScreen: it builds a GaussCannonMenu and takes the screen
 * title from a translation key.
 */
package net.mellalor.valkyrien_space_war.block.turret.gauss;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractItemTurretBE;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileProperties;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;

import org.jetbrains.annotations.Nullable;

public class BasicGaussCannonBE extends AbstractItemTurretBE {
    /**
     * Shot origin offset of one unit up along Y, returned unchanged by getShootPosOffset.
     */
    private Vec3 shootPosOffset = new Vec3(0.0, 1.0, 0.0);

    /**
     * Translation key resolved on the client and returned by m_5446_ as the screen title.
     */
    private static final Component NAME = Component.m_237115_("block.valkyrien_space_war.basic_gauss_cannon");

    public BasicGaussCannonBE(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.BASIC_GAUSS_TURRET_BE.get(), pPos, pBlockState);
    }

    @Override
    public long getEnergyCapacity() {
        return 0;
    }

    @Override
    public int getVoltageLevel() {
        return 0;
    }

    @Override
    public long getInputAmperage() {
        return 2;
    }

    @Override
    protected float getBarrelLength() {
        return 0;
    }

    @Override
    public ProjectileProperties getProjectileProperties() {
        return null;
    }

    @Override
    public void tick(Level pLevel, BlockPos pPos, BlockState pState) {
        super.tick(pLevel, pPos, pState);
    }

    @Override
    protected void shoot() {
        super.shoot();
    }

    @Override
    protected boolean canShoot() {
        return false;
    }

    @Override
    public Vec3 getShootPosOffset() {
        return shootPosOffset;
    }

    @Override
    protected VSSWProjectile spawnProjectile(Player owner, Level level, boolean isVsPhyTick, Vec3 direction, Vec3 position) {
        return null;
    }

    @Override
    public int getRotationEnergyCost() {
        return 0;
    }

    @Override
    public float getMaxRotationSpeed() {
        return 180;
    }

    /**
     * Eye offsets picked by the inherited inverted flag: 1.25 up normally and 1.0 down when
     * inverted.
     */
    private static final Vec3 eyeOffset = new Vec3(0.0, 1.25, 0.0);
    private static final Vec3 eyeOffset_inverted = new Vec3(0.0, -1.0, 0.0);
    @Override
    public Vec3 getEyeOffset() {
        return inverted ? eyeOffset_inverted : eyeOffset;
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        // Runs when the screen opens on the server. The menu receives this entity so that its slot
        // can reach the entity's item handler capability.
        return new GaussCannonMenu(pContainerId, pPlayerInventory, this);
    }

    @Override
    public Component m_5446_() {
        return NAME;
    }
}
