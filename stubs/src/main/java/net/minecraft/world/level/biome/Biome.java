// Stand-in for Minecraft's Biome (net.minecraft.world.level.biome): climate values of a biome, read
// from its datapack JSON (temperature, downfall, has_precipitation).
package net.minecraft.world.level.biome;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Biome {
    private static Holder<Biome> plains;
    private final float temperature;
    private final float downfall;
    private final boolean precipitation;

    public Biome(float temperature, float downfall, boolean precipitation) {
        this.temperature = temperature;
        this.downfall = downfall;
        this.precipitation = precipitation;
    }

    public float m_47554_() { return temperature; } // getBaseTemperature

    /** Host-internal: builds a biome from its JSON object. */
    public static Biome fromJson(Map<?, ?> json) {
        return new Biome(num(json.get("temperature"), 0.8F), num(json.get("downfall"), 0.4F),
                !Boolean.FALSE.equals(json.get("has_precipitation")));
    }

    private static float num(Object o, float def) { return o instanceof Double d ? d.floatValue() : def; }

    /** Host-internal: the vanilla biomes the stand-in knows. */
    public static void declareVanilla(Registry<Biome> registry) {
        registry.register(new ResourceLocation("plains"), new Biome(0.8F, 0.4F, true));
        registry.register(new ResourceLocation("desert"), new Biome(2.0F, 0.0F, false));
        registry.register(new ResourceLocation("forest"), new Biome(0.7F, 0.8F, true));
    }

    /** Host-internal: the default biome of every cell (minecraft:plains). */
    public static synchronized Holder<Biome> plains() {
        if (plains == null) {
            plains = RegistryAccess.get().<Biome>m_175515_(Registries.f_256952_)
                    .m_246971_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains")));
        }
        return plains;
    }
}
