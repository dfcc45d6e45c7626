// Stand-in for Minecraft's LevelChunk (net.minecraft.world.level.chunk): a chunk column of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    final Level f_62776_; // level

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level.m_141937_(), level.m_151558_() - level.m_141937_());
        this.f_62776_ = level;
    }

    public Level m_62953_() { return f_62776_; } // getLevel
    @Override public LevelAccessor getWorldForge() { return f_62776_; }
    @Override protected BlockState generated(int y) { return f_62776_.generatedState(y); }
}
