// Stand-in for Minecraft's FluidState (net.minecraft.world.level.material): the fluid in a block.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }

    public Fluid m_76152_() { return type; } // getType
    public boolean m_76178_() { return type == Fluids.f_76191_; } // isEmpty
    public boolean m_76170_() { return type.source(); } // isSource
    public boolean m_205070_(TagKey<Fluid> tag) { return tag.contains(new ResourceLocation(type.id())); } // is(tag)
}
