// Stand-in for Minecraft's DamageSources (net.minecraft.world.damagesource): ready-made damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) { types = access.m_175515_(Registries.f_268580_); }

    /** Host-internal: a source of the vanilla damage type with this id. */
    public DamageSource source(String id, Entity direct, Entity causing) {
        return new DamageSource(types.m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id))), direct, causing);
    }

    public DamageSource m_269264_() { return source("generic", null, null); } // generic
    public DamageSource m_269425_() { return source("magic", null, null); } // magic
}
