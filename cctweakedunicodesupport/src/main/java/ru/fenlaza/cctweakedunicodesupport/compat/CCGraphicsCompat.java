package ru.fenlaza.cctweakedunicodesupport.compat;

import dan200.computercraft.core.terminal.Terminal;

import java.lang.reflect.Method;

/**
 * Reflection-based bridge to CC:Graphics's {@code IGraphicsTerminal} duck
 * interface.
 *
 * <p>The duck interface is resolved via {@link Class#forName(String)} so that
 * CC:Graphics stays optional. If the lookup fails the method stays
 * {@code null} and {@link #isGraphicsMode(Terminal)} answers {@code false}.
 */
public final class CCGraphicsCompat {
    private static final String TERMINAL_DUCK_FQCN =
        "com.sashafiesta.ccgraphics.duck.IGraphicsTerminal";
    private static final String GET_GRAPHICS_MODE = "ccgraphics$getGraphicsMode";

    private static Method getGraphicsModeMethod;
    private static boolean initialized = false;

    /**
     * The lookup runs once. initialized is set before the try, so a failed lookup is never retried
     * and the method stays null. Synchronized so that concurrent first callers cannot race.
     */
    private static synchronized Method getMethod() {
        if (!initialized) {
            initialized = true;
            try {
                Class<?> duck = Class.forName(TERMINAL_DUCK_FQCN);
                getGraphicsModeMethod = duck.getMethod(GET_GRAPHICS_MODE);
            } catch (Throwable ignored) {
                // CC:Graphics not loaded - leave the method null and let
                // isGraphicsMode() short-circuit to false.
            }
        }
        return getGraphicsModeMethod;
    }

    private CCGraphicsCompat() {
    }

    /**
     * @return {@code true} when CC:Graphics is installed and we successfully
     * resolved its duck-interface method via reflection.
     */
    public static boolean isPresent() {
        return getMethod() != null;
    }

    /**
     * Whether {@code terminal} currently is in graphics mode. Returns
     * {@code false} if CC:Graphics isn't loaded or the call fails for any reason.
     */
    public static boolean isGraphicsMode(Terminal terminal) {
        if (terminal == null) {
            return false;
        }
        Method m = getMethod();
        if (m != null) {
            try {
                // The result is unboxed as an Integer. Any positive mode counts as graphics mode
                // and zero means text. A null or non-Integer result throws and falls through to
                // false.
                return ((Integer) m.invoke(terminal)) > 0;
            } catch (Throwable ignored) {
                // Swallow so we never break monitor rendering on a version mismatch.
            }
        }
        return false;
    }
}
