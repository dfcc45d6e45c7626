package net.priletro.nuclearcannons.munitions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mekanism.common.command.MekCommandStandIn;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Position;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.example.ExampleHost;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegistryObject;
import net.priletro.nuclearcannons.client.NukeClientFx;
import net.priletro.nuclearcannons.explosion.AtomicExplosion;
import net.priletro.nuclearcannons.explosion.BlastVisual;
import net.priletro.nuclearcannons.explosion.BlastVisualPacket;
import net.priletro.nuclearcannons.explosion.FalloutZoneManager;
import net.priletro.nuclearcannons.explosion.MekanismRadiation;
import net.priletro.nuclearcannons.explosion.NukeProfile;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.radiation.ChunkRadiationManager;
import net.priletro.nuclearcannons.radiation.RadiationManager;
import org.joml.primitives.AABBd;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import rbasamoyai.createbigcannons.munitions.big_cannon.SimpleShellBlock;
import spore.SporeStandIn;

/** The shells fired and detonated, with Spore, Valkyrien Skies and Mekanism loaded or not. Region x 100000..110000. */
class ShellDetonationTest {
    /** Fission tuning with a 30-block reach: the zone radii fall to their floors (50, 80), fallout radius 81. */
    static final NukeProfile SMALL = new NukeProfile("fission", "atomic_explosion", 4000, 30, 2520, 3570, 0.9f, 1.9f, 40, 35, false);
    /**
     * HOST and LEVEL are shared across tests, so each test keeps to its own x and undoes its
     * players, ships and flags in finally.
     */
    static final ExampleHost HOST = ExampleHost.get();
    static final ServerLevel LEVEL = HOST.overworld;
    /**
     * The factory returns null; mob() builds its entities directly with this type, so the factory
     * goes unused here.
     */
    static final EntityType<LivingEntity> MOB = EntityType.Builder.<LivingEntity>m_20704_((t, l) -> null, MobCategory.MONSTER).m_20712_("zombie");

    static void load(int x, int z, int r) {
        // Loads (2r + 1)² chunks around the chunk of (x, z); r = 9 gives 19 × 19, reaching at
        // least 144 blocks each way.
        for (int cx = (x >> 4) - r; cx <= (x >> 4) + r; cx++) for (int cz = (z >> 4) - r; cz <= (z >> 4) + r; cz++) LEVEL.loadChunk(cx, cz);
    }

    static void fire(RegistryObject<Block> shell, int x, int z) {
        // The projectile starts at y -50 over the block centre and falls 2 blocks a tick; the
        // assertion fails if it has not detonated within ten ticks.
        var p = ((SimpleShellBlock<?>) shell.get()).fire(LEVEL, new Vec3(x + 0.5, -50, z + 0.5), new Vec3(0, -2, 0));
        for (int i = 0; i < 10 && !p.hasDetonated(); i++) HOST.tick(1);
        assertTrue(p.hasDetonated());
    }

    static BlastVisual lastVisual() {
        // Walks SENT from the newest entry back; if no visual packet was ever sent, the index runs
        // below zero and the list access throws.
        for (int i = SimpleChannel.SENT.size() - 1; ; i--) if (SimpleChannel.SENT.get(i) instanceof BlastVisualPacket p) return p.visual();
    }

    static int zoneLevel(int x, int z, double r) {
        // Queries a point r blocks east of the block centre. The tests read 1 at the centre, 0
        // just inside the outer radius and -1 past it; for fission's 309, that is 0 at 307 and -1
        // at 311.
        return FalloutZoneManager.getFalloutContaminationLevel(LEVEL, new Vec3(x + 0.5 + r, -59, z + 0.5), new BlockPos(x + (int) r, -58, z));
    }

    static void finish() {
        // Ticks up to 2000 times, stopping once the pending task queue is empty; the assertion
        // catches work that runs longer.
        for (int i = 0; i < 2000 && !HOST.server.pendingTasks().isEmpty(); i++) HOST.tick(1);
        assertTrue(HOST.server.pendingTasks().isEmpty());
    }

    static LivingEntity mob(double x, double y, double z) {
        LivingEntity mob = new LivingEntity(MOB, LEVEL) {};
        // Ten million health keeps the mobs alive, so damage can be read as the drop from full.
        mob.setMaxHealth(1e7f);
        mob.m_21153_(1e7f);
        mob.m_6034_(x, y, z);
        LEVEL.m_7967_(mob);
        return mob;
    }

