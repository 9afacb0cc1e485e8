/*
 * Counts code points in a byte string by walking UTF-8 sequences and checking each one, returning
 * the raw byte count as soon as any sequence is malformed.
 */
package org.teltezo.cobalt;

public final class UnicodeLength {
    private UnicodeLength() {
    }

    /**
     * Counts the characters of a UTF-8 encoded string, falling back to the byte length
     * if the string is not valid UTF-8.
     */
    public static int length(LuaString s) {
        int i = 0;
        int len = s.length();
        int n = 0;

        while (i < len) {
            // Masking with 0xFF maps the signed byte to 0..255 so the range checks work.
            int c = s.byteAt(i) & 0xFF;
            int seq;
            if (c < 0x80) {
                ++i;
            } else {
                // Lead bytes 0xC0, 0xC1 and 0xF5 upward fall to the invalid branch.
                if (c >= 0xC2 && c <= 0xDF) {
                    seq = 2;
                } else if (c >= 0xE0 && c <= 0xEF) {
                    seq = 3;
                } else if (c >= 0xF0 && c <= 0xF4) {
                    seq = 4;
                } else {
                    return len;
                }

                // A sequence cut off at the end, such as a lone trailing 0xE2, makes the result
                // the byte length.
                if (i + seq > len) {
                    return len;
                }

                // The second byte is read before the loop because its allowed range depends on the
                // lead byte.
                int c1 = s.byteAt(i + 1) & 0xFF;
                if (c1 < 0x80 || c1 > 0xBF) {
                    return len;
                }

                // Reject overlong encodings, surrogates and code points above U+10FFFF
                if (c == 0xE0 && c1 < 0xA0) {
                    return len;
                }
                if (c == 0xED && c1 > 0x9F) {
                    return len;
                }
                if (c == 0xF0 && c1 < 0x90) {
                    return len;
                }
                if (c == 0xF4 && c1 > 0x8F) {
                    return len;
                }

                for (int k = 2; k < seq; ++k) {
                    int cn = s.byteAt(i + k) & 0xFF;
                    if (cn < 0x80 || cn > 0xBF) {
                        return len;
                    }
                }

                // For bytes E2 82 AC, i advances by 3 and n by one.
                i += seq;
            }

            ++n;
        }

        return n;
    }
}
