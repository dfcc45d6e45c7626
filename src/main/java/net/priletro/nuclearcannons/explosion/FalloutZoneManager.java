/*
 * Keeps timed spherical fallout zones for each server level in saved data, and uses them to
 * contaminate living entities and to show ash particles to players. add appends a zone with an
 * absolute expiry tick, and getFalloutContaminationLevel reports the strongest live zone at a
 * point. The level tick handler acts every ASH_INTERVAL ticks: it sends ash to each player near a
 * live zone. Every SCAN_INTERVAL ticks it also drops expired zones and contaminates the entities
 * inside each remaining zone. Every amplifier that is reported or applied is capped at 2.
 */
package net.priletro.nuclearcannons.explosion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.priletro.nuclearcannons.init.ModParticles;
import net.priletro.nuclearcannons.radiation.RadiationManager;

public final class FalloutZoneManager {

    /**
     * 20 is a multiple of ASH_INTERVAL, so every scan tick is also an ash tick and gets past the
     * earlier ash check in the handler.
     */
    private static final int SCAN_INTERVAL = 20;

    private static final int ASH_INTERVAL = 5;

    /**
     * expireAt is an absolute level time, not a remaining duration; nuclear makes ash denser
     * around the zone.
     */
    private record Zone(Vec3 center, double radius, long expireAt, int amplifier, boolean nuclear) {
    }

    private FalloutZoneManager() {
    }

    /**
     * expireAt is the current m_46467_ time plus the duration: for example, 1000 plus 9000 gives
     * 10000, and the zone stops counting from then on.
     */
    public static void add(ServerLevel level, Vec3 center, double radius, int durationTicks, int amplifier, boolean nuclear) {
        Zones data = Zones.get(level);
        data.zones.add(new Zone(center, radius, level.m_46467_() + durationTicks, amplifier, nuclear));
        // Flags the saved data as changed, so the new zone is written on the next save.
        data.m_77762_();
    }

    public static int getFalloutContaminationLevel(ServerLevel level, Vec3 pos, BlockPos headPos) {
        // -1 stands for "no zone covers pos"; the sky check on headPos can also force that result.
        int best = -1;
        long now = level.m_46467_();
        for (Zone z : Zones.get(level).zones) {
            // Expired zones stay in the list until the next scan tick prunes them, so every reader
            // must skip them itself.
            if (z.expireAt() <= now) continue;
            int amp = getAmplifier(z, pos);
            if (amp > best) best = amp;
        }
        // Two overlapping zones with amplifier 2 give an inner amplifier of 3, which is capped
        // here to 2.
        return best >= 0 && level.m_45527_(headPos) ? Math.min(best, 2) : -1;
    }

    // One level stronger within half the radius
    private static int getAmplifier(Zone z, Vec3 pos) {
        double d2 = pos.m_82557_(z.center());
        double r2 = z.radius() * z.radius();
        if (d2 > r2) return -1;
        // Compares squared distances, so no sqrt is needed: r2 * 0.25 is (radius / 2)^2. With
        // radius 100, a distance of 40 gives amplifier + 1, 80 gives amplifier, and 120 gives -1.
        return z.amplifier() + (d2 < r2 * 0.25 ? 1 : 0);
    }

