// Stand-in for Minecraft's BlockItem (net.minecraft.world.item): the item form of a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block m_40614_() { return block; } // getBlock

    @Override
    public String m_5524_() { return block.m_7705_(); } // getDescriptionId
}
