package net.priletro.nuclearcannons.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Has no per-tick behaviour — the effect is a status flag whose level
 * {@code FalloutZoneManager} checks before applying {@link IrradiatedEffect}.
 */
public class RadiationResistanceEffect extends MobEffect {

    public RadiationResistanceEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4FA8D8);
    }

    /**
     * There is no per-tick work; only the effect's presence and level are read elsewhere.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) { return false; }
}
