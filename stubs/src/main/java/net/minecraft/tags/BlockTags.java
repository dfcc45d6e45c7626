// Stand-in for Minecraft's BlockTags (net.minecraft.tags): the vanilla block tags the project checks,
// holding the vanilla blocks the stand-in declares.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> f_13035_ = create("leaves");
    public static final TagKey<Block> f_13037_ = create("small_flowers", "pink_petals");
    public static final TagKey<Block> f_13041_ = create("flowers", "pink_petals", "flowering_azalea", "mangrove_propagule");
    public static final TagKey<Block> f_13089_ = create("wool");
    public static final TagKey<Block> f_13090_ = create("planks", "oak_planks");
    public static final TagKey<Block> f_13095_ = create("wooden_buttons");
    public static final TagKey<Block> f_13096_ = create("wooden_doors");
    public static final TagKey<Block> f_13097_ = create("wooden_stairs");
    public static final TagKey<Block> f_13098_ = create("wooden_slabs");
    public static final TagKey<Block> f_13102_ = create("wooden_trapdoors");
    public static final TagKey<Block> f_13104_ = create("saplings", "azalea", "flowering_azalea", "mangrove_propagule");
    public static final TagKey<Block> f_13106_ = create("logs", "oak_log");
    public static final TagKey<Block> f_215838_ = create("wool_carpets");
    public static final TagKey<Block> f_278394_ = create("replaceable", "air", "water", "grass", "fern", "dead_bush",
            "seagrass", "tall_seagrass", "fire", "soul_fire", "snow", "vine", "glow_lichen", "tall_grass");

    /**
     * Unlike Minecraft, where tag contents come from loaded data packs, these tags hold only the
     * blocks named in each call plus any matching tag files on the classpath.
     */
    private static TagKey<Block> create(String name, String... vanilla) {
        TagKey<Block> tag = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(name));
        TagKey.declare(tag, vanilla);
        return tag;
    }
}
