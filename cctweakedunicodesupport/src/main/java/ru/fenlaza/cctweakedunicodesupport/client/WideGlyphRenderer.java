package ru.fenlaza.cctweakedunicodesupport.client;

import dan200.computercraft.client.render.text.FixedWidthFontRenderer;
import dan200.computercraft.core.terminal.TextBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;

import ru.fenlaza.cctweakedunicodesupport.text.CraftOsCharset;
import ru.fenlaza.cctweakedunicodesupport.text.Utf8;

/** Lua writes one byte a cell, so a UTF-8 sequence over cells is one glyph at its lead. */
public final class WideGlyphRenderer {
    private WideGlyphRenderer() {
    }

    /** False for a cell inside a sequence begun before it. */
    public static boolean isLead(TextBuffer line, int x) {
        for (var start = Math.max(0, x - 3); start < x; start++) {
            if (start + Utf8.sequenceLength(line::charAt, start, line.length()) > x) return false;
        }
        return true;
    }

    public static int codepoint(TextBuffer line, int x) {
        var length = Utf8.sequenceLength(line::charAt, x, line.length());
        return length > 1 ? Utf8.codepoint(line::charAt, x, length) : CraftOsCharset.cellToCodepoint(line.charAt(x));
    }

    public static int cellWidth() {
        return FixedWidthFontRenderer.FONT_WIDTH;
    }

    /** Cells past the line's end, where the cursor may stand, count as leads. */
    public static int xAt(TextBuffer line, int column) {
        var leads = 0;
        for (var x = 0; x < column; x++) {
            if (x >= line.length() || isLead(line, x)) leads++;
        }
        return leads * cellWidth();
    }

    public static void draw(MultiBufferSource buffers, Matrix4f pose, int x, int y, int codepoint, int colour, int light, float depth) {
        Minecraft.getInstance().font.drawInBatch(Character.toString(codepoint), x, y, colour,
            new Matrix4f(pose).translate(0, 0, depth), buffers, light);
    }
}
