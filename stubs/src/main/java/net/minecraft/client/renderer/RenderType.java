// Stand-in for Minecraft's RenderType (net.minecraft.client.renderer): a vertex layout plus the state shards it sets up.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class RenderType extends RenderStateShard {
    /**
     * The game's translucent type also sets its shader, block-atlas texture, lightmap and
     * translucent output target; this one sets only transparency.
     */
    private static final RenderType TRANSLUCENT = m_173215_("translucent", DefaultVertexFormat.f_85815_,
        VertexFormat.Mode.QUADS, 2097152, true, true, CompositeState.m_110628_().m_110685_(f_110139_).m_110691_(true));
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, setup, clear);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) { // create
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                () -> state.shards.forEach(RenderStateShard::m_110185_),
                () -> state.shards.forEach(RenderStateShard::m_110188_)) {};
    }

    public static RenderType m_110466_() { return TRANSLUCENT; } // translucent

    public VertexFormat m_110508_() { return format; } // format

    public VertexFormat.Mode m_173186_() { return mode; } // mode

    public static final class CompositeState {
        final List<RenderStateShard> shards;
        final boolean outline;

        private CompositeState(List<RenderStateShard> shards, boolean outline) {
            this.shards = shards;
            this.outline = outline;
        }

        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); } // builder

        public static final class CompositeStateBuilder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            /**
             * The game keeps one shard per kind, with defaults, applied in a fixed order; here
             * shards run in call order, repeats stay and unset kinds do nothing.
             */
            private CompositeStateBuilder add(RenderStateShard shard) {
                shards.add(shard);
                return this;
            }

            public CompositeStateBuilder m_173292_(ShaderStateShard s) { return add(s); } // setShaderState

            public CompositeStateBuilder m_173290_(EmptyTextureStateShard s) { return add(s); } // setTextureState

            public CompositeStateBuilder m_110685_(TransparencyStateShard s) { return add(s); } // setTransparencyState

            public CompositeStateBuilder m_110663_(DepthTestStateShard s) { return add(s); } // setDepthTestState

            public CompositeStateBuilder m_110661_(CullStateShard s) { return add(s); } // setCullState

            public CompositeStateBuilder m_110671_(LightmapStateShard s) { return add(s); } // setLightmapState

            public CompositeStateBuilder m_110687_(WriteMaskStateShard s) { return add(s); } // setWriteMaskState

            public CompositeStateBuilder m_110675_(OutputStateShard s) { return add(s); } // setOutputState

            public CompositeState m_110691_(boolean outline) { // createCompositeState
                return new CompositeState(List.copyOf(shards), outline);
            }
        }
    }
}
