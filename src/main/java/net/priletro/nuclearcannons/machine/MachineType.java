/*
 * Kinds of processing machine, each with a string id, energy capacity, energy used per tick, and a
 * recipe list built on first use. findRecipe scans that list in order and returns the first recipe
 * whose ingredient matches the stack, or null.
 */
package net.priletro.nuclearcannons.machine;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.init.ModItems;
import net.priletro.nuclearcannons.init.ModTags;

public enum MachineType
{
    /**
     * Each of the four ingot tags yields two matching dusts, with 160 as the third argument.
     */
    SMASHER("smasher", 25_600, 16, () -> List.of(
        ProcessingRecipe.of(Ingredient.m_204132_(ModTags.INGOTS_LEAD),
            new ItemStack(ModItems.LEAD_DUST.get(), 2), 160),
        ProcessingRecipe.of(Ingredient.m_204132_(ModTags.INGOTS_IRON),
            new ItemStack(ModItems.IRON_DUST.get(), 2), 160),
        ProcessingRecipe.of(Ingredient.m_204132_(ModTags.INGOTS_STEEL),
            new ItemStack(ModItems.STEEL_DUST.get(), 2), 160),
        ProcessingRecipe.of(Ingredient.m_204132_(ModTags.INGOTS_URANIUM),
            new ItemStack(ModItems.URANIUM_DUST.get(), 2), 160)
    )),
    CENTRIFUGE("centrifuge", 160_000, 24, () -> List.of(
        ProcessingRecipe.of(Ingredient.m_43929_(ModItems.URANIUM_DUST.get()),
            new ItemStack(ModItems.SMALL_PILE_ENRICHED_URANIUM_DUST.get()), 2000),
        ProcessingRecipe.chance(Ingredient.m_43929_(ModBlocks.ATOMIC_SLAG.get()),
            new ItemStack(ModItems.URANIUM_NUGGET.get()), ItemStack.f_41583_,
            1000, 0.10F),
        ProcessingRecipe.chance(Ingredient.m_43929_(ModItems.WATER_UNIT.get()),
            new ItemStack(ModItems.DEUTERIUM_UNIT.get()), new ItemStack(ModItems.UNIT.get()),
            1200, 0.25F)
    ));

    private final String id;
    private final int energyCapacity;
    private final int fePerTick;
    private final Supplier<List<ProcessingRecipe>> factory;
    /**
     * Null until recipes() first runs, then holds the unmodifiable list.
     */
    private List<ProcessingRecipe> cache;

    MachineType(String id, int energyCapacity, int fePerTick, Supplier<List<ProcessingRecipe>> recipes)
    {
        this.id = id;
        this.energyCapacity = energyCapacity;
        this.fePerTick = fePerTick;
        this.factory = recipes;
    }

    public String id()
    {
        return this.id;
    }

    public int energyCapacity()
    {
        return this.energyCapacity;
    }

    public int fePerTick()
    {
        return this.fePerTick;
    }

    // Built lazily so the registry objects are resolved only after registration.
    public List<ProcessingRecipe> recipes()
    {
        // Reading the field once into a local means the null check and the returned value use the
        // same reference. List.copyOf gives an unmodifiable copy and rejects null entries.
        List<ProcessingRecipe> local = this.cache;
        if (local == null)
        {
            local = List.copyOf(this.factory.get());
            this.cache = local;
        }

        return local;
    }

    public ProcessingRecipe findRecipe(ItemStack input)
    {
        // The first match in declaration order wins, so recipe order matters when ingredients
        // overlap; null means no recipe accepts the input.
        for (ProcessingRecipe r : recipes())
        {
            if (r.matches(input))
                return r;
        }
        return null;
    }
}
