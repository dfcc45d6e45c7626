/*
 * Exercises the mod's machine blocks in a live server level. Each test places registered blocks
 * through MachineWorld, puts items in slot 0 and energy in through the Forge energy capability,
 * and advances the server with host ticks. It then reads block-state properties, stored energy,
 * output slots and menu data. The one MachineWorld per test is closed after each test: it closes
 * menus, resets each placed position, discards item drops and removes its player, so tests share
 * only the region x 19900..20100 and keep their blocks at distinct x. The later tests reach the
 * rules underneath: MachineEnergyStorage and EnergyTransfer on their own, slot contents swapped
 * between ticks, saved tags edited before loading, and quick-move indices.
 */
package net.priletro.nuclearcannons.machine;

import static net.priletro.nuclearcannons.init.ModBlocks.*;
import static net.priletro.nuclearcannons.machine.MachineBlocksTest.MachineWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.example.ExampleHost;
import net.minecraftforge.items.ItemStackHandler;
import net.priletro.nuclearcannons.init.ModItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The machines, cable and battery bank through the registered blocks, placed, used and ticked by the server
 * loop; then the rules they rest on: energy limits and balance, recipe identity across ticks, a gamble's saved
 * roll, quick-move ranges.
 */
class MachineBlocksTest {
    /**
     * JUnit builds a fresh test instance for each test method by default, so each test gets its
     * own MachineWorld over the same region.
     */
    private final MachineWorld w = new MachineWorld();

    /**
     * Runs after every test, pass or fail, so blocks, open menus and drops from one test never
     * reach the next.
     */
    @AfterEach
    void leave() { w.close(); }

    static final Item COAL = Items.f_42413_, IRON = Items.f_42416_;

    /**
     * Reads the LIT property of the block's current state; the tests expect it true only while
     * fuel burns.
     */
    static boolean lit(BlockEntity be) { return be.m_58900_().m_61143_(ThermalGeneratorBlock.LIT); }

    /**
     * Slot 1 serves as the output and slot 0 as the input throughout these tests.
     */
    static ItemStack out(ProcessingMachineBlockEntity be) { return be.inventory().getStackInSlot(1); }

    /**
     * Non-simulated insert into slot 0; any part the handler refuses is dropped, not returned.
     */
    static void put(ItemStackHandler inv, ItemLike item, int n) { inv.insertItem(0, new ItemStack(item, n), false); }

    @Test
    void thermalGeneratorBurnsPausesAndPushes() {
        // Coal gives 25 FE a tick for 1600 ticks and the generator holds 20,000, so it fills after
        // 800 ticks of burn, goes unlit and reports full, while data slot 2 keeps the 800 ticks
        // still to burn.
        ThermalGeneratorBlockEntity gen = w.place(THERMAL_GENERATOR, 19905, 0);
        put(gen.inventory(), COAL, 1);
        w.tick(1);
        assertTrue(lit(gen));
        assertEquals(25, fe(gen));
        w.tick(800);
        assertEquals(20_000, fe(gen));
        assertFalse(lit(gen));
        assertEquals(ThermalGeneratorBlockEntity.STATUS_FULL, gen.status());
        assertEquals(800, gen.data().m_6413_(2));
        // The adjacent bank takes 64 FE in one tick; with room freed, the generator burns again
        // and adds 25, giving 20,000 − 64 + 25.
        BlockEntity bank = w.place(REDSTONE_BATTERY_BANK, 19906, 0);
        w.tick(1);
        assertEquals(64, fe(bank));
        assertEquals(20_000 - 64 + 25, fe(gen));
        // The remaining 799 + 1 ticks finish the 1600-tick burn, and every FE made sits in the
        // generator or the bank: 1600 × 25 = 40,000.
        w.tick(799);
        assertTrue(lit(gen));
        w.tick(1);
        assertFalse(lit(gen));
        assertEquals(1600 * 25, fe(gen) + fe(bank));
        // After ignition slot 0 holds a different item than the one put in: the fuel leaves an
        // item behind rather than emptying the slot.
        put(gen.inventory(), Items.f_42448_, 1);
        w.tick(1);
        assertTrue(lit(gen));
        assertSame(Items.f_42446_, gen.inventory().getStackInSlot(0).m_41720_());
    }

