/*
 * Block entity for the machine gun turret: it feeds ammunition from the first nine item slots,
 * spawns projectiles and records muzzle flashes, and its nested Renderer draws the turret model
 * and fading flashes. A shot goes through shoot, which runs the base step, then calcProjectile,
 * then sends a MuzzleFlashPacket through sendToNearbyPlayers with a range argument of 10. canShoot
 * and getProjectileProperties only peek at the next round, while spawnProjectile consumes one.
 * Flash timestamps live in muzzleFlashList, which addMuzzleFlash appends to and the renderer reads
 * every frame.
 */
package net.mellalor.valkyrien_space_war.block.turret.machinegun;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractItemTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.base.fx.IMuzzleFlashTurret;
import net.mellalor.valkyrien_space_war.block.turret.base.fx.TurretObjModels;
import net.mellalor.valkyrien_space_war.function.render.BakedModelRenderer;
import net.mellalor.valkyrien_space_war.function.render.CameraShakeEffect;
import net.mellalor.valkyrien_space_war.function.render.CustomRenderTypes;
import net.mellalor.valkyrien_space_war.item.ModItemTags;
import net.mellalor.valkyrien_space_war.item.projectile.ItemVsswProjectile;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.turret.MuzzleFlashPacket;
import net.mellalor.valkyrien_space_war.particle.ModParticles;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileProperties;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

public class MachineGunTurretBE extends AbstractItemTurretBE implements IMuzzleFlashTurret {
    private static final long energyCapacity = 2048;
    /**
     * Muzzle offsets in the turret's rotated local frame; the inverted variant lowers y from 0.4
     * to -0.3 and keeps the same 2.7 forward reach along z.
     */
    private final Vec3 shootPosOffset;
    private final Vec3 shootPosOffset_invert;

    private static final Component NAME = Component.m_237115_("block.valkyrien_space_war.machine_gun_turret");

