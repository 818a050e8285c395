/*
 * DeskObject whose single label is always the constant Android App, which is safe to return during
 * construction.
 */
package com.lornevan.fmhmobile.library.views.support.model;

import androidx.annotation.NonNull;

public class DeskCase extends DeskObject {

    public DeskCase(String from, String subject, String comment) {
        super(from, subject, comment);
    }

    @NonNull
    protected String getLabel() {
        return "Android App";
    }

}
