// Stand-in for Minecraft's BlockState (net.minecraft.world.level.block.state): one state of a block.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner, StateDefinition<Block, BlockState> definition, int index) {
        super(owner, definition, index);
    }

    @Override protected BlockState asState() { return this; }
}
