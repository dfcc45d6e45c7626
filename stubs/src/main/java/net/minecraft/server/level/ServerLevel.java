// Stand-in for Minecraft's ServerLevel (net.minecraft.server.level): a level run by the server, with
// its tick, loaded chunks (ChunkEvent.Load/Unload posted), saved data and weather.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkCache;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final Set<Long> everLoaded = new HashSet<>();
    private int clearWeatherTime, rainTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server;
        this.chunkCache = new ServerChunkCache(this, seed);
    }

    @Override public MinecraftServer m_7654_() { return server; } // getServer
    @Override public ServerChunkCache m_7726_() { return chunkCache; } // getChunkSource
    public DimensionDataStorage m_8895_() { return dataStorage; } // getDataStorage

    @Override
    public List<ServerPlayer> m_6907_() { // players
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    /** One server tick of this level: time, weather countdown, block entity tickers, entities. */
    public void m_8793_(BooleanSupplier hasTime) { // tick
        gameTime++;
        if (clearWeatherTime > 0 && --clearWeatherTime == 0 && rainTime > 0) rainLevel = 1.0F;
        tickBlockEntities();
        tickEntities();
    }

    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) { // setWeatherParameters
        this.clearWeatherTime = clearTime;
        this.rainTime = rainTime;
        m_46734_(raining ? 1.0F : 0.0F);
        m_46707_(thundering ? 1.0F : 0.0F);
    }

    /** Host-internal: ticks left of forced clear weather. */
    public int clearWeatherTime() { return clearWeatherTime; }

    /** Host-internal: a particle packet sent to a player. */
    public record SentParticle(ServerPlayer player, ParticleOptions particle, double x, double y, double z, int count,
                               double dx, double dy, double dz, double speed) {}

    private final List<SentParticle> sentParticles = new ArrayList<>();

    /** Host-internal: every particle packet sent so far, in order. */
    public List<SentParticle> sentParticles() { return sentParticles; }

    /** Host-internal: a sound sent to the players near it, all but {@code except}. */
    public record PlayedSound(net.minecraft.world.entity.player.Player except, double x, double y, double z,
                              net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {}

    /** Host-internal: every sound played so far, in order. */
    public final List<PlayedSound> playedSounds = new ArrayList<>();

    @Override
    public void m_6263_(net.minecraft.world.entity.player.Player except, double x, double y, double z, // playSound
                        net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(except, x, y, z, sound, volume, pitch));
        // Sent to each player in range but except, as the game's PlayerList.broadcast does; the local
        // player's copy is played by the in-process client, as its packet handler does.
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        for (ServerPlayer p : m_6907_()) {
            if (p != except && p.m_20275_(x, y, z) < range * range && mc.f_91073_ != null && mc.isLocal(p.m_6302_())) {
                mc.f_91073_.m_6263_(mc.f_91074_, x, y, z, sound, source, volume, pitch);
            }
        }
    }

    /** Sends particles to every player within 32 blocks; returns how many players got them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, // sendParticles
                                                   double dx, double dy, double dz, double speed) {
        int n = 0;
        for (ServerPlayer p : m_6907_()) if (m_8624_(p, particle, false, x, y, z, count, dx, dy, dz, speed)) n++;
        return n;
    }

    /** Sends particles to one player if within 32 blocks (512 when longDistance). */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean longDistance, // sendParticles
                                                       double x, double y, double z, int count,
                                                       double dx, double dy, double dz, double speed) {
        double ox = player.m_20185_() - x, oy = player.m_20186_() - y, oz = player.m_20189_() - z;
        double range = longDistance ? 512.0 : 32.0;
        if (ox * ox + oy * oy + oz * oz >= range * range) return false;
        sentParticles.add(new SentParticle(player, particle, x, y, z, count, dx, dy, dz, speed));
        return true;
    }

    // ---- loaded chunks ----

    /** Host-internal: loads a chunk and posts ChunkEvent.Load (newChunk the first time ever). */
    public void loadChunk(int cx, int cz) {
        if (!markLoaded(cx, cz)) return;
        boolean fresh = everLoaded.add(ChunkPos.m_45589_(cx, cz));
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunkAt(cx, cz), fresh));
    }

    @Override
    protected void chunkWritten(int cx, int cz) { if (!isChunkLoaded(cx, cz)) loadChunk(cx, cz); }

    /** Host-internal: unloads a chunk and posts ChunkEvent.Unload. */
    public void unloadChunk(int cx, int cz) {
        if (!loadedChunks.remove(ChunkPos.m_45589_(cx, cz))) return;
        LevelChunk chunk = chunkAt(cx, cz);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(chunk));
    }

    @Override
    public LevelChunk m_6325_(int cx, int cz) { // getChunk (loads it)
        loadChunk(cx, cz);
        return chunkAt(cx, cz);
    }
}