    @Test
    void smasherTurnsTaggedIngotsIntoDust() {
        // The menu's input slot refuses COAL.
        ProcessingMachineBlockEntity s = w.place(SMASHER, 19915, 0);
        assertFalse(w.use(s).m_38853_(0).m_5857_(new ItemStack(COAL)));
        // Map.of iterates in no fixed order, which does not matter because each round empties both
        // slots and the energy before the next.
        for (var pair : Map.of(ModItems.LEAD_INGOT.get(), ModItems.LEAD_DUST.get(), IRON, ModItems.IRON_DUST.get(),
                ModItems.STEEL_INGOT.get(), ModItems.STEEL_DUST.get(), ModItems.URANIUM_INGOT.get(), ModItems.URANIUM_DUST.get()).entrySet()) {
            put(s.inventory(), pair.getKey(), 1);
            w.tick(1);
            // With no energy, this tick makes no progress, so the 160-tick recipe needs the 160
            // ticks after charging.
            assertEquals(ProcessingMachineBlockEntity.STATUS_NO_POWER, s.status());
            // 160 ticks at 16 FE is exactly 2,560, so the buffer is empty once the two dust
            // appear.
            charge(s, 160 * 16);
            w.tick(159);
            assertTrue(out(s).m_41619_());
            w.tick(1);
            assertEquals(2, out(s).m_41613_());
            assertSame(pair.getValue(), s.inventory().extractItem(1, 64, false).m_41720_());
            assertTrue(s.inventory().getStackInSlot(0).m_41619_() && fe(s) == 0);
        }
        // Sixty-three of another dust in the output leave no room for 2 iron dust, so the machine
        // reports output full and draws none of the 512 FE.
        s.inventory().setStackInSlot(1, new ItemStack(ModItems.LEAD_DUST.get(), 63));
        put(s.inventory(), IRON, 1);
        charge(s, 512);
        w.tick(1);
        assertEquals(ProcessingMachineBlockEntity.STATUS_OUTPUT_FULL, s.status());
        assertEquals(512, fe(s));
    }

    @Test
    void centrifugeEnrichesAndRollsChanceOutputs() {
        // Machines sit two blocks apart on x and on z, so no two are adjacent; u's uranium recipe
        // takes 2000 ticks at 24 FE.
        ProcessingMachineBlockEntity u = w.place(CENTRIFUGE, 19920, 0);
        put(u.inventory(), ModItems.URANIUM_DUST.get(), 1);
        charge(u, 2000 * 24);
        var slag = new ProcessingMachineBlockEntity[30];
        var water = new ProcessingMachineBlockEntity[20];
        for (int i = 0; i < 30; i++) {
            put((slag[i] = w.place(CENTRIFUGE, 19925 + i * 2, 0)).inventory(), ATOMIC_SLAG.get(), 2);
            charge(slag[i], 2000 * 24);
            if (i >= 20) continue;
            put((water[i] = w.place(CENTRIFUGE, 19925 + i * 2, 2)).inventory(), ModItems.WATER_UNIT.get(), 1);
            charge(water[i], 1200 * 24);
        }
        w.tick(1999);
        assertTrue(out(u).m_41619_());
        w.tick(1);
        assertSame(ModItems.SMALL_PILE_ENRICHED_URANIUM_DUST.get(), out(u).m_41720_());
        int nuggets = 0, deuterium = 0, units = 0;
        // A slag machine whose input is not yet empty adds 1000, which breaks the upper bound;
        // otherwise its output count is added. Sixty slag giving between 1 and 59 nuggets shows
        // the output rests on a chance roll.
        for (var c : slag) nuggets += c.inventory().getStackInSlot(0).m_41619_() ? out(c).m_41613_() : 1000;
        for (var c : water) {
            deuterium += out(c).m_41720_() == ModItems.DEUTERIUM_UNIT.get() ? 1 : 0;
            units += out(c).m_41720_() == ModItems.UNIT.get() ? 1 : 0;
        }
        assertTrue(nuggets > 0 && nuggets < 60, "nuggets " + nuggets);
        // Each water unit yields exactly one result of either kind, and both kinds must appear
        // over 20 rolls.
        assertEquals(20, deuterium + units);
        assertTrue(deuterium > 0 && units > 0);
    }

