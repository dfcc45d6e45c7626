/*
 * A hand tool item that wears down a little with each crafting use. Each craft leaves behind a
 * copy of the stack with m_41773_ raised by one, and the tool disappears once that value reaches
 * m_41776_. It cannot be repaired. It returns a fixed 2.0 from m_8102_ and true from m_8096_ for
 * every block state. It adds two attribute modifiers, but only for the main hand.
 */
package net.priletro.nuclearcannons.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.state.BlockState;

public class HammerItem extends Item {
    public HammerItem(Properties properties) {
        super(properties.m_41503_(250).m_41497_(Rarity.COMMON));
    }

    @Override
    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return true;
    }

    @Override
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        // Works on a copy so the input stack is left untouched. For example, with m_41773_ at 5
        // and m_41776_ at 6, the copy reaches 6 and ItemStack.f_41583_ is returned instead of the
        // copy.
        ItemStack remainder = stack.m_41777_();
        remainder.m_41721_(stack.m_41773_() + 1);
        if (remainder.m_41773_() >= remainder.m_41776_())
            return ItemStack.f_41583_;
        return remainder;
    }

    @Override
    public boolean isRepairable(ItemStack stack) {
        return false;
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return 2.0F;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot equipmentSlot) {
        if (equipmentSlot == EquipmentSlot.MAINHAND) {
            ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
            // Keeps everything the parent reports for the main hand and then adds two entries on
            // top. Because the result is a Guava ImmutableMultimap, callers cannot alter it.
            builder.putAll(super.m_7167_(equipmentSlot));
            // Adds +5.0 on f_22281_ and -2.4 on f_22283_, both as ADDITION, keyed by the inherited
            // f_41374_ and f_41375_ values.
            builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Item modifier", 5.0D, AttributeModifier.Operation.ADDITION));
            builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Item modifier", -2.4D, AttributeModifier.Operation.ADDITION));
            return builder.build();
        }
        return super.m_7167_(equipmentSlot);
    }

    @Override
    public boolean m_8096_(BlockState state) {
        return true;
    }
}
