package com.lornevan.fmhmobile.library.db.pin.spongyutil;

import java.util.ArrayList;

/**
 * String helpers.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * True only when both strings are set and equal; a null never matches, not even another null.
     */
    public static boolean compareNonNullStrings(String first, String second) {
        return first != null && second != null && first.equals(second);
    }

    /**
     * A list of strings that Gson can rebuild from its class alone.
     */
    public static class StringListImpl extends ArrayList<String> {
    }
}
