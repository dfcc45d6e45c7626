// Stand-in for Minecraft's Blocks (net.minecraft.world.level.block): the vanilla blocks the project
// names, registered under their ids in ForgeRegistries.BLOCKS.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Most entries are plain Block objects with a single state, where vanilla uses dedicated classes
 * with state properties, such as LiquidBlock with its level for water or FireBlock with its age
 * and side flags.
 */
public final class Blocks {
    private Blocks() {}

    public static final Block f_50016_ = reg("air", new Block(p().m_222994_().m_60910_().m_280170_()));
    public static final Block f_50069_ = reg("stone", new Block(p().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_50440_ = reg("grass_block", new Block(p().m_60978_(0.6F).m_60918_(SoundType.f_56740_)));
    public static final Block f_50493_ = reg("dirt", new Block(p().m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    public static final Block f_50546_ = reg("coarse_dirt", new Block(p().m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    public static final Block f_50599_ = reg("podzol", new Block(p().m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    public static final Block f_50752_ = reg("bedrock", new Block(p().m_60913_(-1.0F, 3600000.0F)));
    /**
     * Every state of this water reports the same fluid state and has no level value, unlike
     * vanilla water, whose level runs from 0 to 15.
     */
    public static final Block f_49990_ = reg("water", fluid(p().m_60910_().m_280170_().m_60978_(100.0F)));
    public static final Block f_49992_ = reg("sand", new Block(p().m_60978_(0.5F).m_60918_(SoundType.f_56746_)));
    public static final Block f_49993_ = reg("red_sand", new Block(p().m_60978_(0.5F).m_60918_(SoundType.f_56746_)));
    public static final Block f_50034_ = reg("grass", plant(true));
    public static final Block f_50035_ = reg("fern", plant(true));
    public static final Block f_50036_ = reg("dead_bush", plant(true));
    public static final Block f_50037_ = reg("seagrass", plant(true));
    public static final Block f_50038_ = reg("tall_seagrass", new DoublePlantBlock(plantProps(true)));
    public static final Block f_50058_ = reg("glass", new GlassBlock(p().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50072_ = reg("brown_mushroom", plant(false));
    public static final Block f_50073_ = reg("red_mushroom", plant(false));
    /**
     * No light level is set, so this torch emits 0, while the vanilla torch emits 14.
     */
    public static final Block f_50081_ = reg("torch", plant(false));
    public static final FireBlock f_50083_ = reg("fire", new FireBlock(p().m_60910_().m_280170_().m_60966_()));
    public static final Block f_50084_ = reg("soul_fire", new Block(p().m_60910_().m_280170_().m_60966_()));
    /**
     * One fixed outline 2/16 high stands for all snow, while vanilla snow has a layers property of
     * 1 to 8 that sets its height.
     */
    public static final Block f_50125_ = reg("snow", new Block(p().m_60978_(0.1F).m_60918_(SoundType.f_56747_).m_60910_().m_280170_()) { // SNOW
        @Override public VoxelShape m_5940_(BlockState s, net.minecraft.world.level.BlockGetter l, net.minecraft.core.BlockPos pos,
                                            net.minecraft.world.phys.shapes.CollisionContext c) { return Block.m_49796_(0, 0, 0, 16, 2, 16); }
    });
    public static final Block f_50126_ = reg("ice", new Block(p().m_60978_(0.5F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50127_ = reg("snow_block", new Block(p().m_60978_(0.2F).m_60918_(SoundType.f_56747_)));
    public static final Block f_50128_ = reg("cactus", new Block(p().m_60978_(0.4F).m_60918_(SoundType.f_56745_)));
    public static final Block f_50130_ = reg("sugar_cane", plant(false));
    public static final Block f_50133_ = reg("pumpkin", new Block(p().m_60978_(1.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50180_ = reg("brown_mushroom_block", new Block(p().m_60978_(0.2F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50181_ = reg("red_mushroom_block", new Block(p().m_60978_(0.2F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50182_ = reg("mushroom_stem", new Block(p().m_60978_(0.2F).m_60918_(SoundType.f_56736_)));
    /**
     * Glass pane is a full cube here, whereas vanilla panes are thin and join their neighbours
     * through side properties.
     */
    public static final Block f_50185_ = reg("glass_pane", new Block(p().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50191_ = reg("vine", plant(true));
    public static final Block f_50195_ = reg("mycelium", new Block(p().m_60978_(0.6F).m_60918_(SoundType.f_56740_)));
    public static final Block f_50257_ = reg("end_portal", new Block(p().m_60910_().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_50258_ = reg("end_portal_frame", new Block(p().m_60913_(-1.0F, 3600000.0F).m_60918_(SoundType.f_56744_)));
    public static final Block f_50335_ = reg("hay_block", new Block(p().m_60978_(0.5F).m_60918_(SoundType.f_56740_)));
    public static final Block f_50353_ = reg("coal_block", new Block(p().m_60913_(5.0F, 6.0F).m_60999_()));
    public static final Block f_50354_ = reg("packed_ice", new Block(p().m_60978_(0.5F).m_60918_(SoundType.f_56744_)));
    public static final Block f_50359_ = reg("tall_grass", new DoublePlantBlock(plantProps(true)));
    public static final Block f_50449_ = reg("frosted_ice", new Block(p().m_60978_(0.5F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50450_ = reg("magma_block", new Block(p().m_60978_(0.5F).m_60999_()));
    public static final Block f_50568_ = reg("blue_ice", new Block(p().m_60978_(2.8F).m_60918_(SoundType.f_56744_)));
    public static final Block f_50571_ = reg("bamboo", new Block(p().m_60978_(1.0F).m_60918_(SoundType.f_56736_).m_60955_()));
    public static final Block f_50653_ = reg("sweet_berry_bush", plant(false));
    public static final Block f_50702_ = reg("weeping_vines", plant(false));
    public static final Block f_50703_ = reg("weeping_vines_plant", plant(false));
    public static final Block f_50704_ = reg("twisting_vines", plant(false));
    public static final Block f_152475_ = reg("glow_lichen", plant(true));
    public static final Block f_152481_ = reg("dirt_path", new Block(p().m_60978_(0.65F).m_60918_(SoundType.f_56740_)));
    public static final Block f_152499_ = reg("powder_snow", new Block(p().m_60978_(0.25F).m_60918_(SoundType.f_56747_).m_60910_()));
    public static final Block f_152538_ = reg("cave_vines", plant(false));
    public static final Block f_152539_ = reg("cave_vines_plant", plant(false));
    public static final Block f_152540_ = reg("spore_blossom", plant(false));
    public static final Block f_152541_ = reg("azalea", new Block(p().m_60966_().m_60955_()));
    public static final Block f_152542_ = reg("flowering_azalea", new Block(p().m_60966_().m_60955_()));
    public static final Block f_152543_ = reg("moss_carpet", new CarpetBlock(p().m_60978_(0.1F).m_60918_(SoundType.f_56740_)));
    public static final Block f_152544_ = reg("moss_block", new Block(p().m_60978_(0.1F).m_60918_(SoundType.f_56740_)));
    public static final Block f_152545_ = reg("big_dripleaf", new Block(p().m_60978_(0.1F).m_60955_()));
    public static final Block f_152547_ = reg("small_dripleaf", plant(false));
    public static final Block f_152549_ = reg("rooted_dirt", new Block(p().m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    public static final Block f_220831_ = reg("mangrove_propagule", plant(false));
    public static final Block f_271445_ = reg("pink_petals", plant(false));
    public static final Block f_49999_ = reg("oak_log", new RotatedPillarBlock(p().m_60978_(2.0F).m_60918_(SoundType.f_56736_))); // OAK_LOG
    public static final Block f_50705_ = reg("oak_planks", new Block(p().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_))); // OAK_PLANKS

    private static Properties p() { return Properties.m_284310_(); }
    private static Properties plantProps(boolean replaceable) {
        Properties props = p().m_60910_().m_60966_().m_60918_(SoundType.f_56740_);
        return replaceable ? props.m_280170_() : props;
    }
    private static Block plant(boolean replaceable) { return new Block(plantProps(replaceable)); }
    private static Block fluid(Properties props) {
        return new Block(props) {
            @Override public FluidState m_5888_(BlockState state) { return Fluids.f_76193_.m_76145_(); }
            @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
        };
    }

    private static <B extends Block> B reg(String id, B block) {
        ForgeRegistries.BLOCKS.register(id, block);
        return block;
    }
}
