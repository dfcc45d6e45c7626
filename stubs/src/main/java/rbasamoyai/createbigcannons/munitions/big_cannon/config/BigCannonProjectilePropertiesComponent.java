// Stand-in for Create Big Cannons' BigCannonProjectilePropertiesComponent: a shell's mass and the charge it needs.
package rbasamoyai.createbigcannons.munitions.big_cannon.config;

public record BigCannonProjectilePropertiesComponent(double durabilityMass, int minimumChargePower) {
    public static final BigCannonProjectilePropertiesComponent DEFAULT = new BigCannonProjectilePropertiesComponent(8.0, 1);
}
