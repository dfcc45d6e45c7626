// Stand-in for Minecraft's Direction (net.minecraft.core): the six block faces.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int dx, dy, dz;

    Direction(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    public int m_122429_() { return dx; } // getStepX
    public int m_122430_() { return dy; } // getStepY
    public int m_122431_() { return dz; } // getStepZ
    public Direction m_122424_() { return values()[ordinal() ^ 1]; } // getOpposite
    public Axis m_122434_() { return dx != 0 ? Axis.X : dy != 0 ? Axis.Y : Axis.Z; } // getAxis

    public static Direction m_122372_(float x, float y, float z) { // getNearest
        Direction best = NORTH;
        // For a zero vector every dot product is 0, which beats negative infinity, so DOWN comes
        // back here, whereas the game starts from a tiny positive bound and returns NORTH.
        float bestDot = Float.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            float dot = x * d.dx + y * d.dy + z * d.dz;
            if (dot > bestDot) { bestDot = dot; best = d; }
        }
        return best;
    }

    @Override public String m_7912_() { return name().toLowerCase(java.util.Locale.ROOT); }

    // Stand-in for Direction.Axis.
    public enum Axis implements StringRepresentable {
        X, Y, Z;

        @Override public String m_7912_() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
