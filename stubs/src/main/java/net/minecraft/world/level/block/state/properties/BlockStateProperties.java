// Stand-in for Minecraft's BlockStateProperties (net.minecraft.world.level.block.state.properties):
// the shared vanilla properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    private BlockStateProperties() {}

    public static final DirectionProperty f_61372_ = DirectionProperty.m_156018_("facing", Direction.values()); // FACING
    /**
     * Minecraft orders these values north, east, south, west, so value order, and with it state
     * order, differs here.
     */
    public static final DirectionProperty f_61374_ = DirectionProperty.m_156018_("facing", // HORIZONTAL_FACING
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<Direction.Axis> f_61365_ = EnumProperty.m_61587_("axis", Direction.Axis.class); // AXIS
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit"); // LIT
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = EnumProperty.m_61587_("half", DoubleBlockHalf.class); // DOUBLE_BLOCK_HALF
    public static final IntegerProperty f_61422_ = IntegerProperty.m_61631_("age", 0, 15); // AGE_15
}
