package dan200.computercraft.core.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Stand-in for the host mod's string helpers. */
public final class StringUtil {
    public static boolean isTypableChar(int c) {
        return c >= 32 && c <= 126 || c >= 160 && c <= 255;
    }

    /**
     * Stops at no line break and caps no length, unlike CC: Tweaked's.
     */
    public static ByteBuffer getClipboardString(String clipboard) {
        return ByteBuffer.wrap(clipboard.getBytes(StandardCharsets.ISO_8859_1));
    }
}
