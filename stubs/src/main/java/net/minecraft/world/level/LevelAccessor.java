// Stand-in for Minecraft's LevelAccessor (net.minecraft.world.level): read and write access to a world.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean m_7731_(BlockPos pos, BlockState state, int flags); // setBlock
    boolean m_7471_(BlockPos pos, boolean moving); // removeBlock
    RandomSource m_213780_(); // getRandom
    MinecraftServer m_7654_(); // getServer
    long m_46467_(); // getGameTime
    boolean m_5776_(); // isClientSide
}
