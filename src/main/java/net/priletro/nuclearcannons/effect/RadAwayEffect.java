/*
 * Beneficial status effect with a fixed colour whose tick predicate always returns false, so it
 * never runs periodic logic.
 */
package net.priletro.nuclearcannons.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class RadAwayEffect extends MobEffect {

    public RadAwayEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x55C9A8);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
