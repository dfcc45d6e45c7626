// Stand-in for Minecraft's FeatureFlagSet (net.minecraft.world.flag): enabled experimental features (none here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    static final FeatureFlagSet EMPTY = new FeatureFlagSet();
}
