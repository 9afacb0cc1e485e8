package com.sashafiesta.ccgraphics.duck;

/** Stand-in for CC:Graphics's duck interface on terminals; mode 0 is text. */
public interface IGraphicsTerminal {
    int ccgraphics$getGraphicsMode();
}
