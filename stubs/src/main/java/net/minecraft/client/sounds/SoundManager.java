// Stand-in for Minecraft's SoundManager (net.minecraft.client.sounds): keeps what it is asked to play; no audio.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void m_120367_(SoundInstance sound) { played.add(sound); } // play

    // host-internal
    public List<SoundInstance> played() { return Collections.unmodifiableList(played); }

    public void clearPlayed() { played.clear(); }
}
