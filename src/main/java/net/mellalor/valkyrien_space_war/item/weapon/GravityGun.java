/*
 * Plain item with a charge limit constant of 60 and a last-charge field; the constructor only
 * forwards properties.
 */
package net.mellalor.valkyrien_space_war.item.weapon;

import net.minecraft.world.item.Item;

public class GravityGun extends Item {
    private static final long MAX_CHARGE_TIME = 60L;
    private long lastChargeTime = 0;
    public GravityGun(Properties pProperties) {
        super(pProperties);

    }

}
