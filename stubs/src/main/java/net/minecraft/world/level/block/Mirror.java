// Stand-in for Minecraft: Mirror, a flip of a placed structure.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The rotation that flips a facing: LEFT_RIGHT swaps north/south, FRONT_BACK east/west. */
    public Rotation m_54846_(Direction d) {
        return switch (this) {
            case LEFT_RIGHT -> d.m_122434_() == Direction.Axis.Z ? Rotation.CLOCKWISE_180 : Rotation.NONE;
            case FRONT_BACK -> d.m_122434_() == Direction.Axis.X ? Rotation.CLOCKWISE_180 : Rotation.NONE;
            default -> Rotation.NONE;
        };
    }

    /** The facing flipped: LEFT_RIGHT swaps north/south, FRONT_BACK east/west; others stay. */
    public Direction m_54848_(Direction d) {
        return m_54846_(d) == Rotation.CLOCKWISE_180 ? d.m_122424_() : d;
    }
}
