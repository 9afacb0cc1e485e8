package dan200.computercraft.client.render.monitor;

import com.mojang.blaze3d.vertex.PoseStack;

import dan200.computercraft.core.terminal.Terminal;
import dan200.computercraft.shared.peripheral.monitor.ClientMonitor;
import dan200.computercraft.shared.peripheral.monitor.MonitorBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;

/** Stand-in for the host mod's monitor renderer: only the renderTerminal call that the mod injects after. */
public class MonitorBlockEntityRenderer {
    public void render(MonitorBlockEntity monitor, float partialTicks, PoseStack transform, MultiBufferSource bufferSource,
                       int lightmapCoord, int overlayLight) {
        renderTerminal(transform.last().pose(), monitor.getOriginClientMonitor(), null, null, 0, 0);
    }

    /**
     * Draws nothing, unlike CC: Tweaked's renderTerminal, which draws the monitor's text and
     * cursor.
     */
    private static void renderTerminal(Matrix4f matrix, ClientMonitor monitor, MonitorRenderState renderState,
                                       Terminal terminal, float xMargin, float yMargin) { }
}
