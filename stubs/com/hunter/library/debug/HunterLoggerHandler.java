/*
 * Stand-in for the Hunter debug library's com.hunter.library.debug.HunterLoggerHandler (no
 * registry here serves it): holds the one handler that logs the marked methods' calls.
 */
package com.hunter.library.debug;

public abstract class HunterLoggerHandler {

    private static HunterLoggerHandler installed;

    public static void installLogImpl(HunterLoggerHandler handler) {
        installed = handler;
    }

    protected abstract void log(String tag, String msg);
}
