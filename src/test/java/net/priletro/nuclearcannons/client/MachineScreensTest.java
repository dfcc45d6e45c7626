/*
 * Drives the machine and canister screens the way a player would. Blocks are placed in a row at z
 * 60 and opened through their own interaction, then ticked so the server syncs menu data. Each
 * frame is rendered on the 427x240 GUI to read drawn strings, tooltips and item positions. Each
 * test gets a fresh player in a loaded chunk; afterwards any open screen is closed, the player
 * removed and the row cleared, so no state carries into the next test.
 */
package net.priletro.nuclearcannons.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.example.ExampleHost;
import net.priletro.nuclearcannons.client.container.CanisterScreen;
import net.priletro.nuclearcannons.client.machine.MachineScreen;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.init.ModItems;
import net.priletro.nuclearcannons.machine.ProcessingMachineBlockEntity;
import net.priletro.nuclearcannons.machine.RedstoneBatteryBankBlockEntity;
import net.priletro.nuclearcannons.machine.ThermalGeneratorBlockEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The machine screens and the canister screen: opened through blocks and item, drawn from synced menu data. */
class MachineScreensTest {
    private static final ExampleHost HOST = ExampleHost.get();
    private static final Minecraft MC = Minecraft.getInstance();
    private ServerPlayer user;

    @BeforeEach
    void join() {
        // Chunk (2500, 3) spans x 40000..40015 and z 48..63, covering the player at (40004.5,
        // 58.5) and every block placed at z 60.
        HOST.overworld.loadChunk(2500, 3);
        user = new ServerPlayer(HOST.server, HOST.overworld, "i8");
        user.m_6034_(40004.5, -59, 58.5);
        HOST.server.m_6846_().addPlayer(user);
    }

    @AfterEach
    void leave() {
        // Closing the screen first keeps a leftover screen out of the next test's screen checks.
        if (MC.f_91080_ != null) MC.f_91080_.m_7379_();
        HOST.server.m_6846_().removePlayer(user);
        // Clears x 40000..40004, the whole row any test places into.
        for (int x = 40000; x < 40005; x++) HOST.overworld.m_7731_(new BlockPos(x, -59, 60), Blocks.f_50016_.m_49966_(), 3);
    }

    private BlockEntity place(Block block, int x) {
        BlockPos pos = new BlockPos(x, -59, 60);
        // Flag 3 makes the change notify neighbours and reach clients, as a real placement would.
        HOST.overworld.m_7731_(pos, block.m_49966_(), 3);
        return HOST.overworld.m_7702_(pos);
    }

    private void open(BlockEntity be) {
        var state = be.m_58900_();
        // Runs the block's own interaction as the test player with the main hand and no hit
        // result, which is what opens the machine menu.
        state.m_60734_().m_6227_(state, HOST.overworld, be.m_58899_(), user, InteractionHand.MAIN_HAND, null);
    }

    private static List<String> texts(int mouseX, int mouseY) {
        // Renders one frame with the mouse at the given point and returns the strings drawn in it.
        return MC.renderGui(0, mouseX, mouseY).strings();
    }

    @Test
    void screensShowSyncedReadouts() {
        var smasher = (ProcessingMachineBlockEntity) place(ModBlocks.SMASHER.get(), 40000);
        // Ten offers of 512 put 5,120 FE in; 40 ticks at 16 FE/t use 640, leaving the 4,480
        // checked below.
        for (int i = 0; i < 10; i++) smasher.energy().receiveEnergy(512, false);
        smasher.inventory().setStackInSlot(0, new ItemStack(ModItems.LEAD_INGOT.get()));
        open(smasher);
        assertInstanceOf(MachineScreen.class, MC.f_91080_);
        // 40 ticks are a quarter of the 8-second (160-tick) lead recipe, hence Running: 25%, with
        // 120 ticks or 6s left.
        HOST.tick(40);
        // The panel sits at (125, 24) on the 427x240 GUI; the energy gauge at (8, 16) in it.
        assertTrue(texts(135, 50).containsAll(List.of("Smasher", "4,480 / 25,600 FE", "Running: 25%")));
        assertEquals(List.of("4,480 / 25,600 FE", "Uses 16 FE/t"), MC.renderGui(0, 135, 50).tooltips.get(0).lines());
        // Over the arrow (77, 35): time left for the 120 remaining ticks.
        assertEquals(List.of("Done in 6s"), MC.renderGui(0, 210, 65).tooltips.get(0).lines());

        open(place(ModBlocks.CENTRIFUGE.get(), 40001));
        // An unpowered centrifuge with no input reads 0 FE and Idle.
        assertTrue(texts(0, 0).containsAll(List.of("Centrifuge", "0 / 160,000 FE", "Idle")));

        // Generator and battery sit side by side; the battery's Net +25 FE/t matches the
        // generator's Burning: 25 FE/t.
        var generator = (ThermalGeneratorBlockEntity) place(ModBlocks.THERMAL_GENERATOR.get(), 40003);
        var battery = (RedstoneBatteryBankBlockEntity) place(ModBlocks.REDSTONE_BATTERY_BANK.get(), 40004);
        generator.inventory().setStackInSlot(0, new ItemStack(Items.f_42413_));
        open(generator);
        HOST.tick(10);
        assertTrue(texts(0, 0).containsAll(List.of("Thermal Generator", "Burning: 25 FE/t")));

        open(battery);
        HOST.tick(5);
        // The stored amount depends on how many ticks have run, so the expected text is built from
        // the battery's actual value with the same digit grouping.
        String stored = String.format("%,d / 120,000 FE", battery.energy().getEnergyStored());
        assertTrue(texts(0, 0).containsAll(List.of("Redstone Battery Bank", stored, "Net +25 FE/t")), stored);

        user.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RADIATION_SAFE_CANISTER.get()));
        // Using the canister item, not a block, opens its own screen.
        ModItems.RADIATION_SAFE_CANISTER.get().m_7203_(HOST.overworld, user, InteractionHand.MAIN_HAND);
        assertInstanceOf(CanisterScreen.class, MC.f_91080_);
        // The ingot goes into the first slot of the player's open menu on the server; the tick
        // after syncs it to the screen.
        user.f_36096_.m_38853_(0).m_5852_(new ItemStack(ModItems.LEAD_INGOT.get()));
        HOST.tick(1);
        GuiGraphics g = MC.renderGui(0, 0, 0);
        assertTrue(g.strings().contains("Radiation-Safe Canister"));
        // The synced slot 0 item is drawn at the panel corner (125, 37) plus the slot's (71, 26).
        assertTrue(g.items.stream().anyMatch(i -> i.stack().m_41720_() == ModItems.LEAD_INGOT.get() && i.x() == 196 && i.y() == 63));
    }
}
