/*
 * Shared Item base for the tools here; Riveter extends it, and it adds nothing.
 */
package net.mellalor.valkyrien_space_war.item.tool;

import net.minecraft.world.item.Item;

public class VsswTools extends Item {
    public VsswTools(Properties pProperties) {
        super(pProperties);
    }
}
