// Stand-in for Blaze3D's RenderSystem (com.mojang.blaze3d.systems): keeps the render state it is given; no OpenGL.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private static boolean blend;
    private static boolean depthTest = true;
    private static Object[] blendFactors = defaultFactors();
    private static ShaderInstance shader;
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    private static float fogStart = 0.0F;
    private static float fogEnd = 1.0F;

    private RenderSystem() {}

    private static Object[] defaultFactors() {
        return new Object[] {GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
            GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO};
    }

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static void enableDepthTest() { depthTest = true; }

    public static void disableDepthTest() { depthTest = false; }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        blendFactors = new Object[] {src, dst, src, dst};
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst,
            GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
        blendFactors = new Object[] {src, dst, srcAlpha, dstAlpha};
    }

    public static void defaultBlendFunc() { blendFactors = defaultFactors(); }

    /**
     * Calls the supplier at once on any thread and checks no thread anywhere, unlike Minecraft's
     * RenderSystem, which defers the call when made off the render thread and asserts the render
     * thread in its setters.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

    public static ShaderInstance getShader() { return shader; }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }

    public static float[] getShaderColor() { return shaderColor; }

    public static float getShaderFogStart() { return fogStart; }

    public static float getShaderFogEnd() { return fogEnd; }

    public static void setShaderFogStart(float start) { fogStart = start; }

    public static void setShaderFogEnd(float end) { fogEnd = end; }

    // host-internal readers
    public static boolean blendEnabled() { return blend; }

    public static boolean depthTestEnabled() { return depthTest; }

    /** Current {src, dst, srcAlpha, dstAlpha} factors. */
    public static Object[] blendFactors() { return blendFactors.clone(); }
}
