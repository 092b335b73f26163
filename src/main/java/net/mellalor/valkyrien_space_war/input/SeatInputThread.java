/*
 * Runs a client-side polling loop on its own thread while the player is in a ship control seat,
 * turning key and mouse input into packets for the server. run loads the last-used config, starts
 * InputInterceptor and sends an initial packet. Every 8 ms it then reads input, handles the toggle
 * and zoom keys, and while input is blocked sends delta packets and syncs the controlling flag.
 * When the loop ends it sends another init packet, stops the interceptor and reports the seat as
 * not controlled.
 */
package net.mellalor.valkyrien_space_war.input;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.Mth;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBE;
import net.mellalor.valkyrien_space_war.block.seat.base.ShipControlSeatEntity;
import net.mellalor.valkyrien_space_war.function.camera.CameraZoomHandler;
import net.mellalor.valkyrien_space_war.function.camera.VsCameraDistHelper;
import net.mellalor.valkyrien_space_war.function.util.ModClientUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.control.PacketControlData;
import net.mellalor.valkyrien_space_war.network.control.SyncIsControllingPacket;

/**
 * Client to server input mechanism. (Individual thread)
 *
 * @see net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBE
 */
public class SeatInputThread extends Thread {

    private ShipControlSeatEntity seat;
    private BaseShipControlSeatBE be;

    private VsswKeyConfigData configData;
    private VsswInputState inputState;

    /**
     * With a null block entity the constructor returns before creating inputState, and run then
     * exits at once.
     */
    public SeatInputThread(ShipControlSeatEntity seat, BaseShipControlSeatBE be) {
        this.seat = seat;
        this.be = be;

        if (be == null) {
            return;
        }

        if (be.isResetCameraRot()) {
            resetPlayerLookAt();
        }

        inputState = new VsswInputState();
    }

    /**
     * Sends nothing for a null state, or when getInitPacket returns null.
     */
    public void sendInitPacket(VsswInputState inputState) {
        if (inputState == null) {
            return;
        }

        PacketControlData initPacket = inputState.getInitPacket();
        if (initPacket != null) {
            ModNetworkHandler.sendToServer(initPacket);
        }
    }

    /**
     * loadConfig returns either the parsed file or the built-in defaults, so configData is set
     * after this call.
     */
    public void loadLastConfig() {
        configData = KeyConfigManager.loadConfig(KeyConfigManager.getLastConfigFile());
    }

    private static final Component START_CONTROL_MSG = Component.m_237115_("gui.valkyrien_space_war.msg_start_control").m_6270_(
            Style.f_131099_.m_131148_(TextColor.m_131266_(0x00FF00)).m_131136_(true)
    );
    private static final Component RELEASE_CONTROL_MSG = Component.m_237115_("gui.valkyrien_space_war.msg_release_control").m_6270_(
            Style.f_131099_.m_131148_(TextColor.m_131266_(0xFF0000)).m_131136_(true)
    );

    @Override
    public void run() {
        Minecraft mc = Minecraft.m_91087_();
        if (!mc.m_91302_() || be == null) return;
        LocalPlayer player = mc.f_91074_;

        loadLastConfig();

        InputInterceptor.start(configData, inputState);
        sendInitPacket(inputState);

        // Previous-pass values handed to getPacket; they start as all zeros and false.
        float[] lastFloats = new float[13];
        boolean[] lastBools = new boolean[VsswInputState.KEY_LENGTH];
        // Edge flag: a held toggle key acts once per press, since the flag stays true until a pass
        // sees bools[24] false.
        boolean isStartControlPressed = false;
        boolean controlling = be.isControlling();

        // The loop ends when the game loses focus, a ChatScreen opens, player or seat is null,
        // seat.m_6084_() is false, or player.m_20202_() is no longer this seat.
        while (
                ModClientUtil.isGameFocused()
                        && (player != null)
                        && (seat != null)
                        && (seat.m_6084_())
                        && (player.m_20202_() == seat)
                        && !(mc.f_91080_ instanceof ChatScreen)
        ) {
            if (InputInterceptor.inputThread == null) {
                InputInterceptor.inputThread = this;
            }

            ModClientUtil.getInputState(configData, inputState);
            float[] floats = inputState.getFloats();
            boolean[] bools = inputState.getBools();

            // bools[24] toggles ship control on press
            if (!isStartControlPressed && bools[24]) {
                ModClientUtil.resetMouseState();

                // Sends an init packet to the server and clears the block entity's inputs before
                // the lock toggles.
                resetClientInputs();
                if (be.isResetCameraRot()) {
                    resetPlayerLookAt();
                }

                isStartControlPressed = true;

                InputInterceptor.toggleLock();

                Component msg = InputInterceptor.isInputBlocked ? START_CONTROL_MSG : RELEASE_CONTROL_MSG;
                player.m_5661_(msg, true);

                CameraZoomHandler.resetZoom();
            }

            if (isStartControlPressed && !bools[24]) {
                isStartControlPressed = false;
            }

            // Zoom keys are checked every pass, so holding one steps the zoom up to about 125
            // times a second: CameraZoomHandler in first person, VsCameraDistHelper otherwise.
            CameraType cameraType = mc.f_91066_.m_92176_();
            if (bools[25]) {
                if (cameraType == CameraType.FIRST_PERSON) {
                    CameraZoomHandler.zoomIn();
                } else {
                    VsCameraDistHelper.zoomIn();
                }
            }
            if (bools[26]) {
                if (cameraType == CameraType.FIRST_PERSON) {
                    CameraZoomHandler.zoomOut();
                } else {
                    VsCameraDistHelper.zoomOut();
                }
            }

            // While input is not blocked, no deltas are sent and the baselines keep their last
            // blocked values.
            if (InputInterceptor.isInputBlocked) {
                if (be != null) {
                    be.setClientInput(floats, bools); // Set to controlling locally immediately
                    be.setControlling(true);
                    // Example: controlling starts false, the first blocked pass sets the block
                    // entity to true and sends one packet, and later passes find both true and
                    // send none.
                    if (controlling != be.isControlling()) {
                        ModNetworkHandler.sendToServer(new SyncIsControllingPacket(be.m_58899_(), be.isControlling()));
                        controlling = be.isControlling();
                    }
                }

                PacketControlData deltaPacket = inputState.getPacket(lastFloats, lastBools);
                if (deltaPacket != null) {
                    ModNetworkHandler.sendToServer(deltaPacket);
                }

                lastFloats = floats;
                lastBools = bools;
            }

            sleep(8);
        }

        // Cleanup runs only when the loop ends normally; the sync packet here is always sent,
        // carrying controlling false.
        sendInitPacket(inputState);

        InputInterceptor.stop();

        be.resetClientInputs();
        be.setControlling(false);
        ModNetworkHandler.sendToServer(new SyncIsControllingPacket(be.m_58899_(), be.isControlling()));

        CameraZoomHandler.resetZoom();
    }

    /**
     * Yaw is be.faceAngle plus be.getYaw() passed through Mth.m_14177_, and pitch is
     * be.getPitch().
     */
    public void resetPlayerLookAt() {
        ModClientUtil.resetPlayerLookAt(
                Mth.m_14177_(be.faceAngle + be.getYaw()),
                be.getPitch()
        );
    }

    public void resetClientInputs() {
        sendInitPacket(inputState);

        be.resetClientInputs();
    }

    /**
     * An interrupt during the sleep is rethrown as RuntimeException, which ends run without the
     * cleanup after the loop.
     */
    private void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

}
