/*
 * Shows each machine's ProcessingRecipe list as a JEI page, with one category instance per machine
 * type. JEI calls setRecipe to place the input, primary output and optional failure-output slots,
 * and calls draw on every frame to paint the progress arrow, the processing time and any success
 * chance below 100%. Animated arrows are kept in a map keyed by recipe duration, so draw reuses
 * one drawable per distinct duration instead of building a new one each frame.
 */
package net.priletro.nuclearcannons.compat.jei;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.priletro.nuclearcannons.machine.MachineType;
import net.priletro.nuclearcannons.machine.ProcessingRecipe;

public class MachineRecipeCategory implements IRecipeCategory<ProcessingRecipe> {

    /**
     * Size of the blank background that every slot and text coordinate below is placed within:
     * slots at x 8, 70 and 100, text at y 4 and 38.
     */
    private static final int WIDTH = 125;
    private static final int HEIGHT = 48;

    private final RecipeType<ProcessingRecipe> recipeType;
    private final MachineType machineType;
    private final IDrawable icon;
    private final IDrawable background;
    private final IGuiHelper guiHelper;
    /**
     * Filled lazily by draw; recipes that share a duration in ticks share one arrow, whose timing
     * therefore matches that duration.
     */
    private final Map<Integer, IDrawableAnimated> arrows = new HashMap<>();

    public MachineRecipeCategory(IGuiHelper guiHelper, RecipeType<ProcessingRecipe> recipeType,
                                 MachineType machineType, ItemStack iconStack) {
        this.guiHelper = guiHelper;
        this.recipeType = recipeType;
        this.machineType = machineType;
        this.icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, iconStack);
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
    }

    @Override
    public RecipeType<ProcessingRecipe> getRecipeType() {
        return recipeType;
    }

    @Override
    public Component getTitle() {
        // The translation key is built from the machine id, so an id of x looks up
        // block.nuclear_cannons.x, the same key as the machine block's name.
        return Component.m_237115_("block.nuclear_cannons." + machineType.id());
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ProcessingRecipe recipe, IFocusGroup focuses) {
        // Input slot — accept every stack the Ingredient matches.
        builder.addSlot(RecipeIngredientRole.INPUT, 8, 16)
                .addIngredients(VanillaTypes.ITEM_STACK, Arrays.asList(recipe.input().m_43908_()));

        // Primary output slot
        builder.addSlot(RecipeIngredientRole.OUTPUT, 70, 16)
                .addIngredient(VanillaTypes.ITEM_STACK, recipe.output());

        // Failure output — only displayed when the recipe defines one.
        if (!recipe.failureOutput().m_41619_()) {
            // The extra tooltip line marks this third slot as the failure result, so it is not
            // read as a second product beside the primary output at x 70.
            builder.addSlot(RecipeIngredientRole.OUTPUT, 100, 16)
                    .addIngredient(VanillaTypes.ITEM_STACK, recipe.failureOutput())
                    .addTooltipCallback((slotView, tooltip) -> tooltip.add(
                            Component.m_237115_("jei.nuclear_cannons.failure_output")));
        }
    }

    @Override
    public void draw(ProcessingRecipe recipe, IRecipeSlotsView recipeSlotsView,
                     GuiGraphics graphics, double mouseX, double mouseY) {
        // The animated arrow's fill cycle takes the recipe's duration in ticks, so a longer recipe
        // fills more slowly.
        IDrawableAnimated arrow = arrows.computeIfAbsent(recipe.duration(),
                d -> guiHelper.createAnimatedRecipeArrow(d));
        arrow.draw(graphics, 36, 17);

        Font font = Minecraft.m_91087_().f_91062_;

        // Processing time above the arrow
        Component timeText = Component.m_237110_("jei.nuclear_cannons.processing_time",
                recipe.duration() / 20);
        // The shown seconds are duration / 20 in integer division at 20 ticks per second, so 100
        // ticks shows 5, 30 ticks shows 1 and anything under 20 ticks shows 0.
        graphics.m_280614_(font, timeText, 30, 4, 0xFF555555, false);

        // Success-chance note (only when < 100%)
        if (recipe.successChance() < 1.0f) {
            // The chance becomes a whole percent by rounding to nearest, so 0.333 gives 33.3 and
            // then 33.
            int pct = Math.round(recipe.successChance() * 100f);
            Component chanceText = Component.m_237110_("jei.nuclear_cannons.success_chance", pct);
            // Drawn in red near the bottom of the 48-high area, under the output slots.
            graphics.m_280614_(font, chanceText, 66, 38, 0xFFFF5555, false);
        }
    }
}
