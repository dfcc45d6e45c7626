// Stand-in for JEI's IFocusGroup: the ingredients a recipe view is focused on (none in the stand-in host).
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}
