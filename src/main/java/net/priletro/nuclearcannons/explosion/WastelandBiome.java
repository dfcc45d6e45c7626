/*
 * Turns circular areas into the wasteland biome, spread over ticks. mark builds a 16-bit mask of
 * 4x4 biome columns inside the radius for each chunk, keeps it in Pending saved data, and queues
 * loaded chunks as ready. Load and unload events add chunks to or remove them from the ready set.
 * Each server level tick rewrites up to CHUNKS_PER_TICK ready chunks, clears their masks and
 * resends them through f_8325_.m_274524_. Only masks are saved, so after a reload, chunks become
 * ready again as their load events run.
 */
package net.priletro.nuclearcannons.explosion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.priletro.nuclearcannons.NuclearCannons;

public final class WastelandBiome {

    private static final ResourceKey<Biome> KEY = ResourceKey.m_135785_(
            Registries.f_256952_, NuclearCannons.loc("wasteland"));

    /**
     * Caps the number of ready chunks rewritten in each tick.
     */
    private static final int CHUNKS_PER_TICK = 12;

    private WastelandBiome() {
    }

    public static void mark(ServerLevel level, BlockPos center, double radius) {
        double cx = center.m_123341_() + 0.5;
        double cz = center.m_123343_() + 0.5;
        double r2 = radius * radius;

        // Chunk range of the square around the circle; >> 4 rounds down, so negative block
        // coordinates land in the right chunk.
        int minCX = Mth.m_14107_(cx - radius) >> 4;
        int maxCX = Mth.m_14107_(cx + radius) >> 4;
        int minCZ = Mth.m_14107_(cz - radius) >> 4;
        int maxCZ = Mth.m_14107_(cz + radius) >> 4;

        var data = Pending.get(level);
        for (int chunkX = minCX; chunkX <= maxCX; chunkX++) {
            for (int chunkZ = minCZ; chunkZ <= maxCZ; chunkZ++) {
                // One bit per 4x4 biome column of the chunk
                int mask = 0;
                for (int z = 0; z < 4; z++) {
                    for (int x = 0; x < 4; x++) {
                        // Tests the center of each 4x4 column: chunk 0 with x = 1 is tested at
                        // block 6.
                        double dx = (chunkX << 4) + x * 4 + 2 - cx;
                        double dz = (chunkZ << 4) + z * 4 + 2 - cz;
                        if (dx * dx + dz * dz <= r2) {
                            // Bit index is x + 4z, so x = 1, z = 2 sets bit 9; onTick decodes it
                            // the same way.
                            mask |= 1 << (x + 4 * z);
                        }
                    }
                }
                if (mask == 0) continue;
                long key = ChunkPos.m_45589_(chunkX, chunkZ);
                // ORs with any earlier mask, so overlapping blasts add to a chunk's pending area
                // instead of replacing it.
                data.masks.merge(key, mask, (a, b) -> a | b);
                // Only chunks returned by m_7131_ become ready now; the others wait in masks until
                // onLoad sees them.
                if (level.m_7726_().m_7131_(chunkX, chunkZ) != null) {
                    data.ready.add(key);
                }
            }
        }
        data.m_77762_();
    }

    @SubscribeEvent
    public static void onLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getChunk() instanceof LevelChunk chunk)) return;
        long key = chunk.m_7697_().m_45588_();

        // The membership check and the add run as a task on m_7654_ rather than inside the event.
        level.m_7654_().execute(() -> {
            var data = Pending.get(level);
            if (data.masks.containsKey(key)) {
                data.ready.add(key);
            }
        });
    }

    @SubscribeEvent
    public static void onUnload(ChunkEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getChunk() instanceof LevelChunk chunk)) return;
        // The mask is kept, so the chunk is queued again the next time it loads.
        Pending.get(level).ready.remove(chunk.m_7697_().m_45588_());
    }

    @SubscribeEvent
    public static void onTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;

        var data = Pending.get(level);
        if (data.ready.isEmpty()) return;

        Holder.Reference<Biome> biome = level.m_9598_().m_175515_(Registries.f_256952_)
                .m_203636_(KEY).orElse(null);
        if (biome == null) return; // biome not registered; keep chunks pending

        ServerChunkCache source = level.m_7726_();
        Climate.Sampler sampler = source.m_214994_().m_224579_();
        List<ChunkAccess> changed = new ArrayList<>();

        // The budget is fixed from the starting size; a key added back goes to the end of the
        // LinkedHashSet, so the loop moves on to other chunks.
        for (int i = 0, budget = Math.min(CHUNKS_PER_TICK, data.ready.size()); i < budget; i++) {
            // A fresh iterator each pass takes the oldest ready key.
            Iterator<Long> it = data.ready.iterator();
            long key = it.next();
            it.remove();
            Integer mask = data.masks.get(key);
            if (mask == null) continue;

            ChunkPos pos = new ChunkPos(key);
            LevelChunk chunk = source.m_7131_(pos.f_45578_, pos.f_45579_);
            if (chunk == null) {
                data.ready.add(key);
                continue;
            }

            // x & 3 and z & 3 pick the same 4x4 cell index that mark used, and y is ignored, so a
            // marked cell changes at every height; unmarked cells keep the biome m_203495_
            // returns.
            chunk.m_183442_((x, y, z, _sampler) ->
                    (mask & (1 << ((x & 3) + 4 * (z & 3)))) != 0 ? biome : chunk.m_203495_(x, y, z), sampler);
            chunk.m_8092_(true);
            changed.add(chunk);
            // The mask is removed only after the rewrite succeeds, so a chunk that was not
            // returned stays pending.
            data.masks.remove(key);
            data.m_77762_();
        }

        if (!changed.isEmpty()) {
            // Sends all changed chunks in one batch after the loop.
            source.f_8325_.m_274524_(changed);
        }
    }

    private static final class Pending extends SavedData {
        private static final String NAME = "cbc_wasteland_pending";

        /**
         * masks maps each chunk key to its bits and is saved; ready holds the keys due for
         * rewriting in insertion order and is never saved.
         */
        private final Map<Long, Integer> masks = new HashMap<>();
        private final Set<Long> ready = new LinkedHashSet<>();

        private static Pending get(ServerLevel level) {
            return level.m_8895_().m_164861_(Pending::load, Pending::new, NAME);
        }

        private static Pending load(CompoundTag tag) {
            Pending data = new Pending();
            long[] entries = tag.m_128467_("chunks");
            // The array holds flat pairs of chunk key and mask; i + 1 < length ignores a trailing
            // unpaired value.
            for (int i = 0; i + 1 < entries.length; i += 2) {
                data.masks.put(entries[i], (int) entries[i + 1]);
            }
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            long[] entries = new long[masks.size() * 2];
            int i = 0;
            for (Map.Entry<Long, Integer> e : masks.entrySet()) {
                entries[i++] = e.getKey();
                // The int mask is widened to a long here and narrowed again in load; only its low
                // 16 bits are ever set.
                entries[i++] = e.getValue();
            }
            tag.m_128388_("chunks", entries);
            return tag;
        }
    }
}
