// Stand-in for Minecraft's Fluid (net.minecraft.world.level.material): a fluid type.
package net.minecraft.world.level.material;

public class Fluid {
    private final String id;
    private final boolean source;
    private final FluidState defaultState;

    protected Fluid(String id, boolean source) {
        this.id = id;
        this.source = source;
        defaultState = new FluidState(this);
    }

    public FluidState m_76145_() { return defaultState; } // defaultFluidState
    /** Host-internal: the fluid's id in the minecraft namespace. */
    public String id() { return id; }
    boolean source() { return source; }
    @Override public String toString() { return "Fluid{" + id + "}"; }
}