    static ServerPlayer player(String name, double x, double z) {
        // Joining the server's player list makes the player a recipient of packets and radiation;
        // callers remove it themselves.
        ServerPlayer p = new ServerPlayer(HOST.server, LEVEL, name);
        p.m_6034_(x, -59, z);
        HOST.server.m_6846_().addPlayer(p);
        return p;
    }

    @Test
    void fissionAndFusionShellsDetonateWithTheirProfiles() {
        // dev's position and the local player's velocity are saved first, because the test moves
        // dev and the blast pushes the local player.
        ServerPlayer dev = HOST.player;
        Vec3 home = dev.m_20182_();
        var local = Minecraft.getInstance().f_91074_;
        Vec3 velocity = local.m_20184_();
        try {
            for (Object[] c : new Object[][]{{ModBlocks.FISSION_SHELL, 101000, BlastVisual.FISSION, 309.0, 200.0},
                    {ModBlocks.FUSION_SHELL, 102008, BlastVisual.FUSION, 392.0, 400.0}}) {
                // Each row holds the shell, x, the expected visual, the outer zone radius and the
                // peak chunk radiation.
                int x = (int) c[1];
                load(x, 8, 2);
                // The level value set to 1 here must read 0 after the blast.
                LEVEL.m_46734_(1f);
                // dev stands 30 blocks east of the impact, so the knockback reaches the local
                // player.
                dev.m_6034_(x + 30.5, -59, 8.5);
                Vec3 before = local.m_20184_();
                // Tasks queued before firing are kept; those the detonation adds are dropped by
                // the retainAll below.
                List<TickTask> queued = new ArrayList<>(HOST.server.pendingTasks());
                @SuppressWarnings("unchecked") RegistryObject<Block> shell = (RegistryObject<Block>) c[0];
                fire(shell, x, 8);
                // The full-profile crater is timed outside the suite; the small-profile tests below carve theirs.
                HOST.server.pendingTasks().retainAll(queued);
                dev.m_146884_(home);
                assertEquals(0f, LEVEL.m_46722_(1f));
                assertEquals(c[2], lastVisual());
                assertNotEquals(before, local.m_20184_()); // the local player's copy reached NukeClientFx: knockback
                double r = (double) c[3], peak = (double) c[4];
                // Level 1 at the centre, 0 two blocks inside r and -1 two blocks past it; chunk
                // radiation at the centre must be within 1 % of the peak.
                assertEquals(1, zoneLevel(x, 8, 0));
                assertEquals(0, zoneLevel(x, 8, r - 2));
                assertEquals(-1, zoneLevel(x, 8, r + 2));
                assertEquals(peak, ChunkRadiationManager.getChunkRad(LEVEL, new BlockPos(x, -60, 8)), peak * 0.01);
                HOST.tick(5);
                Holder<?> biome = LEVEL.m_204166_(new BlockPos(x, -59, 8));
                assertEquals("nuclear_cannons:wasteland", ((Holder.Reference<?>) biome).m_205785_().m_135782_().toString());
            }
        } finally {
            // Restores dev's position and the local player's velocity, and resets the level values
            // changed earlier with zeros.
            dev.m_146884_(home);
            local.m_20256_(velocity);
            LEVEL.m_8606_(0, 0, false, false);
            // A level change drops the client's blasts (and flash cooldown): leave none for other tests.
            Minecraft mc = Minecraft.getInstance();
            var clientLevel = mc.f_91073_;
            mc.f_91073_ = null;
            NukeClientFx.clientTick();
            mc.f_91073_ = clientLevel;
        }
    }

