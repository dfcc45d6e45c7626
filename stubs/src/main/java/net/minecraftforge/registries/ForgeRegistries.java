// Stand-in for Forge's ForgeRegistries (net.minecraftforge.registries): the game's registries by kind.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

public class ForgeRegistries {
    /** By registry name (minecraft:block ...), in creation order. */
    private static final Map<ResourceLocation, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    /**
     * Every registry starts empty here, without the game's own entries that Forge's registries
     * hold.
     */
    public static final IForgeRegistry<Block> BLOCKS = named("block");
    public static final IForgeRegistry<Item> ITEMS = named("item");
    public static final IForgeRegistry<Fluid> FLUIDS = named("fluid");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = named("mob_effect");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = named("sound_event");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = named("entity_type");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = named("block_entity_type");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = named("particle_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = named("menu");
    public static final IForgeRegistry<Biome> BIOMES = named("worldgen/biome");

    private static <T> IForgeRegistry<T> named(String name) {
        return byKey(ResourceKey.m_135788_(new ResourceLocation(name)));
    }

    /** Host-internal: the registry for any registry key, created on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> IForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (IForgeRegistry<T>) REGISTRIES.computeIfAbsent(key.m_135782_(),
                id -> new ForgeRegistry<>((ResourceKey<Registry<T>>) key));
    }

    /** Host-internal: every registry, blocks first, then items, then the rest in creation order. */
    public static synchronized List<IForgeRegistry<?>> all() {
        return new ArrayList<>(REGISTRIES.values());
    }
}
