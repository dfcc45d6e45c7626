/*
 * Runs server ticks through ExampleHost and checks how radiation dose, contamination and sickness
 * effects land on players. Each test uses join to place survival players 10 blocks apart on its
 * own z row. It then sets their rad, effects, items or nearby blocks, advances the shared host a
 * fixed number of ticks, and reads the results back through RadiationManager and the players'
 * effects. The expected figures treat dose and recovery as landing once per 20 ticks. Players sit
 * in JOINED and are removed after every test; blocks a test places stay in the shared world.
 */
package net.priletro.nuclearcannons.radiation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.example.ExampleHost;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.init.ModEffects;
import net.priletro.nuclearcannons.init.ModItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Radiation on living things through the server loop, x -100..100, z 200..400. */
class RadiationTest {
    /**
     * One host is shared by every test, so world state and elapsed ticks carry from test to test;
     * only players are reset.
     */
    static final ExampleHost HOST = ExampleHost.get();
    static final List<ServerPlayer> JOINED = new ArrayList<>();

    /** A survival player standing on the flat ground at (x, z); removed after the test. */
    static ServerPlayer join(int x, int z) {
        // x >> 4 and z >> 4 turn block coordinates into chunk coordinates by floor division by 16,
        // so -90 gives chunk -6. The chunk is loaded before the player is placed in it.
        HOST.overworld.loadChunk(x >> 4, z >> 4);
        // The name suffix is JOINED's current size, so names are distinct within a test and repeat
        // across tests once leave empties the list.
        ServerPlayer p = new ServerPlayer(HOST.server, HOST.overworld, "i4p" + JOINED.size());
        // The +0.5 centres the player in the block column, and y -59 puts a block at -60 underfoot
        // and a block at -59 at the player's feet, which the block tests rely on.
        p.m_6034_(x + 0.5, -59, z + 0.5);
        HOST.server.m_6846_().addPlayer(p);
        JOINED.add(p);
        return p;
    }

    @AfterEach
    void leave() {
        // Removing every player here keeps one test's players out of the next test's ticks.
        JOINED.forEach(HOST.server.m_6846_()::removePlayer);
        JOINED.clear();
    }

    /**
     * pieces must be 0 to 4. Slots fill in head, chest, legs, feet order, so 2 gives helmet and
     * chestplate.
     */
    static void suit(ServerPlayer p, int pieces) {
        var items = List.of(ModItems.ANTI_RAD_HELMET, ModItems.ANTI_RAD_CHESTPLATE, ModItems.ANTI_RAD_LEGGINGS, ModItems.ANTI_RAD_BOOTS);
        var slots = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
        for (int i = 0; i < pieces; i++) p.m_8061_(slots.get(i), new ItemStack(items.get(i).get()));
    }

    /**
     * Gives -1 when the effect is absent, so results compare directly with the -1 entries the
     * threshold test expects.
     */
    static int amp(ServerPlayer p, MobEffect effect) {
        MobEffectInstance e = p.m_21124_(effect);
        return e == null ? -1 : e.m_19564_();
    }

    @Test
    void inventoryDoseWithArmourAndGameModes() {
        ServerPlayer bare = join(-90, 210), suited = join(-80, 210), creative = join(-70, 210), spectator = join(-60, 210);
        for (ServerPlayer p : List.of(bare, suited, creative, spectator)) p.m_150109_().f_35974_.set(3, new ItemStack(ModItems.URANIUM_INGOT.get(), 16));
        suit(suited, 4);
        creative.setGameMode(true, false);
        spectator.setGameMode(false, true);
        for (ServerPlayer p : List.of(creative, spectator)) {
            RadiationManager.setRad(p, 50);
            p.m_7292_(new MobEffectInstance(ModEffects.CONTAMINATION.get(), 600, 1));
        }
        // One second of ticks: 16 ingots at 0.45 each give 7.2, less 0.2 recovery. The full suit
        // lets 0.2 of the dose through, so the suited player gets 1.44 - 0.2 = 1.24.
        HOST.tick(20);
        assertEquals(7.2 - 0.2, RadiationManager.getRad(bare), 1e-9);
        assertEquals(7.2 * 0.2 - 0.2, RadiationManager.getRad(suited), 1e-9);
        for (ServerPlayer p : List.of(creative, spectator)) {
            assertEquals(0, RadiationManager.getRad(p));
            assertFalse(p.m_21023_(ModEffects.CONTAMINATION.get()));
        }
        HOST.tick(20);
        // A second 20 ticks doubles the bare total, so the per-second change stays the same.
        assertEquals(2 * (7.2 - 0.2), RadiationManager.getRad(bare), 1e-9);
    }

