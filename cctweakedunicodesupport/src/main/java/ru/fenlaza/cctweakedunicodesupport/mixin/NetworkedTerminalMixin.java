/*
 * Replaces NetworkedTerminal's write and read with a compact byte layout. Each row is stored as
 * its width cells encoded through Utf8, followed by one colour byte per cell (background in the
 * high nibble, text in the low nibble). After all rows come 16 palette entries, written one byte
 * per colour component. read consumes bytes in exactly the order write produces them, so changing
 * either method requires changing the other. Both methods are synchronized on the terminal.
 */
package ru.fenlaza.cctweakedunicodesupport.mixin;

import dan200.computercraft.core.terminal.Terminal;
import dan200.computercraft.core.terminal.TextBuffer;
import dan200.computercraft.core.util.Colour;
import dan200.computercraft.shared.computer.terminal.NetworkedTerminal;
import dan200.computercraft.shared.computer.terminal.TerminalState;

import java.io.ByteArrayOutputStream;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import ru.fenlaza.cctweakedunicodesupport.text.CraftOsCharset;
import ru.fenlaza.cctweakedunicodesupport.text.Utf8;

@Mixin(NetworkedTerminal.class)
public class NetworkedTerminalMixin {
    private static final String BASE_16 = "0123456789abcdef";

    /**
     * @reason Serialize unicode glyphs without converting the whole CraftOS grid into String objects.
     */
    @Overwrite
    public synchronized TerminalState write() {
        var self = (Terminal) (Object) this;
        var width = self.getWidth();
        var height = self.getHeight();

        // This is only an initial capacity: one text byte and one colour byte per cell, plus 48
        // palette bytes (16×3). For example, 51×19 gives 1938 + 48 = 1986; multi-byte glyphs make
        // the stream grow past it.
        var contents = new ByteArrayOutputStream(width * height * 2 + 48);
        for (var y = 0; y < height; y++) {
            var text = self.getLine(y);
            var textColour = self.getTextColourLine(y);
            var backColour = self.getBackgroundColourLine(y);

            for (int x = 0; x < width; x++) {
                var ch = text.charAt(x);
                var codepoint = CraftOsCharset.cellToCodepoint(ch);
                Utf8.encode(codepoint, contents);
            }
            for (int x = 0; x < width; x++) {
                // Background 15 with text 0 packs to 0xF0; invalid colour characters fall back to
                // black or white.
                contents.write(Terminal.getColour(backColour.charAt(x), Colour.BLACK) << 4 |
                    Terminal.getColour(textColour.charAt(x), Colour.WHITE));
            }
        }

        var palette = self.getPalette();
        for (var i = 0; i < 16; i++) {
            for (var col : palette.getColour(i)) {
                // Components are scaled and truncated, not rounded: 1.0 becomes 255 and 0.5
                // becomes 127.
                contents.write((int) (col * 255) & 0xFF);
            }
        }

        return TerminalStateAccessor.cc_tweaked_unicode_support$create(self.isColour(), width, height,
            self.getCursorX(), self.getCursorY(), self.getCursorBlink(),
            self.getTextColour(), self.getBackgroundColour(),
            contents.toByteArray());
    }

    /**
     * @reason Restore unicode glyphs without converting the whole CraftOS grid into intermediate String objects.
     */
    @Overwrite
    public synchronized void read(TerminalState state) {
        var access = (TerminalStateAccessor) state;

        var self = (Terminal) (Object) this;
        // The resize must happen first so that the width, height and line buffers read below match
        // the incoming size.
        self.resize(access.cc_tweaked_unicode_support$width(), access.cc_tweaked_unicode_support$height());
        self.setCursorPos(access.cc_tweaked_unicode_support$cursorX(), access.cc_tweaked_unicode_support$cursorY());
        self.setCursorBlink(access.cc_tweaked_unicode_support$cursorBlink());
        self.setTextColour(access.cc_tweaked_unicode_support$cursorFgColour());
        self.setBackgroundColour(access.cc_tweaked_unicode_support$cursorBgColour());

        var width = self.getWidth();
        var height = self.getHeight();

        // Read text and colours directly from the packet buffer.
        var contents = access.cc_tweaked_unicode_support$contents();
        var cells = new char[width];
        var offset = 0;
        for (var y = 0; y < height; y++) {
            // Fills cells with exactly one row of characters and returns the offset of that row's
            // first colour byte.
            offset = Utf8.readCells(contents, offset, contents.length, cells, width);
            var text = self.getLine(y);
            var textColour = self.getTextColourLine(y);
            var backColour = self.getBackgroundColourLine(y);

            for (var x = 0; x < width; x++) text.setChar(x, cells[x]);
            // The bounds check stops early on a short buffer, which leaves the remaining cells'
            // previous colours in place.
            for (var x = 0; x < width && offset < contents.length; x++) {
                var colour = contents[offset++];
                // Bytes are signed, so the shift sign-extends and the mask is required: 0xF0 is
                // -16, -16 >> 4 gives -1, and -1 & 0xF gives 15, which maps to 'f'.
                backColour.setChar(x, BASE_16.charAt((colour >> 4) & 0xF));
                textColour.setChar(x, BASE_16.charAt(colour & 0xF));
            }
        }

        var palette = self.getPalette();
        // An entry is read only when all three of its bytes remain.
        for (var i = 0; i < 16 && offset + 2 < contents.length; i++) {
            var r = (contents[offset++] & 0xFF) / 255.0;
            var g = (contents[offset++] & 0xFF) / 255.0;
            var b = (contents[offset++] & 0xFF) / 255.0;
            palette.setColour(i, r, g, b);
        }

        self.setChanged();
    }
}
