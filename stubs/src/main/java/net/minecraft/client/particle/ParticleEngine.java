// Stand-in for Minecraft's ParticleEngine (net.minecraft.client.particle): providers per type, live particles that tick.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    /** The game keeps at most this many particles of one render type; the oldest go first. */
    private static final int MAX_PARTICLES = 16384;
    private static final Pattern TEXTURE = Pattern.compile("\"([a-z0-9_.\\-]+:)?([a-z0-9_./\\-]+)\"");
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, Integer> requested = new HashMap<>();
    private final Map<ParticleRenderType, ArrayDeque<Particle>> particles = new HashMap<>();
    private ClientLevel level;

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites); // create
    }

    public void m_107342_(ClientLevel level) { // setLevel
        this.level = level;
        particles.clear();
    }

    /** Makes a particle through the provider registered for the options' type and adds it; null without one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double vx, double vy, double vz) { // createParticle
        ParticleType<?> type = options.m_6012_();
        requested.merge(type, 1, Integer::sum);
        ParticleProvider provider = providers.get(type);
        if (provider == null || level == null) return null;
        Particle particle = provider.m_6966_(options, level, x, y, z, vx, vy, vz);
        if (particle != null) m_107344_(particle);
        return particle;
    }

    /**
     * Unlike the game, which queues new particles and moves them into the live lists only at the
     * end of the next tick, the stub adds them at once, so one first ticks on the very next tick()
     * rather than the one after.
     */
    public void m_107344_(Particle particle) { // add
        ArrayDeque<Particle> queue = particles.computeIfAbsent(particle.m_7556_(), k -> new ArrayDeque<>());
        if (queue.size() >= MAX_PARTICLES) queue.removeFirst();
        queue.addLast(particle);
    }

    // host-internal below
    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.m_107419_(spritesFor(type)));
    }

    public boolean hasProvider(ParticleType<?> type) { return providers.containsKey(type); }

    /** One client tick: ticks every live particle and drops the dead ones. */
    public void tick() {
        for (ArrayDeque<Particle> queue : particles.values()) {
            List<Particle> snapshot = new ArrayList<>(queue);
            for (Particle particle : snapshot) {
                if (particle.m_107276_()) particle.m_5989_();
            }
            queue.removeIf(p -> !p.m_107276_());
        }
    }

    public List<Particle> particles() {
        List<Particle> all = new ArrayList<>();
        for (Collection<Particle> queue : particles.values()) all.addAll(queue);
        return Collections.unmodifiableList(all);
    }

    /** How many particles of this type were asked for through createParticle, made or not. */
    public int requested(ParticleType<?> type) { return requested.getOrDefault(type, 0); }

    /**
     * Sprites named by assets/NS/particles/PATH.json. As in the game, a sprite-set particle without that
     * definition fails the resource load.
     */
    private static SpriteSet spritesFor(ParticleType<?> type) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        String json = null;
        try (InputStream in = id == null ? null : ParticleEngine.class.getClassLoader()
                .getResourceAsStream("assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json")) {
            if (in != null) json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to load description for particle " + id, e);
        }
        int start = json == null ? -1 : json.indexOf('[', json.indexOf("\"textures\""));
        int end = start < 0 ? -1 : json.indexOf(']', start);
        if (start >= 0 && end > start) {
            Matcher m = TEXTURE.matcher(json.substring(start, end));
            while (m.find()) {
                String textureNs = m.group(1) == null ? "minecraft" : m.group(1).substring(0, m.group(1).length() - 1);
                sprites.add(new TextureAtlasSprite(new ResourceLocation(textureNs, "particle/" + m.group(2))));
            }
        }
        if (sprites.isEmpty()) throw new IllegalStateException("Missing texture list for particle " + id);
        return new SpriteSet() {
            @Override
            public TextureAtlasSprite m_5819_(int age, int lifetime) {
                // The game indexes age * (count - 1) / lifetime with no clamping, so a lifetime of
                // 0 or an age past the lifetime throws there; this stub clamps, e.g. 8 sprites,
                // age 30, lifetime 20 gives min(7, 10) = 7.
                return sprites.get(Math.min(sprites.size() - 1, Math.max(0, age) * (sprites.size() - 1) / Math.max(1, lifetime)));
            }

            @Override
            public TextureAtlasSprite m_213979_(RandomSource random) {
                return sprites.get(random.m_188503_(sprites.size()));
            }
        };
    }
}
