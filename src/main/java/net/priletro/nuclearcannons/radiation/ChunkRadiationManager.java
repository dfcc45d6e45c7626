package net.priletro.nuclearcannons.radiation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Radiation clouds left by blasts, kept per level in saved data. A cloud gives peak rad/s at its
 * centre column, falling to 0 at its radius as (1 - d / radius)^falloff, so a small falloff keeps
 * it nearly flat. The rate is read per chunk (at the chunk's centre column, height ignored), and
 * overlapping clouds add up. Clouds fade with a half-life of HALF_LIFE ticks, are dropped once
 * negligible, and wear down the terrain under them where the rate is strong.
 */
public final class ChunkRadiationManager {

    /** Decay, pruning and terrain damage run once per INTERVAL ticks. */
    private static final int INTERVAL = 20;
    /** Ticks for a cloud's peak to halve: 6000 ticks is five minutes. */
    private static final double HALF_LIFE = 6000.0;
    /** Clouds whose peak falls below this rad/s are dropped. */
    private static final double NEGLIGIBLE = 0.01;
    /** Ground where the rate is at least this many rad/s decays (soil, sand, plants). */
    private static final double DECAY_THRESHOLD = 10.0;
    /** Most columns tried per cloud per pass; smaller clouds try fewer. */
    private static final int MAX_SAMPLES = 96;

    private static final class Cloud {
        final double x, y, z, radius, falloff;
        double peak;

        Cloud(double x, double y, double z, double radius, double peak, double falloff) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.radius = radius;
            this.peak = peak;
            this.falloff = falloff;
        }

        /** rad/s at horizontal point (px, pz); 0 at the radius and beyond. */
        double rateAt(double px, double pz) {
            double dx = px - x, dz = pz - z;
            double d2 = dx * dx + dz * dz;
            if (d2 > radius * radius) return 0;
            return peak * Math.pow(1.0 - Math.sqrt(d2) / radius, falloff);
        }
    }

    private ChunkRadiationManager() {}

    /** Adds a cloud centred on the middle of centre's block. A non-positive radius or peak adds nothing. */
    public static void seedCloud(ServerLevel level, BlockPos centre, double radius, double peak, double falloff) {
        if (radius <= 0 || peak <= 0) return;
        Clouds data = Clouds.get(level);
        data.clouds.add(new Cloud(centre.m_123341_() + 0.5, centre.m_123342_(), centre.m_123343_() + 0.5,
                radius, peak, Math.max(0.0, falloff)));
        data.m_77762_();
    }

    /** rad/s from all clouds over pos's chunk; 0 on the client or with no clouds. */
    public static double getChunkRad(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel sl)) return 0;
        List<Cloud> clouds = Clouds.get(sl).clouds;
        if (clouds.isEmpty()) return 0;
        // The centre of the chunk's column, so every block of a chunk reads the same value.
        double cx = ((pos.m_123341_() >> 4) << 4) + 8.0;
        double cz = ((pos.m_123343_() >> 4) << 4) + 8.0;
        double rad = 0;
        for (Cloud cloud : clouds) {
            rad += cloud.rateAt(cx, cz);
        }
        return rad;
    }

    /** Registered as an instance on the Forge bus. */
    public static class ServerTickHandler {

        @SubscribeEvent
        public void onLevelTick(TickEvent.LevelTickEvent event) {
            if (event.phase != TickEvent.Phase.END || event.side.isClient() || !(event.level instanceof ServerLevel level)) return;
            if (level.m_46467_() % INTERVAL != 0) return;
            Clouds data = Clouds.get(level);
            if (data.clouds.isEmpty()) return;
            double factor = Math.pow(0.5, INTERVAL / HALF_LIFE);
            for (Cloud cloud : data.clouds) {
                cloud.peak *= factor;
            }
            data.clouds.removeIf(c -> c.peak < NEGLIGIBLE);
            // Decay and pruning change the data every pass, so it is always marked for saving.
            data.m_77762_();
            for (Cloud cloud : data.clouds) {
                if (cloud.peak >= DECAY_THRESHOLD) decayGround(level, data.clouds, cloud);
            }
        }
    }

    /**
     * Tries random columns inside the cloud; where the summed rate reaches DECAY_THRESHOLD, the
     * plant standing on the surface and the surface block itself get one decay pass each. Columns
     * in unloaded chunks are skipped, so this never loads a chunk.
     */
    private static void decayGround(ServerLevel level, List<Cloud> clouds, Cloud cloud) {
        RandomSource random = level.f_46441_;
        int samples = (int) Math.min(MAX_SAMPLES, Math.max(4, cloud.radius * cloud.radius / 1000.0));
        for (int i = 0; i < samples; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double dist = Math.sqrt(random.m_188500_()) * cloud.radius;
            int bx = (int) Math.floor(cloud.x + Math.cos(angle) * dist);
            int bz = (int) Math.floor(cloud.z + Math.sin(angle) * dist);
            BlockPos top = new BlockPos(bx, (int) cloud.y, bz);
            if (!level.m_46749_(top)) continue;
            double rate = 0;
            for (Cloud other : clouds) {
                rate += other.rateAt(bx + 0.5, bz + 0.5);
            }
            if (rate < DECAY_THRESHOLD) continue;
            int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, bx, bz);
            if (surface <= level.m_141937_()) continue;
            // Plants have no collision, so they sit at the heightmap value, on the block below it.
            BlockPos plant = new BlockPos(bx, surface, bz);
            RadiationWorldDecay.decay(level, plant, level.m_8055_(plant));
            BlockPos ground = plant.m_7495_();
            RadiationWorldDecay.decay(level, ground, level.m_8055_(ground));
        }
    }

    /** Saved under "cbc_chunk_radiation"; load and save must use the same field names. */
    private static final class Clouds extends SavedData {
        private final List<Cloud> clouds = new ArrayList<>();

        private static Clouds get(ServerLevel level) {
            return level.m_8895_().m_164861_(Clouds::load, Clouds::new, "cbc_chunk_radiation");
        }

        private static Clouds load(CompoundTag tag) {
            Clouds data = new Clouds();
            // 10 = compound tag type
            for (Tag entry : tag.m_128437_("clouds", 10)) {
                CompoundTag c = (CompoundTag) entry;
                data.clouds.add(new Cloud(c.m_128459_("x"), c.m_128459_("y"), c.m_128459_("z"),
                        c.m_128459_("radius"), c.m_128459_("peak"), c.m_128459_("falloff")));
            }
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            ListTag list = new ListTag();
            for (Cloud cloud : clouds) {
                CompoundTag entry = new CompoundTag();
                entry.m_128347_("x", cloud.x);
                entry.m_128347_("y", cloud.y);
                entry.m_128347_("z", cloud.z);
                entry.m_128347_("radius", cloud.radius);
                entry.m_128347_("peak", cloud.peak);
                entry.m_128347_("falloff", cloud.falloff);
                list.add(entry);
            }
            tag.m_128365_("clouds", list);
            return tag;
        }
    }
}
