// Stand-in for Forge's ForgeHooks (net.minecraftforge.common): furnace fuel values and crafting remainders.
package net.minecraftforge.common;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.ForgeRegistries;

public class ForgeHooks {
    /** Vanilla furnace fuels by item path (minecraft namespace), in ticks. */
    private static final Map<String, Integer> FUEL = Map.ofEntries(
            Map.entry("lava_bucket", 20000), Map.entry("coal_block", 16000), Map.entry("dried_kelp_block", 4001),
            Map.entry("blaze_rod", 2400), Map.entry("coal", 1600), Map.entry("charcoal", 1600),
            Map.entry("bookshelf", 300), Map.entry("chest", 300), Map.entry("trapped_chest", 300),
            Map.entry("crafting_table", 300), Map.entry("barrel", 300), Map.entry("jukebox", 300),
            Map.entry("note_block", 300), Map.entry("lectern", 300), Map.entry("composter", 300),
            Map.entry("daylight_detector", 300), Map.entry("bow", 300), Map.entry("crossbow", 300),
            Map.entry("fishing_rod", 300), Map.entry("ladder", 300), Map.entry("bowl", 100),
            Map.entry("stick", 100), Map.entry("bamboo", 50), Map.entry("scaffolding", 50),
            Map.entry("wooden_sword", 200), Map.entry("wooden_pickaxe", 200), Map.entry("wooden_axe", 200),
            Map.entry("wooden_shovel", 200), Map.entry("wooden_hoe", 200));
    private static final String[] WOOD_KINDS = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry", "bamboo"};

    /** Burn time in ticks of one item of the stack (0 if it is not a fuel); same for every furnace type here. */
    public static int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        // recipeType is ignored here, and only minecraft items can burn. Forge first asks the
        // item's own getBurnTime, then the vanilla fuel map, and then posts
        // FurnaceFuelBurnTimeEvent.
        if (stack.m_41619_()) return 0;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null || !id.m_135827_().equals("minecraft")) return 0;
        String path = id.m_135815_();
        Integer fixed = FUEL.get(path);
        if (fixed != null) return fixed;
        for (String kind : WOOD_KINDS) {
            if (!path.startsWith(kind + "_")) continue;
            String rest = path.substring(kind.length() + 1);
            switch (rest) {
                case "log", "wood", "planks", "fence", "fence_gate", "stairs", "trapdoor", "pressure_plate", "block",
                        "stripped_log", "stripped_wood" -> { return 300; }
                case "slab" -> { return 150; }
                // Boats give 200 here, where the vanilla furnace gives 1200, and hanging signs
                // give 0 here rather than 800.
                case "door", "sign", "boat", "chest_boat" -> { return 200; }
                case "button", "sapling" -> { return 100; }
                default -> { }
            }
        }
        if (path.startsWith("stripped_") && (path.endsWith("_log") || path.endsWith("_wood"))) return 300;
        if (path.endsWith("_wool")) return 100;
        if (path.endsWith("_carpet")) return 67;
        return 0;
    }

    /** What is left in the crafting grid after using the stack: the item's own remainder, else nothing. */
    public static ItemStack getCraftingRemainingItem(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41720_().hasCraftingRemainingItem(stack)) return ItemStack.f_41583_;
        ItemStack remainder = stack.m_41720_().getCraftingRemainingItem(stack);
        return remainder == null ? ItemStack.f_41583_ : remainder;
    }
}