    @Test
    void dirtyShellContaminatesAndSpreadsFalloutInBatches() {
        int x = 103000, z = 8;
        load(x, z, 4);
        // Near stands 60 blocks out, inside the dirty view range of 96, and Far stands 100 out;
        // both are removed even if firing fails.
        ServerPlayer near = player("Near", x + 60.5, z), far = player("Far", x + 100.5, z);
        int sent = SimpleChannel.SENT.size();
        try {
            fire(ModBlocks.DIRTY_SHELL, x, z);
        } finally {
            HOST.server.m_6846_().removePlayer(near);
            HOST.server.m_6846_().removePlayer(far);
        }
        assertEquals(sent + 1, SimpleChannel.SENT.size()); // to the player within the dirty view range (96) only
        assertEquals(BlastVisual.DIRTY, lastVisual());
        // The dirty zone ends between 38 and 42 blocks, and the chunk radiation at the centre is 3
        // within 0.02.
        assertEquals(0, zoneLevel(x, z, 38));
        assertEquals(-1, zoneLevel(x, z, 42));
        assertEquals(3.0, ChunkRadiationManager.getChunkRad(LEVEL, new BlockPos(x, -60, z)), 0.02);
        int[] counts = new int[16];
        // counts[t] is taken before tick t, so counts[0] already includes the batch laid at
        // detonation.
        for (int t = 0; t < 16; t++) {
            counts[t] = fallout(x, z, 45);
            HOST.tick(1);
        }
        // 5025 columns in batches of 384: one batch at the blast, one in each of the next 13 ticks, then none.
        for (int t = 1; t < 13; t++) assertTrue(counts[t] > counts[t - 1], "batch " + t);
        assertTrue(counts[13] >= counts[12]); // the last batch holds only some 30 columns
        assertEquals(counts[13], counts[15]);
        // No fallout lies past 40 blocks: the disc of 45 holds exactly what the disc of 40 holds.
        assertEquals(counts[15], fallout(x, z, 40));
    }

