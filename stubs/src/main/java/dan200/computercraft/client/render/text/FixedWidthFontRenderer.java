package dan200.computercraft.client.render.text;

import com.mojang.blaze3d.vertex.VertexConsumer;

import dan200.computercraft.core.terminal.Terminal;
import dan200.computercraft.core.util.Colour;

import org.joml.Matrix4f;

/** Stand-in for the host mod's terminal font renderer: each glyph is one quad. */
public final class FixedWidthFontRenderer {
    public static final int FONT_WIDTH = 6;
    public static final int FONT_HEIGHT = 9;

    public record QuadEmitter(Matrix4f poseMatrix, VertexConsumer consumer) { }

    /** The palette index: 15 minus the colour digit. */
    public static int getColour(char c, Colour def) {
        return 15 - Terminal.getColour(c, def);
    }

    public static boolean isCursorVisible(Terminal terminal) {
        var x = terminal.getCursorX();
        var y = terminal.getCursorY();
        return terminal.getCursorBlink() && x >= 0 && x < terminal.getWidth() && y >= 0 && y < terminal.getHeight();
    }

    /**
     * Passes the glyph index as the texture, where CC: Tweaked's maps it to a cell of the font
     * texture.
     */
    private static void drawChar(QuadEmitter emitter, float x, float y, int index, int colour, int light) {
        emitter.consumer().quad(emitter.poseMatrix(), x, y, colour, index, light);
    }
}
