// Stand-in for Minecraft's ChunkAccess (net.minecraft.world.level.chunk): a 16-wide column of
// blocks (16^3 sections of state ids) and biomes (one per 4x4x4 cell).
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess {
    protected final ChunkPos f_187604_; // chunkPos
    private final int minY, height;
    /** Per section: 4096 entries of (global state id + 1), 0 meaning air; null until first written. */
    private final short[][] sections;
    private Holder<Biome>[] biomes;
    private boolean unsaved;

    protected ChunkAccess(ChunkPos pos, int minY, int height) {
        this.f_187604_ = pos;
        this.minY = minY;
        this.height = height;
        this.sections = new short[height >> 4][];
    }

    public ChunkPos m_7697_() { return f_187604_; } // getPos
    public boolean m_6344_() { return unsaved; } // isUnsaved
    public void m_8092_(boolean v) { unsaved = v; } // setUnsaved
    public BlockState m_8055_(BlockPos pos) { return getState(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()); } // getBlockState

    /** Host-internal: the Forge accessor of the chunk's level. */
    public abstract LevelAccessor getWorldForge();

    /** The state nothing was written to (terrain generator). */
    protected abstract BlockState generated(int y);

    /** Host-internal: block state at world coordinates inside this column. */
    public BlockState getState(int x, int y, int z) {
        int sy = (y - minY) >> 4;
        if (sy < 0 || sy >= sections.length) return Blocks.f_50016_.m_49966_();
        short[] sec = sections[sy];
        if (sec == null) return generated(y);
        int id = sec[index(x, y, z)] & 0xFFFF;
        return id == 0 ? Blocks.f_50016_.m_49966_() : BlockState.byId(id - 1);
    }

    /** Host-internal: stores a state (no updates). */
    public void setState(int x, int y, int z, BlockState state) {
        int sy = (y - minY) >> 4;
        if (sy < 0 || sy >= sections.length) return;
        short[] sec = sections[sy];
        if (sec == null) {
            sec = new short[4096];
            int base = minY + (sy << 4);
            for (int ly = 0; ly < 16; ly++) {
                BlockState g = generated(base + ly);
                if (!g.m_60795_()) java.util.Arrays.fill(sec, ly << 8, (ly + 1) << 8, (short) (g.id() + 1));
            }
            sections[sy] = sec;
        }
        sec[index(x, y, z)] = state == Blocks.f_50016_.m_49966_() ? 0 : (short) (state.id() + 1);
        unsaved = true;
    }

    private static int index(int x, int y, int z) { return (y & 15) << 8 | (z & 15) << 4 | (x & 15); }

    /** Host-internal: whether some written section lies at or above y. */
    public boolean hasStoredAtOrAbove(int y) { return storedTop() > y; }

    /** Host-internal: top (exclusive) of the highest written section, or minY. */
    public int storedTop() {
        for (int i = sections.length - 1; i >= 0; i--) if (sections[i] != null) return minY + ((i + 1) << 4);
        return minY;
    }

    // ---- biomes ----

    private int biomeIndex(int qx, int qy, int qz) {
        int cells = height >> 2;
        int cy = Math.max(0, Math.min(cells - 1, qy - (minY >> 2)));
        return (cy << 4) | ((qz & 3) << 2) | (qx & 3);
    }

    public Holder<Biome> m_203495_(int qx, int qy, int qz) { // getNoiseBiome (quart coordinates)
        Holder<Biome> b = biomes == null ? null : biomes[biomeIndex(qx, qy, qz)];
        return b == null ? Biome.plains() : b;
    }

    /** Host-internal: sets the biome of one 4x4x4 cell. */
    @SuppressWarnings("unchecked")
    public void setNoiseBiome(int qx, int qy, int qz, Holder<Biome> biome) {
        if (biomes == null) biomes = new Holder[(height >> 2) * 16];
        biomes[biomeIndex(qx, qy, qz)] = biome;
    }

    public void m_183442_(BiomeResolver resolver, Climate.Sampler sampler) { // fillBiomesFromNoise
        int qx0 = f_187604_.f_45578_ << 2, qz0 = f_187604_.f_45579_ << 2, qy0 = minY >> 2;
        for (int cy = 0; cy < height >> 2; cy++)
            for (int z = 0; z < 4; z++)
                for (int x = 0; x < 4; x++)
                    setNoiseBiome(qx0 + x, qy0 + cy, qz0 + z, resolver.m_203407_(qx0 + x, qy0 + cy, qz0 + z, sampler));
    }
}
