// Stand-in for Create Big Cannons' BallisticPropertiesComponent: gravity (blocks/tick^2, negative is down) and drag of a projectile.
package rbasamoyai.createbigcannons.munitions.config.components;

public record BallisticPropertiesComponent(double gravity, double drag, boolean isQuadraticDrag) {
    public static final BallisticPropertiesComponent DEFAULT = new BallisticPropertiesComponent(-0.05, 0.01, false);
}
