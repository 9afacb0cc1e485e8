package dan200.computercraft.client.render.monitor;

/** Stand-in for the host mod's monitor render state. */
public class MonitorRenderState {
}
