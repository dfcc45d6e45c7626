// Stand-in for Minecraft's RenderStateShard (net.minecraft.client.renderer): named setup/clear steps of a render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected final String f_110133_; // name
    private final Runnable setup;
    private final Runnable clear;

    /**
     * The game sets a separate alpha blend function and restores the default on clear; here setup
     * uses the default and clear only disables blending.
     */
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency", () -> {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
    }, () -> RenderSystem.disableBlend()); // TRANSLUCENT_TRANSPARENCY
    protected static final ShaderStateShard f_173091_ = new ShaderStateShard(GameRenderer::m_172811_); // a position-colour shader
    protected static final DepthTestStateShard f_110111_ = new DepthTestStateShard("always", 519); // NO_DEPTH_TEST
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("<=", 515); // LEQUAL_DEPTH_TEST
    protected static final CullStateShard f_110110_ = new CullStateShard(false); // NO_CULL
    protected static final LightmapStateShard f_110153_ = new LightmapStateShard(false); // NO_LIGHTMAP
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false); // COLOR_WRITE
    protected static final OutputStateShard f_110125_ = new OutputStateShard("translucent_target", () -> {}, () -> {}); // TRANSLUCENT_TARGET
    protected static final OutputStateShard f_110126_ = new OutputStateShard("particles_target", () -> {}, () -> {}); // PARTICLES_TARGET
    protected static final OutputStateShard f_110127_ = new OutputStateShard("weather_target", () -> {}, () -> {}); // WEATHER_TARGET

    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.f_110133_ = name;
        this.setup = setup;
        this.clear = clear;
    }

    public void m_110185_() { setup.run(); } // setupRenderState

    public void m_110188_() { clear.run(); } // clearRenderState

    @Override
    public String toString() { return f_110133_; }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> RenderSystem.setShader(shader), () -> {});
        }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        private final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> {}, () -> {});
            this.texture = texture;
        }

        @Override
        public String toString() { return "texture[" + texture + "]"; }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        /**
         * The game applies the depth function and, unless it is 519, enables the test on setup and
         * disables it on clear; here the function is dropped, 519 disables and clear enables.
         */
        public DepthTestStateShard(String name, int function) {
            super("depth_test", function == 519 ? RenderSystem::disableDepthTest : RenderSystem::enableDepthTest,
                RenderSystem::enableDepthTest);
        }
    }

    public static class CullStateShard extends RenderStateShard {
        /**
         * The game toggles face culling here; this stub does nothing.
         */
        public CullStateShard(boolean cull) { super(cull ? "cull" : "no_cull", () -> {}, () -> {}); }
    }

    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(boolean lightmap) { super(lightmap ? "lightmap" : "no_lightmap", () -> {}, () -> {}); }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean color, boolean depth) { super("write_mask", () -> {}, () -> {}); }
    }

    public static class OutputStateShard extends RenderStateShard {
        public OutputStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }
}
