// Stand-in for Minecraft's ClientLevel (net.minecraft.client.multiplayer): the client's copy of a level.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ClientLevel extends Level {
    private int skyFlashTime;
    private Level mirror;

    public ClientLevel(ResourceKey<Level> dimension, long seed) { // host-internal
        super(dimension, true, seed);
    }

    public void m_6580_(int ticks) { this.skyFlashTime = ticks; } // setSkyFlashTime

    /** Particles go to the client's particle engine. */
    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { // addParticle
        Minecraft.getInstance().f_91061_.m_107370_(particle, x, y, z, dx, dy, dz);
    }

    /** Played only for the local player, as the client predicts its own sounds. */
    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) { // playSound
        Minecraft mc = Minecraft.getInstance();
        if (except != null && except == mc.f_91074_) {
            mc.m_91106_().m_120367_(new SimpleSoundInstance(sound.m_11660_(), source, volume, pitch,
                SoundInstance.m_235150_(), false, 0, SoundInstance.Attenuation.LINEAR, x, y, z, false));
        }
    }

    @Override
    public BlockState m_8055_(BlockPos pos) { return mirror != null ? mirror.m_8055_(pos) : super.m_8055_(pos); }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return mirror != null ? mirror.m_6924_(type, x, z) : super.m_6924_(type, x, z);
    }

    @Override
    public boolean m_45527_(BlockPos pos) { return mirror != null ? mirror.m_45527_(pos) : super.m_45527_(pos); }

    // host-internal

    /** Block, height and sky reads come from this level (the server's), as a synced client would see them. */
    public void mirror(Level source) { this.mirror = source; }

    public int skyFlashTime() { return skyFlashTime; }

    /** The part of the client level tick the stand-in runs: the sky flash counts down. */
    public void tickClient() {
        if (skyFlashTime > 0) skyFlashTime--;
    }
}
