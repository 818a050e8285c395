/*
 * Event object holding one boolean result, fixed at construction and read back through
 * isSuccessful.
 */
package com.lornevan.fmhmobile.library.services;

/**
 * Signals whether initialization completed successfully.
 */
public class InitializationComplete {
    private final boolean success;

    public InitializationComplete(boolean isSelection) {
        this.success = isSelection;
    }

    public boolean isSuccessful() {
        return success;
    }
}
