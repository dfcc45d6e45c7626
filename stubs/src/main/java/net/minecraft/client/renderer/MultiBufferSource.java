// Stand-in for Minecraft's MultiBufferSource (net.minecraft.client.renderer): buffers per render type, logged when drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type); // getBuffer

    static BufferSource m_109898_(BufferBuilder builder) { // immediate
        return new BufferSource(builder);
    }

    /** One shared builder: asking for another type draws the batch in progress first. */
    class BufferSource implements MultiBufferSource {
        private final BufferBuilder builder;
        private RenderType current;

        protected BufferSource(BufferBuilder builder) { this.builder = builder; }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            if (current != null && current != type) m_109912_(current);
            if (!builder.isBuilding()) {
                builder.m_166779_(type.m_173186_(), type.m_110508_());
                current = type;
            }
            return builder;
        }

        public void m_109911_() { // endBatch
            if (current != null) m_109912_(current);
        }

        public void m_109912_(RenderType type) { // endBatch
            if (current != type || !builder.isBuilding()) return;
            current = null;
            BufferBuilder.RenderedBuffer buffer = builder.m_231175_();
            if (buffer.vertexCount() == 0) return;
            type.m_110185_();
            // The game sorts quads of sort-on-upload types and draws with the shader here; the
            // stub skips sorting and only records the batch.
            BufferUploader.record(type.toString(), buffer);
            type.m_110188_();
        }
    }
}
