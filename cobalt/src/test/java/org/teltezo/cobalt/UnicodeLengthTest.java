/*
 * Checks that UnicodeLength counts the code points in a Lua string's UTF-8 bytes. When any
 * sequence is malformed, it falls back to the raw byte count.
 */
package org.teltezo.cobalt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class UnicodeLengthTest {
    private static int length(String bytes) {
        return UnicodeLength.length(LuaString.valueOf(bytes.getBytes(StandardCharsets.ISO_8859_1)));
    }

    @Test
    void countsCodePoints() {
        assertEquals(5, length("hello"));
        assertEquals(5, length("h\u00C3\u00A9llo"));
        // F0 9F 98 80 counts once, giving a, it, b.
        assertEquals(3, length("a\u00F0\u009F\u0098\u0080b"));
    }

    @Test
    void invalidUtf8GivesTheByteLength() {
        for (var bad : new String[] {"a\u0080b", "a\u00E4\u00B8", "\u00E0\u0080\u00AF", "\u00ED\u00A0\u0080", "\u00F4\u0090\u0080\u0080"}) {
            assertEquals(bad.length(), length(bad), bad);
        }
    }
}
