/*
 * Tests the radiation items as used by joined players: the meter's reading and click sound,
 * RadAway's instant and timed removal, milk and waking as extra cures with a cooldown and
 * clamping, and the tooltip lines of the mod items. Sounds are heard by swapping in a client level
 * that mirrors the overworld and a local player for the user. The previous client state is then
 * restored whatever happens. Players joined with join are removed after each test.
 */
package net.priletro.nuclearcannons.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.example.ExampleHost;
import net.priletro.nuclearcannons.init.ModEffects;
import net.priletro.nuclearcannons.init.ModItems;
import net.priletro.nuclearcannons.init.ModSounds;
import net.priletro.nuclearcannons.radiation.RadiationManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Tooltips, radiation meter, RadAway, milk and sleep, in x -100..100, z 300..400. */
class RadiationItemsTest {
    static final ExampleHost HOST = ExampleHost.get();
    static final List<ServerPlayer> JOINED = new ArrayList<>();

    /**
     * Loads the player's chunk first, names players by join order and puts the given item in the
     * main hand.
     */
    static ServerPlayer join(int x, int z, Item held) {
        HOST.overworld.loadChunk(x >> 4, z >> 4);
        ServerPlayer p = new ServerPlayer(HOST.server, HOST.overworld, "i4q" + JOINED.size());
        p.m_6034_(x + 0.5, -59, z + 0.5);
        HOST.server.m_6846_().addPlayer(p);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(held));
        JOINED.add(p);
        return p;
    }

    /** Uses the held item as the local player, whose client plays what the server sends it; returns what it played. */
    static List<ResourceLocation> heardUsing(ServerPlayer p) {
        Minecraft mc = Minecraft.getInstance();
        // The old client level and player are kept so the finally block can put them back.
        ClientLevel oldLevel = mc.f_91073_, level = new ClientLevel(Level.f_46428_, 1L);
        LocalPlayer oldPlayer = mc.f_91074_;
        level.mirror(HOST.overworld);
        mc.setClientWorld(level, new LocalPlayer(level, p.m_6302_()));
        // Clearing first leaves only the sounds caused by this use.
        mc.m_91106_().clearPlayed();
        try {
            p.useItem(InteractionHand.MAIN_HAND);
            return mc.m_91106_().played().stream().map(SoundInstance::m_7904_).toList();
        } finally {
            mc.setClientWorld(oldLevel, oldPlayer);
            // Cleared again so later checks don't see these sounds.
            mc.m_91106_().clearPlayed();
        }
    }

    @AfterEach
    void leave() {
        JOINED.forEach(HOST.server.m_6846_()::removePlayer);
        JOINED.clear();
    }

    @Test
    void meterReadsEnvironmentAndRad() {
        ServerPlayer p = join(-90, 310, ModItems.RADIATION_METER.get());
        // Contamination at amplifier 0 for 600 ticks; the meter reads it as 0.50 rad/s.
        p.m_7292_(new MobEffectInstance(ModEffects.CONTAMINATION.get(), 600, 0));
        RadiationManager.setRad(p, 12);
        assertEquals(List.of(ModSounds.GEIGER_CLICK.get().m_11660_()), heardUsing(p)); // the holder hears it
        Component reading = p.messages.get(p.messages.size() - 1);
        // Rate with two decimals, dose with one.
        assertEquals("Environment: 0.50 rad/s | You: 12.0 rad", reading.getString());
        ServerLevel.PlayedSound click = HOST.overworld.playedSounds.get(HOST.overworld.playedSounds.size() - 1);
        assertSame(ModSounds.GEIGER_CLICK.get(), click.sound());
        // Pitch rises with the rate: 0.85 + ln(1.5) * 0.22, about 0.939.
        assertEquals((float) (0.85 + Math.log1p(0.5) * 0.22), click.pitch());
        // The sound plays at the holder's x, -90 + 0.5.
        assertEquals(-89.5, click.x());
    }

    @Test
    void radAwayRemovesRadAndSpeedsRecovery() {
        ServerPlayer p = join(-80, 310, ModItems.RADAWAY.get()), creative = join(-70, 310, ModItems.RADAWAY.get());
        creative.setGameMode(true, false);
        // 500 rad drops to 100 at once, 400 removed; the 600-tick effect removes the rest of the
        // tooltip's 460.
        RadiationManager.setRad(p, 500);
        assertEquals(List.of(SoundEvents.f_11911_.m_11660_()), heardUsing(p));
        creative.useItem(InteractionHand.MAIN_HAND);
        assertEquals(100, RadiationManager.getRad(p));
        assertEquals(600, p.m_21124_(ModEffects.RADAWAY.get()).m_19557_());
        assertTrue(p.m_21205_().m_41619_());
        // The creative player keeps its RadAway, while the survival player's hand is empty.
        assertEquals(ModItems.RADAWAY.get(), creative.m_21205_().m_41720_());
        HOST.tick(20);
        // In 20 ticks the effect removes 2.0 (0.1 a tick, 60 over 600 ticks) and metabolic
        // recovery 0.2 more.
        assertEquals(100 - 0.2 - 2.0, RadiationManager.getRad(p), 1e-9);
        assertEquals(580, p.m_21124_(ModEffects.RADAWAY.get()).m_19557_());
    }

    @Test
    void milkWithCooldownAndMorningSleep() {
        ServerPlayer p = join(-60, 310, Items.f_42455_);
        p.m_21153_(1.5F); // under a tenth of health there is no metabolic recovery
        RadiationManager.setRad(p, 50);
        p.useItem(InteractionHand.MAIN_HAND);
        // 32 ticks to drink plus 8: 50 falls to 42, an 8 rad cure, with health held low so nothing
        // else lowers it.
        HOST.tick(32 + 8);
        assertEquals(42, RadiationManager.getRad(p), 1e-9);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42455_));
        p.useItem(InteractionHand.MAIN_HAND);
        HOST.tick(32);
        assertEquals(42, RadiationManager.getRad(p), 1e-9); // 40 ticks after the first: too soon
        HOST.tick(200 - 72); // the third ends 200 ticks after the first
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42455_));
        p.useItem(InteractionHand.MAIN_HAND);
        HOST.tick(32);
        // The third drink is past the cooldown and removes another 8.
        assertEquals(34, RadiationManager.getRad(p), 1e-9);

        p.m_6145_(true, true); // woken early
        assertEquals(34, RadiationManager.getRad(p), 1e-9);
        p.m_6145_(false, true); // "Leave Bed"
        assertEquals(34, RadiationManager.getRad(p), 1e-9);
        p.m_6145_(false, false); // the morning wake
        // A morning wake removes 20; the next takes 14 to 0, clamped rather than going negative.
        assertEquals(14, RadiationManager.getRad(p), 1e-9);
        p.m_6145_(false, false);
        assertEquals(0, RadiationManager.getRad(p));
    }

    @Test
    void tooltipsShowRatesResistanceUsageAndStats() {
        // Insertion order keeps the items checked in a fixed order.
        Map<Item, List<String>> want = new LinkedHashMap<>();
        want.put(ModItems.URANIUM_INGOT.get(), List.of("Radiation: 0.45 rad/s"));
        want.put(ModItems.ATOMIC_SLAG.get(), List.of("Radiation: 5.00 rad/s"));
        String suit = "Wear all four pieces for full protection and immunity to contamination.";
        // The four pieces add up to 70%.
        want.put(ModItems.ANTI_RAD_HELMET.get(), List.of("Radiation resistance: 15%", suit));
        want.put(ModItems.ANTI_RAD_CHESTPLATE.get(), List.of("Radiation resistance: 25%", suit));
        want.put(ModItems.ANTI_RAD_LEGGINGS.get(), List.of("Radiation resistance: 20%", suit));
        want.put(ModItems.ANTI_RAD_BOOTS.get(), List.of("Radiation resistance: 10%", suit));
        // 400 at once plus 60 over the 600-tick effect.
        want.put(ModItems.RADAWAY.get(), List.of("Removes 460 rad in total, part of it over 30 seconds."));
        want.put(ModItems.RADIATION_SAFE_CANISTER.get(), List.of("Holds 4 stacks; nothing inside irradiates you."));
        want.put(ModItems.SMASHER.get(), List.of("Grinds ingots into dust using energy."));
        want.put(ModItems.CENTRIFUGE.get(), List.of("Separates and enriches materials using energy."));
        want.put(ModItems.THERMAL_GENERATOR.get(), List.of("Burns furnace fuel into energy and pushes it to neighbours."));
        want.put(ModItems.REDSTONE_BATTERY_BANK.get(), List.of("Stores up to 120,000 FE. Comparators read its charge."));
        want.put(ModItems.ENERGY_STATION.get(), List.of("Stores up to 600,000 FE. Comparators read its charge."));
        want.put(ModItems.ENERGY_CABLE.get(), List.of("Carries energy between machines."));
        // In both shell lines the fallout radius is the scorched one plus 24.
        want.put(ModItems.FISSION_SHELL.get(), List.of("Crater: 150, scorched: 285, fallout: 309 blocks for 7 min"));
        want.put(ModItems.FUSION_SHELL.get(), List.of("Crater: 230, scorched: 368, fallout: 392 blocks for 15 min"));
        want.put(ModItems.DIRTY_SHELL.get(), List.of("Contamination radius: 40 blocks, lasts 6 min"));
        // Milk gets no added lines.
        want.put(Items.f_42455_, List.of());
        for (var e : want.entrySet()) {
            List<Component> lines = new ItemStack(e.getKey()).m_41651_(HOST.player, TooltipFlag.f_256752_);
            // The first line is the name; only the added lines are compared.
            List<String> text = lines.subList(1, lines.size()).stream().map(Component::getString).toList();
            assertEquals(e.getValue(), text, e.getKey().toString());
            // No untranslated key or unfilled placeholder may remain.
            for (String line : text) assertFalse(line.contains("nuclear_cannons.") || line.contains("%s"), line);
        }
    }
}
