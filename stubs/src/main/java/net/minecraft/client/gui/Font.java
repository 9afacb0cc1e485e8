package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's font: each code point is one quad at (x, y). */
public class Font {
    public void drawInBatch(String text, float x, float y, int colour, Matrix4f pose, MultiBufferSource buffers, int light) {
        text.codePoints().forEach(cp -> buffers.getBuffer(RenderType.TEXT).quad(pose, x, y, colour, cp, light));
    }
}
