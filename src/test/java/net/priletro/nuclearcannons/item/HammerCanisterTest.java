/*
 * Checks two items. The hammer, as a crafting remainder, comes back one step more worn per craft
 * until it breaks, and gives attack modifiers only in the main hand. The radiation-safe canister
 * stores its contents on the stack, is edited through a 40-slot menu, and keeps what it holds from
 * irradiating the holder. The canister test joins a player, opens and closes the menu on both the
 * server and client players, and removes the player in a finally block.
 */
package net.priletro.nuclearcannons.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.*;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.example.ExampleHost;
import net.minecraftforge.items.ItemStackHandler;
import net.priletro.nuclearcannons.container.CanisterMenu;
import net.priletro.nuclearcannons.init.ModItems;
import net.priletro.nuclearcannons.radiation.RadiationManager;
import org.junit.jupiter.api.Test;

/** The hammer and the radiation-safe canister, used by a player at x 20080, z 0. */
class HammerCanisterTest {

    @Test
    void hammerWearsPerCraftAndGivesAttackModifiers() {
        ItemStack hammer = new ItemStack(ModItems.HAMMER.get());
        // Each remainder is a new stack one step more worn while the original is unchanged, and
        // the loop carries the new one on for 249 crafts.
        for (int crafts = 1; crafts < 250; crafts++) {
            ItemStack back = ForgeHooks.getCraftingRemainingItem(hammer);
            assertEquals(crafts - 1, hammer.m_41773_());
            assertEquals(crafts, (hammer = back).m_41773_());
        }
        // The 250th remainder is empty: the hammer breaks.
        assertTrue(ForgeHooks.getCraftingRemainingItem(hammer).m_41619_());
        var main = ModItems.HAMMER.get().m_7167_(EquipmentSlot.MAINHAND);
        AttributeModifier damage = main.get(Attributes.f_22281_).iterator().next(), speed = main.get(Attributes.f_22283_).iterator().next();
        // First modifier of each of the two attributes: +5 and -2.4, the latter added; the off
        // hand gets none.
        assertEquals(List.of(5.0, -2.4, AttributeModifier.Operation.ADDITION), List.of(damage.amount(), speed.amount(), speed.operation()));
        assertTrue(ModItems.HAMMER.get().m_7167_(EquipmentSlot.OFFHAND).isEmpty());
    }

    @Test
    void canisterKeepsContentsAndShieldsHolder() {
        ExampleHost host = ExampleHost.get();
        // x 20080 is in chunk 1255.
        host.overworld.loadChunk(20080 >> 4, 0);
        ServerPlayer p = new ServerPlayer(host.server, host.overworld, "i7c");
        p.m_6034_(20080.5, -59, 0.5);
        host.server.m_6846_().addPlayer(p);
        List<ItemStack> inv = p.m_150109_().f_35974_;
        Item uranium = ModItems.URANIUM_INGOT.get(), coal = Items.f_42413_;
        try {
            ItemStack can = new ItemStack(ModItems.RADIATION_SAFE_CANISTER.get());
            // A six-slot handler saved into the four-slot canister: the coal in slot 5 has no
            // place and turns up in the player's inventory when the canister opens.
            ItemStackHandler legacy = new ItemStackHandler(6);
            legacy.setStackInSlot(0, new ItemStack(uranium, 16));
            legacy.setStackInSlot(5, new ItemStack(coal, 3));
            RadiationSafeCanisterItem.saveInventory(can, legacy);
            inv.set(0, can);
            p.useItem(InteractionHand.MAIN_HAND);
            CanisterMenu menu = (CanisterMenu) p.f_36096_;
            assertInstanceOf(CanisterMenu.class, Minecraft.getInstance().f_91074_.f_36096_);
            // 4 canister slots plus 36 player slots.
            assertEquals(40, menu.f_38839_.size());
            assertEquals(3, inv.get(1).m_41613_());
            // A canister cannot go inside a canister.
            assertFalse(menu.m_38853_(1).m_5857_(can));
            // Menu slot 31 holds the canister itself (inventory index 0, as 32 maps to index 1),
            // and quick-moving it moves nothing.
            assertTrue(menu.m_7648_(p, 31).m_41619_());
            menu.m_38853_(1).m_5852_(new ItemStack(uranium, 16));
            menu.m_38853_(2).m_5852_(new ItemStack(uranium, 16));
            // With slots 1 and 2 full, the coal from slot 32 moves into canister slot 3; moving it
            // back out puts it at inventory index 8.
            menu.m_7648_(p, 32);
            assertSame(coal, menu.m_38853_(3).m_7993_().m_41720_());
            menu.m_7648_(p, 3);
            assertSame(coal, inv.get(8).m_41720_());
            // Slot 3 is refilled, so the canister holds 4 x 16 uranium when closed.
            menu.m_38853_(3).m_5852_(new ItemStack(uranium, 16));
            // Closing on both sides writes the contents to the stack.
            p.m_6915_();
            Minecraft.getInstance().f_91074_.m_6915_();
            assertEquals(4, can.m_41737_(RadiationSafeCanisterItem.INVENTORY_TAG).m_128451_("Size"));
            assertEquals(16, RadiationSafeCanisterItem.getInventory(can).getStackInSlot(3).m_41613_());

            // 40 ticks with 64 uranium inside the canister leave the holder at 0 rad.
            host.tick(40);
            assertEquals(0.0, RadiationManager.getRad(p));
            p.useItem(InteractionHand.MAIN_HAND);
            menu = (CanisterMenu) p.f_36096_;
            assertSame(uranium, menu.m_38853_(0).m_7993_().m_41720_());
            // With the canister removed from the inventory while its menu is open, closing hands
            // all 64 uranium to the player, who then gains rad.
            inv.set(0, ItemStack.f_41583_);
            p.m_6915_();
            Minecraft.getInstance().f_91074_.m_6915_();
            assertEquals(64, inv.stream().filter(s -> s.m_41720_() == uranium).mapToInt(ItemStack::m_41613_).sum());
            host.tick(40);
            assertTrue(RadiationManager.getRad(p) > 0);
        } finally {
            host.server.m_6846_().removePlayer(p);
        }
    }
}
