package org.teltezo.cobalt;

/** A Lua string: bytes, with no charset of their own. */
public final class LuaString {
    private final byte[] bytes;

    private LuaString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static LuaString valueOf(byte[] bytes) {
        return new LuaString(bytes.clone());
    }

    public int length() {
        return bytes.length;
    }

    public byte byteAt(int index) {
        return bytes[index];
    }
}
