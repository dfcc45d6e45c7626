/*
 * Applies a harmful effect whose tick method runs on every tick, because m_6584_ always returns
 * true, and uses the tick count to pick two cadences. Every 40 ticks it deals damage scaled by
 * amplifier. Every 100 ticks it reapplies a set of vanilla effects whose levels are capped by
 * amplifier.
 */
package net.priletro.nuclearcannons.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class IrradiatedEffect extends MobEffect {

    public IrradiatedEffect() {
        super(MobEffectCategory.HARMFUL, 0x7CC23A);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Players for whom either check holds are skipped before any damage or effect.
        if (entity instanceof Player player && (player.m_7500_() || player.m_5833_())) return;
        // Amplifier-scaled damage every 40 ticks, never lethal.
        if (entity.f_19797_ % 40 == 0) {
            float dmg = 1.0F + amplifier;
            // Damage is skipped when health does not exceed it, so it never kills. With amplifier
            // 2, dmg is 3, so an entity at 3 health takes nothing.
            if (entity.m_21223_() > dmg) entity.m_6469_(entity.m_269291_().m_269425_(), dmg);
        }

        // Brief escalating sickness every 100 ticks.
        if (entity.f_19797_ % 100 == 0) {
            // These last 120 ticks against a 100-tick cadence, so they overlap and stay on.
            // Amplifier 3 gives levels 2 and 1 here.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 120, Math.min(amplifier, 2), false, false));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, Math.min(amplifier, 1), false, false));
            if (amplifier >= 1) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0, false, false));
                // This one lasts only 60 of each 100 ticks. Amplifier 1 gives level 0, and
                // amplifier 4 or more caps at 2.
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, Math.min(amplifier - 1, 2), false, false));
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
