// Stand-in for Blaze3D's Tesselator (com.mojang.blaze3d.vertex): one shared BufferBuilder whose end() is logged as drawn.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder(2097152);

    public static Tesselator m_85913_() { return INSTANCE; } // getInstance

    public BufferBuilder m_85915_() { return builder; } // getBuilder

    public void m_85914_() { // end
        BufferUploader.m_231202_(builder.m_231175_());
    }
}
