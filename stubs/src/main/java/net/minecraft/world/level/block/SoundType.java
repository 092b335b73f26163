// Stand-in for Minecraft: SoundType, the sounds of a block.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public class SoundType {
    private final SoundEvent hitSound;

    public SoundType(SoundEvent hitSound) {
        this.hitSound = hitSound;
    }

    public SoundEvent m_56775_() {
        return hitSound;
    }
}
