/*
 * Holds the resource location of the 30 mm muzzle-flash model and a static slot for its baked
 * model, which is null until assigned.
 */
package net.mellalor.valkyrien_space_war.block.turret.base.fx;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

public class TurretObjModels {

	// Muzzle flash models
	public static ResourceLocation MUZZLE_FLASH_30MM = new ResourceLocation("valkyrien_space_war", "fx/muzzle_flash_30mm");
	public static BakedModel MUZZLE_FLASH_30MM_BAKED_MODEL;

}
