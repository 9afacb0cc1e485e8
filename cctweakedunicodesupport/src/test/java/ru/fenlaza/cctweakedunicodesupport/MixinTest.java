package ru.fenlaza.cctweakedunicodesupport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;
import com.sashafiesta.ccgraphics.duck.GraphicsTerminal;

import dan200.computercraft.client.render.monitor.MonitorBlockEntityRenderer;
import dan200.computercraft.client.render.text.FixedWidthFontRenderer;
import dan200.computercraft.core.terminal.Terminal;
import dan200.computercraft.core.util.StringUtil;
import dan200.computercraft.shared.computer.terminal.NetworkedTerminal;
import dan200.computercraft.shared.computer.terminal.TerminalState;
import dan200.computercraft.shared.peripheral.monitor.ClientMonitor;
import dan200.computercraft.shared.peripheral.monitor.MonitorBlockEntity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

import ru.fenlaza.cctweakedunicodesupport.mixin.TerminalStateAccessor;
import ru.fenlaza.cctweakedunicodesupport.text.CraftOsCharset;

class MixinTest {
    @Test
    void everyMixinApplies() {
        var applied = new HashSet<String>();
        for (var target : List.of(NetworkedTerminal.class, StringUtil.class, TerminalState.class,
            MonitorBlockEntityRenderer.class, FixedWidthFontRenderer.class)) {
            for (var method : target.getDeclaredMethods()) {
                var merged = method.getAnnotation(MixinMerged.class);
                if (merged != null) applied.add(merged.mixin().replace("ru.fenlaza.cctweakedunicodesupport.mixin.", ""));
            }
        }
        assertEquals(Set.of("NetworkedTerminalMixin", "StringUtilMixin", "TerminalStateAccessor",
            "client.MonitorBlockEntityRendererMixin", "client.FixedWidthFontRendererInvoker"), applied);
    }

    private static String dump(Terminal terminal) {
        var out = new StringBuilder(terminal.getWidth() + " " + terminal.getCursorX() + " " + terminal.getCursorY() + " "
            + terminal.getCursorBlink() + " " + terminal.getTextColour() + " " + terminal.getBackgroundColour());
        for (var y = 0; y < terminal.getHeight(); y++) {
            out.append("|" + terminal.getLine(y) + terminal.getTextColourLine(y) + terminal.getBackgroundColourLine(y));
        }
        for (var i = 0; i < 16; i++) out.append(" " + terminal.getPalette().getRenderColours(i));
        return out.toString();
    }

    @Test
    void terminalSyncKeepsCellsColoursPaletteAndCursor() {
        var server = new NetworkedTerminal(10, 2, true);
        server.setTextColour(3);
        server.setBackgroundColour(11);
        server.write("A\u00E9\u0416\u4E16" + CraftOsCharset.toAstralCell(0x1F600) + "\u0081\u0001");
        server.setCursorPos(4, 1);
        server.setCursorBlink(true);
        server.getPalette().setColour(2, 1, 0, 0.2);
        var client = new NetworkedTerminal(3, 5, false);
        client.read(server.write());
        assertEquals(dump(server), dump(client));

        // A packet cut after two cells changes only those cells, not colours or palette.
        var contents = ((TerminalStateAccessor) server.write()).cc_tweaked_unicode_support$contents();
        client = new NetworkedTerminal(10, 2, true);
        var blank = dump(client);
        client.read(TerminalStateAccessor.cc_tweaked_unicode_support$create(true, 10, 2, 0, 0, false, 0, 15, Arrays.copyOf(contents, 3)));
        assertEquals(blank.replaceFirst(" {2}", "A\u00E9"), dump(client));
    }

    private static String paste(String text) {
        return StandardCharsets.ISO_8859_1.decode(StringUtil.getClipboardString(text)).toString();
    }

    @Test
    void clipboardPasteGivesCraftOsBytesOrUtf8() {
        assertEquals("\u00E9\u00D0\u0096\u00F0\u009F\u0098\u0080!", paste("\u00E9\u0416\uD83D\uDE00\uD800\uFDD0!"));
        assertEquals("a", paste("a\nb"));
        assertEquals(511, paste("a" + "\u0416".repeat(300)).length());
    }

    private static List<String> render(ClientMonitor origin) {
        var drawn = new ArrayList<String>();
        new MonitorBlockEntityRenderer().render(new MonitorBlockEntity(origin), 0, new PoseStack(),
            type -> (x, y, z, colour, texture, light) -> drawn.add(type.name() + String.format(" %x %.0f %.0f %x", texture, x, y, colour)), 0, 0);
        return drawn;
    }

    private static ClientMonitor showing(Terminal terminal) {
        terminal.setCursorPos(0, 1);
        terminal.setTextColour(1);
        terminal.setCursorBlink(true);
        terminal.write("\u00D0\u0096A \u4E16\u0081");
        return new ClientMonitor(terminal);
    }

    @Test
    void monitorDrawsEachGlyphAtItsLeadCountAndTheCursor() {
        assertEquals(List.of("terminal 41 6 9 eeeeee", "terminal 81 24 9 eeeeee", "terminal 5f 30 9 eeeeee",
            "text 416 0 9 eeeeee", "text 4e16 18 9 eeeeee"), render(showing(new Terminal(8, 2, true))));
        assertEquals(List.of(), render(null));
        assertEquals(List.of(), render(new ClientMonitor(null)));
        assertEquals(List.of(), render(showing(new GraphicsTerminal(8, 2))));
    }
}
