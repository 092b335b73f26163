package net.mellalor.valkyrien_space_war.network.turret;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.function.camera.CameraZoomHandler;

/**
 * Server to client: the turret camera was left, so the zoom goes back to the normal view.
 */
public class ResetCameraZoomPacket {

    public ResetCameraZoomPacket() {
    }

    public ResetCameraZoomPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(CameraZoomHandler::resetZoom);
        context.setPacketHandled(true);
    }
}
