/*
 * Exercises three kinds of persistent world radiation in the overworld. Fallout zones contaminate
 * players and send ash particles for a set time. Chunk radiation clouds fall off with distance,
 * halve over time and decay strong ground. A wasteland biome mark rewrites loaded chunks a few at
 * a time. Helpers join players and load chunks while recording them in static lists, and the
 * after-each step removes and unloads everything recorded; the last test saves and reloads the
 * level to check all three survive.
 */
package net.priletro.nuclearcannons.fallout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.example.ExampleHost;
import net.priletro.nuclearcannons.explosion.FalloutZoneManager;
import net.priletro.nuclearcannons.explosion.WastelandBiome;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.init.ModEffects;
import net.priletro.nuclearcannons.init.ModParticles;
import net.priletro.nuclearcannons.radiation.ChunkRadiationManager;
import net.priletro.nuclearcannons.radiation.RadiationWorldDecay;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Fallout zones, chunk radiation and the wasteland biome, x -21000..-19000, z near 0. */
class FalloutWorldTest {
    static final ExampleHost HOST = ExampleHost.get();
    static final ServerLevel LEVEL = HOST.overworld;
    /**
     * Everything join and load add here is undone after each test.
     */
    static final List<ServerPlayer> JOINED = new ArrayList<>();
    static final List<long[]> LOADED = new ArrayList<>();

    static ServerPlayer join(int x, int z) {
        // The list size gives each player a distinct name within a test.
        ServerPlayer p = new ServerPlayer(HOST.server, LEVEL, "i5p" + JOINED.size());
        p.m_6034_(x + 0.5, -59, z + 0.5);
        HOST.server.m_6846_().addPlayer(p);
        JOINED.add(p);
        return p;
    }

    /** Loads the chunks covering blocks x0..x1, z0..z1. */
    static void load(int x0, int x1, int z0, int z1) {
        // The shift floors, so negative coordinates map correctly: x -20850..-20720 gives chunks
        // -1304..-1295 and z -30..30 gives -2..1, 40 chunks in all.
        for (int cx = x0 >> 4; cx <= x1 >> 4; cx++)
            for (int cz = z0 >> 4; cz <= z1 >> 4; cz++) {
                LEVEL.loadChunk(cx, cz);
                LOADED.add(new long[] {cx, cz});
            }
    }

    @AfterEach
    void leave() {
        JOINED.forEach(HOST.server.m_6846_()::removePlayer);
        JOINED.clear();
        // Chunk coordinates were stored as longs and fit back into an int.
        LOADED.forEach(c -> LEVEL.unloadChunk((int) c[0], (int) c[1]));
        LOADED.clear();
    }

    static int contamination(ServerPlayer p) {
        MobEffectInstance e = p.m_21124_(ModEffects.CONTAMINATION.get());
        // -1 marks no contamination effect, keeping it apart from a reading of 0.
        return e == null ? -1 : e.m_19564_();
    }

    /**
     * Counts ash sent to p after index from; this relies on the sent-particle list only growing.
     */
    static long ash(ServerPlayer p, int from) {
        return LEVEL.sentParticles().subList(from, LEVEL.sentParticles().size()).stream()
                .filter(s -> s.player() == p && s.particle() == ModParticles.FALLOUT_ASH.get()).count();
    }

    static int fallout(double x, double z) {
        // Returns -1 outside any active zone, as the expiry and roof checks show.
        return FalloutZoneManager.getFalloutContaminationLevel(LEVEL, new Vec3(x, -59, z), BlockPos.m_274561_(x, -58, z));
    }

    static double rad(int x, int z) {
        return ChunkRadiationManager.getChunkRad(LEVEL, new BlockPos(x, -59, z));
    }

    static String biome(int x, int z) {
        // Biomes are read one block below the players, at y -60, and compared by registry id.
        return ((Holder.Reference<?>) LEVEL.m_204166_(new BlockPos(x, -60, z))).m_205785_().m_135782_().toString();
    }

