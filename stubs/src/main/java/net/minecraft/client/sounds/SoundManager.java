// Stand-in for Minecraft's SoundManager (net.minecraft.client.sounds): keeps what it is asked to play; no audio.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();
    private final Map<String, String> soundLists = new HashMap<>();

    /** As in the game, an event that no sounds.json lists plays nothing. */
    public void m_120367_(SoundInstance sound) { if (listed(sound.m_7904_())) played.add(sound); } // play

    // host-internal
    public List<SoundInstance> played() { return Collections.unmodifiableList(played); }

    public void clearPlayed() { played.clear(); }

    /** The game's own sounds.json lists every vanilla event; a mod's are in assets/NS/sounds.json on the class path. */
    private boolean listed(ResourceLocation id) {
        if (id.m_135827_().equals("minecraft")) return true;
        String lists = soundLists.computeIfAbsent(id.m_135827_(), ns -> {
            StringBuilder all = new StringBuilder();
            try {
                for (URL url : Collections.list(SoundManager.class.getClassLoader().getResources("assets/" + ns + "/sounds.json"))) {
                    try (InputStream in = url.openStream()) { all.append(new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return all.toString();
        });
        return Pattern.compile("\"" + Pattern.quote(id.m_135815_()) + "\"\\s*:").matcher(lists).find();
    }
}
