// Stand-in for Minecraft's FluidTags (net.minecraft.tags): the vanilla fluid tags the project checks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    private FluidTags() {}

    public static final TagKey<Fluid> f_13131_ = create("water", "water", "flowing_water"); // WATER

    private static TagKey<Fluid> create(String name, String... vanilla) {
        TagKey<Fluid> tag = TagKey.m_203882_(Registries.f_256808_, new ResourceLocation(name));
        TagKey.declare(tag, vanilla);
        return tag;
    }
}
