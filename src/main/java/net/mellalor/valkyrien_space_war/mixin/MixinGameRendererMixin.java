/*
 * Wraps the cull-frustum preparation inside renderLevel so that, when the view comes from a turret
 * camera or from a player seated in a ShipControlSeatEntity, the camera is first placed through
 * ICameraDuck relative to the ship and the frustum is then built from that camera. The turret path
 * also counter-rotates the pose stack by the ship's render rotation and hands the inverted result
 * to RenderSystem, while the seat path only positions the camera. Every other case forwards the
 * original arguments unchanged, including a missing camera entity, level or player and a seat with
 * no mount data.
 */
package net.mellalor.valkyrien_space_war.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.block.seat.base.ShipControlSeatEntity;
import net.mellalor.valkyrien_space_war.block.turret.base.TurretCameraEntity;
import net.mellalor.valkyrien_space_war.entity.ModEntities;
import net.mellalor.valkyrien_space_war.mixinducks.ICameraDuck;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;
import org.valkyrienskies.core.impl.game.ships.ShipTransformImpl;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.mod.common.entity.ShipMountedToData;

@Mixin(value = GameRenderer.class, priority = 1)
public abstract class MixinGameRendererMixin {

    @Shadow
    @Final
    private Minecraft f_109059_; // Instance of the Minecraft game client

    @Shadow
    @Final
    private Camera f_109054_; // The player's camera

    /**
     * Called below with useFOVSetting true to get the field of view from the repositioned camera.
     */
    @Shadow
    protected abstract double m_109141_(Camera activeRenderInfoIn, float partialTicks, boolean useFOVSetting);

    /**
     * Turns the chosen fov into the Matrix4f handed to the frustum call.
     */
    @Shadow
    public abstract Matrix4f m_253088_(double p_253537_);

    /**
     * The trailing parameters receive renderLevel's own arguments, and every call path passes
     * matrixStack in place of the wrapped call's PoseStack.
     */
    @WrapOperation(
            method = "renderLevel",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/LevelRenderer;prepareCullFrustum(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/world/phys/Vec3;Lorg/joml/Matrix4f;)V"
            )
    )
    private void setupCameraWithMountedShip(
            LevelRenderer instance,
            PoseStack ignore,
            Vec3 vec3,
            Matrix4f matrix4f,
            Operation<Void> prepareCullFrustum,
            float partialTicks,
            long finishTimeNano,
            PoseStack matrixStack
    ) {
        Entity cEntity = f_109059_.m_91288_(); // Entity the camera is attached to
        ClientLevel clientLevel = f_109059_.f_91073_;
        LocalPlayer player = f_109059_.f_91074_;

        // All three are used below; if any is null, the original frustum call runs with its own
        // arguments.
        if (cEntity != null && clientLevel != null && player != null) {
            Camera camera = f_109054_;

            // The turret check comes before the seat check, so a turret view is taken even while
            // the player is seated.
            if (cEntity.m_6095_() == ModEntities.TURRET_CAMERA_ENTITY.get()) {
                TurretCameraEntity cameraEntity = (TurretCameraEntity) cEntity;
                ClientShip clientShip = cameraEntity.getClientShip();

                // Index 0 drives the Y rotation and index 1 the X rotation, both in degrees, and
                // both are also handed to the entity before the offset is turned.
                float[] renderAngles = cameraEntity.getRenderAngles();

                cameraEntity.m_146922_(renderAngles[0]);
                cameraEntity.m_146926_(renderAngles[1]);
                cameraEntity.m_146867_();

                Vec3 eyeOffset = cameraEntity.getClientBe().getEyeOffset();

                // JOML post-multiplies, so a vector is turned about X by the second angle first
                // and then about Y by the negated first angle, e.g. angles 90 and 0 turn an offset
                // of (0,0,1) into (-1,0,0).
                Quaternionf q = new Quaternionf()
                        .rotateY((float) Math.toRadians(-renderAngles[0]))
                        .rotateX((float) Math.toRadians(renderAngles[1]));

                Vector3f transform = q.transform(eyeOffset.m_252839_());

                // The result is the eye point in the ship's own coordinates, and it is passed as
                // the mount position below.
                Vec3 posOnShip = cameraEntity.getBePos().m_252807_().m_82520_(transform.x(), transform.y(), transform.z());

                ((ICameraDuck) camera).vssw$setupWithShipMounted(
                        f_109059_.f_91073_,
                        cameraEntity,
                        !f_109059_.f_91066_.m_92176_().m_90612_(),
                        f_109059_.f_91066_.m_92176_().m_90613_(),
                        partialTicks,
                        clientShip,
                        new Vector3d(posOnShip.m_7096_(), posOnShip.m_7098_(), posOnShip.m_7094_())
                );

                // With no client ship the fallback has zero position, identity rotation and unit
                // scale, so the inverse rotation below changes nothing.
                ShipTransform renderTransform = Optional.ofNullable(clientShip)
                        .map(ClientShip::getRenderTransform)
                        .orElse(new ShipTransformImpl(new Vector3d(), new Vector3d(), new Quaterniond(), new Vector3d(1, 1, 1)));
                // Conjugating into a new quaternion leaves the ship's rotation untouched, and for
                // a unit rotation the conjugate is its inverse.
                Quaternionf invShipRenderRotation = new Quaternionf(renderTransform.getShipToWorldRotation().conjugate(new Quaterniond()));

                // The live matrixStack is rotated, not a copy, so the rotation stays on it after
                // this method returns.
                matrixStack.m_252781_(invShipRenderRotation);

                // The 3x3 part is copied into a new Matrix3f before inverting, so the stack's own
                // matrix is not altered.
                Matrix3f matrix3f = new Matrix3f(matrixStack.m_85850_().m_252943_());
                matrix3f.invert();

                RenderSystem.setInverseViewRotationMatrix(matrix3f);
            } else if (
                    !(player.m_20202_() instanceof ShipControlSeatEntity)
            ) {
                // When the player is not seated in a ship control seat, the frustum is prepared
                // with the original position and projection.
                prepareCullFrustum.call(instance, matrixStack, vec3, matrix4f);
                return;
            } else {
                // Null means there is no ship mount data for the player at this partial tick, so
                // the call falls back to the original arguments.
                ShipMountedToData shipMountedToData = VSGameUtilsKt.getShipMountedToData(player, partialTicks);
                if (shipMountedToData == null) {
                    prepareCullFrustum.call(instance, matrixStack, vec3, matrix4f);
                    return;
                }

                // The cast requires the ship mounted to on the client to be a ClientShip.
                ClientShip clientShip = (ClientShip) shipMountedToData.getShipMountedTo();

                ((ICameraDuck) camera).vssw$setupWithShipMounted(
                        f_109059_.f_91073_,
                        cEntity,
                        !f_109059_.f_91066_.m_92176_().m_90612_(),
                        f_109059_.f_91066_.m_92176_().m_90613_(),
                        partialTicks,
                        clientShip,
                        shipMountedToData.getMountPosInShip()
                );
            }

            // Reached only from the turret and seat paths, after the camera has been moved.
            double fov = m_109141_(camera, partialTicks, true);

            // The projection uses the larger of the computed fov and the options value, so 50 and
            // 70 give 70, and the camera's new position replaces vec3.
            prepareCullFrustum.call(instance, matrixStack, camera.m_90583_(), m_253088_(Math.max(fov, f_109059_.f_91066_.m_231837_().m_231551_())));
        } else {
            prepareCullFrustum.call(instance, matrixStack, vec3, matrix4f);
        }
    }
}
