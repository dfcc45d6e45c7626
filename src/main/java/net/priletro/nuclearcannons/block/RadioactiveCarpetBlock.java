/*
 * Carpet that contaminates living entities on the m_7892_ callback. It reads the amplifier from
 * the block state through RadiationManager.getContaminationLevel instead of holding a field.
 */
package net.priletro.nuclearcannons.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.priletro.nuclearcannons.radiation.RadiationManager;

public class RadioactiveCarpetBlock extends CarpetBlock {
    public RadioactiveCarpetBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!level.f_46443_ && entity instanceof LivingEntity livingEntity) {
            int amplifier = RadiationManager.getContaminationLevel(state);
            // A negative level from the state means no contamination. For example, -1 skips the
            // call, while 0 applies amplifier 0.
            if (amplifier >= 0) {
                RadiationManager.applyContamination(livingEntity, amplifier);
            }
        }

        // Runs whether or not contamination was applied.
        super.m_7892_(state, level, pos, entity);
    }
}