    @Test
    void batteryBankAndEnergyStationStoreAndSignal() {
        for (var kind : List.of(REDSTONE_BATTERY_BANK, ENERGY_STATION)) {
            BlockEntity b = w.place(kind, kind == ENERGY_STATION ? 19965 : 19960, 0);
            // The bank holds 120,000 and moves at most 2,048 per call; the station holds 600,000
            // and moves 8,192.
            int cap = energy(b).getMaxEnergyStored(), limit = kind == ENERGY_STATION ? 8192 : 2048;
            assertEquals(kind == ENERGY_STATION ? 600_000 : 120_000, cap);
            assertEquals(limit, energy(b).receiveEnergy(1_000_000, false));
            assertEquals(limit, energy(b).extractEnergy(1_000_000, false));
            // The rows fit CHARGE = floor(4 × fill / cap) capped at 3 and signal = floor(15 × fill
            // / cap). For the bank, cap / 4 − 1 = 29,999 still gives charge 0 and signal 3; cap /
            // 2 gives 2 and 7.
            int[] fills = {0, cap / 4 - 1, cap / 4, cap / 2, cap * 3 / 4, cap}, charges = {0, 0, 1, 2, 3, 3}, signals = {0, 3, 3, 7, 11, 15};
            for (int i = 0; i < fills.length; i++) {
                // The fills rise row by row, so the difference is never negative; charge makes
                // several calls to get past the per-call limit.
                charge(b, fills[i] - fe(b));
                w.tick(1);
                BlockState st = w.level.m_8055_(b.m_58899_());
                assertEquals(charges[i], st.m_61143_(RedstoneBatteryBankBlock.CHARGE));
                assertEquals(signals[i], st.m_60734_().m_6782_(st, w.level, b.m_58899_()));
            }
        }
        // The loop leaves the bank at 19960 and the station at 19965 full. In one tick the bank
        // passes 256 FE to the adjacent smasher, and the station passes 1,024 to the adjacent
        // empty bank.
        BlockEntity smasher = w.place(SMASHER, 19961, 0), empty = w.place(REDSTONE_BATTERY_BANK, 19966, 0);
        w.tick(1);
        assertEquals(256, fe(smasher));
        assertEquals(1024, fe(empty));
    }

    @Test
    void cableConnectsAndCarriesEnergy() {
        // Placing the second cable east of the first sets c1's EAST, and WEST turns true only once
        // the generator is placed there, so connections update as neighbours appear.
        BlockEntity c1 = w.place(ENERGY_CABLE, 19980, 0), c2 = w.place(ENERGY_CABLE, 19981, 0);
        assertTrue(c1.m_58900_().m_61143_(EnergyCableBlock.EAST));
        assertFalse(c1.m_58900_().m_61143_(EnergyCableBlock.WEST));
        ThermalGeneratorBlockEntity gen = w.place(THERMAL_GENERATOR, 19979, 0);
        BlockEntity smasher = w.place(SMASHER, 19982, 0);
        assertTrue(c1.m_58900_().m_61143_(EnergyCableBlock.WEST) && c2.m_58900_().m_61143_(EnergyCableBlock.EAST));
        put(gen.inventory(), COAL, 1);
        // The smasher has no input and consumes nothing, so all 100 × 25 = 2,500 FE is split among
        // the four entities, part of it held in the cables.
        w.tick(100);
        assertTrue(fe(smasher) > 0);
        assertEquals(100 * 25, fe(gen) + fe(c1) + fe(c2) + fe(smasher));
        // Removing the smasher clears c2's EAST through the neighbour update.
        w.level.m_7740_(smasher.m_58899_(), true, null, 512);
        assertFalse(c2.m_58900_().m_61143_(EnergyCableBlock.EAST));
    }

