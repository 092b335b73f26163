/*
 * Converts a client-side hit on a monitor block into 2D face coordinates by projecting the ray
 * from the camera through the hit point onto the monitor's face plane. Camera and hit are turned
 * into the monitor's local frame by undoing its yaw and pitch, and the result is shifted so the
 * block centre maps to (0.5, 0.5).
 */
package net.mellalor.valkyrien_space_war.function.util;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.joml.Quaterniond;
import org.joml.Vector2f;
import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.ClientShip;

public class VsswMonitorUtil {

    @OnlyIn(Dist.CLIENT)
    public static Vector2f getClickPos(VsswMonitorComponent be, BlockPos pPos, Vec3 hitPos){
        Quaterniond rot = new Quaterniond().rotateY(Math.toRadians(-be.getYaw())).rotateX(Math.toRadians(be.getPitch()));
        Quaterniond conjugate = rot.conjugate();
        Vector3d blockCenter = new Vector3d(pPos.m_123341_()+0.5, pPos.m_123342_()+0.5, pPos.m_123343_()+0.5);
        Vec3 tmpCamera =  Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        Vector3d cameraPos = new Vector3d(tmpCamera.m_7096_(), tmpCamera.m_7098_(), tmpCamera.m_7094_());
        ClientShip clientShip = VsUtil.getClientShip(pPos.m_123341_(), pPos.m_123342_(), pPos.m_123343_());
        if (clientShip != null) {
            // On a ship, the camera is moved into ship space so it shares a frame with the block
            // position.
            cameraPos = clientShip.getWorldToShip().transformPosition(cameraPos);
        }

        Vector3d relCam = new Vector3d(blockCenter).sub(cameraPos).negate();
        relCam = conjugate.transform(relCam, new Vector3d());//反向旋转，使得relCam的z是至相机平面的深度
        Vector3d relHit = new Vector3d(blockCenter).sub(hitPos.m_7096_(), hitPos.m_7098_(), hitPos.m_7094_()).negate();
        conjugate.transform(relHit);

        // Depth from camera to the face plane, which lies (8 − surfaceDistance)/16 blocks from the
        // centre: 8 puts it at the centre, 0 at the block edge.
        double dis = relCam.z() - (8 - be.getSurfaceDistance()) / 16.0;

        Vector3d sub = new Vector3d(relHit).sub(relCam);
        double len_1 = Math.sqrt(sub.x() * sub.x() + sub.z() * sub.z());
        double len_2 = Math.sqrt(sub.y() * sub.y() + sub.z() * sub.z());
        double w_angle = Math.asin(sub.x() / len_1);
        double h_angle = Math.asin(sub.y() / len_2);

        double x_offset = dis * Math.tan(w_angle);
        double y_offset = dis * Math.tan(h_angle);

        Vector3d surfacePos = new Vector3d(relCam).add(x_offset, y_offset, 0d);
        float clickX = (float) (surfacePos.x + .5);
        // Y is negated so it grows downward: a surface point (0.25, 0.25) gives clickX 0.75 and
        // clickY 0.25.
        float clickY = (float) -(surfacePos.y - .5);

        return new Vector2f(clickX, clickY);
    }
}
