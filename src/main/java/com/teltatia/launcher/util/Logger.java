/*
 * Logging facade with info, debug, trace and print. info and debug both forward to print, which
 * has an empty body, and trace has an empty body too. No call through this class produces output.
 */
package com.teltatia.launcher.util;

import java.util.concurrent.locks.ReentrantLock;

public final class Logger {

    private static final String NEWLINE_SEPARATOR = System.getProperty("line.separator");

    private static final ReentrantLock LOCK = new ReentrantLock();

    public static void info(final String message, final Object... arguments) {
        print(message, arguments);
    }

    public static void debug(final String message, final Object... arguments) {
        print(message, arguments);
    }

    public static void trace(final String message) {
    }

    public static void print(final String message, final Object... arguments) {

    }

}