    @Test
    void radioactiveBlocksContaminate() {
        ServerPlayer slag = join(-50, 220), fallout = join(-40, 220), suited = join(-30, 220), wet = join(-20, 220);
        HOST.overworld.m_7731_(new BlockPos(-50, -60, 220), ModBlocks.ATOMIC_SLAG.get().m_49966_(), 3);
        HOST.overworld.m_7731_(new BlockPos(-40, -59, 220), ModBlocks.FALLOUT.get().m_49966_(), 3);
        HOST.overworld.m_7731_(new BlockPos(-30, -60, 220), ModBlocks.ATOMIC_SLAG.get().m_49966_(), 3);
        suit(suited, 4);
        // Contamination at level 1 is expected after 19 ticks, while the rad totals change only on
        // the 20th tick. Slag underfoot (y -60) and fallout in the player's own block (y -59) both
        // count, and a full suit keeps it off.
        HOST.tick(19);
        assertEquals(1, amp(slag, ModEffects.CONTAMINATION.get()));
        assertEquals(1, amp(fallout, ModEffects.CONTAMINATION.get()));
        assertNull(suited.m_21124_(ModEffects.CONTAMINATION.get()));
        HOST.tick(1);
        // 1.1 per second from the block, less 0.2 recovery.
        assertEquals(1.1 - 0.2, RadiationManager.getRad(slag), 1e-9);
        assertEquals(1.1 - 0.2, RadiationManager.getRad(fallout), 1e-9);
        assertEquals(0, RadiationManager.getRad(suited));

        RadiationManager.applyContamination(wet, 2);
        // The block placed at the wet player's feet is expected to clear level-2 contamination
        // within a second and to stop a later applyContamination from taking hold.
        HOST.overworld.m_7731_(new BlockPos(-20, -59, 220), Blocks.f_49990_.m_49966_(), 3);
        HOST.tick(20);
        assertNull(wet.m_21124_(ModEffects.CONTAMINATION.get()));
        RadiationManager.applyContamination(wet, 2);
        assertNull(wet.m_21124_(ModEffects.CONTAMINATION.get()));
    }

    @Test
    void thresholdsGiveSymptomsAndDeathClears() {
        double[] at = {100, 200, 350, 500, 700};
        List<ServerPlayer> ps = new ArrayList<>();
        for (int i = 0; i < at.length; i++) {
            ServerPlayer p = join(-90 + 10 * i, 240);
            // Each player sits 5 above a threshold, so one second's 0.2 recovery can't drop them
            // below it before the check.
            RadiationManager.setRad(p, at[i] + 5);
            ps.add(p);
        }
        ServerPlayer doomed = join(0, 240);
        // At 1010 rad the player is expected to die within the second, with rad reset, both
        // effects cleared and acute radiation sickness as the first damage source.
        RadiationManager.setRad(doomed, 1010);
        doomed.m_7292_(new MobEffectInstance(ModEffects.CONTAMINATION.get(), 600, 0));
        doomed.m_7292_(new MobEffectInstance(ModEffects.RADAWAY.get(), 600, 0));
        HOST.tick(20);
        MobEffect[] effects = {MobEffects.f_19604_, MobEffects.f_19613_, MobEffects.f_19599_, MobEffects.f_19597_,
                MobEffects.f_19612_, MobEffects.f_19614_, MobEffects.f_19615_};
        for (int i = 0; i < at.length; i++) {
            // For stage 4 (705 rad) want is 4, 3, 3, 2, 2, 2, 1. For stage 0 only the first effect
            // is present, at level 0, and the rest clamp to -1.
            int[] want = {i, i - 1, i - 1, i - 2, i - 2, i - 2, i - 3}; // amplifier by stage, -1 for none
            for (int k = 0; k < effects.length; k++) assertEquals(Math.max(-1, want[k]), amp(ps.get(i), effects[k]));
        }
        assertEquals(0, doomed.m_21223_());
        assertEquals(0, RadiationManager.getRad(doomed));
        assertFalse(doomed.m_21023_(ModEffects.CONTAMINATION.get()));
        assertFalse(doomed.m_21023_(ModEffects.RADAWAY.get()));
        assertEquals("nuclear_cannons.acute_radiation_sickness", doomed.hurtBy.get(0).m_19385_());

        // Elapsed time reaches 100 ticks, so the 100-tick and 60-tick periods noted below each
        // land once.
        HOST.tick(80);
        for (int i = 0; i < 3; i++) assertTrue(ps.get(i).hurtBy.stream().noneMatch(RadiationTest::acute));
        assertEquals(1, ps.get(3).hurtBy.stream().filter(RadiationTest::acute).count()); // every 100 ticks, 2 hp
        assertEquals(1, ps.get(4).hurtBy.stream().filter(RadiationTest::acute).count()); // every 60 ticks, 4 hp
    }

