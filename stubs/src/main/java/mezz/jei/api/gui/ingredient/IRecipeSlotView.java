// Stand-in for JEI's IRecipeSlotView: read access to one laid-out slot.
package mezz.jei.api.gui.ingredient;

import java.util.stream.Stream;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeSlotView {
    RecipeIngredientRole getRole();

    <T> Stream<T> getIngredients(IIngredientType<T> type);
}
