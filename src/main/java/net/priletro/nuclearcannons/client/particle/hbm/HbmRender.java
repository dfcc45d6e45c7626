/*
 * Builds the render types used to draw the cloud, the rings and the flash, and a helper that
 * writes one coloured, textured quad. Each layer joins the position-texture-colour shader, one
 * texture from the particle folder and a blend mode: alpha blending for the cloud and ring layers,
 * additive for the flash. Both blend modes reset through the same routine when their layer is
 * cleared. Extending RenderType lets the layer builder use the inherited state shard constants
 * without qualification.
 */
package net.priletro.nuclearcannons.client.particle.hbm;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.priletro.nuclearcannons.NuclearCannons;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Render states shared by the cloud, the explosion rings and the flash.
 */
final class HbmRender extends RenderType {

    /**
     * Colour uses normal alpha blending, while alpha is written as the source alpha and the old
     * destination alpha is dropped.
     */
    private static final RenderStateShard.TransparencyStateShard CLOUD_BLEND = new RenderStateShard.TransparencyStateShard("hbm_cloud_blend", () -> {
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
    }, HbmRender::restoreBlend);

    /** Additive blending (src alpha + one) for the flash. */
    private static final RenderStateShard.TransparencyStateShard FLASH_BLEND = new RenderStateShard.TransparencyStateShard("hbm_flash_blend", () -> {
        // With the one factor, overlapping flash quads add up and brighten what is behind them.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
    }, HbmRender::restoreBlend);

    /**
     * One shader state shared by all five layers.
     */
    private static final RenderStateShard.ShaderStateShard TEX_COLOR = new RenderStateShard.ShaderStateShard(GameRenderer::m_172820_);

    /**
     * Each name picks both the texture file and the layer name; only the flash layer uses additive
     * blending.
     */
    static final RenderType CLOUDLET = layer("particle_base", false);
    static final RenderType FLARE_RING = layer("nuke_explosion_flare", false);
    static final RenderType FIRE_RING = layer("nuke_explosion", false);
    static final RenderType SMOKE_RING = layer("nuke_explosion_smoke", false);
    static final RenderType FLASH = layer("flare", true);

    /**
     * Needed because RenderType has no argument-free constructor; it just forwards to super.
     */
    private HbmRender(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean hasCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, format, mode, bufferSize, hasCrumbling, sortOnUpload, setup, clear);
    }

    /**
     * The flash flag switches the buffer size, the blend shard and one further shard. Both layer
     * kinds use quads with the two true flags set, and build their state without outline.
     */
    private static RenderType layer(String texture, boolean flash) {
        return m_173215_(
                "nuclear_cannons_hbm_" + texture,
                DefaultVertexFormat.f_85819_,
                VertexFormat.Mode.QUADS,
                flash ? 545234 : 239120,
                true,
                true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(TEX_COLOR)
                        .m_173290_(new RenderStateShard.TextureStateShard(
                                NuclearCannons.loc("textures/particle/hbm/" + texture + ".png"), false, false))
                        .m_110685_(flash ? FLASH_BLEND : CLOUD_BLEND)
                        .m_110663_(flash ? f_110111_ : f_110113_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110153_)
                        .m_110687_(f_110115_)
                        .m_110675_(f_110125_)
                        .m_110691_(false));
    }

    /** Resets the weather output target state after drawing. */
    static void restoreWeatherTarget() {
        // The effect calls this from a finally block, so the target state is reset even if drawing
        // throws.
        f_110127_.m_110185_();
    }

    /**
     * Clear action for both blend shards, so later draws do not inherit additive or separate
     * blending.
     */
    private static void restoreBlend() {
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** One textured quad centred on the origin, spanned by the right and up vectors. */
    static void billboardQuad(VertexConsumer consumer, Matrix4f pose,
            float originX, float originY, float originZ,
            Vector3f right, Vector3f up,
            float red, float green, float blue, float alpha,
            float u0, float v0, float u1, float v1) {
        // Example: 1.2 gives 306, clamped to 255; -0.1 gives -25, clamped to 0.
        int r = color(red);
        int g = color(green);
        int b = color(blue);
        int a = color(alpha);
        // Alpha below 1/255 truncates to 0 and the quad is skipped, so the consumer gets either
        // four vertices or none.
        if (a == 0) {
            return;
        }
        // Right and up are half extents, so the quad is twice their lengths wide and tall. The
        // corner at minus right and minus up takes u1 and v1, so u runs opposite to right and v0
        // sits on the up side.
        consumer.m_252986_(pose,
                originX - right.x - up.x,
                originY - right.y - up.y,
                originZ - right.z - up.z)
                .m_7421_(u1, v1).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(pose,
                originX - right.x + up.x,
                originY - right.y + up.y,
                originZ - right.z + up.z)
                .m_7421_(u1, v0).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(pose,
                originX + right.x + up.x,
                originY + right.y + up.y,
                originZ + right.z + up.z)
                .m_7421_(u0, v0).m_6122_(r, g, b, a).m_5752_();
        consumer.m_252986_(pose,
                originX + right.x - up.x,
                originY + right.y - up.y,
                originZ + right.z - up.z)
                .m_7421_(u0, v1).m_6122_(r, g, b, a).m_5752_();
    }

    /**
     * Truncates rather than rounds, so 0.999 gives 254.
     */
    private static int color(float channel) {
        return Mth.m_14045_((int) (channel * 255.0f), 0, 255);
    }

}
