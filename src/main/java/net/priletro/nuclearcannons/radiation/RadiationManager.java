package net.priletro.nuclearcannons.radiation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.priletro.nuclearcannons.armor.AntiRadiationArmor;
import net.priletro.nuclearcannons.command.RadiationCommand;
import net.priletro.nuclearcannons.explosion.FalloutZoneManager;
import net.priletro.nuclearcannons.init.ModEffects;

import org.joml.Vector3f;

/**
 * Per-entity rad is stored as a double in persistent data. Once every PERIOD ticks it gains
 * environment, inventory and nearby dropped-item doses, scaled down by anti-radiation armor, and
 * loses metabolic and Radaway recovery. Symptoms then follow thresholds, and the entity is killed
 * at T_DEATH.
 */
public final class RadiationManager {

    // ================= tuning =================
    public static final String RAD_KEY = "CBC_Rad";

    /**
     * Every per-second rate in this class is added once per PERIOD ticks. Changing PERIOD without
     * rescaling those rates changes the real dose per second.
     */
    private static final int PERIOD = 20;            // tick every 1 second (20t)

    private static final double BASE_RECOVERY = 0.2; // rad/s of natural metabolic recovery at full health
    private static final double MIN_HEALTH_FRAC = 0.1; // recovery ramps 0 → full across health 10% → 100%
    public static final double RADAWAY_RECOVERY = 2.0;   // extra rad/s recovered while under Radaway

    /**
     * Exactly four slots. The full-suit bonus and contamination immunity both test for four
     * pieces, so adding or removing a slot changes them.
     */
    private static final Map<EquipmentSlot, Double> ARMOR_RESISTANCE = new HashMap<>();

    /**
     * Keyed by registry path only. Lookups first require the "nuclear_cannons" namespace, so a
     * matching path from another namespace reads 0.
     */
    private static final Map<String, Double> ITEM_RAD = new HashMap<>();
    private static final Map<String, Double> BLOCK_RAD = new HashMap<>();

    /** Contamination level (amplifier index) associated with a block. */
    private static final Map<String, Integer> BLOCK_CONTAM = new HashMap<>();

    /** Rad per second added by contamination levels 0/1/2 (used by {@link #measureEnvironment}). */
    private static final double[] CONTAM_RATE = { 0.5, 1.1, 2.0 };
    /** Duration in ticks of an applied contamination effect. */
    private static final int CONTAM_DURATION = 60 * 60;

    // ---- symptom thresholds (absolute rad values) ----
    public static final double T_NAUSEA = 100;
    /**
     * Thresholds must stay ascending. applySymptoms overwrites the stage with each later check, so
     * an out-of-order value would skip or mask stages.
     */
    public static final double T_DEBUFF = 200;
    public static final double T_STRONG = 350;
    public static final double T_WITHER = 500;
    public static final double T_DAMAGE = 700;
    public static final double T_DEATH = 1000;
    // ==========================================

    static {
        ARMOR_RESISTANCE.put(EquipmentSlot.HEAD, 0.15);
        ARMOR_RESISTANCE.put(EquipmentSlot.CHEST, 0.25);
        ARMOR_RESISTANCE.put(EquipmentSlot.LEGS, 0.20);
        ARMOR_RESISTANCE.put(EquipmentSlot.FEET, 0.10);

        regItem("uranium_nugget", 0.15);
        regItem("uranium_ingot", 0.45);
        regItem("uranium_dust", 0.55);
        regItem("uranium_ore", 0.30);
        regItem("deepslate_uranium_ore", 0.30);
        regItem("small_pile_of_enriched_uranium_dust", 1.5);
        regItem("enriched_uranium_dust", 3.0);
        regItem("enriched_uranium", 8.0);
        regItem("fission_core", 15.0);
        regItem("uranium_coated_deuterium_tank", 3.6);
        regItem("uranium_block", 3.6);
        regItem("atomic_slag", 5.0);
        regItem("fallout", 0.8);

        // contamination level semantics: -1 = not contaminating, 0/1/2 = weak/medium/strong
        regBlock("charred_log", 0.05, -1);
        regBlock("charred_planks", 0.05, -1);
        regBlock("scorched_soil", 0.10, 0);
        regBlock("irradiated_dirt", 0.10, 0);
        regBlock("irradiated_sand", 0.10, 0);
        regBlock("irradiated_red_sand", 0.10, 0);
        regBlock("uranium_ore", 0.30, 0);
        regBlock("deepslate_uranium_ore", 0.30, 0);
        regBlock("uranium_block", 3.6, 0);
        regBlock("atomic_slag", 5.0, 1);
        regBlock("fallout", 0.8, 1);
    }

