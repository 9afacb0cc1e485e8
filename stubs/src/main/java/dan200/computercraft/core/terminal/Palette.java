package dan200.computercraft.core.terminal;

/** Stand-in for the host mod's palette: 16 RGB entries, a grey ramp from entry 0 (black) to 15 (white). */
public class Palette {
    private final double[][] colours = new double[16][];

    public Palette() {
        for (var i = 0; i < 16; i++) setColour(i, i / 15.0, i / 15.0, i / 15.0);
    }

    public double[] getColour(int i) { return colours[i]; }
    public void setColour(int i, double r, double g, double b) { colours[i] = new double[] {r, g, b}; }

    public int getRenderColours(int i) {
        var rgb = 0;
        for (var channel : colours[i]) rgb = rgb << 8 | (int) (channel * 255) & 0xFF;
        return rgb;
    }
}
