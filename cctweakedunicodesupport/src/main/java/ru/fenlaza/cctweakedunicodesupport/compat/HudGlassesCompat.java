/*
 * Rewrites a string for HUD display by walking it character by character and mapping each piece to
 * a legacy byte where CraftOsCharset provides one. Surrogate pairs, characters above 0xFF and
 * multi-character sequences recognised by Utf8 are each collapsed to a single output character or
 * astral cell. Anything else passes through unchanged, and a null or empty input is returned as
 * is.
 */
package ru.fenlaza.cctweakedunicodesupport.compat;

import ru.fenlaza.cctweakedunicodesupport.text.CraftOsCharset;
import ru.fenlaza.cctweakedunicodesupport.text.Utf8;

public final class HudGlassesCompat {
    private HudGlassesCompat() {
    }

    public static String decodeTextForHud(String raw) {
        if (raw == null || raw.isEmpty()) {
            return raw;
        }

        StringBuilder sb = new StringBuilder(raw.length());
        int i = 0;
        while (i < raw.length()) {
            char c = raw.charAt(i);
            // This check must come before the generic above-0xFF branch, because surrogates are
            // themselves above 0xFF and would otherwise be handled one half at a time.
            if (Character.isHighSurrogate(c) && i + 1 < raw.length() && Character.isLowSurrogate(raw.charAt(i + 1))) {
                int cp = Character.toCodePoint(c, raw.charAt(i + 1));
                int b = CraftOsCharset.toLegacyByte(cp);
                if (b >= 0 && b < 256) {
                    sb.append((char) b);
                } else {
                    sb.append(CraftOsCharset.toAstralCell(cp));
                }
                i += 2;
                continue;
            }
            // This range is tested before the general above-0xFF case; a character with no legacy
            // byte is kept unchanged.
            if (c >= 0xFDD0 && c <= 0xFDEE) {
                int b = CraftOsCharset.toLegacyByte(c);
                sb.append(b >= 0 && b < 256 ? (char) b : c);
                i++;
                continue;
            }
            // Characters in 0xF000–0xF7FF are copied untouched, skipping the legacy lookup that
            // the next branch would apply.
            if (c >= 0xF000 && c < 0xF800) {
                sb.append(c);
                i++;
                continue;
            }
            if (c > 0xFF) {
                int b = CraftOsCharset.toLegacyByte(c);
                if (b >= 0 && b < 256) {
                    sb.append((char) b);
                } else {
                    sb.append(c);
                }
                i++;
                continue;
            }
            // Only byte-range characters reach this point. When Utf8 reports that a run of them
            // forms one sequence, that run is decoded to a single codepoint and replaces all of
            // the characters it consumed.
            int consumed = Utf8.sequenceLength(raw, i);
            if (consumed > 1) {
                int cp = Utf8.codepoint(raw, i, consumed);
                int b = CraftOsCharset.toLegacyByte(cp);
                if (b >= 0 && b < 256) {
                    sb.append((char) b);
                } else if (cp <= 0xFFFF) {
                    sb.append((char) cp);
                } else {
                    sb.append(CraftOsCharset.toAstralCell(cp));
                }
                i += consumed;
                continue;
            }
            // A lone byte-range char is kept as is.
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
