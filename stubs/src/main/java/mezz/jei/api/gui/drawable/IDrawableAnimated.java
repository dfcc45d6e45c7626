// Stand-in for JEI's IDrawableAnimated: a drawable that fills over time from a start side.
package mezz.jei.api.gui.drawable;

public interface IDrawableAnimated extends IDrawable {
    enum StartDirection { TOP, BOTTOM, LEFT, RIGHT }
}