    private static void applyToEntities(ServerLevel level, Zone zone) {
        Vec3 c = zone.center();
        double r = zone.radius();
        // A box 2r wide around the center bounds the zone's sphere; getAmplifier later drops the
        // entities in its corners.
        AABB box = AABB.m_165882_(c, r * 2, r * 2, r * 2);
        // Players for whom m_7500_ or m_5833_ is true are never collected.
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, box,
                e -> !(e instanceof Player p && (p.m_7500_() || p.m_5833_())));
        for (LivingEntity living : entities) {
            int amp = getAmplifier(zone, living.m_20182_());
            if (amp < 0 || !living.m_6084_() || living.m_20069_()) continue;
            // Builds the same kind of head position that callers of getFalloutContaminationLevel
            // pass, so both paths apply the same m_45527_ test.
            BlockPos headPos = BlockPos.m_274561_(living.m_20185_(), living.m_20188_(), living.m_20189_());
            if (!level.m_45527_(headPos)) continue;
            RadiationManager.applyContamination(living, Math.min(amp, 2));
        }
    }

    /**
     * Radius of the disc around the player where ash spawns, and also how far outside a zone's
     * edge a player still sees ash.
     */
    private static final int ASH_RANGE = 14;

    private static void sendAsh(ServerLevel level, ServerPlayer player, List<Zone> zones, long now) {
        if (player.m_20069_()) return;

        boolean nearNuclear = false;
        boolean nearAny = false;
        for (Zone zone : zones) {
            double reach = zone.radius() + ASH_RANGE;
            // Example: a zone of radius 100 reaches out to 114, so a player 110 blocks from its
            // center counts as near.
            if (zone.expireAt() <= now || zone.center().m_82557_(player.m_20182_()) > reach * reach) continue;
            nearAny = true;
            nearNuclear |= zone.nuclear();
        }
        if (!nearAny) return;

        RandomSource random = level.f_46441_;
        // Attempts 5 to 11 only produce ash over nuclear zones (see the check below), so plain
        // fallout never gets more than 5 flakes per player.
        int attempts = nearNuclear ? 12 : 5;
        for (int i = 0; i < attempts; i++) {
            double angle = random.m_188500_() * (float) (Math.PI * 2);
            // Taking the sqrt of a uniform value spreads the samples evenly over the area of the
            // disc instead of bunching them at the center.
            double dist = Math.sqrt(random.m_188500_()) * ASH_RANGE;
            double x = player.m_20185_() + Math.cos(angle) * dist;
            double z = player.m_20189_() + Math.sin(angle) * dist;
            int bx = Mth.m_14107_(x);
            int bz = Mth.m_14107_(z);
            // Skips columns whose chunk lookup returns null, so heightmaps are only read where a
            // chunk is returned.
            if (level.m_7726_().m_7131_(bx >> 4, bz >> 4) == null) continue;

            int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, bx, bz);
            // Rejects columns at or below m_141937_, and columns whose surface is more than 4
            // blocks above the player's m_20188_ height.
            if (surface <= level.m_141937_() || surface > player.m_20188_() + 4) continue;

            // Spawns 1.5 to 6.5 blocks above the higher of head and surface; a height at or above
            // m_151558_ is dropped.
            double y = Math.max(player.m_20188_(), surface) + 1.5 + random.m_188500_() * 5;
            if (y >= level.m_151558_()) continue;

            // The zone test uses ground level at the sample point, or the player's feet height if
            // that is higher, rather than the particle's height.
            Vec3 sample = new Vec3(x, Math.max(player.m_20186_(), surface), z);
            boolean inZone = false;
            boolean inNuke = false;
            for (Zone zone : zones) {
                if (zone.expireAt() > now && getAmplifier(zone, sample) >= 0) {
                    inZone = true;
                    inNuke |= zone.nuclear();
                }
            }
            // Parsed as !inZone || (!inNuke && i >= 5): the first five attempts need any live
            // zone, and later ones need a nuclear zone.
            if (!inZone || !inNuke && i >= 5) continue;

            // Sent only to this player, with count 0, then x values of 0.045 to 0.105, y values of
            // -0.1 to -0.18, z values within ±0.045, and a final 1.
            level.m_8624_(player, ModParticles.FALLOUT_ASH.get(), false, x, y, z, 0,
                    0.045 + random.m_188500_() * 0.06, -0.1 - random.m_188500_() * 0.08, (random.m_188500_() - 0.5) * 0.09, 1);
        }
    }

    public static class ServerTickHandlers {

        @SubscribeEvent
        public static void onLevelTick(TickEvent.LevelTickEvent event) {
            // Runs once per tick, at the END phase, and only for server levels.
            if (event.phase != TickEvent.Phase.END || event.side.isClient() || !(event.level instanceof ServerLevel level)) return;
            long now = level.m_46467_();
            if (now % ASH_INTERVAL != 0) return;
            Zones data = Zones.get(level);
            if (data.zones.isEmpty()) return;
            if (now % SCAN_INTERVAL == 0) {
                // removeIf returns true only when a zone was removed, so the data is flagged only
                // on a real change.
                if (data.zones.removeIf(z -> z.expireAt() <= now)) {
                    data.m_77762_();
                }
                for (Zone zone : data.zones) {
                    applyToEntities(level, zone);
                }
            }
            for (ServerPlayer player : level.m_6907_()) {
                sendAsh(level, player, data.zones, now);
            }
        }
    }

    /**
     * Stored under "cbc_fallout_zones"; get loads an existing instance through load or creates an
     * empty one through the constructor.
     */
    private static final class Zones extends SavedData {
        private final List<Zone> zones = new ArrayList<>();

        private static Zones get(ServerLevel level) {
            return level.m_8895_().m_164861_(Zones::load, Zones::new, "cbc_fallout_zones");
        }

        private static Zones load(CompoundTag tag) {
            Zones data = new Zones();
            // 10 = compound tag type
            for (Tag entry : tag.m_128437_("zones", 10)) {
                // The type filter above makes the cast hold for every entry.
                CompoundTag zone = (CompoundTag) entry;
                data.zones.add(new Zone(new Vec3(zone.m_128459_("x"), zone.m_128459_("y"), zone.m_128459_("z")),
                        zone.m_128459_("radius"), zone.m_128454_("expires"), zone.m_128451_("amplifier"), zone.m_128471_("nuclear")));
            }
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            ListTag list = new ListTag();
            for (Zone zone : zones) {
                CompoundTag entry = new CompoundTag();
                entry.m_128347_("x", zone.center().f_82479_);
                entry.m_128347_("y", zone.center().f_82480_);
                entry.m_128347_("z", zone.center().f_82481_);
                entry.m_128347_("radius", zone.radius());
                entry.m_128356_("expires", zone.expireAt());
                entry.m_128405_("amplifier", zone.amplifier());
                entry.m_128379_("nuclear", zone.nuclear());
                list.add(entry);
            }
            tag.m_128365_("zones", list);
            return tag;
        }
    }
}
