package net.priletro.nuclearcannons.radiation;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Event-based radiation cure actions.
 *
 *   - Milk        (finishing the drink)        → sheds rad, but only once every
 *                                                {@link #MILK_COOLDOWN} ticks.
 *   - Good sleep  (waking after a full night)  → sheds a chunk of rad
 *
 * (Rad→0 on death is handled in {@link RadiationManager}'s {@code LivingDeathEvent} handler.)
 */
public final class RadiationActions {

    /** Rad shed per milk consumed. */
    public static final double MILK_REDUCE = 8.0;
    /** Rad shed by a good night's sleep (one morning wake-up). */
    public static final double SLEEP_REDUCE = 20.0;
    /** Minimum ticks (~10s) between milk-consume cleanses. */
    public static final int MILK_COOLDOWN = 200;

    /**
     * Persistent-data key holding the game time of the last milk cleanse. It is absent until the
     * first cleanse, so the first milk always counts.
     */
    private static final String MILK_LAST_KEY = "CBC_MilkLast";

    private RadiationActions() {}

    public static class Handlers {

        /** Relief from a full night's rest. */
        @SubscribeEvent
        public void onWakeUp(PlayerWakeUpEvent event) {
            if (event.getEntity().m_9236_().f_46443_) return;
            // The morning wake comes as (wakeImmediately false, updateLevel false); "Leave Bed" as
            // (false, true). Only the first is a full night's sleep.
            if (!event.wakeImmediately() && !event.updateLevel()) {
                // addRad clamps at 0, so a sleeper with less than 20 rad ends at 0 rather than
                // going negative.
                RadiationManager.addRad(event.getEntity(), -SLEEP_REDUCE);
            }
        }

        /** Drinking milk sheds rad — but only once every {@link RadiationActions#MILK_COOLDOWN} ticks. */
        @SubscribeEvent
        public void onUseFinish(LivingEntityUseItemEvent.Finish event) {
            LivingEntity entity = event.getEntity();
            if (entity.m_9236_().f_46443_) return;
            if (!event.getItem().m_150930_(Items.f_42455_)) return;
            // Binds the server level for its game time. Drinks in any other level have no effect.
            if (!(entity.m_9236_() instanceof ServerLevel level)) return;
            long now = level.m_46467_();
            CompoundTag data = entity.getPersistentData();
            // Too soon since the last cleanse → this drink does nothing (no shed, no timer reset).
            if (data.m_128441_(MILK_LAST_KEY) && now - data.m_128454_(MILK_LAST_KEY) < MILK_COOLDOWN) return;
            // Same clamp as sleep: with 5 rad, one milk leaves 0, not -3.
            RadiationManager.addRad(entity, -MILK_REDUCE);
            data.m_128356_(MILK_LAST_KEY, now);
        }
    }
}
