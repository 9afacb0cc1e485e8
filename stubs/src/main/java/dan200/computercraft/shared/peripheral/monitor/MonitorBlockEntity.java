package dan200.computercraft.shared.peripheral.monitor;

/** Stand-in for the host mod's monitor block: its group's origin monitor, if any. */
public class MonitorBlockEntity {
    private final ClientMonitor origin;

    public MonitorBlockEntity(ClientMonitor origin) { this.origin = origin; }
    public ClientMonitor getOriginClientMonitor() { return origin; }
}
