// Stand-in for Minecraft's LightTexture (net.minecraft.client.renderer): packing of block and sky light.
package net.minecraft.client.renderer;

public final class LightTexture {
    private LightTexture() {}

    public static int m_109885_(int block, int sky) { return block << 4 | sky << 20; } // pack

    public static int m_109883_(int packed) { return (packed & 0xFFFF) >> 4; } // block

    public static int m_109894_(int packed) { return packed >> 20 & 0xFFFF; } // sky
}