    @Test
    void machinesSaveLoadAndDropContents() {
        // The smasher gets 3 iron and 3,000 FE, the generator 2 coal, and the other four 777 FE
        // each; all sit two blocks apart.
        ProcessingMachineBlockEntity s = w.place(SMASHER, 19990, 0);
        put(s.inventory(), IRON, 3);
        charge(s, 3000);
        ThermalGeneratorBlockEntity gen = w.place(THERMAL_GENERATOR, 19992, 0);
        put(gen.inventory(), COAL, 2);
        List<BlockEntity> all = List.of(s, gen, w.place(CENTRIFUGE, 19994, 0), w.place(REDSTONE_BATTERY_BANK, 19996, 0),
                w.place(ENERGY_STATION, 19998, 0), w.place(ENERGY_CABLE, 20000, 0));
        for (BlockEntity be : all.subList(2, 6)) charge(be, 777);
        w.tick(50);
        for (BlockEntity be : all) {
            // Each entity is rebuilt from its block's factory, loaded from the saved tag and put
            // in the level in place of the old one. The re-saved tag and the stored energy must
            // both match.
            BlockEntity fresh = ((EntityBlock) be.m_58900_().m_60734_()).m_142194_(be.m_58899_(), be.m_58900_());
            int stored = fe(be);
            fresh.m_142466_(be.m_187482_());
            w.level.m_151523_(fresh);
            assertEquals(be.m_187482_(), fresh.m_187482_());
            assertEquals(stored, fe(fresh));
        }
        // The level now holds the rebuilt smasher, so the reference is fetched again for the
        // checks below.
        s = (ProcessingMachineBlockEntity) w.level.m_7702_(s.m_58899_());
        // 50 + 110 = 160 ticks completes one iron, giving 2 dust and 3,000 − 2,560 = 440 FE, with
        // 2 iron still waiting.
        w.tick(110);
        assertEquals(2, out(s).m_41613_());
        assertEquals(3000 - 160 * 16, fe(s));
        w.level.m_7740_(s.m_58899_(), true, null, 512);
        w.level.m_7740_(gen.m_58899_(), true, null, 512);
        Map<Item, Integer> dropped = new HashMap<>();
        // Drops are totalled per item because stacks may split; the generator leaves 1 coal, as
        // its first coal burns for 1600 ticks, far past 160.
        for (ItemEntity item : w.drops()) dropped.merge(item.m_32055_().m_41720_(), item.m_32055_().m_41613_(), Integer::sum);
        assertEquals(Map.of(IRON, 2, ModItems.IRON_DUST.get(), 2, COAL, 1), dropped);
    }

