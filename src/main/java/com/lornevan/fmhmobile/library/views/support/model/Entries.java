/*
 * Holds a typed array of entries. getEntries returns that array, or null if none was set.
 */
package com.lornevan.fmhmobile.library.views.support.model;

import androidx.annotation.Nullable;

public class Entries<T> {

    private static final long serialVersionUID = 4203916457822944784L;
    private T[] entries;

    @Nullable
    public T[] getEntries() {
        return entries;
    }

}
