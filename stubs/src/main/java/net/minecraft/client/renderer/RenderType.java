package net.minecraft.client.renderer;

/** Stand-in for Minecraft's render type: only its name. */
public record RenderType(String name) {
    public static final RenderType TEXT = new RenderType("text");
}
