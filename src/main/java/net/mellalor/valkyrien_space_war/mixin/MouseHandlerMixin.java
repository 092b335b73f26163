/*
 * Routes mouse input to a turret camera while one is active and the game is focused, and swaps in
 * a zoom-dependent sensitivity when the player turns. Movement, scroll and button events are
 * cancelled before the normal handling and passed to TurretCameraMouseHandle; otherwise the normal
 * handling runs unchanged. Movement deltas come from two static last-position fields that are
 * updated on every move, whether or not a turret is active.
 */
package net.mellalor.valkyrien_space_war.mixin;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;
import net.mellalor.valkyrien_space_war.block.turret.base.TurretCameraEntity;
import net.mellalor.valkyrien_space_war.block.turret.base.TurretCameraMouseHandle;
import net.mellalor.valkyrien_space_war.function.camera.CameraZoomHandler;
import net.mellalor.valkyrien_space_war.function.util.ModClientUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class MouseHandlerMixin {
    /**
     * These are static, so they are shared by every MouseHandler, and both start at 0, so a first
     * move taken by the turret yields a delta equal to the raw position.
     */
    private static double lastMouseX = 0;
    private static double lastMouseY = 0;

    @Shadow
    private double f_91507_;
    @Shadow
    private double f_91508_;

    /**
     * Replaces only the sensitivity lookup inside turnPlayer.
     */
    @Redirect(
            method = "turnPlayer",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Options;sensitivity()Lnet/minecraft/client/OptionInstance;")
    )
    private OptionInstance<Double> injectDynamicSensitivity(Options instance) {
        // While zooming, a new option is built on each call holding the effective sensitivity over
        // the unit range, with a callback that does nothing and a caption with two decimals, so
        // 0.5 shows as 0.50.
        if (CameraZoomHandler.isZooming()) {
            return new OptionInstance<>(
                    "valkyrien_space_war.dynamic_sensitivity",
                    OptionInstance.m_231498_(),
                    (caption, value) -> Component.m_237113_(String.format("%.2f", value)),
                    OptionInstance.UnitDouble.INSTANCE.m_231750_(v -> v, v -> v),
                    CameraZoomHandler.getEffectiveSensitivity(),
                    v -> {}
            );
        }

        // When not zooming, the player's own sensitivity option is returned.
        return instance.m_231964_();
    }

    /**
     * With a turret camera active and the game focused, vanilla never sees the movement, but its
     * stored cursor position follows, so leaving the turret does not turn the view by everything
     * moved inside. The delta goes to the turret instead, e.g. last x 100 and new x 112 give dx 12.
     */
    @Inject(method = "onMove", at = @At("HEAD"), cancellable = true)
    private void onMouseMove(long window, double x, double y, CallbackInfo ci) {
        TurretCameraEntity turretCameraEntity = TurretCameraMouseHandle.getTurretCameraEntity();
        if (ModClientUtil.isGameFocused() && turretCameraEntity != null) {
            ci.cancel();
            TurretCameraMouseHandle.onMouseMove(turretCameraEntity, x - lastMouseX, y - lastMouseY);
            this.f_91507_ = x;
            this.f_91508_ = y;
        }

        // These are stored even when the normal handling took the move, so the first turret delta
        // is measured from the last real cursor position.
        lastMouseX = x;
        lastMouseY = y;
    }

    @Inject(
            method = "onScroll",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onMouseScroll(long pWindowPointer, double pXOffset, double pYOffset, CallbackInfo ci) {
        TurretCameraEntity turretCameraEntity = TurretCameraMouseHandle.getTurretCameraEntity();
        // Scroll, with both offsets, is swallowed and forwarded only under the same focus and
        // turret condition as movement.
        if (ModClientUtil.isGameFocused() && turretCameraEntity != null) {
            ci.cancel();
            TurretCameraMouseHandle.onMouseScroll(turretCameraEntity, pXOffset, pYOffset);
        }
    }

    @Inject(
            method = "onPress",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onMousePress(long pWindowPointer, int pButton, int pAction, int pModifiers, CallbackInfo ci) {
        TurretCameraEntity turretCameraEntity = TurretCameraMouseHandle.getTurretCameraEntity();
        // While a turret is active, each button event goes to it with the action and modifier
        // values unchanged.
        if (ModClientUtil.isGameFocused() && turretCameraEntity != null) {
            ci.cancel();
            TurretCameraMouseHandle.onMousePress(
                    turretCameraEntity,
                    pButton,
                    pAction,
                    pModifiers
            );
        }
    }
}
