// Stand-in for Minecraft's Level (net.minecraft.world.level): a world with block storage in 16^3
// sections, block entities, entities, time, weather, biomes and heightmaps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = dim("overworld"); // OVERWORLD
    private static final Direction[] UPDATE_ORDER = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};

    public final boolean f_46443_; // isClientSide
    public final RandomSource f_46441_; // random
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private LevelChunk lastChunk;
    protected final Set<Long> loadedChunks = new HashSet<>();
    /** Client levels see every chunk as loaded; server levels only those in loadedChunks. */
    protected boolean everyChunkLoaded;
    private BlockState[] flatLayers = new BlockState[0];
    private int flatBottom;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<BlockPos, Ticking> tickers = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected float rainLevel, thunderLevel;
    private ChunkSource chunkSource;

    private record Ticking(BlockEntity be, BlockEntityTicker<BlockEntity> ticker) {}

    protected Level(ResourceKey<Level> dimension, boolean clientSide, long seed) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.everyChunkLoaded = clientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
        this.dimensionType = dimension == f_46428_ || !dimension.m_135782_().m_135827_().equals("minecraft")
                ? new DimensionType(true, -64, 384) : new DimensionType(false, 0, 256);
    }

    private static ResourceKey<Level> dim(String name) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(name));
    }

    public ResourceKey<Level> m_46472_() { return dimension; } // dimension
    @Override public DimensionType m_6042_() { return dimensionType; } // dimensionType
    public RegistryAccess m_9598_() { return RegistryAccess.get(); } // registryAccess
    @Override public MinecraftServer m_7654_() { return null; } // getServer
    @Override public RandomSource m_213780_() { return f_46441_; } // getRandom
    @Override public boolean m_5776_() { return f_46443_; } // isClientSide
    @Override public long m_46467_() { return gameTime; } // getGameTime
    @Override public int m_141937_() { return dimensionType.minY(); }
    @Override public int m_151558_() { return dimensionType.minY() + dimensionType.height(); }
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); } // isOutsideBuildHeight

    // weather
    public float m_46722_(float partial) { return rainLevel; } // getRainLevel
    /**
     * The partial tick is ignored here and in the rain level above; the game interpolates both
     * from the previous tick's values.
     */
    public float m_46661_(float partial) { return thunderLevel; } // getThunderLevel
    public void m_46734_(float v) { rainLevel = Mth.m_14036_(v, 0, 1); } // setRainLevel
    public void m_46707_(float v) { thunderLevel = Mth.m_14036_(v, 0, 1); } // setThunderLevel

    // ---- chunks ----

    public ChunkSource m_7726_() { // getChunkSource
        if (chunkSource == null) chunkSource = new ChunkSource(this);
        return chunkSource;
    }

    /** Host-internal: whether the chunk counts as loaded. */
    public boolean isChunkLoaded(int cx, int cz) {
        return everyChunkLoaded || loadedChunks.contains(ChunkPos.m_45589_(cx, cz));
    }

    /** Called before a block is written in a chunk (a server level loads it, as the game does). */
    protected void chunkWritten(int cx, int cz) {}

    /** Host-internal: marks a chunk loaded; true when it was not loaded before. */
    protected boolean markLoaded(int cx, int cz) { return loadedChunks.add(ChunkPos.m_45589_(cx, cz)); }

    @Override public boolean m_7232_(int cx, int cz) { return isChunkLoaded(cx, cz); } // hasChunk
    public boolean m_46805_(BlockPos pos) { return !m_151570_(pos) && isChunkLoaded(pos.m_123341_() >> 4, pos.m_123343_() >> 4); } // isLoaded

    /** Host-internal: the chunk column object (created on demand, whether loaded or not). */
    public LevelChunk chunkAt(int cx, int cz) {
        LevelChunk c = existingChunk(cx, cz);
        if (c == null) {
            c = new LevelChunk(this, new ChunkPos(cx, cz));
            chunks.put(ChunkPos.m_45589_(cx, cz), c);
            lastChunk = c;
        }
        return c;
    }

    private LevelChunk existingChunk(int cx, int cz) {
        LevelChunk c = lastChunk;
        if (c != null && c.m_7697_().f_45578_ == cx && c.m_7697_().f_45579_ == cz) return c;
        c = chunks.get(ChunkPos.m_45589_(cx, cz));
        if (c != null) lastChunk = c;
        return c;
    }

    public LevelChunk m_6325_(int cx, int cz) { return chunkAt(cx, cz); } // getChunk

    /** Host-internal: flat terrain, layers from bottomY upwards, air above (used where nothing was set). */
    public void setFlat(int bottomY, BlockState... layers) {
        flatBottom = bottomY;
        flatLayers = layers.clone();
    }

    /** Host-internal: the generated (never set) state at a height. */
    public BlockState generatedState(int y) {
        int i = y - flatBottom;
        return i >= 0 && i < flatLayers.length ? flatLayers[i] : Blocks.f_50016_.m_49966_();
    }

    /** Host-internal: top of the generated terrain (exclusive). */
    public int generatedTop() { return flatBottom + flatLayers.length; }

    /** Host-internal: marks the chunk of pos as changed. */
    public void markChunkUnsaved(BlockPos pos) {
        LevelChunk c = existingChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        if (c != null) c.m_8092_(true);
    }

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) { // getBlockState
        int y = pos.m_123342_();
        // Heights outside the build range give plain air, where the game gives void air.
        if (y < m_141937_() || y >= m_151558_()) return Blocks.f_50016_.m_49966_();
        LevelChunk c = existingChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        return c == null ? generatedState(y) : c.getState(pos.m_123341_(), y, pos.m_123343_());
    }

    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); } // getFluidState


    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return m_6933_(pos, state, flags, 512); } // setBlock

    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) { // setBlock
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        chunkWritten(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        LevelChunk chunk = chunkAt(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        BlockState old = chunk.getState(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        if (old == state) return false;
        boolean moving = (flags & 64) != 0;
        chunk.setState(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), state);
        Block oldBlock = old.m_60734_(), newBlock = state.m_60734_();
        if (!f_46443_) old.m_60753_(this, pos, state, moving);
        else if (oldBlock != newBlock && old.m_155947_()) m_46747_(pos);
        if (chunk.getState(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) != state) return false;
        if (!f_46443_ && (flags & 1024) == 0) state.m_60696_(this, pos, old, moving);
        if (state.m_155947_()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null || !be.m_58903_().m_155262_(state)) {
                be = ((EntityBlock) newBlock).m_142194_(pos, state);
                if (be != null) m_151523_(be);
            } else {
                be.m_155250_(state);
                updateTicker(be);
            }
        }
        if ((flags & 1) != 0) {
            updateNeighborsAt(pos, oldBlock);
            if (!f_46443_ && state.m_60807_()) m_46717_(pos, newBlock);
        }
        if ((flags & 16) == 0 && recursionLeft > 0) {
            int f = flags & ~(32 | 1);
            // Shape updates run in the neighbour-update order here; the game sends them west,
            // east, north, south, down, up.
            for (Direction d : UPDATE_ORDER) {
                BlockPos npos = pos.m_121945_(d);
                BlockState ns = m_8055_(npos);
                BlockState updated = ns.m_60728_(d.m_122424_(), state, this, npos, pos);
                if (updated != ns) {
                    // On the client an air result falls to the else branch and sets air, while the
                    // game leaves the neighbour unchanged there.
                    if (updated.m_60795_() && !f_46443_) m_7740_(npos, (f & 32) == 0, null, recursionLeft - 1);
                    else m_6933_(npos, updated, f & ~32, recursionLeft - 1);
                }
            }
        }
        return true;
    }

    private void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : UPDATE_ORDER) {
            BlockPos npos = pos.m_121945_(d);
            m_8055_(npos).m_60690_(this, npos, block, pos, false);
        }
    }


    /** Tells comparators next to pos to re-read it; the stand-in declares no comparators, so none listen. */
    public void m_46717_(BlockPos pos, Block block) {} // updateNeighbourForOutputSignal

    @Override
    public boolean m_7471_(BlockPos pos, boolean moving) { // removeBlock
        FluidState fluid = m_6425_(pos);
        BlockState legacy = fluid.m_76152_() == Fluids.f_76193_ ? Blocks.f_49990_.m_49966_() : Blocks.f_50016_.m_49966_();
        return m_7731_(pos, legacy, 3 | (moving ? 64 : 0));
    }


    /**
     * The drop flag and breaker are ignored, so no items drop and no break effect plays, unlike
     * the game.
     */
    public boolean m_7740_(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) { // destroyBlock
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        FluidState fluid = m_6425_(pos);
        BlockState legacy = fluid.m_76152_() == Fluids.f_76193_ ? Blocks.f_49990_.m_49966_() : Blocks.f_50016_.m_49966_();
        return m_6933_(pos, legacy, 3, recursionLeft);
    }

    @Override
    public boolean m_45527_(BlockPos pos) { // canSeeSky
        for (int y = pos.m_123342_() + 1; y < m_151558_(); y++) {
            if (y >= generatedTop() && !hasStoredAbove(pos.m_123341_(), y, pos.m_123343_())) return true;
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) return false;
        }
        return true;
    }

    private boolean hasStoredAbove(int x, int y, int z) {
        LevelChunk c = existingChunk(x >> 4, z >> 4);
        return c != null && c.hasStoredAtOrAbove(y);
    }

    /**
     * Works for chunks that are not loaded and scans blocks instead of a heightmap; the game
     * returns the minimum build height for an unloaded chunk.
     */
    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) { // getHeight
        LevelChunk c = existingChunk(x >> 4, z >> 4);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int top = Math.min(m_151558_(), Math.max(generatedTop(), c == null ? Integer.MIN_VALUE : c.storedTop()));
        for (int y = top - 1; y >= m_141937_(); y--) {
            BlockState s = c == null ? generatedState(y) : c.getState(x, y, z);
            if (type.m_64299_().test(s)) return y + 1;
        }
        return m_141937_();
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) { // getBiome
        LevelChunk c = existingChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        if (c == null) return Biome.plains();
        // Reads the 4x4x4 biome cell at pos >> 2 directly, without the game's seeded blurring
        // between neighbouring cells.
        return c.m_203495_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2);
    }

    // ---- block entities ----

    @Override
    public BlockEntity m_7702_(BlockPos pos) { // getBlockEntity
        BlockEntity be = blockEntities.get(pos);
        // A missing entry stays null, where the game creates one for a state that has a block
        // entity; a removed one is hidden but kept in the map.
        return be == null || be.m_58901_() ? null : be;
    }

    public void m_151523_(BlockEntity be) { // setBlockEntity
        // Stores the entity without checking that the block at its position has a block entity or
        // lies within build height, checks the game makes first.
        BlockPos pos = be.m_58899_();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.m_7651_();
        be.m_142339_(this);
        be.m_6339_();
        updateTicker(be);
        be.onLoad();
    }

    public void m_46747_(BlockPos pos) { // removeBlockEntity
        BlockEntity be = blockEntities.remove(pos);
        tickers.remove(pos);
        if (be != null) be.m_7651_();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void updateTicker(BlockEntity be) {
        BlockState state = be.m_58900_();
        BlockEntityTicker ticker = state.m_60734_() instanceof EntityBlock eb
                ? eb.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType) be.m_58903_()) : null;
        if (ticker == null) tickers.remove(be.m_58899_());
        else tickers.put(be.m_58899_(), new Ticking(be, ticker));
    }

    /** Host-internal: runs every block entity ticker once. */
    public void tickBlockEntities() {
        for (Ticking t : new ArrayList<>(tickers.values())) {
            BlockEntity be = t.be();
            if (be.m_58901_() || blockEntities.get(be.m_58899_()) != be) continue;
            // Ticks whether or not the chunk is loaded and passes the entity's cached state, where
            // the game passes the state now in the world and skips types that reject it.
            t.ticker().m_155252_(this, be.m_58899_(), be.m_58900_(), be);
        }
    }

    /** Host-internal: all live block entities. */
    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }

    // ---- entities ----

    /** Host-internal: the live entity list. */
    public List<Entity> entities() { return entities; }

    public boolean m_7967_(Entity e) { // addFreshEntity
        if (!entities.contains(e)) entities.add(e);
        return true;
    }

    public List<? extends Player> m_6907_() { // players
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.m_213877_()) out.add(p);
        return out;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) { // getEntitiesOfClass
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    /**
     * Spectators are included, unlike the game, whose two-argument form leaves them out.
     */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); } // getEntitiesOfClass

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) { // getEntities
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }


    /** Host-internal: ticks entities (Entity.m_8119_), lets blocks touch them (stepOn, entityInside), drops removed ones. */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_()) continue;
            e.m_8119_();
            if (!e.m_213877_()) touchBlocks(e);
        }
        entities.removeIf(Entity::m_213877_);
    }

    /** Host-internal: calls stepOn for the block an entity stands on and entityInside for blocks it overlaps. */
    public void touchBlocks(Entity e) {
        // Called after every tick whether or not the entity moved, unlike the game, where these
        // checks run inside its movement step.
        AABB box = e.m_20191_();
        double feet = box.f_82289_;
        BlockPos below = BlockPos.m_274561_(e.m_20185_(), feet - 0.2, e.m_20189_());
        BlockState under = m_8055_(below);
        if (!under.m_60795_()) {
            VoxelShape shape = under.m_60812_(this, below);
            if (!shape.m_83281_() && Math.abs(below.m_123342_() + shape.m_83215_().f_82292_ - feet) < 1.0E-3) {
                under.m_60734_().m_141947_(this, below, under, e);
            }
        }
        int x1 = Mth.m_14107_(box.f_82288_ + 1.0E-7), y1 = Mth.m_14107_(box.f_82289_ + 1.0E-7), z1 = Mth.m_14107_(box.f_82290_ + 1.0E-7);
        int x2 = Mth.m_14107_(box.f_82291_ - 1.0E-7), y2 = Mth.m_14107_(box.f_82292_ - 1.0E-7), z2 = Mth.m_14107_(box.f_82293_ - 1.0E-7);
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState s = m_8055_(p);
                    if (!s.m_60795_()) s.m_60682_(this, p, e);
                }
    }

    // ---- effects: nothing is drawn or heard on the server ----

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {} // addParticle
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {} // playSound

    public Explosion m_255278_(Entity source, DamageSource damage, ExplosionDamageCalculator calc, // explode
                               double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction,
                               boolean particles) {
        // The damage source, calculator, interaction and particle flag are ignored and only
        // knockback is worked out, so no block breaks, unlike the game.
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire);
        explosions.add(new Vec3(x, y, z));
        explosion.explode();
        return explosion;
    }

    /** Host-internal: the centre of every explosion set off in this level, oldest first. */
    public final List<Vec3> explosions = new ArrayList<>();

    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) { // explode
        return m_255278_(source, null, null, x, y, z, radius, false, interaction, true);
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
}
