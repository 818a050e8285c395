/*
 * Wraps a paged response whose entries sit nested inside _embedded. getEntries returns null when
 * _embedded is absent.
 */
package com.lornevan.fmhmobile.library.views.support.model;

import androidx.annotation.Nullable;

public class ApiResponse<T> {

    private static final long serialVersionUID = 916547674914954714L;

    private int page;
    private int totalEntries;

    private Entries<T> _embedded;

    public void setTotalEntries(int totalEntries) {
        this.totalEntries = totalEntries;
    }

    @Nullable
    public T[] getEntries() {
        return _embedded != null ? _embedded.getEntries() : null;
    }

}
