package net.priletro.nuclearcannons.munitions;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.priletro.nuclearcannons.init.ModEntities;

import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.big_cannon.SimpleShellBlock;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonCommonShellProperties;

public class FissionShellBlock extends SimpleShellBlock<FissionShellProjectile> {
    
    public FissionShellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Base-fuze placement is read from the shell properties registered for the fission shell entity
     * type, not fixed by this block.
     */
    @Override
    public boolean isBaseFuze() {
        BigCannonCommonShellProperties properties = CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(this.getAssociatedEntityType());
        return properties.fuze().baseFuze();
    }

    @Override
    public EntityType<? extends FissionShellProjectile> getAssociatedEntityType() {
        return ModEntities.FISSION_SHELL.get();
    }
}
