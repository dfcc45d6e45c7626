// Stand-in for Minecraft's FogRenderer (net.minecraft.client.renderer): fog is only the RenderSystem's fog range.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

public final class FogRenderer {
    private FogRenderer() {}

    public static void m_109017_() { // setupNoFog
        RenderSystem.setShaderFogStart(Float.MAX_VALUE);
    }
}
