/*
 * A consumable that lowers the player's radiation total by 400 through RadiationManager.addRad
 * when used. It applies the RADAWAY effect for 600 ticks at amplifier 0, plays a sound, and
 * shrinks the stack by one unless player.m_7500_() is true. All of this happens only when
 * level.f_46443_ is false.
 */
package net.priletro.nuclearcannons.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.priletro.nuclearcannons.init.ModEffects;
import net.priletro.nuclearcannons.radiation.RadiationManager;

public class RadAwayItem extends Item {
    public static final double INSTANT_REMOVE = 400.0;
    public static final int EFFECT_DURATION = 600;
    public static final double EFFECT_EXTRA_PER_SEC = 2.0;

    /**
     * The value is hard-coded rather than computed, so it has to be changed by hand whenever one
     * of the three constants changes. 460 equals INSTANT_REMOVE plus EFFECT_EXTRA_PER_SEC over
     * EFFECT_DURATION taken as 30 seconds at 20 ticks each: 400 + 2.0 × 30.
     */
    public static double totalRemoval() {
        return 460.0;
    }

    public RadAwayItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            // The removal amount is passed as a negative addition, so any lower bound on the total
            // is whatever RadiationManager.addRad applies.
            RadiationManager.addRad(player, -INSTANT_REMOVE);
            player.m_7292_(new MobEffectInstance(ModEffects.RADAWAY.get(), EFFECT_DURATION, 0, false, true, true));
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11911_, SoundSource.PLAYERS, 0.8F, 1.0F);
            if (!player.m_7500_()) {
                stack.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
