// Stand-in for Minecraft's ServerChunkCache (net.minecraft.server.level): the chunks of a server level.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache extends ChunkSource {
    public final ChunkMap f_8325_ = new ChunkMap(); // chunkMap
    private final RandomState randomState;

    public ServerChunkCache(ServerLevel level, long seed) {
        super(level);
        randomState = new RandomState(seed);
    }

    public RandomState m_214994_() { return randomState; } // randomState
}
