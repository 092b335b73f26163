// Stand-in for Minecraft: SoundType, the sounds of a block.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class SoundType {
    /** Stand-in plumbing: the host's sound types, stone (a block's unless it says otherwise) and metal. */
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_HIT);
    public static final SoundType METAL = new SoundType(SoundEvents.METAL_HIT);

    private final SoundEvent hitSound;

    public SoundType(SoundEvent hitSound) {
        this.hitSound = hitSound;
    }

    public SoundEvent m_56775_() {
        return hitSound;
    }
}