    static boolean acute(net.minecraft.world.damagesource.DamageSource s) {
        return s.m_19385_().equals("nuclear_cannons.acute_radiation_sickness");
    }

    @Test
    void irradiatedEffectHurtsWithoutKillingAndSickens() {
        ServerPlayer p = join(10, 260), frail = join(20, 260);
        p.m_7292_(new MobEffectInstance(ModEffects.IRRADIATED.get(), 400, 1));
        frail.m_7292_(new MobEffectInstance(ModEffects.IRRADIATED.get(), 400, 1));
        frail.m_21153_(3);
        // Over 99 ticks the full-health player loses 4 health (20 - 2 * 2), while frail stops at 1
        // rather than 0.
        HOST.tick(99);
        assertEquals(20 - 2 * 2, p.m_21223_());
        assertEquals(1, frail.m_21223_());
        assertEquals(-1, amp(p, MobEffects.f_19612_));
        // Sickness effects appear only on the 100th tick: f_19612_ and f_19613_ at level 1,
        // f_19604_ and f_19615_ at level 0.
        HOST.tick(1);
        assertEquals(1, amp(p, MobEffects.f_19612_));
        assertEquals(1, amp(p, MobEffects.f_19613_));
        assertEquals(0, amp(p, MobEffects.f_19604_));
        assertEquals(0, amp(p, MobEffects.f_19615_));
    }

    @Test
    void rulesTheDoseRestsOn() {
        ItemStack ingots = new ItemStack(ModItems.URANIUM_INGOT.get(), 64);
        // The per-stack rate counts at most 16 items, so 64 ingots give 0.45 * 16 = 7.2 and 8
        // ingots give 3.6.
        assertEquals(0.45 * 16, RadiationManager.getStackRadPerSec(ingots), 1e-9);
        ingots.m_41764_(8);
        assertEquals(0.45 * 8, RadiationManager.getStackRadPerSec(ingots), 1e-9);
        // The charred log has no rate as a single item but 0.05 as a block item.
        ItemStack log = new ItemStack(ModItems.CHARRED_LOG.get());
        assertEquals(0, RadiationManager.getSingleItemRadPerSec(log));
        assertEquals(0.05, RadiationManager.getBlockItemRadPerSec(log));
        assertEquals(0, RadiationManager.getStackRadPerSec(new ItemStack(Items.f_42455_)));

        // Armour pieces add up below the full-suit cap; recovery scales with health; stages start at their
        // thresholds; dropped stacks near by count, capped too.
        ServerPlayer half = join(30, 280), hurt = join(40, 280), below = join(50, 280), near = join(60, 280);
        // These 64 ingots lie one block from the near player at 60.5 and give the same 7.2 as 16
        // held ingots, so dropped stacks hit the 16-item cap too.
        ItemEntity dropped = new ItemEntity(HOST.overworld, 61.5, -59, 280.5, new ItemStack(ModItems.URANIUM_INGOT.get(), 64));
        HOST.overworld.m_7967_(dropped);
        suit(half, 2);
        half.m_150109_().f_35974_.set(3, new ItemStack(ModItems.URANIUM_INGOT.get(), 16));
        RadiationManager.setRad(hurt, 50);
        hurt.m_21153_(10);
        RadiationManager.setRad(below, 99.9);
        HOST.tick(20);
        // Helmet and chestplate together let 0.6 of the 7.2 dose through.
        assertEquals(7.2 * 0.6 - 0.2, RadiationManager.getRad(half), 1e-9);
        // At 10 of 20 health the recovery is expected to be 0.2 * 0.4 / 0.9, about 0.089, instead
        // of 0.2.
        assertEquals(50 - 0.2 * 0.4 / 0.9, RadiationManager.getRad(hurt), 1e-9);
        assertEquals(7.2 - 0.2, RadiationManager.getRad(near), 1e-9); // a dropped stack a block away
        dropped.m_146870_();
        // 99.9 less one second's recovery stays under 100, so f_19604_, the first effect at that
        // threshold, is absent.
        assertNull(below.m_21124_(MobEffects.f_19604_));

        // Contamination only rises, but its duration is renewed.
        RadiationManager.applyContamination(below, 1);
        // Five ticks on, a level-0 call leaves the level at 1 and resets the duration to 3600
        // rather than leaving about 3595.
        HOST.tick(5);
        RadiationManager.applyContamination(below, 0);
        MobEffectInstance c = below.m_21124_(ModEffects.CONTAMINATION.get());
        assertEquals(1, c.m_19564_());
        assertEquals(3600, c.m_19557_());
    }
}
