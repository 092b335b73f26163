// Stand-in for Valkyrien Skies: VSClientGameUtils.
package org.valkyrienskies.mod.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.valkyrienskies.core.api.ships.ClientShip;

public final class VSClientGameUtils {
    private VSClientGameUtils() {
    }

    /** The client level's ship managing this position, or null. */
    public static ClientShip getClientShip(double x, double y, double z) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return null;
        }
        return (ClientShip) VSGameUtilsKt.getShipObjectManagingPos(level, x, y, z);
    }
}
