package dan200.computercraft.client.render;

import net.minecraft.client.renderer.RenderType;

/** Stand-in for the host mod's render types: the terminal font's. */
public final class RenderTypes {
    public static final RenderType TERMINAL = new RenderType("terminal");
}
