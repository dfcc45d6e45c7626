// Stand-in for Blaze3D's BufferBuilder (com.mojang.blaze3d.vertex): keeps the vertices it is given (position, colour, uv).
package com.mojang.blaze3d.vertex;

import java.util.Arrays;

/**
 * Stores nine floats per vertex whatever format begin is given, unlike Minecraft's BufferBuilder,
 * which writes only the format's own elements as bytes.
 */
public class BufferBuilder implements VertexConsumer {
    /** Floats per kept vertex: x, y, z, r, g, b, a (0-255), u, v. */
    public static final int STRIDE = 9;
    private float[] data;
    private int vertices;
    private final float[] current = new float[STRIDE];
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;

    public BufferBuilder(int capacity) {
        this.data = new float[Math.max(STRIDE * 4, Math.min(capacity / 4, 1 << 16))];
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { // begin
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        this.mode = mode;
        this.format = format;
        vertices = 0;
        resetCurrent();
    }

    public RenderedBuffer m_231175_() { // end
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer(mode, format, vertices, Arrays.copyOf(data, vertices * STRIDE));
    }

    public boolean isBuilding() { return building; } // host-internal

    private void resetCurrent() {
        Arrays.fill(current, 0.0F);
        current[3] = current[4] = current[5] = current[6] = 255.0F;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        if (!building) throw new IllegalStateException("Not building!");
        current[0] = (float) x;
        current[1] = (float) y;
        current[2] = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        current[3] = r; current[4] = g; current[5] = b; current[6] = a;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        current[7] = u;
        current[8] = v;
        return this;
    }

    /**
     * Stores unset elements as zero position and uv with opaque white colour, unlike Minecraft's
     * BufferBuilder, which throws if not all of a vertex's elements are filled.
     */
    @Override
    public void m_5752_() {
        if (!building) throw new IllegalStateException("Not building!");
        if ((vertices + 1) * STRIDE > data.length) data = Arrays.copyOf(data, data.length * 2);
        System.arraycopy(current, 0, data, vertices * STRIDE, STRIDE);
        vertices++;
        resetCurrent();
    }

    /** What end() hands over: the mode, format and kept vertices (STRIDE floats each). */
    public static final class RenderedBuffer {
        private final VertexFormat.Mode mode;
        private final VertexFormat format;
        private final int vertexCount;
        private final float[] vertices;

        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount, float[] vertices) {
            this.mode = mode;
            this.format = format;
            this.vertexCount = vertexCount;
            this.vertices = vertices;
        }

        public VertexFormat.Mode mode() { return mode; }

        public VertexFormat format() { return format; }

        public int vertexCount() { return vertexCount; }

        public float[] vertices() { return vertices; }

        public float x(int i) { return vertices[i * STRIDE]; }

        public float y(int i) { return vertices[i * STRIDE + 1]; }

        public float z(int i) { return vertices[i * STRIDE + 2]; }

        public int alpha(int i) { return (int) vertices[i * STRIDE + 6]; }
    }
}
