// Stand-in for Minecraft's GameRenderer (net.minecraft.client.renderer): the shared shaders and the main camera.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX_COLOR = new ShaderInstance("position_tex_color");
    private final Camera mainCamera = new Camera();

    public static ShaderInstance m_172811_() { return POSITION_COLOR; } // getPositionColorShader

    public static ShaderInstance m_172820_() { return POSITION_TEX_COLOR; } // getPositionTexColorShader

    public Camera m_109153_() { return mainCamera; } // getMainCamera
}
