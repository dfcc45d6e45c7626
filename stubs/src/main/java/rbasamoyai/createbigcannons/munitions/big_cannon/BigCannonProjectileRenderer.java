// Stand-in for Create Big Cannons' BigCannonProjectileRenderer: renders a shell as its block state (kept, not drawn).
package rbasamoyai.createbigcannons.munitions.big_cannon;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class BigCannonProjectileRenderer<T extends FuzedBigCannonProjectile> extends EntityRenderer<T> {
    private static final ResourceLocation BLOCK_ATLAS = new ResourceLocation("minecraft", "textures/atlas/blocks.png");

    /** Host-internal: the block state the last render showed. */
    public BlockState lastRendered;

    public BigCannonProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int light) {
        lastRendered = entity.getRenderedBlockState();
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(T entity) { // getTextureLocation
        return BLOCK_ATLAS;
    }
}