    static int fallout(int x, int z, int r) {
        // Counts columns with dx² + dz² ≤ r² whose block at y -59 is fallout; r = 40 tests 81 × 81
        // offsets against 1,600.
        int n = 0;
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++)
                if (dx * dx + dz * dz <= r * r && LEVEL.m_8055_(new BlockPos(x + dx, -59, z + dz)).m_60713_(ModBlocks.FALLOUT.get())) n++;
        return n;
    }

    /** Detonates through a fresh copy of AtomicExplosion, NukeCraterGenerator and SporeIntegration, so that
     * SporeIntegration.LOADED (read once, when its class loads) follows the ModList of this run. */
    static void detonateSmall(int x, int z) throws Exception {
        // Loads the three named classes and their nested classes in this loader first and sends
        // every other name to the parent, so these copies share NukeProfile, the level types and
        // the rest with the test.
        ClassLoader fresh = new ClassLoader(ShellDetonationTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Matches the three simple names after any package, with an optional nested-class
                // suffix.
                if (!name.matches(".*\\.(AtomicExplosion|NukeCraterGenerator|SporeIntegration)(\\$.*)?")) return super.loadClass(name, resolve);
                // Holds the per-name lock and checks findLoadedClass, so each class is defined
                // once per loader.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c != null) return c;
                    // Reads the same bytecode from the parent's resources and defines it here, so
                    // the copies' static initialisers run again in this loader.
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] b = in.readAllBytes();
                        return defineClass(name, b, 0, b.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        };
        // A new loader on each call means each detonation reads the ModList state of that moment;
        // detonate is invoked reflectively with no source entity.
        fresh.loadClass(AtomicExplosion.class.getName()).getMethod("detonate", Level.class, Entity.class, Position.class, NukeProfile.class)
                .invoke(null, LEVEL, null, new Vec3(x + 0.5, -59, z + 0.5), SMALL);
        finish();
    }

    static long blastsIn(AABBd box) {
        // Counts the explosions the level recorded whose centre lies inside the box.
        return LEVEL.explosions.stream().filter(e -> box.containsPoint(e.f_82479_, e.f_82480_, e.f_82481_)).count();
    }

    @Test
    void atomicDetonationCarvesZonesAndHitsLivingThingsThroughShielding() throws Exception {
        int x = 104000, z = 0, y = -59;
        load(x, z, 9);
        Block biomass = SporeStandIn.load().get("biomass_block");
        LEVEL.m_7731_(new BlockPos(x + 44, y, z + 44), Blocks.f_49999_.m_49966_(), 3);
        LEVEL.m_7731_(new BlockPos(x + 44, y + 1, z + 44), Blocks.f_50705_.m_49966_(), 3);
        LEVEL.m_7731_(new BlockPos(x - 44, y, z + 44), biomass.m_49966_(), 3);
        // A 3 × 3 lead wall at z − 96 stands between the centre and the Shielded player at z −
        // 102.5.
        for (int dx = -1; dx <= 1; dx++) for (int dy = 0; dy < 3; dy++) LEVEL.m_7731_(new BlockPos(x + dx, y + dy, z - 96), ModBlocks.LEAD_BLOCK.get().m_49966_(), 3);
        // Open and Shielded are each 103 blocks from the centre on opposite sides, so only the
        // lead sets their doses apart.
        ServerPlayer open = player("Open", x + 0.5, z + 103.5), shielded = player("Shielded", x + 0.5, z - 102.5);
        // inner is 45 blocks west, inside r3 = 50; outer is 65 blocks east.
        LivingEntity inner = mob(x - 44.5, y + 0.5, z + 0.5), outer = mob(x + 65.5, y + 0.5, z + 0.5);
        ItemEntity item = new ItemEntity(LEVEL, x + 10.5, y, z + 0.5, new ItemStack(ModBlocks.LEAD_BLOCK.get()));
        LEVEL.m_7967_(item);
        // This ship lies within reach, but with Valkyrien Skies off it must take no blasts.
        AABBd ship = new AABBd(x + 10, -40, z - 5, x + 20, -30, z + 5);
        VSGameUtilsKt.addShip(LEVEL, ship);
        // Mekanism sources are counted before the blast, so none may be added while the mod is
        // off.
        int sources = MekCommandStandIn.SOURCES.size();
        try {
            detonateSmall(x, z);
            // Crater: emptied at the centre, lined with slag, bedrock whole.
            assertTrue(LEVEL.m_8055_(new BlockPos(x, y - 1, z)).m_60795_());
            int slag = 0;
            for (int dx = -40; dx <= 40; dx++)
                for (int dz = -40; dz <= 40; dz++) {
                    assertTrue(LEVEL.m_8055_(new BlockPos(x + dx, -64, z + dz)).m_60713_(Blocks.f_50752_));
                    for (int yy = -63; yy <= y; yy++) if (LEVEL.m_8055_(new BlockPos(x + dx, yy, z + dz)).m_60713_(ModBlocks.ATOMIC_SLAG.get())) slag++;
                }
            assertTrue(slag > 100, "slag " + slag);
            // Zone 4 at 62 blocks: charred wood, scorched soil over irradiated dirt.
            assertEquals(ModBlocks.CHARRED_LOG.get(), LEVEL.m_8055_(new BlockPos(x + 44, y, z + 44)).m_60734_());
            assertEquals(ModBlocks.CHARRED_PLANKS.get(), LEVEL.m_8055_(new BlockPos(x + 44, y + 1, z + 44)).m_60734_());
            assertEquals(ModBlocks.SCORCHED_SOIL.get(), LEVEL.m_8055_(new BlockPos(x + 44, y - 1, z - 44)).m_60734_());
            assertEquals(ModBlocks.IRRADIATED_DIRT.get(), LEVEL.m_8055_(new BlockPos(x + 44, y - 2, z - 44)).m_60734_());
            assertTrue(fallout(x, z, 110) > 0);
            // Spore, Valkyrien Skies and Mekanism not loaded: silent.
            assertEquals(biomass, LEVEL.m_8055_(new BlockPos(x - 44, y, z + 44)).m_60734_());
            assertEquals(0, blastsIn(ship));
            assertEquals(sources, MekCommandStandIn.SOURCES.size());
            // Living things by zone, at the floors r3 = 50 and r4 = 80: killed at 45, 8888 eased to 500 halfway at 65.
            assertFalse(inner.m_6084_());
            // Measured from the centre at x + 0.5, outer is 65 blocks away: 8888 − (8888 − 500) ×
            // 15 / 30 = 4694, within 2.
            assertEquals(4694, 1e7f - outer.m_21223_(), 2);
            assertTrue(item.m_213877_());
            double dose = RadiationManager.getRad(open);
            // The open player must get more than 25, and the shielded one less than a hundredth of
            // that.
            assertTrue(dose > 25 && RadiationManager.getRad(shielded) < dose / 100, dose + " vs " + RadiationManager.getRad(shielded));
            // Fallout zone of 30 * 1.9 + 24 = 81 around the ground centre, and the radiation cloud.
            assertEquals(0, zoneLevel(x, z, 79));
            assertEquals(-1, zoneLevel(x, z, 83));
            // The radiation cloud is above 150 at the centre and absent 100 blocks east.
            assertTrue(ChunkRadiationManager.getChunkRad(LEVEL, new BlockPos(x, y, z)) > 150);
            assertEquals(0, ChunkRadiationManager.getChunkRad(LEVEL, new BlockPos(x + 100, y, z)));
        } finally {
            HOST.server.m_6846_().removePlayer(open);
            HOST.server.m_6846_().removePlayer(shielded);
            outer.m_146870_();
            VSGameUtilsKt.clearShips();
        }
    }

    @Test
    void compatModsActWhenLoaded() throws Exception {
        int x = 106000, z = 0, y = -59;
        load(x, z, 9);
        Map<String, Block> spore = SporeStandIn.load();
        List<BlockPos> organic = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Eight biomass blocks on a 62-block circle, 0.785 rad apart, starting at 0.4 rad.
            BlockPos p = new BlockPos(x + (int) Math.round(62 * Math.cos(i * 0.785 + 0.4)), y, z + (int) Math.round(62 * Math.sin(i * 0.785 + 0.4)));
            LEVEL.m_7731_(p, spore.get("biomass_block").m_49966_(), 3);
            organic.add(p);
        }
        // Inside the reach (zone 6 + 10 = 114); the other within the query cube but past 114 from the centre.
        AABBd near = new AABBd(x + 10, -40, z - 5, x + 20, -30, z + 5), far = new AABBd(x + 90, -40, z + 90, x + 100, -30, z + 100);
        // nether mirrors near on the west side, but in another level.
        AABBd nether = new AABBd(x - 20, -40, z - 5, x - 10, -30, z + 5); // as near, but a ship of another level
        ModList mods = ModList.get();
        try {
            // The flags are set before detonateSmall, whose fresh loader makes SporeIntegration
            // read them.
            for (String id : List.of("spore", "valkyrienskies", "mekanism")) mods.setLoaded(id, true);
            MekCommandStandIn.onRegisterCommands(new RegisterCommandsEvent(HOST.server.m_129892_().m_82094_()));
            VSGameUtilsKt.addShip(LEVEL, near);
            VSGameUtilsKt.addShip(LEVEL, far);
            // A separate level keyed the_nether holds the third ship, so ships must be matched by
            // level as well as by position.
            VSGameUtilsKt.addShip(new ServerLevel(HOST.server, ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether")), 1L), nether);
            int sources = MekCommandStandIn.SOURCES.size();
            detonateSmall(x, z);
            for (BlockPos p : organic) {
                BlockState s = LEVEL.m_8055_(p);
                // Each biomass block must be removed or turned into the one block type checked,
                // and at least one must be the latter.
                assertTrue(s.m_60795_() || s.m_60713_(Blocks.f_50353_), s.toString());
            }
            assertTrue(organic.stream().anyMatch(p -> LEVEL.m_8055_(p).m_60713_(Blocks.f_50353_)));
            assertEquals(3, blastsIn(near)); // a 10-block ship: round(10 / 16) + 1, raised to 3
            // far's nearest corner is about 127 blocks from the centre, past the 114 reach, though
            // inside the query cube.
            assertEquals(0, blastsIn(far));
            assertEquals(0, blastsIn(nether));
            // Radius 81 is under the 90-block step: the centre alone; fission's 309 keeps the 171 points with i²+j²+k² <= 11.
            assertEquals(sources + 1, MekCommandStandIn.SOURCES.size());
            assertEquals(9999, MekCommandStandIn.SOURCES.get(sources).magnitude());
            // Seeding directly with fission's 309 adds 171 sources, so the total rises by 172 with
            // the detonation's one.
            MekanismRadiation.seedRadiation(LEVEL, new Vec3(x, y, z), 309);
            assertEquals(sources + 172, MekCommandStandIn.SOURCES.size());
        } finally {
            // Flags are reset and ships cleared even on failure; SOURCES keeps its entries, so
            // checks compare against counts taken before.
            for (String id : List.of("spore", "valkyrienskies", "mekanism")) mods.setLoaded(id, false);
            VSGameUtilsKt.clearShips();
        }
    }
}