    private RadiationManager() {}

    private static void regItem(String id, double rad) {
        ITEM_RAD.put(id, rad);
    }

    private static void regBlock(String id, double rad, int contaminationLevel) {
        BLOCK_RAD.put(id, rad);
        // A negative level records a rate but no contamination entry, so getContaminationLevel
        // returns -1 for that block.
        if (contaminationLevel >= 0) BLOCK_CONTAM.put(id, contaminationLevel);
    }

    // ================= rad storage =================

    public static double getRad(LivingEntity entity) {
        CompoundTag tag = entity.getPersistentData();
        // A missing key means 0 rad.
        return tag.m_128441_(RAD_KEY) ? tag.m_128459_(RAD_KEY) : 0;
    }

    public static void setRad(LivingEntity entity, double value) {
        // Every write goes through here, so stored rad is never negative; setRad(-5) stores 0.
        entity.getPersistentData().m_128347_(RAD_KEY, Math.max(0, value));
    }

    public static void addRad(LivingEntity entity, double delta) {
        setRad(entity, getRad(entity) + delta);
    }

    // ================= item / block rad =================

    /** Rad/s of a single item of this mod's namespace, or 0. */
    public static double getSingleItemRadPerSec(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null || !"nuclear_cannons".equals(key.m_135827_())) return 0;
        Double value = ITEM_RAD.get(key.m_135815_());
        return value == null ? 0 : value;
    }

    /** Like {@link #getSingleItemRadPerSec}, but block items also take their block's rate if higher. */
    public static double getBlockItemRadPerSec(ItemStack stack) {
        double itemRad = getSingleItemRadPerSec(stack);
        if (!(stack.m_41720_() instanceof BlockItem blockItem)) return itemRad;
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(blockItem.m_40614_());
        if (key == null || !"nuclear_cannons".equals(key.m_135827_())) return itemRad;
        Double value = BLOCK_RAD.get(key.m_135815_());
        // Takes the larger of the two rates: an item rated 0.30 whose block is rated 3.6 counts as
        // 3.6.
        return value == null ? itemRad : Math.max(itemRad, value);
    }

    /** Rad/s of a whole stack; the count is capped at 16. */
    public static double getStackRadPerSec(ItemStack stack) {
        double single = getBlockItemRadPerSec(stack);
        if (single <= 0) return 0;
        // The count cap means 64 uranium ingots give 0.45 * 16 = 7.2 rad/s, not 28.8.
        return single * Math.min(stack.m_41613_(), 16);
    }

    public static double getBlockRadPerSec(BlockState state) {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (key == null || !"nuclear_cannons".equals(key.m_135827_())) return 0;
        Double value = BLOCK_RAD.get(key.m_135815_());
        return value == null ? 0 : value;
    }

    /** Contamination level of a block, or -1 if it does not contaminate. */
    public static int getContaminationLevel(BlockState state) {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (key == null || !"nuclear_cannons".equals(key.m_135827_())) return -1;
        Integer value = BLOCK_CONTAM.get(key.m_135815_());
        return value == null ? -1 : value;
    }

    // ================= main loop =================

    public static class Handlers {

        /** Handles the TICK of living entities (player / mob). */
        @SubscribeEvent
        public void onLivingTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            if (!(entity.m_9236_() instanceof ServerLevel level)) return;
            if (!entity.m_6084_()) return;
            // Runs on one tick in PERIOD for each entity, so each call applies one second's worth
            // of every rate.
            if (entity.f_19797_ % PERIOD != 0) return;

            // Creative / spectator: immune. Zero out rad and strip any lingering Contamination effect.
            if (entity instanceof Player p && (p.m_7500_() || p.m_5833_())) {
                // Writes only when the value is non-zero, so persistent data isn't rewritten every
                // second.
                if (getRad(entity) != 0) setRad(entity, 0);
                entity.m_21195_(ModEffects.CONTAMINATION.get());
                return;
            }

            process(entity, level);
        }

        /** When a creature dies, set rad to 0 and clear the radiation-related effects. */
        @SubscribeEvent
        public void onLivingDeath(LivingDeathEvent event) {
            if (event.getEntity().m_9236_().f_46443_) return;
            LivingEntity entity = event.getEntity();
            setRad(entity, 0);
            entity.m_21195_(ModEffects.CONTAMINATION.get());
            entity.m_21195_(ModEffects.RADAWAY.get());
        }

        /** Register /radiation command. */
        @SubscribeEvent
        public void onRegisterCommands(RegisterCommandsEvent event) {
            RadiationCommand.register(event.getDispatcher());
        }
    }

    private static void process(LivingEntity entity, ServerLevel level) {
        // This is the same check that makes applyContamination a no-op, so once stripped,
        // Contamination cannot return while the check holds.
        if (entity.m_20069_()) entity.m_21195_(ModEffects.CONTAMINATION.get());

        double accumulated = measureEnvironment(entity)
                + sumInventoryRad(entity)
                + sumNearbyItemEntities(entity);
        // Reduction caps at 0.80, so at least 20% of intake always gets through. A full suit gives
        // 0.15+0.25+0.20+0.10+0.10 = 0.80, turning 10 rad/s into 2.
        accumulated *= (1.0 - armorReduction(entity));

        // Metabolic recovery, always running; its rate scales with the HP fraction.
        double recovery = metabolicRecovery(entity);
        if (entity.m_21023_(ModEffects.RADAWAY.get())) recovery += RADAWAY_RECOVERY;

        double rad = getRad(entity);
        // Intake and recovery are combined before clamping: rad 0.1 with no intake and 0.2
        // recovery ends at 0.
        double newRad = Math.max(0.0, rad + accumulated - recovery);
        if (newRad != rad) setRad(entity, newRad);

        // Reads the stored value, so it must run after the write. It runs every call, keeping
        // effects refreshed even when rad is unchanged.
        applySymptoms(entity, level);
    }

    /** Metabolic recovery rate by current HP: zero at/below {@link #MIN_HEALTH_FRAC}, rising linearly to
     *  {@link #BASE_RECOVERY} at full health. */
    private static double metabolicRecovery(LivingEntity entity) {
        float max = entity.m_21233_();
        // Guards the division below against a zero maximum.
        if (max <= 0) return 0;
        double hpFrac = entity.m_21223_() / max;
        if (hpFrac <= MIN_HEALTH_FRAC) return 0;
        // At half health: (0.5 - 0.1) / 0.9 ≈ 0.444, giving about 0.089 rad/s.
        double t = (hpFrac - MIN_HEALTH_FRAC) / (1.0 - MIN_HEALTH_FRAC);
        return BASE_RECOVERY * Math.max(0, Math.min(1, t));
    }

    private static double sumInventoryRad(LivingEntity entity) {
        double total = 0;
        if (entity instanceof Player p) {
            for (ItemStack s : p.m_150109_().f_35974_) total += getStackRadPerSec(s);
            for (ItemStack s : p.m_150109_().f_35976_) total += getStackRadPerSec(s);
        } else {
            total += getStackRadPerSec(entity.m_21205_());
            total += getStackRadPerSec(entity.m_21206_());
        }
        // Players sum the two inventory lists above, and other entities only their two hand
        // stacks. Both then add these stacks.
        for (ItemStack s : entity.m_6168_()) total += getStackRadPerSec(s);
        return total;
    }

    private static double sumNearbyItemEntities(LivingEntity entity) {
        // Dropped item stacks within 1.2 blocks of the bounding box count, each with the same
        // 16-item cap.
        AABB box = entity.m_20191_().m_82400_(1.2);
        List<ItemEntity> items = entity.m_9236_().m_45976_(ItemEntity.class, box);
        double total = 0;
        for (ItemEntity item : items) total += getStackRadPerSec(item.m_32055_());
        return total;
    }

    private static double armorReduction(LivingEntity entity) {
        double r = 0;
        int pieces = 0;
        for (Map.Entry<EquipmentSlot, Double> e : ARMOR_RESISTANCE.entrySet()) {
            if (entity.m_6844_(e.getKey()).m_41720_() instanceof AntiRadiationArmor) {
                r += e.getValue();
                pieces++;
            }
        }
        // Four pieces give 0.70 + 0.10 = 0.80, equal to the cap, so the min only bites if
        // per-piece values rise.
        if (pieces >= 4) r += 0.10; // full suit bonus
        return Math.min(0.80, r);
    }

    /** The per-piece anti-radiation resistance for {@code equipmentSlot}, or 0 if the slot has none. */
    public static double getArmorPieceResistance(EquipmentSlot equipmentSlot) {
        Double value = ARMOR_RESISTANCE.get(equipmentSlot);
        return value == null ? 0 : value;
    }

    /** This entity's count of equipped anti-radiation armor pieces. */
    private static int countArmorPieces(LivingEntity entity) {
        int pieces = 0;
        for (EquipmentSlot e : ARMOR_RESISTANCE.keySet()) {
            if (entity.m_6844_(e).m_41720_() instanceof AntiRadiationArmor) pieces++;
        }
        return pieces;
    }

    /** Whether this entity has all four anti-radiation armor pieces equipped (immune to contamination). */
    public static boolean isImmuneToContamination(LivingEntity entity) {
        return countArmorPieces(entity) >= 4;
    }

    /**
     * Applies (or strengthens — raises only, never lowers) the Contamination effect at
     * {@code amplifier} (0/1/2) to {@code entity}, refreshing its duration to {@link #CONTAM_DURATION}.
     * No-op in water, for contamination-immune entities (see {@link #isImmuneToContamination}) and for
     * creative / spectator players.
     */
    public static void applyContamination(LivingEntity entity, int amplifier) {
        if (entity.m_20069_() || isImmuneToContamination(entity)) return;
        if (entity instanceof Player p && (p.m_7500_() || p.m_5833_())) return;
        MobEffect type = ModEffects.CONTAMINATION.get();
        var current = entity.m_21124_(type);
        // Only raises the amplifier. An existing level 1 with a request of 0 stays at 1, but the
        // duration is still reset to 3600 ticks.
        int newAmp = current == null ? amplifier : Math.max(current.m_19564_(), amplifier);
        entity.m_7292_(new MobEffectInstance(type, CONTAM_DURATION, newAmp, false, false, true));
    }

    private static void applySymptoms(LivingEntity entity, ServerLevel level) {
        double rad = getRad(entity);

        // Checked first, so lethal entities skip effects and periodic damage.
        if (rad >= T_DEATH) {
            killByRadiation(entity, level);
            return;
        }

        // For example, rad 360 passes the first three thresholds and becomes stage 3.
        int stage = 0;
        if (rad >= T_NAUSEA) stage = 1;
        if (rad >= T_DEBUFF) stage = 2;
        if (rad >= T_STRONG) stage = 3;
        if (rad >= T_WITHER) stage = 4;
        if (rad >= T_DAMAGE) stage = 5;

        if (stage == 0) return;

        // Effects last 200 ticks but are reapplied every 20, so they hold while above a threshold
        // and fade about 10 s after dropping below.
        final int DUR = 200;
        if (stage >= 1)
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, DUR, stage - 1, false, false));
        if (stage >= 2) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19599_, DUR, stage - 2, false, false));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, DUR, stage - 2, false, false));
        }
        if (stage >= 3) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, DUR, stage - 3, false, false));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19612_, DUR, stage - 3, false, false));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, DUR, stage - 3, false, false));
        }
        if (stage >= 4)
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, DUR, stage - 4, false, false));

        if (stage >= 5) {
            // Calls only land on multiples of 20 ticks, so % 60 hits every third call (every 3 s)
            // and % 100 every fifth (every 5 s).
            if (entity.f_19797_ % 60 == 0)
                entity.m_6469_(acuteRadiationSource(level), 4.0f);
            // A 50% chance per call gives about one particle every two seconds.
            if (level.f_46441_.m_188500_() < 0.5)
                spawnBleedParticle(entity, level);
        } else if (stage >= 4) {
            if (entity.f_19797_ % 100 == 0)
                entity.m_6469_(acuteRadiationSource(level), 2.0f);
            if (level.f_46441_.m_188500_() < 0.25)
                spawnBleedParticle(entity, level);
        }
    }

    /** Draws a small red dust particle at a random point within the entity's height, spread slightly
     *  wider than its bounding box. */
    private static void spawnBleedParticle(LivingEntity entity, ServerLevel level) {
        double w = entity.m_20205_();
        double h = entity.m_20206_();
        // Horizontal offset spans ±0.8 of the entity's width.
        double px = entity.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * w * 1.6;
        double py = entity.m_20186_() + level.f_46441_.m_188500_() * h;
        double pz = entity.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * w * 1.6;
        DustParticleOptions dot = new DustParticleOptions(new Vector3f(0.8f, 0.08f, 0.08f), 1.0f);
        // Count 1 with zero spread and speed, so the particle appears exactly at the chosen point.
        level.m_8767_(dot, px, py, pz, 1, 0, 0, 0, 0);
    }

    public static DamageSource acuteRadiationSource(ServerLevel level) {
        return new DamageSource(level.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(
                        Registries.f_268580_,
                        new ResourceLocation("nuclear_cannons", "acute_radiation_sickness"))));
    }

    /** Direct death by radiation: deal massive damage + set HP to 0. */
    private static void killByRadiation(LivingEntity entity, ServerLevel level) {
        DamageSource src = acuteRadiationSource(level);
        // If the damage leaves the entity alive, health is forced to 0 and death is triggered with
        // the same source.
        entity.m_6469_(src, 1000.0f);
        if (entity.m_6084_()) {
            entity.m_21153_(0);
            entity.m_6667_(src);
        }
    }

    // ================= blast dose =================

    /**
     * Dose by distance from a blast: smooth falloff across the four zone radii, 0 beyond the last.
     */
    public static double nuclearDose(double distance,
                                     double coreR, double fireballR,
                                     double zoneR, double fallR) {
        if (distance <= coreR) {
            // Radii are expected in ascending order. Each band starts at the previous band's end
            // value, so the curve is continuous from 1200 down to 30 at fallR.
            return smoothLerp(1200, 800, distance / coreR);
        } else if (distance <= fireballR) {
            return smoothLerp(800, 350, (distance - coreR) / (fireballR - coreR));
        } else if (distance <= zoneR) {
            return smoothLerp(350, 150, (distance - fireballR) / (zoneR - fireballR));
        } else if (distance <= fallR) {
            return smoothLerp(150, 30, (distance - zoneR) / (fallR - zoneR));
        }
        // Drops from 30 straight to 0 just past fallR.
        return 0;
    }

    private static double smoothLerp(double a, double b, double t) {
        t = Math.max(0, Math.min(1, t));
        // Flat at both ends. t = 0.25 becomes 0.15625 and t = 0.5 stays 0.5.
        t = t * t * (3.0 - 2.0 * t); // smoothstep for smooth falloff
        return a + (b - a) * t;
    }

    // ================= environment =================

    /** The rad per second entering {@code entity} from its surroundings: chunk radiation, fallout
     *  zones and, outside fallout, its own Contamination effect. 0 on the client side. */
    public static double measureEnvironment(LivingEntity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) return 0;
        double rad = ChunkRadiationManager.getChunkRad(level, entity.m_20183_());
        // Fallout zones do not count while the entity's eyes are under water.
        int falloutLevel = entity.m_204029_(FluidTags.f_13131_) ? -1
                : FalloutZoneManager.getFalloutContaminationLevel(level, entity.m_20182_(),
                BlockPos.m_274561_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_()));
        // Negative means no fallout here, including when under water.
        if (falloutLevel >= 0) {
            // Clamped so a fallout level above 2 uses the strongest rate instead of indexing past
            // the array.
            rad += CONTAM_RATE[Math.min(falloutLevel, CONTAM_RATE.length - 1)];
        } else {
            // Only count the Contamination effect when not inside a fallout zone, so it isn't added twice.
            var contam = entity.m_21124_(ModEffects.CONTAMINATION.get());
            if (contam != null) rad += CONTAM_RATE[Math.min(contam.m_19564_(), CONTAM_RATE.length - 1)];
        }
        return rad;
    }
}
