// Stand-in for Minecraft's TagKey (net.minecraft.tags): a named set of registry entries. Contents are
// the vanilla entries the stand-in declares plus data/<ns>/tags/<blocks|items|fluids>/<path>.json
// on the classpath, read on first use ("#ns:tag" references and {"id":..} entries are followed).
package net.minecraft.tags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.MiniJson;

public record TagKey<T>(ResourceKey<? extends Registry<T>> f_203867_, ResourceLocation f_203868_) { // registry, location
    private static final Map<TagKey<?>, Set<ResourceLocation>> DECLARED = new HashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> RESOLVED = new ConcurrentHashMap<>();

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { // create
        return new TagKey<>(registry, location);
    }


    /** Host-internal: adds vanilla entries (ids in the minecraft namespace unless given). */
    static void declare(TagKey<?> tag, String... ids) {
        synchronized (DECLARED) {
            Set<ResourceLocation> set = DECLARED.computeIfAbsent(tag, k -> new HashSet<>());
            for (String id : ids) set.add(new ResourceLocation(id));
            RESOLVED.clear();
        }
    }

    /** Host-internal: whether the entry with this registry id is in the tag (B's ItemStack.is(TagKey) may call this). */
    public boolean contains(ResourceLocation id) { return id != null && entries().contains(id); }

    /** Host-internal: every id in the tag. */
    public Set<ResourceLocation> entries() {
        Set<ResourceLocation> set = RESOLVED.get(this);
        if (set == null) {
            synchronized (DECLARED) {
                set = new HashSet<>();
                collect(this, set, new HashSet<>());
                RESOLVED.put(this, set);
            }
        }
        return set;
    }

    private static void collect(TagKey<?> tag, Set<ResourceLocation> out, Set<TagKey<?>> seen) {
        if (!seen.add(tag)) return;
        out.addAll(DECLARED.getOrDefault(tag, Set.of()));
        String reg = tag.f_203867_.m_135782_().m_135815_();
        String dir = switch (reg) {
            case "block" -> "tags/blocks";
            case "item" -> "tags/items";
            case "fluid" -> "tags/fluids";
            case "entity_type" -> "tags/entity_types";
            default -> "tags/" + reg;
        };
        if (!(MiniJson.readData(tag.f_203868_, dir) instanceof Map<?, ?> json)) return;
        if (json.get("values") instanceof List<?> values) {
            for (Object v : values) {
                String id = v instanceof Map<?, ?> m ? (String) m.get("id") : (String) v;
                if (id.startsWith("#")) collect(new TagKey<>(tag.f_203867_, new ResourceLocation(id.substring(1))), out, seen);
                else out.add(new ResourceLocation(id));
            }
        }
    }

    @Override public String toString() { return "TagKey[" + f_203867_.m_135782_() + " / " + f_203868_ + "]"; }
}
