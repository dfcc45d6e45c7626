// Stand-in for Minecraft's UseOnContext (net.minecraft.world.item.context): using an item on a block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Level level;
    private final BlockHitResult hit;

    /**
     * Player, hand and stack are dropped, unlike the game, whose context keeps them.
     */
    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.level = level;
        this.hit = hit;
    }

    public Level m_43725_() { return level; } // getLevel

    public BlockPos m_8083_() { return hit.m_82425_(); } // getClickedPos

    public Direction m_43719_() { return hit.m_82434_(); } // getClickedFace
}
