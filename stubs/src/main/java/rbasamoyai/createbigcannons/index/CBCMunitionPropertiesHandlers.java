// Stand-in for Create Big Cannons' CBCMunitionPropertiesHandlers: the shared munition properties handlers.
package rbasamoyai.createbigcannons.index;

import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonCommonShellProperties;
import rbasamoyai.createbigcannons.munitions.config.EntityMunitionPropertiesHandler;

public final class CBCMunitionPropertiesHandlers {
    public static final EntityMunitionPropertiesHandler<BigCannonCommonShellProperties> COMMON_SHELL_BIG_CANNON_PROJECTILE =
            new EntityMunitionPropertiesHandler<>(BigCannonCommonShellProperties.DEFAULT);

    private CBCMunitionPropertiesHandlers() {
    }
}
