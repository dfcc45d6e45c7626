// Stand-in for Minecraft's MobEffects (net.minecraft.world.effect): the vanilla effects the project applies.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    /**
     * No attribute modifiers are attached here, so slowness, mining fatigue and weakness change no
     * stats, unlike Minecraft.
     */
    public static final MobEffect f_19597_ = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81)); // MOVEMENT_SLOWDOWN
    public static final MobEffect f_19599_ = register("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 0x4A4217)); // DIG_SLOWDOWN
    public static final MobEffect f_19604_ = register("nausea", new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A)); // CONFUSION
    /**
     * Hunger does nothing per tick here, while in Minecraft it adds food exhaustion to players
     * every tick.
     */
    public static final MobEffect f_19612_ = register("hunger", new MobEffect(MobEffectCategory.HARMFUL, 0x587653)); // HUNGER
    public static final MobEffect f_19613_ = register("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0x484D48)); // WEAKNESS
    public static final MobEffect f_19614_ = register("poison", new Damaging(0x4E9331, 25, false)); // POISON
    public static final MobEffect f_19615_ = register("wither", new Damaging(0x352A27, 40, true)); // WITHER

    private static MobEffect register(String id, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(id, effect);
        return effect;
    }

    /** Poison (magic damage, never below 1 health) and wither: 1 damage every (interval >> amplifier) ticks. */
    private static class Damaging extends MobEffect {
        private final int interval;
        private final boolean wither;

        Damaging(int color, int interval, boolean wither) {
            super(MobEffectCategory.HARMFUL, color);
            this.interval = interval;
            this.wither = wither;
        }

        @Override
        public boolean m_6584_(int duration, int amplifier) {
            int k = interval >> amplifier;
            return k <= 0 || duration % k == 0;
        }

        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            if (wither) entity.m_6469_(entity.m_269291_().source("wither", null, null), 1.0F);
            else if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        }
    }
}
