package dan200.computercraft.shared.computer.terminal;

import dan200.computercraft.core.terminal.Terminal;

/** Stand-in for the host mod's terminal synced from server to client; the mod overwrites write and read. */
public class NetworkedTerminal extends Terminal {
    public NetworkedTerminal(int width, int height, boolean colour) {
        super(width, height, colour);
    }

    public synchronized TerminalState write() { return null; }
    public synchronized void read(TerminalState state) { }
}
