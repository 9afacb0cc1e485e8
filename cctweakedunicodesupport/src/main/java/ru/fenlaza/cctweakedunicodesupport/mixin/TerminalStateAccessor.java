/*
 * Lets mod code build a TerminalState from its nine field values, passed in constructor order, and
 * read eight of them back. Callers cast a TerminalState to this interface to reach the accessors,
 * as the tests do.
 */
package ru.fenlaza.cctweakedunicodesupport.mixin;

import dan200.computercraft.shared.computer.terminal.TerminalState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Makes and reads the sync packet, whose constructor and fields the host keeps private. */
@Mixin(TerminalState.class)
public interface TerminalStateAccessor {
    @Invoker("<init>")
    static TerminalState cc_tweaked_unicode_support$create(boolean colour, int width, int height, int cursorX, int cursorY,
                                                           boolean cursorBlink, int cursorFgColour, int cursorBgColour,
                                                           byte[] contents) {
        // Mixin replaces this body with a call to the private constructor, so the throw is reached
        // only when the mixin was not applied.
        throw new AssertionError();
    }

    @Accessor("width")
    int cc_tweaked_unicode_support$width();

    @Accessor("height")
    int cc_tweaked_unicode_support$height();

    @Accessor("cursorX")
    int cc_tweaked_unicode_support$cursorX();

    @Accessor("cursorY")
    int cc_tweaked_unicode_support$cursorY();

    @Accessor("cursorBlink")
    boolean cc_tweaked_unicode_support$cursorBlink();

    @Accessor("cursorFgColour")
    int cc_tweaked_unicode_support$cursorFgColour();

    @Accessor("cursorBgColour")
    int cc_tweaked_unicode_support$cursorBgColour();

    @Accessor("contents")
    byte[] cc_tweaked_unicode_support$contents();
}
