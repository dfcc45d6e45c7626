// Stand-in for Minecraft's RegistryAccess (net.minecraft.core): the datapack registries
// (damage types, biomes) of a world, read from JSON on the classpath.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.MiniJson;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.biome.Biome;

public class RegistryAccess {
    private static final RegistryAccess INSTANCE = new RegistryAccess();
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    private RegistryAccess() {
        Registry<DamageType> damage = new Registry<>(Registries.f_268580_,
                id -> MiniJson.readData(id, "damage_type") instanceof Map<?, ?> m ? DamageType.fromJson(m) : null);
        DamageType.declareVanilla(damage);
        registries.put(Registries.f_268580_, damage);
        Registry<Biome> biomes = new Registry<>(Registries.f_256952_,
                id -> MiniJson.readData(id, "worldgen/biome") instanceof Map<?, ?> m ? Biome.fromJson(m) : null);
        Biome.declareVanilla(biomes);
        registries.put(Registries.f_256952_, biomes);
    }

    /** Host-internal: the one shared set of datapack registries. */
    public static RegistryAccess get() { return INSTANCE; }

    /**
     * A key with no registry gets a new empty registry with no loader, which is then kept, whereas
     * the game's registryOrThrow throws an IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    public synchronized <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) { // registryOrThrow
        Registry<?> r = registries.computeIfAbsent(key, k -> new Registry<>((ResourceKey) k, null));
        return (Registry<E>) r;
    }
}
