// Stand-in for Minecraft's Mth (net.minecraft.util): small math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /**
     * Exact Math.sin, unlike Minecraft, whose Mth.sin and cos read a 65536-entry lookup table.
     */
    public static float m_14031_(float v) { return (float) Math.sin(v); } // sin
    public static float m_14089_(float v) { return (float) Math.cos(v); } // cos
    public static float m_14116_(float v) { return (float) Math.sqrt(v); } // sqrt
    public static int m_14107_(double v) { return (int) Math.floor(v); } // floor
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); } // clamp
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); } // clamp
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); } // clamp
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); } // lerp
    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); } // lerp
    public static double m_14185_(double v) { return v - Math.floor(v); } // frac
}
