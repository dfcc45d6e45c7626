/*
 * Registers the mod's two processing machines with JEI, which finds this plugin through the
 * @JeiPlugin annotation. Each RecipeType constant links three registrations: the category that
 * draws the recipes, the recipe list filed under it and the machine block shown as its catalyst. A
 * new machine needs its own type used in all three methods.
 */
package net.priletro.nuclearcannons.compat.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.machine.MachineType;
import net.priletro.nuclearcannons.machine.ProcessingRecipe;

@JeiPlugin
public class NuclearCannonsJeiPlugin implements IModPlugin {

    /**
     * The type's uid, namespace plus path, names the category; both types carry ProcessingRecipe,
     * so one category class serves both machines.
     */
    public static final RecipeType<ProcessingRecipe> SMASHER = RecipeType.create(
            "nuclear_cannons", "smasher", ProcessingRecipe.class);
    public static final RecipeType<ProcessingRecipe> CENTRIFUGE = RecipeType.create(
            "nuclear_cannons", "centrifuge", ProcessingRecipe.class);

    @Override
    public ResourceLocation getPluginUid() {
        // Identifies the plugin itself, apart from the smasher and centrifuge category uids.
        return new ResourceLocation("nuclear_cannons", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // One shared GUI helper builds the drawables for both categories, and each machine block's
        // item becomes its category icon.
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();
        registration.addRecipeCategories(
                new MachineRecipeCategory(guiHelper, SMASHER, MachineType.SMASHER,
                        new ItemStack(ModBlocks.SMASHER.get())),
                new MachineRecipeCategory(guiHelper, CENTRIFUGE, MachineType.CENTRIFUGE,
                        new ItemStack(ModBlocks.CENTRIFUGE.get()))
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Each machine's recipe list is filed under the type whose category was built for that
        // same MachineType.
        registration.addRecipes(SMASHER, MachineType.SMASHER.recipes());
        registration.addRecipes(CENTRIFUGE, MachineType.CENTRIFUGE.recipes());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Catalysts show the machine block beside its category, linking the block to the recipes
        // it runs.
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.SMASHER.get()), SMASHER);
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.CENTRIFUGE.get()), CENTRIFUGE);
    }
}
