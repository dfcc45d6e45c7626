// Stand-in for Create Big Cannons' BigCannonCommonShellProperties: the property groups of a common shell.
package rbasamoyai.createbigcannons.munitions.big_cannon.config;

import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

public record BigCannonCommonShellProperties(BigCannonProjectilePropertiesComponent bigCannonProperties,
                                             EntityDamagePropertiesComponent damage,
                                             BallisticPropertiesComponent ballistics,
                                             BigCannonFuzePropertiesComponent fuze) {
    public static final BigCannonCommonShellProperties DEFAULT = new BigCannonCommonShellProperties(
            BigCannonProjectilePropertiesComponent.DEFAULT, EntityDamagePropertiesComponent.DEFAULT,
            BallisticPropertiesComponent.DEFAULT, BigCannonFuzePropertiesComponent.DEFAULT);
}
