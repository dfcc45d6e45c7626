// Stand-in for Create Big Cannons' BigCannonFuzePropertiesComponent: where a shell's fuze sits.
package rbasamoyai.createbigcannons.munitions.big_cannon.config;

public record BigCannonFuzePropertiesComponent(boolean baseFuze) {
    public static final BigCannonFuzePropertiesComponent DEFAULT = new BigCannonFuzePropertiesComponent(false);
}
