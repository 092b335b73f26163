// Stand-in for Minecraft: Direction, the six block faces with their unit steps.
package net.minecraft.core;

import java.util.function.Predicate;

public enum Direction {
    DOWN(0, 1, Axis.Y, 0, -1, 0),
    UP(1, 0, Axis.Y, 0, 1, 0),
    NORTH(2, 3, Axis.Z, 0, 0, -1),
    SOUTH(3, 2, Axis.Z, 0, 0, 1),
    WEST(4, 5, Axis.X, -1, 0, 0),
    EAST(5, 4, Axis.X, 1, 0, 0);

    private final int data3d;
    private final int oppositeIndex;
    private final Axis axis;
    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int data3d, int oppositeIndex, Axis axis, int stepX, int stepY, int stepZ) {
        this.data3d = data3d;
        this.oppositeIndex = oppositeIndex;
        this.axis = axis;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** The face with that 3D data value (taken modulo 6). */
    public static Direction m_122376_(int value) {
        return values()[Math.abs(value % 6)];
    }

    public int m_122411_() {
        return data3d;
    }

    public Direction m_122424_() {
        return values()[oppositeIndex];
    }

    /** Clockwise seen from above: NORTH, EAST, SOUTH, WEST. */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public int m_122429_() {
        return stepX;
    }

    public int m_122430_() {
        return stepY;
    }

    public int m_122431_() {
        return stepZ;
    }

    public Axis m_122434_() {
        return axis;
    }

    public enum Axis {
        X, Y, Z
    }

    /**
     * Only HORIZONTAL here; Minecraft's Plane also has VERTICAL.
     */
    public enum Plane implements Predicate<Direction> {
        HORIZONTAL;

        @Override
        public boolean test(Direction d) {
            return d != null && d.axis != Axis.Y;
        }
    }
}
