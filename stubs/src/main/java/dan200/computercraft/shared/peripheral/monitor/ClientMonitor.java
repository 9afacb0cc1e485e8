package dan200.computercraft.shared.peripheral.monitor;

import dan200.computercraft.core.terminal.Terminal;

/** Stand-in for the host mod's client side of a monitor: the terminal it shows. */
public class ClientMonitor {
    private final Terminal terminal;

    public ClientMonitor(Terminal terminal) { this.terminal = terminal; }
    public Terminal getTerminal() { return terminal; }
}
