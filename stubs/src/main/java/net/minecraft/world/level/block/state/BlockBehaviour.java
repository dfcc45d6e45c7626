// Stand-in for Minecraft's BlockBehaviour (net.minecraft.world.level.block.state): the overridable
// per-state behaviour of a block, its Properties and BlockStateBase.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_; // properties
    protected final boolean f_60443_; // hasCollision
    protected final float f_60444_; // explosionResistance

    protected BlockBehaviour(Properties properties) {
        f_60439_ = properties;
        f_60443_ = properties.hasCollision;
        f_60444_ = properties.explosionResistance;
    }

    /** Host-internal: whether the block has a collision box (blocks motion). */
    public boolean hasCollision() { return f_60443_; }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; } // getRenderShape
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { // getShape
        return Shapes.m_83144_();
    }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { // getCollisionShape
        return f_60443_ ? state.m_60651_(level, pos, ctx) : Shapes.m_83040_();
    }
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbour, LevelAccessor level, // updateShape
                              BlockPos pos, BlockPos neighbourPos) {
        return state;
    }
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean moving) {} // neighborChanged
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {} // onPlace
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) { // onRemove
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, // use
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {} // entityInside
    public boolean m_7278_(BlockState state) { return false; } // hasAnalogOutputSignal
    public int m_6782_(BlockState state, Level level, BlockPos pos) { return 0; } // getAnalogOutputSignal
    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); } // getFluidState


    // Stand-in for BlockBehaviour.Properties: the settings a block is made with.
    public static class Properties {
        MapColor mapColor = MapColor.f_283808_;
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean requiresCorrectTool;
        boolean ignitedByLava;
        boolean dynamicShape;
        boolean isAir;
        boolean replaceable;
        boolean randomTicks;

        public static Properties m_284310_() { return new Properties(); } // of

        public Properties m_284180_(MapColor c) { mapColor = c; return this; } // mapColor
        public Properties m_60913_(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; } // strength
        public Properties m_60978_(float v) { return m_60913_(v, v); } // strength
        public Properties m_60966_() { return m_60978_(0.0F); } // instabreak
        public Properties m_60918_(SoundType s) { soundType = s; return this; } // sound
        public Properties m_60953_(ToIntFunction<BlockState> f) { lightEmission = f; return this; } // lightLevel
        public Properties m_60955_() { canOcclude = false; return this; } // noOcclusion
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; } // noCollission
        public Properties m_60988_() { dynamicShape = true; return this; } // dynamicShape
        public Properties m_60999_() { requiresCorrectTool = true; return this; } // requiresCorrectToolForDrops
        public Properties m_278183_() { ignitedByLava = true; return this; } // ignitedByLava
        public Properties m_222994_() { isAir = true; return this; } // air
        public Properties m_280170_() { replaceable = true; return this; } // replaceable
    }

    // Stand-in for BlockBehaviour.BlockStateBase: the property values of a state and its queries.
    public abstract static class BlockStateBase {
        private static volatile BlockState[] byId = new BlockState[256];
        private static int count;
        protected final Block f_60589_owner;
        private final StateDefinition<Block, BlockState> definition;
        private final int index;
        private final int id;
        private FluidState fluid;
        private int light = -1;
        private int solid = -1;

        protected BlockStateBase(Block owner, StateDefinition<Block, BlockState> definition, int index) {
            this.f_60589_owner = owner;
            this.definition = definition;
            this.index = index;
            synchronized (BlockStateBase.class) {
                id = count++;
                if (id >= byId.length) byId = java.util.Arrays.copyOf(byId, byId.length * 2);
                byId[id] = (BlockState) this;
            }
        }

        protected abstract BlockState asState();

        /** Host-internal: global id of this state (for compact storage). */
        public int id() { return id; }
        /** Host-internal: state by global id. */
        public static BlockState byId(int id) { return byId[id]; }

        public Block m_60734_() { return f_60589_owner; } // getBlock
        public boolean m_60713_(Block b) { return f_60589_owner == b; } // is
        public boolean m_204336_(TagKey<Block> tag) { return tag.contains(f_60589_owner.registryId()); } // is(tag)
        public boolean m_60795_() { return f_60589_owner.f_60439_.isAir; } // isAir
        public boolean m_247087_() { return f_60589_owner.f_60439_.replaceable; } // canBeReplaced
        public boolean m_155947_() { return f_60589_owner instanceof EntityBlock; } // hasBlockEntity
        public SoundType m_60827_() { return f_60589_owner.f_60439_.soundType; } // getSoundType
        public int m_60791_() { // getLightEmission
            if (light < 0) light = f_60589_owner.f_60439_.lightEmission.applyAsInt(asState());
            return light;
        }
        /** Host-internal: whether the state blocks motion (a collision box of average size >= 0.73 or full height). */
        public boolean blocksMotion() {
            if (solid < 0) {
                boolean b = false;
                if (f_60589_owner.hasCollision() && !m_60795_()) {
                    try {
                        // The collision shape is asked for with a null level at the origin, and
                        // any RuntimeException it throws makes the state count as blocking;
                        // Minecraft works this out from the collision shape taken with an empty
                        // block getter and has no such fallback. The test uses the bounding box's
                        // average side, so a 1x0.5x1 slab gives (1+0.5+1)/3 ≈ 0.83 and blocks,
                        // while a 1x1/16x1 carpet gives about 0.69 and does not.
                        VoxelShape shape = m_60812_(null, BlockPos.f_121853_);
                        if (!shape.m_83281_()) {
                            var box = shape.m_83215_();
                            b = (box.m_82362_() + box.m_82376_() + box.m_82385_()) / 3.0 >= 0.7291666666666666 || box.m_82376_() >= 1.0;
                        }
                    } catch (RuntimeException e) {
                        b = true;
                    }
                }
                solid = b ? 1 : 0;
            }
            return solid == 1;
        }
        public FluidState m_60819_() { // getFluidState
            if (fluid == null) fluid = f_60589_owner.m_5888_(asState());
            return fluid;
        }
        public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext ctx) { // getShape
            return f_60589_owner.m_5940_(asState(), level, pos, ctx);
        }
        public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext ctx) { // getCollisionShape
            return f_60589_owner.m_5939_(asState(), level, pos, ctx);
        }
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return m_60742_(level, pos, CollisionContext.m_82749_()); } // getCollisionShape
        public BlockState m_60728_(Direction d, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos npos) { // updateShape
            return f_60589_owner.m_7417_(asState(), d, neighbour, level, pos, npos);
        }
        public void m_60690_(Level level, BlockPos pos, Block block, BlockPos from, boolean moving) { // neighborChanged
            f_60589_owner.m_6861_(asState(), level, pos, block, from, moving);
        }
        public void m_60696_(Level level, BlockPos pos, BlockState old, boolean moving) { f_60589_owner.m_6807_(asState(), level, pos, old, moving); } // onPlace
        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moving) { f_60589_owner.m_6810_(asState(), level, pos, newState, moving); } // onRemove
        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) { // use
            return f_60589_owner.m_6227_(asState(), level, hit.m_82425_(), player, hand, hit);
        }
        public void m_60682_(Level level, BlockPos pos, Entity entity) { f_60589_owner.m_7892_(asState(), level, pos, entity); } // entityInside
        public boolean m_60807_() { return f_60589_owner.m_7278_(asState()); } // hasAnalogOutputSignal

        // StateHolder part
        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>> T m_61143_(Property<T> p) { // getValue
            Integer i = definition.propertyIndex.get(p);
            if (i == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + f_60589_owner);
            return (T) p.valueList().get(definition.valueIndex(index, i));
        }
        public boolean m_61138_(Property<?> p) { return definition.propertyIndex.containsKey(p); } // hasProperty
        public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) { // setValue
            Integer i = definition.propertyIndex.get(p);
            if (i == null) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + f_60589_owner);
            int vi = p.valueList().indexOf(value);
            if (vi < 0) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + f_60589_owner);
            return definition.states.get(definition.with(index, i, vi));
        }

        @Override public String toString() {
            StringBuilder b = new StringBuilder("Block{" + f_60589_owner.registryId() + "}");
            if (!definition.properties.isEmpty()) {
                b.append('[');
                for (int i = 0; i < definition.properties.size(); i++) {
                    if (i > 0) b.append(',');
                    Property<?> p = definition.properties.get(i);
                    b.append(p.m_61708_()).append('=').append(p.valueList().get(definition.valueIndex(index, i)));
                }
                b.append(']');
            }
            return b.toString();
        }
    }
}
