// Stand-in for Minecraft's SimpleSoundInstance (net.minecraft.client.resources.sounds): a sound at a place.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    private final float volume;
    private final float pitch;
    private final Attenuation attenuation;
    private final double x;
    private final double y;
    private final double z;

    /**
     * The random source, looping flag, delay and relative flag are dropped here, while the game's
     * instance keeps them and reports them through its own getters.
     */
    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch,
            RandomSource random, boolean looping, int delay, Attenuation attenuation, double x, double y, double z,
            boolean relative) {
        this.location = location;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.attenuation = attenuation;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override public ResourceLocation m_7904_() { return location; }

    @Override public SoundSource m_8070_() { return source; }

    @Override public float m_7769_() { return volume; }

    @Override public float m_7783_() { return pitch; }

    @Override public double m_7772_() { return x; }

    @Override public double m_7780_() { return y; }

    @Override public double m_7778_() { return z; }

    @Override public Attenuation m_7438_() { return attenuation; }

    @Override
    public String toString() {
        return "Sound[" + location + ", " + source + ", volume " + volume + ", pitch " + pitch + "]";
    }
}