    @Test
    void usingMachinesOpensSyncedMenus() {
        // The client instance runs beside the server, so its local player receives the menu the
        // server opens.
        Minecraft mc = Minecraft.getInstance();
        BlockEntity cf = w.place(CENTRIFUGE, 20010, 0), station = w.place(ENERGY_STATION, 20014, 0);
        // The station is filled to 600,000, past 65,535, so the synced values must carry numbers
        // wider than 16 bits.
        charge(cf, 100_000);
        charge(station, 600_000);
        ThermalGeneratorBlockEntity gen = w.place(THERMAL_GENERATOR, 20012, 0);
        put(gen.inventory(), COAL, 1);
        for (BlockEntity be : List.of(w.place(SMASHER, 20008, 0), cf, gen, w.place(REDSTONE_BATTERY_BANK, 20016, 0), station)) {
            // w.use opens the server menu; the client player's menu must match it in class and id.
            AbstractContainerMenu server = w.use(be), client = mc.f_91074_.f_36096_;
            assertEquals(server.getClass(), client.getClass());
            assertEquals(server.f_38840_, client.f_38840_);
            assertNotNull(mc.f_91080_);
            // One tick lets the server send the data slots, after which the client values must
            // equal the server-side sources; the generator's burn value is data slot 2.
            w.tick(1);
            int[] seen = client instanceof MachineMenu c ? new int[]{c.getEnergy(), c.getMaxEnergy(), c.getStatus()}
                    : client instanceof GeneratorMenu c ? new int[]{c.getEnergy(), c.getBurnTime(), c.getStatus()}
                    : new int[]{((BatteryMenu) client).getEnergy(), ((BatteryMenu) client).getMaxEnergy()};
            int[] real = be instanceof ProcessingMachineBlockEntity p ? new int[]{fe(be), energy(be).getMaxEnergyStored(), p.status()}
                    : be == gen ? new int[]{fe(be), gen.data().m_6413_(2), gen.status()} : new int[]{fe(be), energy(be).getMaxEnergyStored()};
            assertArrayEquals(real, seen);
            // Both sides' menus are closed so the next block opens a fresh one.
            w.player.m_6915_();
            mc.f_91074_.m_6915_();
        }
    }

    @Test
    void energyLimitsAndBalance() {
        int[] changes = {0};
        // Capacity 1000, receive limit 100, extract limit 50; the callback counts changes.
        MachineEnergyStorage s = new MachineEnergyStorage(1000, 100, 50, () -> changes[0]++);
        // A simulated receive reports the limited amount but stores nothing, as the real call
        // after it still gets 100.
        assertEquals(100, s.receiveEnergy(500, true));
        assertEquals(100, s.receiveEnergy(500, false));
        assertEquals(50, s.extractEnergy(500, false));
        // Stored is now 100 − 50 = 50, so consume(51) fails entirely rather than in part;
        // consume(50) then empties it and generate(1000) fills it exactly.
        assertFalse(s.consume(51));
        assertTrue(s.consume(50) && s.generate(1000));
        assertFalse(s.generate(1));
        assertEquals(0, s.receiveEnergy(10, false));
        // Only the four calls that changed the energy fired the callback: the real receive, the
        // extract, consume(50) and generate(1000).
        assertEquals(4, changes[0]);
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Energy", 5000);
        // A saved value above capacity is clamped, so 5000 loads as 1000.
        s.load(tag);
        assertEquals(1000, s.getEnergyStored());

        MachineEnergyStorage a = new MachineEnergyStorage(1000, 1000, 1000, () -> {}), b = new MachineEnergyStorage(500, 30, 1000, () -> {});
        a.generate(800);
        b.generate(100);
        // 200 brings both to 60 % of their combined 1,500 capacity, a to 600 and b to 300; asked
        // from the emptier side, the answer is 0.
        assertEquals(200, EnergyTransfer.balance(a, b));
        assertEquals(0, EnergyTransfer.balance(b, a));
        // move is capped by b's receive limit of 30, and energy is moved, not lost: 900 in total.
        assertEquals(30, EnergyTransfer.move(a, b, 200));
        assertEquals(900, a.getEnergyStored() + b.getEnergyStored());
    }

