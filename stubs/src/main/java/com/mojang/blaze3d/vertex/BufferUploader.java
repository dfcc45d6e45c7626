// Stand-in for Blaze3D's BufferUploader (com.mojang.blaze3d.vertex): "draws" by keeping a log of what was drawn.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BufferUploader {
    /** One drawn batch: who drew it (a render type name or "immediate") and the buffer. */
    public record Draw(String name, BufferBuilder.RenderedBuffer buffer) {}

    private static final int KEEP = 512;
    private static final List<Draw> DRAWS = new ArrayList<>();
    private static long totalVertices;

    private BufferUploader() {}

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { // drawWithShader
        record("immediate", buffer);
    }

    // host-internal
    public static void record(String name, BufferBuilder.RenderedBuffer buffer) {
        if (DRAWS.size() >= KEEP) DRAWS.remove(0);
        DRAWS.add(new Draw(name, buffer));
        totalVertices += buffer.vertexCount();
    }

    public static List<Draw> draws() { return Collections.unmodifiableList(DRAWS); }

    public static long totalVertices() { return totalVertices; }

    public static void clearDraws() {
        DRAWS.clear();
        totalVertices = 0;
    }
}
