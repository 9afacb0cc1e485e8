package com.sashafiesta.ccgraphics.duck;

import dan200.computercraft.core.terminal.Terminal;

/** Stand-in for a terminal in CC:Graphics's graphics mode. */
public class GraphicsTerminal extends Terminal implements IGraphicsTerminal {
    public GraphicsTerminal(int width, int height) { super(width, height, true); }

    @Override
    public int ccgraphics$getGraphicsMode() { return 1; }
}
