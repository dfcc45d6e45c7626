// Stand-in for Minecraft's Ingredient (net.minecraft.world.item.crafting): a test for recipe inputs by items or an item tag.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient m_43929_(ItemLike... items) { // of
        List<Item> list = new ArrayList<>();
        for (ItemLike i : items) list.add(i.m_5456_());
        return new Ingredient(list, null);
    }

    public static Ingredient m_204132_(TagKey<Item> tag) { return new Ingredient(List.of(), tag); } // of(tag)

    /** The matching items (for a tag: every registered item in it, looked up now). */
    public ItemStack[] m_43908_() { // getItems
        List<ItemStack> out = new ArrayList<>();
        if (tag != null) {
            for (Item item : ForgeRegistries.ITEMS.getValues()) if (tag.contains(ForgeRegistries.ITEMS.getKey(item))) out.add(new ItemStack(item));
        } else {
            for (Item item : items) out.add(new ItemStack(item));
        }
        return out.toArray(new ItemStack[0]);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        return tag != null ? stack.m_204117_(tag) : items.contains(stack.m_41720_());
    }
}
