package net.priletro.nuclearcannons.client.armor;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;

/**
 * Draws a tinted visor overlay as concentric elliptical rings over the screen,
 * clearer in the center and more opaque toward the edges. Its strength follows
 * the client's darkness effect scale option.
 */
public final class HazmatVisor {
    private static final int SEGMENTS = 64;

    /** Unit-circle directions, built once. */
    private static final float[][] POINTS = unitCircle();

    // Ring radii in half-screen units from the center outward, with the color
    // of each ring; the alpha grows toward the edges.
    private static final float[] RADII = {0.00f, 0.64f, 0.83f, 1.00f, 1.20f, 1.45f};
    private static final int[] RED = {0x12, 0x12, 0x16, 0x13, 0x0C, 0x07};
    private static final int[] GREEN = {0x59, 0x59, 0x64, 0x4D, 0x34, 0x21};
    private static final int[] BLUE = {0x5F, 0x5F, 0x68, 0x53, 0x3B, 0x29};
    private static final int[] ALPHA = {0x18, 0x18, 0x2E, 0x56, 0x7B, 0x99};

    private HazmatVisor() {
    }

    public static void render(int width, int height) {
        float intensity = Minecraft.m_91087_().f_91066_.m_231924_().m_231551_().floatValue();
        // A zero scale or an empty screen draws nothing.
        if (intensity <= 0.0f || width <= 0 || height <= 0) {
            return;
        }

        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // Six radii give five bands of 64 quads each, 320 in all. The first radius is 0, so the
        // first band's inner edge collapses onto the center and fills the middle.
        for (int ring = 0; ring < RADII.length - 1; ring++) {
            for (int segment = 0; segment < SEGMENTS; segment++) {
                // Segment 63 joins back to 0, closing each ring.
                int next = (segment + 1) % SEGMENTS;
                vertex(buffer, width, height, intensity, ring, segment);
                vertex(buffer, width, height, intensity, ring, next);
                vertex(buffer, width, height, intensity, ring + 1, next);
                vertex(buffer, width, height, intensity, ring + 1, segment);
            }
        }

        tesselator.m_85914_();
    }

    private static void vertex(BufferBuilder buffer, int width, int height, float intensity, int ring, int segment) {
        // Scale by half the screen size on each axis so the rings form an ellipse matching the screen.
        float x = width * 0.5F * (1.0F + POINTS[segment][0] * RADII[ring]);
        float y = height * 0.5F * (1.0F + POINTS[segment][1] * RADII[ring]);
        buffer.m_5483_(x, y, -90.0)
                .m_6122_(RED[ring], GREEN[ring], BLUE[ring], Math.round(ALPHA[ring] * intensity))
                .m_5752_();
    }

    private static float[][] unitCircle() {
        float[][] result = new float[SEGMENTS][2];
        for (int segment = 0; segment < SEGMENTS; segment++) {
            // Segments are 2π/64 apart.
            float angle = (float) (2.0 * Math.PI * segment / SEGMENTS);
            result[segment][0] = Mth.m_14089_(angle);
            result[segment][1] = Mth.m_14031_(angle);
        }
        return result;
    }
}
