/*
 * Supplies the hooks that the inherited Create Big Cannons fuzed projectile needs: where and how
 * to explode, which block to draw, and its fuze, projectile, damage and ballistic settings. No
 * state is stored on the entity itself. Each of the four property getters repeats the handler
 * lookup in getAllProperties, so nothing is cached here and all four read the same record.
 */
package net.priletro.nuclearcannons.munitions;

import javax.annotation.Nonnull;

import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.priletro.nuclearcannons.explosion.AtomicExplosion;
import net.priletro.nuclearcannons.explosion.NukeProfiles;
import net.priletro.nuclearcannons.init.ModBlocks;

import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;
import rbasamoyai.createbigcannons.munitions.big_cannon.FuzedBigCannonProjectile;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonCommonShellProperties;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonFuzePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.big_cannon.config.BigCannonProjectilePropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.BallisticPropertiesComponent;
import rbasamoyai.createbigcannons.munitions.config.components.EntityDamagePropertiesComponent;

/**
 * A fuzed big cannon shell whose detonation goes to AtomicExplosion with the FISSION profile.
 * Fuze, ballistic and damage settings all come from one common-shell properties lookup.
 */
public class FissionShellProjectile extends FuzedBigCannonProjectile {

    /**
     * Only forwards to the parent. The entity type is a parameter rather than fixed, so the (type,
     * level) shape fits an entity factory.
     */
    public FissionShellProjectile(EntityType<? extends FissionShellProjectile> entityType, Level level) {
        super(entityType, level);
    }
    @Override
    protected void detonate(Position position) {
        // The blast is centred on the position passed in, which need not be the entity's own
        // position, and this shell is given as the explosion's source.
        AtomicExplosion.detonate(this.m_9236_(), this, position, NukeProfiles.FISSION);
    }
    @Override
    public BlockState getRenderedBlockState() {
        // Always the fission shell block's default state with facing set to NORTH, whatever
        // direction the shell is flying.
        return ModBlocks.FISSION_SHELL.get().m_49966_().m_61124_(BlockStateProperties.f_61372_, Direction.NORTH);
    }
    @Override
    @Nonnull
    protected BigCannonFuzePropertiesComponent getFuzeProperties() {
        // Fuze settings come from the same common-shell record as the other getters, so changing
        // the handler or the cast in getAllProperties changes all four at once.
        return this.getAllProperties().fuze();
    }

    @Override
    @Nonnull
    protected BigCannonProjectilePropertiesComponent getBigCannonProjectileProperties() {
        return this.getAllProperties().bigCannonProperties();
    }

    /**
     * Public, unlike the other three getters, so code outside the class hierarchy can read the
     * damage settings.
     */
    @Override
    @Nonnull
    public EntityDamagePropertiesComponent getDamageProperties() {
        return this.getAllProperties().damage();
    }

    @Override
    @Nonnull
    protected BallisticPropertiesComponent getBallisticProperties() {
        return this.getAllProperties().ballistics();
    }

    protected BigCannonCommonShellProperties getAllProperties() {
        // The lookup runs on every call rather than being stored. The cast assumes the handler
        // gives this entity a BigCannonCommonShellProperties; any other non-null type throws
        // ClassCastException.
        return (BigCannonCommonShellProperties)CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE.getPropertiesOf(this);
    }
}
