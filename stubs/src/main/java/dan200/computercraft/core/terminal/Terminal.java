package dan200.computercraft.core.terminal;

import dan200.computercraft.core.util.Colour;

/** Stand-in for the host mod's terminal: lines of text and colour chars (hex digits), a cursor and a palette. */
public class Terminal {
    private final boolean colour;
    private final Palette palette = new Palette();
    private int width, height, cursorX, cursorY, textColour, backgroundColour = 15;
    private boolean cursorBlink;
    private TextBuffer[] text = {}, textColours = {}, backgroundColours = {};

    public Terminal(int width, int height, boolean colour) {
        this.colour = colour;
        resize(width, height);
    }

    public static int getColour(char c, Colour def) {
        var digit = Character.digit(c, 16);
        return digit < 0 ? def.digit : digit;
    }

    public void resize(int width, int height) {
        text = resize(text, width, height, ' ');
        textColours = resize(textColours, width, height, '0');
        backgroundColours = resize(backgroundColours, width, height, 'f');
        this.width = width;
        this.height = height;
    }

    private static TextBuffer[] resize(TextBuffer[] old, int width, int height, char blank) {
        var lines = new TextBuffer[height];
        for (var y = 0; y < height; y++) {
            lines[y] = new TextBuffer(blank, width);
            for (var x = 0; y < old.length && x < Math.min(width, old[y].length()); x++) lines[y].setChar(x, old[y].charAt(x));
        }
        return lines;
    }

    /** Like a computer's term.write: one char a cell. */
    public void write(String text) {
        for (var i = 0; i < text.length(); i++) {
            var x = cursorX + i;
            if (x < 0 || x >= width || cursorY < 0 || cursorY >= height) continue;
            this.text[cursorY].setChar(x, text.charAt(i));
            textColours[cursorY].setChar(x, Character.forDigit(textColour, 16));
            backgroundColours[cursorY].setChar(x, Character.forDigit(backgroundColour, 16));
        }
        // This one moves the cursor and never calls setChanged. CC: Tweaked's Terminal.write
        // leaves the cursor alone, with its Lua term.write moving it afterwards, and it calls
        // setChanged.
        cursorX += text.length();
    }

    /** Nothing listens to this stand-in. */
    public void setChanged() { }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean isColour() { return colour; }
    public Palette getPalette() { return palette; }
    public TextBuffer getLine(int y) { return text[y]; }
    public TextBuffer getTextColourLine(int y) { return textColours[y]; }
    public TextBuffer getBackgroundColourLine(int y) { return backgroundColours[y]; }
    public int getCursorX() { return cursorX; }
    public int getCursorY() { return cursorY; }
    public void setCursorPos(int x, int y) { cursorX = x; cursorY = y; }
    public boolean getCursorBlink() { return cursorBlink; }
    public void setCursorBlink(boolean blink) { cursorBlink = blink; }
    public int getTextColour() { return textColour; }
    public void setTextColour(int colour) { textColour = colour; }
    public int getBackgroundColour() { return backgroundColour; }
    public void setBackgroundColour(int colour) { backgroundColour = colour; }
}
