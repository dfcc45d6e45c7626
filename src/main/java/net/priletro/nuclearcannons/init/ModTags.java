/*
 * Holds tag keys in the shared "forge" namespace, item keys here and block keys in a nested class;
 * a key only names a tag, and which entries belong to it comes from tag data files.
 */
package net.priletro.nuclearcannons.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Item tag keys, and block tag keys in Blocks. */
public final class ModTags {

    // Forge standard item tags
    public static final TagKey<Item> INGOTS_LEAD = forgeItem("ingots/lead");
    public static final TagKey<Item> INGOTS_IRON = forgeItem("ingots/iron");
    public static final TagKey<Item> INGOTS_STEEL = forgeItem("ingots/steel");
    public static final TagKey<Item> INGOTS_URANIUM = forgeItem("ingots/uranium");

    private ModTags() {}

    /** Block tag keys, in the same "forge" namespace. */
    public static final class Blocks {
        /**
         * Built inline because forgeItem() only makes item keys; the resulting tag id is
         * forge:storage_blocks/lead.
         */
        public static final TagKey<Block> STORAGE_LEAD = TagKey.m_203882_(Registries.f_256747_,
                new ResourceLocation("forge", "storage_blocks/lead"));

        private Blocks() {}
    }

    private static TagKey<Item> forgeItem(String path) {
        // Joins the fixed "forge" namespace to the path, so "ingots/lead" yields the item tag
        // forge:ingots/lead.
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", path));
    }
}
