// Stand-in for Minecraft: MultiBufferSource, a vertex sink per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();
        private long ended;

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return builders.computeIfAbsent(renderType, t -> new BufferBuilder());
        }

        /** Ends every open batch: the collected vertices are dropped, as nothing draws them. */
        public void m_109911_() {
            builders.values().forEach(b -> ended += b.vertexCount());
            builders.values().forEach(BufferBuilder::clear);
        }

        /** Stand-in plumbing: every vertex written to this source so far, for the launcher to tell. */
        public long vertexCount() {
            return ended + builders.values().stream().mapToLong(BufferBuilder::vertexCount).sum();
        }
    }
}
