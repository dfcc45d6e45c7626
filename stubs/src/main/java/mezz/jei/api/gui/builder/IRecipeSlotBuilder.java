// Stand-in for JEI's IRecipeSlotBuilder: fills one slot with ingredients and tooltip callbacks.
package mezz.jei.api.gui.builder;

import java.util.List;

import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;
import mezz.jei.api.ingredients.IIngredientType;

public interface IRecipeSlotBuilder {
    <I> IRecipeSlotBuilder addIngredients(IIngredientType<I> type, List<I> ingredients);

    <I> IRecipeSlotBuilder addIngredient(IIngredientType<I> type, I ingredient);

    IRecipeSlotBuilder addTooltipCallback(IRecipeSlotTooltipCallback callback);
}
