/*
 * Rotated pillar that applies contamination at a fixed amplifier of 0 to living entities arriving
 * through either m_141947_ or m_7892_. It then still runs the parent callback. The guard matches
 * RadioactiveBlock's but is private and hard-codes the amplifier.
 */
package net.priletro.nuclearcannons.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.priletro.nuclearcannons.radiation.RadiationManager;

public class RadioactiveCharredPillarBlock extends RotatedPillarBlock {
    public RadioactiveCharredPillarBlock(Properties properties) {
        super(properties);
    }

    /**
     * Returns early when level.f_46443_ is true, so nothing is applied in that case. Entities that
     * are not LivingEntity are skipped.
     */
    private void contaminate(Level level, Entity entity) {
        if (level.f_46443_) {
            return;
        }
        if (entity instanceof LivingEntity livingEntity) {
            RadiationManager.applyContamination(livingEntity, 0);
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