    public MachineGunTurretBE(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.MACHINE_GUN_TURRET_BE.get(), pPos, pBlockState);
        this.shootPosOffset = new Vec3(0, 0.4, 2.7);
        this.shootPosOffset_invert = new Vec3(0, -0.3, 2.7);
    }

    /**
     * One timestamp per flash; getMuzzleFlashList hands out this same list, so the renderer sees
     * additions directly.
     */
    private final ArrayList<Long> muzzleFlashList = new ArrayList<>();

    @Override
    public ArrayList<Long> getMuzzleFlashList() {
        return muzzleFlashList;
    }

    @Override
    public void addMuzzleFlash(long time) {
        // The timestamp is stored before the level check, so it is kept even when f_58857_ is
        // null; only the particle and screen shake need the level.
        getMuzzleFlashList().add(time);
        if (f_58857_ != null) {
            Vec3 shootPos = getShootPos();
            Vec3 dir = getShootDir();
            // The shoot direction is passed as the three values after the position, so the
            // particle receives the barrel's direction.
            f_58857_.m_7106_(
                    ((ParticleOptions) ModParticles.MUZZLE_FLASH_30MM_PARTICLE.get()),
                    shootPos.m_7096_(),
                    shootPos.m_7098_(),
                    shootPos.m_7094_(),
                    dir.m_7096_(), dir.m_7098_(), dir.m_7094_()
            );

            // 生成抖动特效
            CameraShakeEffect.triggerShakeScreen(shootPos.m_252839_(), 8f);
        }
    }

    /**
     * Runs the base shoot step first, then calcProjectile, and only then notifies nearby players
     * with a packet carrying this block's position.
     */
    protected void shoot() {
        super.shoot();
        calcProjectile();
        ModNetworkHandler.sendToNearbyPlayers(10, f_58857_, m_58899_(), new MuzzleFlashPacket(m_58899_()));
    }


    @Override
    protected boolean canShoot() {
        // A positive fireTicks blocks firing; otherwise a shot needs at least one tagged round,
        // checked with shrink false so nothing is used up.
        if (fireTicks > 0) return false;
        return getNextAmmo(false) != null;
    }

    /**
     * Scans slots 0 to 8 in order and returns the item of the first non-empty stack tagged
     * MACHINE_GUN_PROJECTILE, or null if none. Untagged stacks are skipped, so a round in slot 5
     * is still found behind junk in slots 0 to 4. With shrink true it takes one from that stack,
     * puts the empty stack in a slot it emptied and calls m_6596_.
     */
    @Nullable
    private ItemVsswProjectile getNextAmmo(boolean shrink) {
        // 物品槽前 9 格为弹药槽
        for (int i = 0; i < 9; i++) {
            ItemStack stack = itemHandler.getStackInSlot(i);
            if (!stack.m_41619_()) {
                if (!stack.m_204117_(ModItemTags.MACHINE_GUN_PROJECTILE)) {
                    continue;
                }
                // Read before shrinking, so the returned item is the ammo type even when the last
                // round in the slot is taken.
                ItemVsswProjectile item = (ItemVsswProjectile) stack.m_41720_();
                if (shrink) {
                    stack.m_41774_(1);
                    if (stack.m_41619_()) {
                        itemHandler.setStackInSlot(i, ItemStack.f_41583_);
                    }
                    m_6596_();
                }
                return item;
            }
        }
        return null;
    }

    @Override
    protected VSSWProjectile spawnProjectile(Player owner, Level level, boolean isVsPhyTick, Vec3 direction, Vec3 position) {
        // Consumes one round and lets that item type build the projectile; with no tagged round in
        // slots 0 to 8 it throws, naming the block coordinates.
        ItemVsswProjectile nextAmmo = getNextAmmo(true);
        if (nextAmmo != null) {
            return nextAmmo.createProjectile(owner, level, isVsPhyTick, direction, position);
        }
        throw new IllegalStateException("没有可用弹药! 坐标: " + f_58858_.m_123341_() + ", " + f_58858_.m_123342_() + ", " + f_58858_.m_123343_());
    }

    public ProjectileProperties getProjectileProperties() {
        // Peeks without consuming, and falls back to ItemVsswProjectile.TEMP_PROPERTIES when no
        // round is loaded.
        ItemVsswProjectile nextAmmo = getNextAmmo(false);
        if (nextAmmo != null) {
            return nextAmmo.getProjectileProperties();
        }
        return ItemVsswProjectile.TEMP_PROPERTIES;
    }


    public int getRotationEnergyCost() {
        return 8;
    }

    protected float getBarrelLength() {
        return 2f;
    }

    protected int getMinFireRate() {
        return 3;
    }

    protected int getMaxFireRate() {
        return 10;
    }

    /**
     * The inverted flag chooses between the two muzzle offsets built in the constructor.
     */
    public Vec3 getShootPosOffset() {
        return this.inverted ? shootPosOffset_invert : shootPosOffset;
    }

    // 最大转动速度
    public float getMaxRotationSpeed() {
        return 10f;
    }

    /**
     * Eye offsets follow the same pattern as the muzzle: inverting lowers y from 0.5 to -0.2 and
     * keeps x at 0.75.
     */
    private static final Vec3 eyeOffset = new Vec3(0.75, 0.5, 0);
    private static final Vec3 eyeOffset_inverted = new Vec3(0.75, -0.2, 0);

    @Override
    public Vec3 getEyeOffset() {
        return this.inverted ? eyeOffset_inverted : eyeOffset;
    }

    @Override
    public long getEnergyCapacity() {
        return energyCapacity;
    }

    @Override
    public long getInputAmperage() {
        return 2;
    }

    @Override
    public int getVoltageLevel() {
        return 1;
    }

    @Override
    public Component m_5446_() {
        return NAME;
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        // Built with this block entity, so the menu's turret slots refer to this turret's item
        // handler.
        return new MachineGunTurretMenu(pContainerId, pPlayerInventory, this);
    }

    /**
     * Draws the turret model through MachineGunTurretModel and then overlays the muzzle flashes in
     * the barrel's rotated frame.
     */
    public static class Renderer implements BlockEntityRenderer<MachineGunTurretBE> {
        private final MachineGunTurretModel model;
        public static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("valkyrien_space_war", "textures/block/machine_gun_turret.png");
        private static final RenderType RENDER_TYPE = CustomRenderTypes.createObjModelRenderTypeTranslucent();

        public Renderer(BlockEntityRendererProvider.Context context) {
            this.model = new MachineGunTurretModel(context.m_173582_(MachineGunTurretModel.LAYER_LOCATION));
        }

        public void m_6922_(MachineGunTurretBE be, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
            pPoseStack.m_85836_();
            // The model is centred in x and z and enlarged 1.5 times inside its own push and pop,
            // so none of these changes carry over to the flash pass.
            pPoseStack.m_85837_(0.5, 0.0, 0.5);
            pPoseStack.m_85841_(1.5F, 1.5F, 1.5F);
            this.model.render(be, pPoseStack, pBuffer.m_6299_(RenderType.m_110446_(TEXTURE_LOCATION)), pPackedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
            pPoseStack.m_85849_();
            this.renderMuzzleFlash(be, pPoseStack, pBuffer, pPackedLight, pPackedOverlay);
        }

        private void renderMuzzleFlash(MachineGunTurretBE be, PoseStack poseStack, MultiBufferSource bufferSource, int pPackedLight, int pPackedOverlay) {
            // Skips the flash pass when the baked flash model is not available or no flash is
            // recorded.
            if (TurretObjModels.MUZZLE_FLASH_30MM_BAKED_MODEL == null) return;
            if (be.getMuzzleFlashList().isEmpty()) return;

            be.updateMuzzleFlashes();
            float deltaFrameTime = be.getFrameTime();
            // Mth.m_14179_ is given the frame fraction with the old and current angles, and the
            // result is turned from degrees to radians for the quaternions.
            float yaw = (float) Math.toRadians(Mth.m_14179_(deltaFrameTime, be.getOYaw(), be.getYaw()));
            float pitch = (float) Math.toRadians(Mth.m_14179_(deltaFrameTime, be.getOPitch(), be.getPitch()));
            Vec3 pos = be.getShootPosOffset();
            poseStack.m_85836_();
            // Pivot at the block centre, yaw negated about Y, then pitch about X, so the muzzle
            // offset added next is measured along the barrel; the 2, 2, 4 scale stretches the
            // flash along z, the forward axis of that offset.
            poseStack.m_85837_(0.5, 0.5, 0.5);
            poseStack.m_252781_(new Quaternionf().rotationY(-yaw));
            poseStack.m_252781_(new Quaternionf().rotationX(pitch));
            poseStack.m_85837_(pos.m_7096_(), pos.m_7098_(), pos.m_7094_());  //local
            poseStack.m_85841_(2f, 2f, 4f);
            // A single buffer for the translucent render type serves every flash entry in the
            // loop.
            VertexConsumer buffer = bufferSource.m_6299_(RENDER_TYPE);
            be.getMuzzleFlashList().forEach(time -> {
                float alpha = IMuzzleFlashTurret.getMuzzleFlashAlpha(time);
                // Scale is 1 - alpha; for example, alpha 0.25 gives 0.75. Each entry scales its
                // own copy of the pose within a nested push.
                float v = 1 - alpha;
                poseStack.m_85836_();
                poseStack.m_85841_(v, v, v);
                BakedModelRenderer.renderWithAlpha(poseStack.m_85850_(), buffer, null, TurretObjModels.MUZZLE_FLASH_30MM_BAKED_MODEL, 1f, 1f, 1f, alpha, 15728880, pPackedOverlay);
                poseStack.m_85849_();
            });
            poseStack.m_85849_();
        }
    }
}
