/*
 * Lets wide-glyph code emit one terminal-font glyph with the host's own quad code. Mixin supplies
 * the body, which throws only if the invoker was not applied.
 */
package ru.fenlaza.cctweakedunicodesupport.mixin.client;

import dan200.computercraft.client.render.text.FixedWidthFontRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Draws one terminal-font glyph through the host's private drawChar. */
@Mixin(FixedWidthFontRenderer.class)
public interface FixedWidthFontRendererInvoker {
    @Invoker("drawChar")
    static void cc_tweaked_unicode_support$drawChar(FixedWidthFontRenderer.QuadEmitter emitter, float x, float y, int index,
                                                    int colour, int light) {
        throw new AssertionError();
    }
}
