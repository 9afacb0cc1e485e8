/*
 * Holds one terminal line as a fixed-length char array, filled with a single char when built.
 */
package dan200.computercraft.core.terminal;

import java.util.Arrays;

/** Stand-in for the host mod's line of terminal cells. */
public class TextBuffer {
    private final char[] text;

    public TextBuffer(char c, int length) {
        text = new char[length];
        Arrays.fill(text, c);
    }

    public int length() { return text.length; }
    public char charAt(int i) { return text[i]; }
    public void setChar(int i, char c) { text[i] = c; }

    @Override
    public String toString() { return new String(text); }
}
