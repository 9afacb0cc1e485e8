package ru.fenlaza.cctweakedunicodesupport.text;

/** A cell holds a CraftOS byte (0-255), a BMP char above 0xFF, or an astral cell in U+F000-U+F7FF. */
public final class CraftOsCharset {
    /** Look-alikes of the bytes 0x01-0x1F and 0x7F; 0x14 and 0x15 keep their own, as ¶ and § are bytes too. */
    private static final String SYMBOLS = "☺☻♥♦♣♠•◘○◙♂♀♪♫☼►◄↕‼\u0014\u0015▬↨↑↓→←∟↔▲▼⌂";
    /** Teletext bytes 0x81-0x9F in order, but for the left half (0x95), which the sextants leave out. */
    private static final int SEXTANTS = 0x1FB00;
    private static final int LEFT_HALF = 0x258C;

    private CraftOsCharset() {
    }

    public static int toLegacyByte(int codepoint) {
        if (codepoint >= 0 && codepoint <= 0xFF) return codepoint;
        if (codepoint == LEFT_HALF) return 0x95;
        if (codepoint >= SEXTANTS && codepoint <= SEXTANTS + 0x1D) {
            return 0x81 + codepoint - SEXTANTS + (codepoint >= SEXTANTS + 0x14 ? 1 : 0);
        }
        var symbol = SYMBOLS.indexOf(codepoint);
        return symbol < 0 ? -1 : symbol < 31 ? symbol + 1 : 0x7F;
    }

    /** Fixed arithmetic, so that server and client agree: U+1F000-U+1F7FF onto U+F000-U+F7FF. */
    public static char toAstralCell(int codepoint) {
        return codepoint >= 0x1F000 && codepoint < 0x1F800 ? (char) (codepoint - 0x10000) : '\uFFFD';
    }

    public static int cellToCodepoint(char cell) {
        if (cell >= 0xF000 && cell < 0xF800) return cell + 0x10000;
        if (cell >= 0x01 && cell <= 0x1F) return SYMBOLS.charAt(cell - 1);
        if (cell == 0x7F) return SYMBOLS.charAt(31);
        if (cell == 0x95) return LEFT_HALF;
        if (cell >= 0x81 && cell <= 0x9F) return SEXTANTS + cell - 0x81 - (cell > 0x95 ? 1 : 0);
        return cell;
    }

    public static boolean isInternalMarker(int codepoint) {
        return codepoint >= 0xFDD0 && codepoint <= 0xFDEE;
    }

    public static int terminalOnlyGlyph(int codepoint) {
        return toLegacyByte(codepoint);
    }
}
