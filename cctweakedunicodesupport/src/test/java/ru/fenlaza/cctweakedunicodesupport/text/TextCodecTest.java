/*
 * Checks the charset and UTF-8 helpers on edge cases: raw strings decoded for the HUD, a round
 * trip of every CraftOS byte, and malformed input read byte by byte.
 */
package ru.fenlaza.cctweakedunicodesupport.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ru.fenlaza.cctweakedunicodesupport.compat.HudGlassesCompat;

class TextCodecTest {
    @Test
    void hudTextDecodesRawCraftOsStrings() {
        assertEquals("h\u00E9llo \u0081\u4E16\uF600\u0081",
            HudGlassesCompat.decodeTextForHud("h\u00C3\u00A9llo \u0081\u4E16\uD83D\uDE00\uD83E\uDF00"));
        assertEquals(null, HudGlassesCompat.decodeTextForHud(null));
        assertEquals("", HudGlassesCompat.decodeTextForHud(""));
    }

    @Test
    void cellsRoundTripThroughTheirCodePoints() {
        // For example, 0x96 maps to U+1FB14 (0x15 past the sextant base, less one for the skipped
        // left half) and back to 0x96.
        for (var b = 0; b < 256; b++) assertEquals(b, CraftOsCharset.toLegacyByte(CraftOsCharset.cellToCodepoint((char) b)));
        assertEquals(0x01, CraftOsCharset.toLegacyByte(0x263A));
        assertEquals(0x1F600, CraftOsCharset.cellToCodepoint(CraftOsCharset.toAstralCell(0x1F600)));
        assertEquals('\uFFFD', CraftOsCharset.toAstralCell(0x20000));
    }

    @Test
    void malformedUtf8IsReadByteByByte() {
        // Each input breaks one rule: a stray continuation, a cut-off sequence, a C0 lead, an
        // overlong, a surrogate, a code point above U+10FFFF, and a follow char (U+0416) that is
        // no byte.
        for (var bad : new String[] {"\u0080\u0080", "\u00E4\u00B8", "\u00C0\u00AF", "\u00E0\u0080\u00AF",
            "\u00ED\u00A0\u0080", "\u00F4\u0090\u0080\u0080", "\u00D0\u0416"}) {
            assertEquals(1, Utf8.sequenceLength(bad, 0), bad);
        }
        var cells = "xxxx".toCharArray();
        assertEquals(4, Utf8.readCells(new byte[] {'A', (byte) 0xD0, (byte) 0x96, (byte) 0xE4}, 0, 4, cells, 4));
        assertEquals("A\u0416\u00E4 ", new String(cells));
    }
}
