// Stand-in for Minecraft's FeatureFlags (net.minecraft.world.flag): the default feature set.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagSet f_244332_ = FeatureFlagSet.EMPTY; // DEFAULT_FLAGS
}
