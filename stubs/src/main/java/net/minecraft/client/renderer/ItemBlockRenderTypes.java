// Stand-in for Minecraft's ItemBlockRenderTypes (net.minecraft.client.renderer): which render layer each block uses.
package net.minecraft.client.renderer;

import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;

public final class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> LAYERS = new IdentityHashMap<>();

    private ItemBlockRenderTypes() {}

    public static void setRenderLayer(Block block, RenderType type) { LAYERS.put(block, type); }

    /** host-internal: the layer set for a block, or null for the default solid layer. */
    public static RenderType layerOf(Block block) { return LAYERS.get(block); }
}
