/*
 * Backs a four-slot container screen for a canister item held in one hand. The constructor takes
 * the stack in that hand, migrates it on the server, and wraps its stored inventory in slot
 * handlers. It then appends 27 main-inventory slots and 9 hotbar slots. Shift-transfers move items
 * between canister slots 0..3 and player slots 4..39. The menu stays valid only while that hand
 * still holds a canister item. On server-side close, the contents are saved to the located
 * canister, or handed back to the player if it is gone.
 */
package net.priletro.nuclearcannons.container;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.priletro.nuclearcannons.init.ModMenus;
import net.priletro.nuclearcannons.item.RadiationSafeCanisterItem;

public class CanisterMenu extends AbstractContainerMenu {

    public static final int CANISTER_SLOTS = 4;

    // Player inventory occupies menu slots 4 (inclusive) to 40 (exclusive); canister slots are 0..3.
    private static final int PLAYER_START = CANISTER_SLOTS;
    /**
     * 36 is 27 main-inventory slots plus 9 hotbar slots, added in that order after the canister
     * slots.
     */
    private static final int PLAYER_END = PLAYER_START + 36;

    /**
     * Kept so the validity check can re-read the same hand after opening.
     */
    private final InteractionHand hand;

    // Canister stack captured at menu-open time; on close the physical slot is re-located and persisted.
    private final ItemStack canisterStack;
    private final ItemStackHandler canisterInventory;

    public CanisterMenu(int containerId, Inventory playerInv, FriendlyByteBuf buf) {
        // Reads the hand enum from the buffer so this side builds the same slot layout around the
        // same held stack.
        this(containerId, playerInv, buf.m_130066_(InteractionHand.class));
    }

    public CanisterMenu(int containerId, Inventory playerInv, InteractionHand hand) {
        super(ModMenus.CANISTER.get(), containerId);
        this.hand = hand;

        Player player = playerInv.f_35978_;
        this.canisterStack = player.m_21120_(hand);

        // Migrate legacy stacks on open (server side only).
        if (!player.m_9236_().f_46443_) {
            RadiationSafeCanisterItem.migrateLegacyInventory(player, canisterStack);
        }

        // Runs after migration so the handler sees the migrated contents.
        this.canisterInventory = RadiationSafeCanisterItem.getInventory(this.canisterStack);

        // Top: 2x2 canister slots, starting at gui x=71
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                // Row-major index 0..3; for example, row 1, col 0 gives index 2 at x=71, y=44.
                int index = row * 2 + col;
                this.m_38897_(new SlotItemHandler(canisterInventory, index, 71 + col * 18, 26 + row * 18) {
                    @Override
                    public boolean m_5857_(ItemStack stack) {
                        // Rejects any canister item, so canisters cannot be nested inside the
                        // canister slots.
                        return !(stack.m_41720_() instanceof RadiationSafeCanisterItem);
                    }
                });
            }
        }

        // Player inventory (3 rows)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9..35 form the three main rows; for example, row 2, col
                // 0 maps to index 27 at y=120.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }

        // Hotbar
        for (int col = 0; col < 9; col++) {
            // Hotbar uses inventory indices 0..8, laid out below the main rows at y=142.
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 142));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Returns a copy of the original stack when something moved, and empty when the merge
        // fails or the count is unchanged.
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();
            if (index < CANISTER_SLOTS) {
                // Canister items go into the player range with the reverse flag set; player items
                // go into the four canister slots.
                if (!this.m_38903_(stack, PLAYER_START, PLAYER_END, true)) {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(stack, 0, CANISTER_SLOTS, false)) {
                return ItemStack.f_41583_;
            }

            if (stack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // An unchanged count means nothing was transferred, so empty is returned.
            if (stack.m_41613_() == result.m_41613_()) {
                return ItemStack.f_41583_;
            }

            slot.m_142406_(player, stack);
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Only the current hand contents are checked, so swapping the canister out of that hand
        // invalidates the menu.
        return player.m_21120_(hand).m_41720_() instanceof RadiationSafeCanisterItem;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The client returns early; locating and saving the canister happens only on the server.
        if (player.m_9236_().f_46443_) {
            return;
        }
        // Re-locate the physical canister on the player before saving.
        ItemStack held = RadiationSafeCanisterItem.findOnPlayer(player, canisterStack);
        if (!RadiationSafeCanisterItem.saveHeldInventory(player, held, canisterInventory)) {
            // Canister is gone; hand the contents back so items are not lost.
            RadiationSafeCanisterItem.returnContents(player, canisterInventory);
        }
    }
}
