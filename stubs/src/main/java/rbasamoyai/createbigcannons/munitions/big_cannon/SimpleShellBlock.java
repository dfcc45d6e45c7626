// Stand-in for Create Big Cannons' SimpleShellBlock: a facing shell block that makes the projectile it fires as.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import rbasamoyai.createbigcannons.index.CBCMunitionPropertiesHandlers;

public abstract class SimpleShellBlock<T extends FuzedBigCannonProjectile> extends Block {

    protected SimpleShellBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.m_49966_().m_61124_(BlockStateProperties.f_61372_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
        builder.m_61104_(BlockStateProperties.f_61372_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) { // getStateForPlacement: faces out of the clicked face
        return this.m_49966_().m_61124_(BlockStateProperties.f_61372_, context.m_43719_());
    }

    public abstract EntityType<? extends T> getAssociatedEntityType();

    public boolean isBaseFuze() {
        return CBCMunitionPropertiesHandlers.COMMON_SHELL_BIG_CANNON_PROJECTILE
                .getPropertiesOf(getAssociatedEntityType()).fuze().baseFuze();
    }

    /** Makes this shell's projectile in the level at a position (not yet added to the level). */
    public T getProjectile(Level level, Vec3 position) {
        T projectile = getAssociatedEntityType().m_20615_(level);
        if (projectile == null) throw new IllegalStateException("entity type made no projectile");
        projectile.m_146884_(position);
        return projectile;
    }

    /** Host-internal: makes the projectile, gives it a velocity in blocks per tick and adds it to the level. */
    public T fire(Level level, Vec3 position, Vec3 velocity) {
        T projectile = getProjectile(level, position);
        projectile.m_20256_(velocity);
        level.m_7967_(projectile);
        return projectile;
    }
}