    @Test
    void recipeIdentityAcrossTicks() {
        // 1,600 FE covers 100 ticks at 16 FE, so energy lasts through these 53 ticks.
        ProcessingMachineBlockEntity s = w.place(SMASHER, 20030, 0);
        put(s.inventory(), IRON, 1);
        charge(s, 16 * 100);
        w.tick(50);
        // A new stack of the same item keeps the recipe, so progress goes on from 50 to 51. A
        // different item restarts at 1, and an empty slot resets to 0 and idle.
        s.inventory().setStackInSlot(0, new ItemStack(IRON));
        w.tick(1);
        assertEquals(51, s.data().m_6413_(0));
        s.inventory().setStackInSlot(0, new ItemStack(ModItems.LEAD_INGOT.get()));
        w.tick(1);
        assertEquals(1, s.data().m_6413_(0));
        s.inventory().setStackInSlot(0, ItemStack.f_41583_);
        w.tick(1);
        assertEquals(0, s.data().m_6413_(0));
        assertEquals(ProcessingMachineBlockEntity.STATUS_IDLE, s.status());
    }

    @Test
    void gambleRollSurvivesSaveLoad() {
        ProcessingMachineBlockEntity cf = w.place(CENTRIFUGE, 20040, 0);
        // The water recipe runs 1,200 ticks at 24 FE; 10 ticks in, the result is already rolled
        // and saved with the machine.
        put(cf.inventory(), ModItems.WATER_UNIT.get(), 1);
        charge(cf, 1200 * 24);
        w.tick(10);
        CompoundTag tag = cf.m_187482_();
        assertTrue(tag.m_128471_("PendingRolled"));
        Item rolled = ItemStack.m_41712_(tag.m_128469_("PendingResult")).m_41720_();
        // The saved result is swapped for the other possible item and loaded back. The machine
        // delivers that item after the remaining 1,190 ticks, so it uses the saved roll and does
        // not roll again.
        Item other = rolled == ModItems.UNIT.get() ? ModItems.DEUTERIUM_UNIT.get() : ModItems.UNIT.get();
        tag.m_128365_("PendingResult", new ItemStack(other).m_41739_(new CompoundTag()));
        cf.m_142466_(tag);
        w.tick(1189);
        assertTrue(out(cf).m_41619_());
        w.tick(1);
        assertSame(other, out(cf).m_41720_());
        for (int[] v : new int[][]{{2, 10, 10}, {0, 10, 0}, {2, 5000, 0}}) {
            // Each variant starts from a copy of the same tag. ActiveRecipe 2 with Progress 10
            // keeps 10, while ActiveRecipe 0, or a Progress of 5,000, loads as 0.
            CompoundTag t = tag.m_6426_();
            t.m_128405_("ActiveRecipe", v[0]);
            t.m_128405_("Progress", v[1]);
            cf.m_142466_(t);
            assertEquals(v[2], cf.data().m_6413_(0));
        }
    }

    @Test
    void quickMoveRanges() {
        // Inventory 0–8 is the hotbar and 9–35 the main rows. A menu lists its own slots first,
        // then the main rows, then the hotbar, so for the two-slot smasher, index 2 is inventory 9
        // and index 3 is inventory 10.
        List<ItemStack> inv = w.player.m_150109_().f_35974_;
        inv.set(9, new ItemStack(IRON));
        inv.set(10, new ItemStack(COAL));
        AbstractContainerMenu m = w.use(w.place(SMASHER, 20050, 0));
        // The smasher takes no coal, so quick-moving index 3 moves nothing and returns empty.
        assertTrue(m.m_7648_(w.player, 3).m_41619_());
        m.m_7648_(w.player, 2);
        assertSame(IRON, m.m_38853_(0).m_7993_().m_41720_());
        // Moving out of the machine fills the player's slots from the end, so the iron lands in
        // inventory 8.
        m.m_7648_(w.player, 0);
        assertSame(IRON, inv.get(8).m_41720_());
        // The generator has one slot. Index 36 is inventory 8, moved from the hotbar to the main
        // rows at inventory 9; index 2 is inventory 10, the coal, moved into fuel slot 0.
        m = w.use(w.place(THERMAL_GENERATOR, 20052, 0));
        m.m_7648_(w.player, 36);
        assertSame(IRON, inv.get(9).m_41720_());
        m.m_7648_(w.player, 2);
        assertSame(COAL, m.m_38853_(0).m_7993_().m_41720_());
        m.m_7648_(w.player, 0);
        // The coal goes back to inventory 8, filled from the end, while index 1, the iron at
        // inventory 9, goes to the first hotbar slot, inventory 0.
        m.m_7648_(w.player, 1);
        assertSame(COAL, inv.get(8).m_41720_());
        assertSame(IRON, inv.get(0).m_41720_());
        // The bank has no item slots, so index 27 is inventory 0, sent to the main rows at 9, and
        // index 0 is inventory 9, sent back to 0.
        m = w.use(w.place(REDSTONE_BATTERY_BANK, 20054, 0));
        m.m_7648_(w.player, 27);
        assertSame(IRON, inv.get(9).m_41720_());
        m.m_7648_(w.player, 0);
        assertSame(IRON, inv.get(0).m_41720_());
    }

