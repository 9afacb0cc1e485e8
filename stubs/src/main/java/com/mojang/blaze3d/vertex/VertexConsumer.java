package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Stand-in for Minecraft's vertex buffer: a quad is its top-left corner, colour, texture (glyph) and light. */
public interface VertexConsumer {
    void vertex(float x, float y, float z, int colour, int texture, int light);

    default void quad(Matrix4f pose, float x, float y, int colour, int texture, int light) {
        var corner = pose.transformPosition(x, y, 0, new Vector3f());
        vertex(corner.x, corner.y, corner.z, colour, texture, light);
    }
}
