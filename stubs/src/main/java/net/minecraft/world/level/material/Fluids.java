// Stand-in for Minecraft's Fluids (net.minecraft.world.level.material): the vanilla fluids.
package net.minecraft.world.level.material;

public final class Fluids {
    private Fluids() {}

    public static final Fluid f_76191_ = new Fluid("empty", false); // EMPTY
    public static final Fluid f_76192_ = new Fluid("flowing_water", false); // FLOWING_WATER
    public static final Fluid f_76193_ = new Fluid("water", true); // WATER
}
