/*
 * Runs at the head of getClipboardString and always sets a return value, so the original body
 * never runs. It builds a read-only buffer of at most 512 bytes.
 */
package ru.fenlaza.cctweakedunicodesupport.mixin;

import dan200.computercraft.core.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.PrimitiveIterator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.fenlaza.cctweakedunicodesupport.text.CraftOsCharset;
import ru.fenlaza.cctweakedunicodesupport.text.Utf8;

@Mixin(StringUtil.class)
public class StringUtilMixin {
    /**
     * @reason Allow clipboard codepoints that our terminal font can render while preserving the 512-byte clipboard limit.
     */
    @Inject(method = "getClipboardString", at = @At("HEAD"), cancellable = true)
    private static void cc_tweaked_unicode_support$unicodeClipboard(String clipboard, CallbackInfoReturnable<ByteBuffer> cir) {
        var out = new ByteArrayOutputStream(Math.min(512, clipboard.length()));
        PrimitiveIterator.OfInt it = clipboard.codePoints().iterator();
        while (it.hasNext()) {
            var cp = it.next();

            // codePoints() merges valid pairs, so only lone surrogates reach this check, and they
            // are dropped.
            if (cp >= 0xD800 && cp <= 0xDFFF) continue;
            if (CraftOsCharset.isInternalMarker(cp)) continue;

            int b = CraftOsCharset.toLegacyByte(cp);
            // This is a break, not a continue: one untypable legacy character truncates the rest
            // of the paste.
            if (b >= 0 && !StringUtil.isTypableChar(b)) {
                break;
            }

            int encodedLength = b >= 0 ? 1 : Utf8.encodedLength(cp);
            // Stopping at the first codepoint that doesn't fit keeps the paste a prefix of the
            // input. For example, 511 bytes plus a 2-byte codepoint would be 513, so nothing more
            // is added.
            if (out.size() + encodedLength > 512) break;
            Utf8.encodePreferLegacy(cp, out);
        }

        cir.setReturnValue(ByteBuffer.wrap(out.toByteArray()).asReadOnlyBuffer());
    }
}
