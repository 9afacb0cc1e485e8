/*
 * Hooks in after the monitor's normal terminal render and draws an overlay of glyphs over it,
 * skipping monitors with no origin, no terminal, or a terminal in CC:Graphics graphics mode. It
 * makes two passes over the grid that place glyphs identically: each lead cell advances the x
 * position by cellWidth, and continuation cells add nothing. The first pass draws codepoints that
 * have a terminal-font glyph, then the cursor is drawn, and the second pass sends every other
 * codepoint to WideGlyphRenderer. The font emitter is created only when something needs it.
 */
package ru.fenlaza.cctweakedunicodesupport.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dan200.computercraft.client.FrameInfo;
import dan200.computercraft.client.render.RenderTypes;
import dan200.computercraft.client.render.monitor.MonitorBlockEntityRenderer;
import dan200.computercraft.client.render.text.FixedWidthFontRenderer;
import dan200.computercraft.core.terminal.Palette;
import dan200.computercraft.core.terminal.Terminal;
import dan200.computercraft.core.terminal.TextBuffer;
import dan200.computercraft.core.util.Colour;
import dan200.computercraft.shared.peripheral.monitor.ClientMonitor;
import dan200.computercraft.shared.peripheral.monitor.MonitorBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.fenlaza.cctweakedunicodesupport.client.WideGlyphRenderer;
import ru.fenlaza.cctweakedunicodesupport.compat.CCGraphicsCompat;
import ru.fenlaza.cctweakedunicodesupport.text.CraftOsCharset;

@Mixin(MonitorBlockEntityRenderer.class)
public class MonitorBlockEntityRendererMixin {
    private static final String RENDER =
        "render(Ldan200/computercraft/shared/peripheral/monitor/MonitorBlockEntity;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)V";
    private static final float DEPTH_OFFSET = 0.002f;

    @Inject(method = RENDER,
        at = @At(value = "INVOKE", shift = At.Shift.AFTER,
            target = "Ldan200/computercraft/client/render/monitor/MonitorBlockEntityRenderer;renderTerminal(Lorg/joml/Matrix4f;Ldan200/computercraft/shared/peripheral/monitor/ClientMonitor;Ldan200/computercraft/client/render/monitor/MonitorRenderState;Ldan200/computercraft/core/terminal/Terminal;FF)V"))
    private void cc_tweaked_unicode_support$drawWideOverlay(MonitorBlockEntity monitor, float partialTicks, PoseStack transform,
                                                             MultiBufferSource bufferSource,
                                                             int lightmapCoord, int overlayLight, CallbackInfo ci) {
        ClientMonitor origin = monitor.getOriginClientMonitor();
        if (origin == null) return;

        Terminal terminal = origin.getTerminal();
        if (terminal == null || CCGraphicsCompat.isGraphicsMode(terminal)) return;

        Matrix4f pose = transform.last().pose();

        // Moving the foreground pose 0.004 along z gives overlay quads a different depth from the
        // base terminal's quads.
        Matrix4f fgPose = new Matrix4f(pose).translate(0f, 0f, DEPTH_OFFSET * 2f);

        Palette palette = terminal.getPalette();
        FixedWidthFontRenderer.QuadEmitter fgEmitter = null;

        for (var y = 0; y < terminal.getHeight(); y++) {
            TextBuffer line = terminal.getLine(y);
            TextBuffer tcolLine = terminal.getTextColourLine(y);

            var xOffset = 0;
            for (var x = 0; x < line.length(); x++) {
                var c = line.charAt(x);
                // Continuation cells of a wide glyph are skipped before xOffset advances, so they
                // take up no width.
                if (!WideGlyphRenderer.isLead(line, x)) continue;
                var cp = WideGlyphRenderer.codepoint(line, x);
                var px = xOffset;
                xOffset += WideGlyphRenderer.cellWidth();
                // Blank cells are skipped only after xOffset has advanced, so they still reserve
                // their slot.
                if (c == 0 || c == ' ') continue;

                // First pass: codepoints that have a glyph in the terminal font.
                int terminalGlyph = CraftOsCharset.terminalOnlyGlyph(cp);
                if (terminalGlyph < 0) continue;

                // The buffer is requested lazily, so a frame with nothing to draw asks for none.
                if (fgEmitter == null) {
                    fgEmitter = new FixedWidthFontRenderer.QuadEmitter(fgPose, bufferSource.getBuffer(RenderTypes.TERMINAL));
                }
                // An invalid colour character falls back to black.
                int fg = palette.getRenderColours(FixedWidthFontRenderer.getColour(tcolLine.charAt(x), Colour.BLACK));
                FixedWidthFontRendererInvoker.cc_tweaked_unicode_support$drawChar(fgEmitter, px, y * FixedWidthFontRenderer.FONT_HEIGHT, terminalGlyph, fg, 0xF000F0);
            }
        }

        // Draw the cursor at its position adjusted for wide glyphs.
        if (FixedWidthFontRenderer.isCursorVisible(terminal) && FrameInfo.getGlobalCursorBlink()) {
            var cy = terminal.getCursorY();
            // Converts the cursor's column to a pixel x with the same wide-glyph layout, so the
            // cursor follows any shifted columns.
            var cx = WideGlyphRenderer.xAt(terminal.getLine(cy), terminal.getCursorX());
            // The palette index is reversed: text colour 0 renders with index 15.
            var cfg = palette.getRenderColours(15 - terminal.getTextColour());
            if (fgEmitter == null) {
                fgEmitter = new FixedWidthFontRenderer.QuadEmitter(fgPose, bufferSource.getBuffer(RenderTypes.TERMINAL));
            }
            FixedWidthFontRendererInvoker.cc_tweaked_unicode_support$drawChar(fgEmitter, cx, cy * FixedWidthFontRenderer.FONT_HEIGHT, '_', cfg, 0xF000F0);
        }

        // Second pass: all remaining glyphs are drawn through WideGlyphRenderer.
        for (var y = 0; y < terminal.getHeight(); y++) {
            TextBuffer line = terminal.getLine(y);
            TextBuffer tcolLine = terminal.getTextColourLine(y);
            var xOffset = 0;
            for (var x = 0; x < line.length(); x++) {
                var c = line.charAt(x);
                if (!WideGlyphRenderer.isLead(line, x)) continue;
                var cp = WideGlyphRenderer.codepoint(line, x);
                var px = xOffset;
                xOffset += WideGlyphRenderer.cellWidth();
                if (c == 0 || c == ' ') continue;

                int terminalGlyph = CraftOsCharset.terminalOnlyGlyph(cp);
                // This test is the exact inverse of the first pass's, so each codepoint is drawn
                // in only one of the two passes.
                if (terminalGlyph >= 0) continue;

                int fg = palette.getRenderColours(FixedWidthFontRenderer.getColour(tcolLine.charAt(x), Colour.BLACK));
                // Receives the untranslated pose and passes the 0.004 offset as an argument
                // instead of using fgPose.
                WideGlyphRenderer.draw(bufferSource, pose, px, y * FixedWidthFontRenderer.FONT_HEIGHT, cp,
                    fg, 0xF000F0, DEPTH_OFFSET * 2f);
            }
        }
    }
}
