// Stand-in for Minecraft's ChunkMap (net.minecraft.server.level): the server's chunk tracker; keeps
// the chunks whose biomes were re-sent to players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkMap {
    private final List<ChunkAccess> resentBiomes = new ArrayList<>();

    public void m_274524_(List<ChunkAccess> chunks) { resentBiomes.addAll(chunks); } // resendBiomesForChunks

    /** Host-internal: every chunk whose biomes were re-sent, in order. */
    public List<ChunkAccess> resentBiomes() { return resentBiomes; }
}
