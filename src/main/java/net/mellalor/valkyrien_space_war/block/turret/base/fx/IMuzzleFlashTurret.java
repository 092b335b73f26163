/*
 * Keeps muzzle-flash start times in milliseconds: implementers supply and fill the list,
 * updateMuzzleFlashes drops entries older than MUZZLE_FLASH_DURATION, and getMuzzleFlashAlpha
 * stays fully opaque for the first half, then fades linearly to zero.
 */
package net.mellalor.valkyrien_space_war.block.turret.base.fx;

import java.util.ArrayList;

public interface IMuzzleFlashTurret {

	ArrayList<Long> getMuzzleFlashList();

	long MUZZLE_FLASH_DURATION = 100;

	void addMuzzleFlash(long timeStamp);

	default void clearMuzzleFlashes() {
		getMuzzleFlashList().clear();
	}

	default void updateMuzzleFlashes() {
		getMuzzleFlashList().removeIf(time -> System.currentTimeMillis() - time > MUZZLE_FLASH_DURATION);
	}

	static float getMuzzleFlashAlpha(long time) {
		float v = (System.currentTimeMillis() - time) / 100F;
		v = Math.min(v, 1F);
		if (v <= 0.5F) return 1F;
		// Example: a flash 75 ms old gives v = 0.75, decay 0.5 and alpha 0.5.
		float decay = (v - 0.5F) * 2F;
		return Math.max(1F - decay, 0f);
	}
}