    /** Region x 19900..20100, z 0..3, y -59: a player of its own placing and using blocks; all cleared on close. */
    static final class MachineWorld implements AutoCloseable {
        /**
         * Host and overworld are shared by all tests, so only the positions in placed are reset.
         */
        final ExampleHost host = ExampleHost.get();
        final ServerLevel level = host.overworld;
        /**
         * Server-side player that places and uses blocks, added to the server's player list by the
         * constructor.
         */
        final ServerPlayer player = new ServerPlayer(host.server, level, "i7");
        private final List<BlockPos> placed = new ArrayList<>();

        MachineWorld() {
            // Loads chunk x 1243..1256 at chunk z 0, which covers block x 19888..20111 and z
            // 0..15.
            for (int cx = 19900 >> 4; cx <= 20100 >> 4; cx++) level.loadChunk(cx, 0);
            host.server.m_6846_().addPlayer(player);
        }

        @SuppressWarnings("unchecked")
        <T extends BlockEntity> T place(Supplier<Block> block, int x, int z) {
            BlockPos pos = new BlockPos(x, -59, z);
            BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
            level.m_7731_(pos, block.get().m_5573_(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, new ItemStack(block.get()), hit)), 3);
            placed.add(pos);
            return (T) level.m_7702_(pos);
        }

        AbstractContainerMenu use(BlockEntity be) {
            BlockPos pos = be.m_58899_();
            // The player is set one block south of the block centre before the block's use handler
            // runs; the returned value is the player's current menu.
            player.m_6034_(pos.m_123341_() + 0.5, -59, pos.m_123343_() + 1.5);
            be.m_58900_().m_60734_().m_6227_(be.m_58900_(), level, pos, player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
            return player.f_36096_;
        }

        void tick(int n) { host.tick(n); }

        static int fe(BlockEntity be) { return energy(be).getEnergyStored(); }

        /**
         * Asks for the capability with no side; Optional.get throws NoSuchElementException if the
         * entity has none.
         */
        static IEnergyStorage energy(BlockEntity be) { return be.getCapability(ForgeCapabilities.ENERGY, null).resolve().get(); }

        static void charge(BlockEntity be, int fe) {
            // Repeats because receiveEnergy caps each call, so 5,000 into a bank arrives as 2,048,
            // 2,048 and 904. It stops when a call takes nothing, so a full buffer ends the loop.
            for (int got; fe > 0 && (got = energy(be).receiveEnergy(fe, false)) > 0; ) fe -= got;
        }

        List<ItemEntity> drops() { return level.m_45976_(ItemEntity.class, new AABB(19900, -64, -2, 20100, -50, 6)); }

        @Override
        public void close() {
            player.m_6915_();
            if (Minecraft.getInstance().f_91074_.f_36096_ != null) Minecraft.getInstance().f_91074_.m_6915_();
            for (BlockPos pos : placed) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            drops().forEach(ItemEntity::m_146870_);
            host.server.m_6846_().removePlayer(player);
        }
    }
}
