// Stand-in for Minecraft's ChunkSource (net.minecraft.world.level.chunk): hands out the loaded chunks of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class ChunkSource {
    protected final Level level;

    public ChunkSource(Level level) { this.level = level; }

    public boolean m_5563_(int cx, int cz) { return level.isChunkLoaded(cx, cz); } // hasChunk
    public LevelChunk m_7131_(int cx, int cz) { return level.isChunkLoaded(cx, cz) ? level.chunkAt(cx, cz) : null; } // getChunkNow
}
