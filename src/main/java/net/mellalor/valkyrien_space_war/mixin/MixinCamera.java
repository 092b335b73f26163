package net.mellalor.valkyrien_space_war.mixin;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.mellalor.valkyrien_space_war.mixinducks.ICameraDuck;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

/**
 * Lets the camera be set up at a point fixed on a ship and turned with it, instead of following
 * the camera entity's own position (ICameraDuck, used by MixinGameRendererMixin).
 */
@Mixin(Camera.class)
public abstract class MixinCamera implements ICameraDuck {
    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    @Shadow
    private boolean f_90549_; // initialized

    @Shadow
    private BlockGetter f_90550_; // level

    @Shadow
    private Entity f_90551_; // entity

    @Shadow
    @Final
    private Vector3f f_90554_; // forwards

    @Shadow
    @Final
    private Vector3f f_90555_; // up

    @Shadow
    @Final
    private Vector3f f_90556_; // left

    @Shadow
    private float f_90557_; // xRot

    @Shadow
    private float f_90558_; // yRot

    @Shadow
    @Final
    private Quaternionf f_90559_; // rotation

    @Shadow
    private boolean f_90560_; // detached

    @Shadow
    protected abstract void m_90584_(double x, double y, double z); // setPosition

    @Shadow
    protected abstract void m_90568_(double zoom, double dy, double dx); // move

    @Shadow
    private double m_90566_(double startingDistance) { // getMaxZoom (private in Camera)
        throw new AssertionError();
    }

    /**
     * cameraPositionInWorld is in ship coordinates when a ship is given and is carried to the world
     * by the ship's render transform; without a ship it is used as it is. The view angles are the
     * camera entity's, taken relative to the ship.
     */
    @Override
    public void vssw$setupWithShipMounted(@NotNull BlockGetter level, @NotNull Entity cameraEntity, boolean isThirdPerson,
                                          boolean isThirdPersonFrontFacing, float partialTicks, @Nullable ClientShip vehicleMountedOn,
                                          @NotNull Vector3dc cameraPositionInWorld) {
        ShipTransform transform = vehicleMountedOn != null ? vehicleMountedOn.getRenderTransform() : null;

        this.f_90549_ = true;
        this.f_90550_ = level;
        this.f_90551_ = cameraEntity;
        this.f_90560_ = isThirdPerson;

        vssw$setRotationWithShipTransform(cameraEntity.m_5675_(partialTicks), cameraEntity.m_5686_(partialTicks), transform);

        Vector3d position = new Vector3d(cameraPositionInWorld);
        if (transform != null) {
            transform.getShipToWorld().transformPosition(position);
        }
        m_90584_(position.x(), position.y(), position.z());

        if (isThirdPerson) {
            if (isThirdPersonFrontFacing) {
                vssw$setRotationWithShipTransform(this.f_90558_ + 180.0F, -this.f_90557_, transform);
            }
            // Backs away along the view direction, stopping short of blocks in the way.
            m_90568_(-m_90566_(4.0), 0.0, 0.0);
        }
    }

    /**
     * Yaw and pitch in degrees are taken in the ship's frame: the view rotation is the ship's
     * rotation followed by the vanilla yaw/pitch rotation. Without a transform this is the plain
     * vanilla rotation.
     */
    @Override
    public void vssw$setRotationWithShipTransform(float yaw, float pitch, ShipTransform transform) {
        this.f_90557_ = pitch;
        this.f_90558_ = yaw;

        Quaternionf local = new Quaternionf().rotationYXZ(-yaw * DEG_TO_RAD, pitch * DEG_TO_RAD, 0.0F);
        if (transform != null) {
            this.f_90559_.set(transform.getShipToWorldRotation()).mul(local);
        } else {
            this.f_90559_.set(local);
        }

        this.f_90554_.set(0.0F, 0.0F, 1.0F).rotate(this.f_90559_);
        this.f_90555_.set(0.0F, 1.0F, 0.0F).rotate(this.f_90559_);
        this.f_90556_.set(1.0F, 0.0F, 0.0F).rotate(this.f_90559_);
    }
}
