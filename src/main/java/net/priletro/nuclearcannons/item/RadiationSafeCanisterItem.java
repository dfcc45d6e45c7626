/*
 * A portable four-slot container item whose contents are stored in the stack's own NBT under
 * CanisterInventory. Using it on the server opens a CanisterMenu bound to the hand it was used
 * from. The static helpers form the read and write path for that tag: a handler is built from the
 * tag, the stack carrying it is found again on the player, and the handler is written back or
 * emptied into the player's inventory. Tags whose Size exceeds SLOTS can be cut down to four
 * slots, and the extra stacks are handed to the player.
 */
package net.priletro.nuclearcannons.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;
import net.priletro.nuclearcannons.container.CanisterMenu;

public class RadiationSafeCanisterItem extends Item {
    public static final int SLOTS = 4;
    public static final String INVENTORY_TAG = "CanisterInventory";

    public RadiationSafeCanisterItem(Item.Properties properties) {
        super(properties.m_41487_(1));
    }

    /**
     * Always returns a fresh handler with SLOTS slots. A missing tag gives four empty slots.
     * Entries whose Slot is negative or 4 or higher are not loaded; migrateLegacyInventory is the
     * path that hands those out instead.
     */
    public static ItemStackHandler getInventory(ItemStack stack) {
        ItemStackHandler handler = new ItemStackHandler(SLOTS);
        CompoundTag tag = stack.m_41737_(INVENTORY_TAG);
        if (tag != null) {
            ListTag list = tag.m_128437_("Items", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag t = list.m_128728_(i);
                int slot = t.m_128451_("Slot");
                if (slot >= 0 && slot < SLOTS) {
                    handler.setStackInSlot(slot, ItemStack.m_41712_(t));
                }
            }
        }
        return handler;
    }

    /**
     * Acts only when the stored Size is above SLOTS. The whole tag is loaded into a handler of
     * that size. Each non-empty stack from slot 4 upward goes to player.m_150109_().m_36054_, or
     * to player.m_36176_ when that returns false. For example, with Size 6, slots 4 and 5 are
     * handed out and slots 0–3 stay in the canister.
     */
    public static void migrateLegacyInventory(Player player, ItemStack stack) {
        CompoundTag tag = stack.m_41737_(INVENTORY_TAG);
        if (tag == null) return;
        int size = tag.m_128451_("Size");
        if (size <= SLOTS) return;
        ItemStackHandler old = new ItemStackHandler(size);
        old.deserializeNBT(tag);
        for (int i = SLOTS; i < old.getSlots(); i++) {
            ItemStack extra = old.getStackInSlot(i);
            if (!extra.m_41619_() && !player.m_150109_().m_36054_(extra)) {
                player.m_36176_(extra, false);
            }
        }
        // Saving through a SLOTS-sized handler writes Size as 4, so a second call returns early at
        // the Size check.
        ItemStackHandler fixed = new ItemStackHandler(SLOTS);
        for (int i = 0; i < SLOTS; i++) {
            fixed.setStackInSlot(i, old.getStackInSlot(i));
        }
        saveInventory(stack, fixed);
    }

    public static void saveInventory(ItemStack stack, ItemStackHandler handler) {
        stack.m_41700_(INVENTORY_TAG, handler.serializeNBT());
    }

    /**
     * Finds the canister captured when the menu opened: the very same stack object in the main
     * inventory or offhand first, then (if a slot copy replaced it) a canister with the same item
     * and tag. Returns the empty stack when the player no longer carries it.
     */
    public static ItemStack findOnPlayer(Player player, ItemStack canister) {
        List<ItemStack> stacks = new ArrayList<>(player.m_150109_().f_35974_);
        stacks.addAll(player.m_150109_().f_35976_);
        for (ItemStack stack : stacks) {
            // Identity is checked in a first full pass, so the exact captured object wins over an
            // equal canister found earlier in the list. The search covers the main inventory
            // first, then the offhand.
            if (stack == canister) return stack;
        }
        for (ItemStack stack : stacks) {
            // This fallback applies only when the captured object is no longer carried. It returns
            // the first canister, in the same order, for which ItemStack.m_150942_ holds against
            // the captured one.
            if (stack.m_41720_() instanceof RadiationSafeCanisterItem && ItemStack.m_150942_(stack, canister)) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /** Saves the menu's handler into the found canister; false when there is no canister to save into. */
    public static boolean saveHeldInventory(Player player, ItemStack held, ItemStackHandler handler) {
        // The empty stack returned by findOnPlayer lands here as false, so nothing is written when
        // the canister is gone.
        if (held.m_41619_() || !(held.m_41720_() instanceof RadiationSafeCanisterItem)) return false;
        saveInventory(held, handler);
        return true;
    }

    /** Gives every stored stack to the player, dropping what does not fit, and empties the handler. */
    public static void returnContents(Player player, ItemStackHandler handler) {
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.m_41619_()) continue;
            // The slot is cleared before the stack is handed out, so the handler ends empty even
            // when part of the stack has to be dropped.
            handler.setStackInSlot(i, ItemStack.f_41583_);
            // m_36054_ shrinks the stack by what it placed; any remainder is dropped.
            player.m_150109_().m_36054_(stack);
            if (!stack.m_41619_()) player.m_36176_(stack, false);
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only a ServerPlayer opens the menu. On any other player the method just plays no sound
        // and returns the stack.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_5496_(SoundEvents.f_11678_, 0.6F, 1.2F);
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (id, inv, p) -> new CanisterMenu(id, inv, hand),
                    Component.m_237115_("item.nuclear_cannons.radiation_safe_canister")),
                    (FriendlyByteBuf buf) -> buf.m_130068_(hand));
        }
        return InteractionResultHolder.m_19090_(stack);
    }
}
