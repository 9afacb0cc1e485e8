/*
 * Decodes UTF-8 from any run of byte-valued units and encodes code points back. The units are read
 * through an IntUnaryOperator, so Latin-1 strings, terminal lines and packet arrays share one
 * decoder. sequenceLength finds a well-formed sequence at an index and codepoint assembles it.
 * readCells chains the two and, through CraftOsCharset, turns packet bytes into one cell per code
 * point. Malformed bytes are never rejected: each one becomes a cell of its own.
 */
package ru.fenlaza.cctweakedunicodesupport.text;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.IntUnaryOperator;

/** UTF-8 over byte strings, terminal lines and the sync packet. */
public final class Utf8 {
    private Utf8() {
    }

    public static int sequenceLength(String s, int i) {
        return sequenceLength(s::charAt, i, s.length());
    }

    /** How many units from i make one well-formed sequence (the rules of UnicodeLength), else 1. */
    public static int sequenceLength(IntUnaryOperator unit, int i, int end) {
        var c = unit.applyAsInt(i);
        // C0, C1 and F5-FF are never leads, so they fall to length 1 along with ASCII and
        // continuation bytes.
        var length = c >= 0xC2 && c <= 0xDF ? 2 : c >= 0xE0 && c <= 0xEF ? 3 : c >= 0xF0 && c <= 0xF4 ? 4 : 1;
        if (length == 1 || i + length > end) return 1;
        var c1 = unit.applyAsInt(i + 1);
        // The second-byte bounds reject overlongs (E0 80-9F, F0 80-8F), surrogates (ED A0-BF) and
        // code points past U+10FFFF (F4 90-BF).
        if (c1 < 0x80 || c1 > 0xBF || c == 0xE0 && c1 < 0xA0 || c == 0xED && c1 > 0x9F
            || c == 0xF0 && c1 < 0x90 || c == 0xF4 && c1 > 0x8F) return 1;
        for (var k = 2; k < length; k++) {
            var cn = unit.applyAsInt(i + k);
            if (cn < 0x80 || cn > 0xBF) return 1;
        }
        return length;
    }

    public static int codepoint(String s, int i, int length) {
        return codepoint(s::charAt, i, length);
    }

    public static int codepoint(IntUnaryOperator unit, int i, int length) {
        // 0xFF >> (length + 1) keeps the lead's payload bits: 0x1F, 0x0F or 0x07. For D0 96, 0x10
        // << 6 | 0x16 gives 0x416.
        var codepoint = unit.applyAsInt(i) & 0xFF >> length + 1;
        for (var k = 1; k < length; k++) codepoint = codepoint << 6 | unit.applyAsInt(i + k) & 0x3F;
        return codepoint;
    }

    public static int encodedLength(int codepoint) {
        return codepoint < 0x80 ? 1 : codepoint < 0x800 ? 2 : codepoint < 0x10000 ? 3 : 4;
    }

    public static void encode(int codepoint, ByteArrayOutputStream out) {
        out.writeBytes(Character.toString(codepoint).getBytes(StandardCharsets.UTF_8));
    }

    public static void encodePreferLegacy(int codepoint, ByteArrayOutputStream out) {
        var b = CraftOsCharset.toLegacyByte(codepoint);
        if (b >= 0) {
            out.write(b);
        } else {
            encode(codepoint, out);
        }
    }

    /** Returns the offset past width cells. Cells past the end are blanked, as read() reuses the array. */
    public static int readCells(byte[] data, int offset, int end, char[] cells, int width) {
        IntUnaryOperator unit = k -> data[k] & 0xFF;
        for (var x = 0; x < width; x++) {
            if (offset >= end) {
                cells[x] = ' ';
                continue;
            }
            // The bytes 'A', D0 96, E4 with end 4 fill the cells A and U+0416, then 0xE4 (its
            // sequence runs past end), then a blank.
            var length = sequenceLength(unit, offset, end);
            var codepoint = length == 1 ? unit.applyAsInt(offset) : codepoint(unit, offset, length);
            offset += length;
            var b = CraftOsCharset.toLegacyByte(codepoint);
            cells[x] = b >= 0 ? (char) b : codepoint > 0xFFFF ? CraftOsCharset.toAstralCell(codepoint) : (char) codepoint;
        }
        return offset;
    }
}
