package net.minecraft.client;

import net.minecraft.client.gui.Font;

/** Stand-in for Minecraft's client: only its font. */
public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
