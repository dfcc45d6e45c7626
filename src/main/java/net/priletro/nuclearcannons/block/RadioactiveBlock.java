/*
 * Block whose two overridden callbacks pass any living entity they receive to
 * RadiationManager.applyContamination, using an amplifier fixed at construction. Both callbacks go
 * through the shared contaminate guard, which does nothing when level.f_46443_ is true. Each
 * callback then still calls the parent behaviour.
 */
package net.priletro.nuclearcannons.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.priletro.nuclearcannons.radiation.RadiationManager;

public class RadioactiveBlock extends Block {
    /**
     * Passed unchanged to every contamination call; weak sets 0 and strong sets 1.
     */
    private final int amplifier;

    public RadioactiveBlock(int amplifier, Properties properties) {
        super(properties);
        this.amplifier = amplifier;
    }

    public static RadioactiveBlock weak(Properties properties) {
        return new RadioactiveBlock(0, properties);
    }

    public static RadioactiveBlock strong(Properties properties) {
        return new RadioactiveBlock(1, properties);
    }

    /**
     * Because it is final, subclasses cannot replace this guard. Entities that are not
     * LivingEntity are ignored.
     */
    protected final void contaminate(Level level, Entity entity) {
        if (level.f_46443_) {
            return;
        }
        if (entity instanceof LivingEntity livingEntity) {
            RadiationManager.applyContamination(livingEntity, amplifier);
        }
    }

    @Override
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
        contaminate(level, entity);
        super.m_141947_(level, pos, state, entity);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        contaminate(level, entity);
        super.m_7892_(state, level, pos, entity);
    }
}
