// Stand-in for Minecraft's DoubleBlockHalf (net.minecraft.world.level.block.state.properties).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

/**
 * toString gives UPPER here, but Minecraft's gives upper.
 */
public enum DoubleBlockHalf implements StringRepresentable {
    UPPER, LOWER;

    @Override public String m_7912_() { return this == UPPER ? "upper" : "lower"; }
}
