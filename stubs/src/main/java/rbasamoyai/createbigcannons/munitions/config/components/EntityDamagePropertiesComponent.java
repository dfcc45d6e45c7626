// Stand-in for Create Big Cannons' EntityDamagePropertiesComponent: what a projectile does to entities it strikes.
package rbasamoyai.createbigcannons.munitions.config.components;

public record EntityDamagePropertiesComponent(float entityDamage, float knockback, boolean ignoresEntityArmor) {
    public static final EntityDamagePropertiesComponent DEFAULT = new EntityDamagePropertiesComponent(30.0f, 2.0f, false);
}
