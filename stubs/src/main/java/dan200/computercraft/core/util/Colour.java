package dan200.computercraft.core.util;

/** Stand-in for the host mod's colours: the two that this mod names, with their colour digits. */
public enum Colour {
    WHITE(0), BLACK(15);

    public final int digit;

    Colour(int digit) { this.digit = digit; }
}
