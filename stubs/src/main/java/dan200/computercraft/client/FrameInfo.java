package dan200.computercraft.client;

/** Stand-in for the host mod's frame timer: the cursor blink is always in its visible phase. */
public final class FrameInfo {
    public static boolean getGlobalCursorBlink() { return true; }
}
