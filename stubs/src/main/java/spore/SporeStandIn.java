// Stand-in for the Spore mod: declares some of its blocks under the spore: namespace when a run loads it.
package spore;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public final class SporeStandIn {
    private static final String[] IDS = {"biomass_block", "remains", "fungal_stem", "mycelium_block",
            "innards_block", "rotten_log", "infested_stone"};
    /** Host-internal: the declared blocks by path, filled by load(). */
    public static final Map<String, Block> BLOCKS = new LinkedHashMap<>();

    private SporeStandIn() {
    }

    /** Host-internal: registers the spore: blocks in ForgeRegistries.BLOCKS (once). */
    public static Map<String, Block> load() {
        if (BLOCKS.isEmpty()) {
            for (String id : IDS) {
                Block block = new Block(BlockBehaviour.Properties.m_284310_());
                ForgeRegistries.BLOCKS.register(new ResourceLocation("spore", id), block);
                BLOCKS.put(id, block);
            }
        }
        return BLOCKS;
    }
}
