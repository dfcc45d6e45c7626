// Stand-in for Minecraft's SoundInstance (net.minecraft.client.resources.sounds): one sound to be played.
package net.minecraft.client.resources.sounds;

import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation m_7904_(); // getLocation

    SoundSource m_8070_(); // getSource

    float m_7769_(); // getVolume

    float m_7783_(); // getPitch

    double m_7772_(); // getX

    double m_7780_(); // getY

    double m_7778_(); // getZ

    Attenuation m_7438_(); // getAttenuation

    static RandomSource m_235150_() { // createUnseededRandom
        return RandomSource.m_216335_(ThreadLocalRandom.current().nextLong());
    }

    enum Attenuation { NONE, LINEAR }
}
