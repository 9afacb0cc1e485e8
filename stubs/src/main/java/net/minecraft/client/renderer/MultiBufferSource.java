package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Stand-in for Minecraft's source of vertex buffers, one a render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);
}
