/*
 * Runs one input string through each piece in turn and prints what each gives, in hex where cell
 * values matter. The pieces are Lua length, server-to-client terminal sync, clipboard paste,
 * monitor drawing and HUD decoding.
 */
package example;

import com.mojang.blaze3d.vertex.PoseStack;

import dan200.computercraft.client.render.RenderTypes;
import dan200.computercraft.client.render.monitor.MonitorBlockEntityRenderer;
import dan200.computercraft.core.util.StringUtil;
import dan200.computercraft.shared.computer.terminal.NetworkedTerminal;
import dan200.computercraft.shared.peripheral.monitor.ClientMonitor;
import dan200.computercraft.shared.peripheral.monitor.MonitorBlockEntity;

import java.nio.charset.StandardCharsets;

import org.teltezo.cobalt.LuaString;
import org.teltezo.cobalt.UnicodeLength;

import ru.fenlaza.cctweakedunicodesupport.client.WideGlyphRenderer;
import ru.fenlaza.cctweakedunicodesupport.compat.HudGlassesCompat;

/** Does the host's part of each job on the text given; started through the loader stand-in. */
public class ExampleHost {
    public static void main(String[] args) {
        var text = args.length > 0 ? args[0] : "";
        var bytes = text.getBytes(StandardCharsets.UTF_8);
        // Lua strings reach the terminal and the HUD as one char a byte.
        var raw = new String(bytes, StandardCharsets.ISO_8859_1);
        System.out.println("1. Lua string length: " + UnicodeLength.length(LuaString.valueOf(bytes)) + " (" + bytes.length + " bytes)");

        // The width is one cell per byte plus one. write moves the cursor past the last byte, and
        // the spare cell keeps it on the line so the monitor draws it.
        var server = new NetworkedTerminal(bytes.length + 1, 1, true);
        server.setTextColour(4);
        server.setCursorBlink(true);
        server.write(raw);
        // The 1x1 size does not last: read takes the size from the packet, as the sync test's
        // matching dumps show.
        var client = new NetworkedTerminal(1, 1, true);
        client.read(server.write());
        System.out.println("2. Terminal sync\n   server cells: " + hex(server.getLine(0)) + "\n   client cells: "
            + hex(client.getLine(0)) + "\n   client colours: " + client.getTextColourLine(0));

        var paste = StandardCharsets.ISO_8859_1.decode(StringUtil.getClipboardString(text)).toString();
        System.out.println("3. Clipboard paste: " + paste.length() + " bytes: " + hex(paste));

        System.out.println("4. Monitor overlay");
        // The buffer source gives every render type a consumer that prints each quad. The texture
        // is the font byte for the terminal type and the code point for wide glyphs. 0xF000F0 is
        // passed as the light.
        new MonitorBlockEntityRenderer().render(new MonitorBlockEntity(new ClientMonitor(client)), 0, new PoseStack(),
            type -> (x, y, z, colour, texture, light) -> System.out.printf("   %s%X at x=%.0f y=%.0f colour=%06x%n",
                type == RenderTypes.TERMINAL ? "terminal font 0x" : "wide glyph U+", texture, x, y, colour), 0xF000F0, 0);
        // xAt counts the lead cells before the cursor column, six pixels each. For Ж (D0 96) with
        // the cursor at 2, one lead gives x=6.
        System.out.println("   cursor: x=" + WideGlyphRenderer.xAt(client.getLine(0), client.getCursorX()));

        System.out.println("5. HUD text: " + hex(HudGlassesCompat.decodeTextForHud(raw)));
    }

    private static String hex(Object chars) {
        var out = new StringBuilder();
        chars.toString().chars().forEach(c -> out.append(Integer.toHexString(c)).append(' '));
        return out.toString();
    }
}
