package dan200.computercraft.shared.computer.terminal;

/** Stand-in for the host mod's terminal sync packet; the mod makes and reads it through an accessor. */
public class TerminalState {
    private final boolean colour, cursorBlink;
    private final int width, height, cursorX, cursorY, cursorFgColour, cursorBgColour;
    private final byte[] contents;

    private TerminalState(boolean colour, int width, int height, int cursorX, int cursorY, boolean cursorBlink,
                          int cursorFgColour, int cursorBgColour, byte[] contents) {
        this.colour = colour;
        this.width = width;
        this.height = height;
        this.cursorX = cursorX;
        this.cursorY = cursorY;
        this.cursorBlink = cursorBlink;
        this.cursorFgColour = cursorFgColour;
        this.cursorBgColour = cursorBgColour;
        this.contents = contents;
    }
}
