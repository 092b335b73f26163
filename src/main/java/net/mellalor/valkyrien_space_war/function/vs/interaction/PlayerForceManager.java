/*
 * Tracks, for each server player, whether the left and right buttons are reported as pressed. The
 * map is static, so every PlayerForceManager instance reads and writes the same state. The update
 * methods create a player's entry on first use, while resetPressed only clears an entry that
 * already exists.
 */
package net.mellalor.valkyrien_space_war.function.vs.interaction;

import java.util.HashMap;

import net.minecraft.server.level.ServerPlayer;

public class PlayerForceManager {

    public static final HashMap<ServerPlayer, PlayerInteraction> playerInteractions = new HashMap<>();

    public void updateLeftPressed(ServerPlayer player, boolean isPressed) {
        PlayerInteraction playerInteraction = playerInteractions.computeIfAbsent(player, k -> new PlayerInteraction());
        playerInteraction.isLeftPressed = isPressed;
    }

    public void updateRightPressed(ServerPlayer player, boolean isPressed) {
        PlayerInteraction playerInteraction = playerInteractions.computeIfAbsent(player, k -> new PlayerInteraction());
        playerInteraction.isRightPressed = isPressed;
    }

    /**
     * Uses get rather than computeIfAbsent, so resetting a player who has no entry leaves the map
     * unchanged.
     */
    public void resetPressed(ServerPlayer player) {
        PlayerInteraction playerInteraction = playerInteractions.get(player);
        if (playerInteraction != null) {
            playerInteraction.resetPressed();
        }
    }

    public static class PlayerInteraction {
        public boolean isLeftPressed = false;
        public boolean isRightPressed = false;

        public PlayerInteraction() {}

        public void resetPressed() {
            this.isLeftPressed = false;
            this.isRightPressed = false;
        }
    }
}