    static Block block(int x, int y, int z) {
        return LEVEL.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    @Test
    void falloutZoneContaminatesSendsAshAndExpires() {
        load(-20850, -20720, -30, 30);
        ServerPlayer centre = join(-20800, 0), edge = join(-20793, 0), near = join(-20785, 0), far = join(-20760, 0);
        // A 10-block zone for 100 ticks: after 20 ticks the player at its centre reads 1 and one 7
        // blocks out reads 0, while those 15 and 40 out have none.
        FalloutZoneManager.add(LEVEL, new Vec3(-20799.5, -59, 0.5), 10, 100, 0, true);
        int sent = LEVEL.sentParticles().size();
        HOST.tick(20);
        assertEquals(1, contamination(centre));
        assertEquals(0, contamination(edge));
        assertEquals(-1, contamination(near));
        assertEquals(-1, contamination(far));
        // At 100 ticks the zone's time is up. The player 15 out, beyond the contamination radius,
        // still got ash, the one 40 out none, and the zone no longer reads.
        HOST.tick(80);
        assertTrue(ash(centre, sent) > 0);
        assertTrue(ash(near, sent) > 0);
        assertEquals(0, ash(far, sent));
        assertEquals(-1, fallout(-20799.5, 0.5));
        sent = LEVEL.sentParticles().size();
        HOST.tick(20);
        assertEquals(0, ash(centre, sent));
    }

    @Test
    void falloutCapRoofWaterCreativeAndNuclearAsh() {
        load(-20630, -20470, -30, 30);
        // capped stands at the centre, roofed 2 east under a block placed at y -50, wet 2 west in
        // a block at its feet, creative 2 south; nuclear gets its own zone 100 blocks away.
        ServerPlayer capped = join(-20600, 0), roofed = join(-20598, 0), wet = join(-20602, 0), creative = join(-20600, 2);
        ServerPlayer nuclear = join(-20500, 0);
        creative.setGameMode(true, false);
        LEVEL.m_7731_(new BlockPos(-20598, -50, 0), Blocks.f_50069_.m_49966_(), 3);
        LEVEL.m_7731_(new BlockPos(-20602, -59, 0), Blocks.f_49990_.m_49966_(), 3);
        // Same radius and time, a level argument of 2 and false for the last flag, against 0 and
        // true for the nuclear zone.
        FalloutZoneManager.add(LEVEL, new Vec3(-20599.5, -59, 0.5), 10, 100, 2, false);
        FalloutZoneManager.add(LEVEL, new Vec3(-20499.5, -59, 0.5), 10, 100, 0, true);
        int sent = LEVEL.sentParticles().size();
        HOST.tick(20);
        assertEquals(2, contamination(capped));
        assertEquals(2, fallout(-20599.5, 0.5));
        // Two east, under the roof, the zone reads -1 though that point is inside its radius.
        assertEquals(-1, fallout(-20597.5, 0.5));
        // Roof, water and creative mode each keep contamination off.
        for (ServerPlayer p : List.of(roofed, wet, creative)) assertEquals(-1, contamination(p));
        HOST.tick(80);
        // Up to 12 tries a call over nuclear ground, 5 elsewhere: about 120 against 50.
        assertTrue(ash(nuclear, sent) > ash(capped, sent) + 20, ash(nuclear, sent) + " vs " + ash(capped, sent));
        // Clears both placed blocks again.
        LEVEL.m_7731_(new BlockPos(-20598, -50, 0), Blocks.f_50016_.m_49966_(), 3);
        LEVEL.m_7731_(new BlockPos(-20602, -59, 0), Blocks.f_50016_.m_49966_(), 3);
    }

    @Test
    void cloudFallsOffDecaysAndIrradiatesStrongGround() {
        // The cloud centre is the centre of seed block (-19993, 7).
        double cx = -19992.5, cz = 7.5;
        load(-20060, -19920, -60, 80);
        // Plants on the north half of the strong disc, sand on the south half.
        for (int x = -20030; x <= -19955; x++)
            for (int z = -30; z <= 45; z++) {
                // Only columns within 37 blocks of the centre are changed.
                if (Math.hypot(x + 0.5 - cx, z + 0.5 - cz) > 37) continue;
                // Plants go on the ground at y -59 for z 8 and up; below that, the ground at -60
                // itself becomes sand.
                if (z >= 8) LEVEL.m_7731_(new BlockPos(x, -59, z), Blocks.f_50034_.m_49966_(), 3);
                else LEVEL.m_7731_(new BlockPos(x, -60, z), Blocks.f_49992_.m_49966_(), 3);
            }
        // Radius 64, peak 50, falloff exponent 1.8.
        ChunkRadiationManager.seedCloud(LEVEL, new BlockPos(-19993, -60, 7), 64, 50, 1.8);
        double centre = rad(-19993, 7);
        // Readings are taken at chunk centres: block (-19993, 7) lies in the chunk centred at
        // (-19992, 8), 0.5 and 0.5 from the cloud centre, so it reads 50 * (1 - 0.707/64)^1.8.
        assertEquals(50 * Math.pow(1 - Math.hypot(0.5, 0.5) / 64, 1.8), centre, 1e-9);
        // (-19960, 7) lies in the chunk centred at (-19960, 8), 32.5 and 0.5 from the cloud
        // centre.
        assertEquals(50 * Math.pow(1 - Math.hypot(32.5, 0.5) / 64, 1.8), rad(-19960, 7), 1e-9);
        assertTrue(centre > rad(-20010, 7) && centre > rad(-19993, 24));
        // The chunk holding -19910 centres on -19912, 80.5 from the cloud and past its 64 radius,
        // so it reads 0.
        assertEquals(0, rad(-19910, 7));
        HOST.tick(400);
        // Clouds halve every 6000 ticks: 400 ticks leave a factor of 0.5^(1/15), about 0.955.
        assertEquals(centre * Math.pow(0.5, 400 / 6000.0), rad(-19993, 7), 1e-9);
        // stripped counts north-half ground that changed and no longer has its plant above, the
        // spot now holding the block that decay turns plants into.
        int dirt = 0, sand = 0, stripped = 0;
        for (int x = -20060; x <= -19925; x++)
            for (int z = -60; z <= 75; z++) {
                Block ground = block(x, -60, z);
                boolean changed = ground == ModBlocks.IRRADIATED_DIRT.get() || ground == ModBlocks.IRRADIATED_SAND.get();
                if (ground == ModBlocks.IRRADIATED_DIRT.get()) dirt++;
                if (ground == ModBlocks.IRRADIATED_SAND.get()) sand++;
                if (z >= 8 && changed && block(x, -59, z) == Blocks.f_50016_) stripped++;
                // Only ground where the cloud gave at least 10 rad/s decays.
                if (changed) assertTrue(50 * Math.pow(1 - Math.hypot(x + 0.5 - cx, z + 0.5 - cz) / 64, 1.8) >= 10);
            }
        // Both ground kinds must have decayed and some plants must be gone.
        assertTrue(dirt > 0 && sand > 0 && stripped > 0, dirt + " " + sand + " " + stripped);
    }

    @Test
    void negligibleCloudsAreDroppedAndDecayBranches() {
        // Exponent 0 gives the peak 0.01002 everywhere inside the radius.
        ChunkRadiationManager.seedCloud(LEVEL, new BlockPos(-19400, -60, 0), 32, 0.01002, 0);
        assertEquals(0.01002, rad(-19400, 0));
        HOST.tick(20);
        // 20 ticks of halving would leave about 0.009997, yet the reading is exactly 0, so a cloud
        // that weak is removed rather than kept decaying.
        assertEquals(0, rad(-19400, 0));

        BlockPos p = new BlockPos(-19300, -60, 0), up = p.m_7494_();
        // Pairs of block before decay and block after; the last pair expects no change.
        Object[][] cases = {{Blocks.f_50440_, ModBlocks.IRRADIATED_DIRT.get()}, {Blocks.f_49992_, ModBlocks.IRRADIATED_SAND.get()},
                {Blocks.f_49993_, ModBlocks.IRRADIATED_RED_SAND.get()}, {Blocks.f_50034_, Blocks.f_50016_},
                {Blocks.f_50069_, Blocks.f_50069_}};
        for (Object[] c : cases) {
            LEVEL.m_7731_(p, ((Block) c[0]).m_49966_(), 3);
            // Calls decay directly with the state currently at the position.
            RadiationWorldDecay.decay(LEVEL, p, LEVEL.m_8055_(p));
            assertEquals(c[1], block(-19300, -60, 0), c[0].toString());
        }
        LEVEL.m_7731_(p, Blocks.f_50359_.m_49966_().m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.LOWER), 3);
        LEVEL.m_7731_(up, Blocks.f_50359_.m_49966_().m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.UPPER), 3);
        // Decaying the upper half of a two-block plant removes the lower half too.
        RadiationWorldDecay.decay(LEVEL, up, LEVEL.m_8055_(up));
        assertEquals(Blocks.f_50016_, block(-19300, -60, 0));
        assertEquals(Blocks.f_50016_, block(-19300, -59, 0));
        // Restores the ground and unloads the chunk, which load did not record.
        LEVEL.m_7731_(p, Blocks.f_50440_.m_49966_(), 3);
        LEVEL.unloadChunk(-19300 >> 4, 0);
    }

    @Test
    void wastelandConvertsLoadedChunksTwelveATick() {
        load(-19240, -19140, -40, 56);
        // Radius 40 around (-19192, 8) covers about six chunks each way, more than one tick's 12.
        WastelandBiome.mark(LEVEL, new BlockPos(-19192, -60, 8), 40);
        HOST.tick(1);
        int converted = 0;
        // Scans the 6 by 6 chunks around the mark along each chunk's northern row every 4 blocks,
        // counting a chunk once it shows wasteland.
        for (int cx = -19232 >> 4; cx <= -19152 >> 4; cx++)
            for (int cz = -2; cz <= 3; cz++)
                for (int x = 0; x < 16; x += 4)
                    if (biome((cx << 4) + x, (cz << 4)).equals("nuclear_cannons:wasteland")) { converted++; break; }
        assertTrue(converted > 0 && converted <= 12, "chunks converted in one tick: " + converted);
        HOST.tick(3);
        for (int x = -19240; x < -19140; x += 4)
            for (int z = -40; z < 56; z += 4) {
                // Biomes are stored per 4x4 cell; & ~3 rounds down to a multiple of 4 for
                // negatives too, e.g. -19239 to -19240, and the cell's centre decides inside or
                // out.
                int qx = x & ~3, qz = z & ~3;
                boolean inside = Math.hypot(qx + 2 - (-19191.5), qz + 2 - 8.5) <= 40;
                // After four ticks every cell within 40 of the mark is wasteland and all the
                // others remain plains.
                assertEquals(inside ? "nuclear_cannons:wasteland" : "minecraft:plains", biome(x, z), x + "," + z);
            }
    }

    @Test
    void wastelandWaitsForLoadAndMergesMasks() {
        // Two radius-1 marks in the same unloaded chunk, x -19056..-19041, z 0..15.
        WastelandBiome.mark(LEVEL, new BlockPos(-19055, -60, 1), 1);
        WastelandBiome.mark(LEVEL, new BlockPos(-19043, -60, 13), 1);
        HOST.tick(2);
        // Two ticks without the chunk change nothing; the marks wait until it loads.
        assertEquals("minecraft:plains", biome(-19055, 1));
        load(-19056, -19041, 0, 15);
        HOST.tick(1);
        assertEquals("nuclear_cannons:wasteland", biome(-19055, 1));
        assertEquals("nuclear_cannons:wasteland", biome(-19043, 13));
        // Both marks applied after load while cells between them stayed plains, so the second mark
        // adds to the first rather than replacing it.
        assertEquals("minecraft:plains", biome(-19050, 1));
        assertEquals("minecraft:plains", biome(-19043, 1));
    }

    @Test
    void allThreeSurviveSaveAndLoad() {
        // One of each kind, saved with the level and read back after reload.
        FalloutZoneManager.add(LEVEL, new Vec3(-20399.5, -59, 0.5), 10, 200, 1, true);
        ChunkRadiationManager.seedCloud(LEVEL, new BlockPos(-20400, -60, 0), 32, 5, 1);
        WastelandBiome.mark(LEVEL, new BlockPos(-20296, -60, 8), 3);
        double[] before = {fallout(-20399.5, 0.5), fallout(-20392.5, 0.5), rad(-20400, 0), rad(-20380, 0)};
        LEVEL.m_8895_().save();
        LEVEL.m_8895_().reload();
        double[] after = {fallout(-20399.5, 0.5), fallout(-20392.5, 0.5), rad(-20400, 0), rad(-20380, 0)};
        // After reload the zone reads 2 at its centre and 1 seven blocks out, and both cloud
        // readings equal those from before saving.
        assertEquals(List.of(2.0, 1.0, before[2], before[3]), List.of(after[0], after[1], after[2], after[3]));
        assertTrue(before[2] > before[3] && before[3] > 0);
        // The wasteland mark outlasts the reload and applies once its chunk loads, only within its
        // radius of 3.
        load(-20304, -20289, 0, 15);
        HOST.tick(1);
        assertEquals("nuclear_cannons:wasteland", biome(-20296, 8));
        assertEquals("minecraft:plains", biome(-20302, 8));
    }
}
