package net.priletro.nuclearcannons.compat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Optional integration with Spore. {@link #isOrganic(BlockState)} tells which
 * Spore blocks count as organic, and {@link #carbonBlock()} is the replacement
 * material for them.
 */
public final class SporeIntegration {

    /**
     * Evaluated once when the class loads. A null ModList counts as not loaded, and isOrganic then
     * returns false for every block.
     */
    public static final boolean LOADED =
            ModList.get() != null && ModList.get().isLoaded("spore");

    /** Spore block ids (without the {@code spore:} namespace) treated as organic. */
    private static final Set<String> ORGANIC = new HashSet<>(Arrays.asList("blomfung", "bloomfung2",
            "glowshroom", "fungal_roots", "fungal_stem", "fungal_stem_sapling", "fungal_stem_top",
            "hanging_fungal_stem", "underwater_fungal_stem", "underwater_fungal_stem_top", "fungal_clamp",
            "fungal_shell", "growth_mycelium", "growths_big", "growths_small", "wall_growths", "wall_growths_big",
            "wall_growths_fleshy", "mycelium_block", "mycelium_slab", "mycelium_veins", "acidic_sack", "bile_lump",
            "biomass_block", "biomass_bulb", "biomass_lump", "brain_remnants", "braio_block", "calcified_biomass_block",
            "cerebrum_block", "crusted_bile", "drowned_lump", "exploding_lump", "fang_lump", "freeze_burned_biomass",
            "frozen_remains", "gastric_biomass_block", "hand", "heart_block", "heart_pie", "hive_spawn",
            "innards_block", "lungs", "membrane_block", "organite", "overgrown_spawner", "poisoning_lump", "remains",
            "rooted_biomass", "rooted_mycelium", "rotten_scraps", "sicken_biomass_block", "vocals", "wall_remains",
            "zoaholic", "cooked_torso", "rotten_log", "rotten_planks", "rotten_slab", "rotten_stair"));

    private SporeIntegration() {}

    /**
     * Returns true if Spore is loaded and the given block belongs to Spore's
     * organic set.
     */
    public static boolean isOrganic(BlockState state) {
        if (!LOADED || state == null) return false;
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        // Both namespace and path must match, so a block from another mod whose path appears in
        // ORGANIC is still rejected.
        if (key == null || !"spore".equals(key.m_135827_())) return false;
        return ORGANIC.contains(key.m_135815_());
    }

    /** The material Spore organic blocks become after carbonization. */
    public static BlockState carbonBlock() {
        return Blocks.f_50353_.m_49966_();
    }
}
