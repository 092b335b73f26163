// Stand-in for Minecraft: SoundEvents (the vanilla sounds the mod plays, ids named after their fields; the blocks' hit sounds).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11799_ = vanilla("f_11799_");
    public static final SoundEvent f_11802_ = vanilla("f_11802_");
    public static final SoundEvent f_11804_ = vanilla("f_11804_");
    public static final SoundEvent f_11913_ = vanilla("f_11913_");
    public static final SoundEvent f_12443_ = vanilla("f_12443_");
    public static final SoundEvent f_12444_ = vanilla("f_12444_");
    /** Stand-in plumbing: the hit sounds of the host's block sound types (SoundType), by their ids. */
    public static final SoundEvent STONE_HIT = vanilla("block.stone.hit");
    public static final SoundEvent METAL_HIT = vanilla("block.metal.hit");

    private static SoundEvent vanilla(String name) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }
}
