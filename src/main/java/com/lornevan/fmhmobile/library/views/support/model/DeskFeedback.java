/*
 * DeskObject labelled Android App Feedback that also records the subject in custom_fields under
 * the FEEDBACK key.
 */
package com.lornevan.fmhmobile.library.views.support.model;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class DeskFeedback extends DeskObject {

    public static final String FEEDBACK = "feedback";

    Map<String, String> custom_fields = new HashMap<>();

	public DeskFeedback(String from, String subject, String comment) {
		super(from, subject, comment);
        // This runs after the superclass constructor and the custom_fields initializer, so the map
        // already exists here.
        setSubjectArea(subject);
	}

    @NonNull
    protected String getLabel() {
        return "Android App Feedback";
	}

    /**
     * A later call replaces the earlier value, because the map keeps one entry per key.
     */
    public void setSubjectArea(String subjectArea) {
        custom_fields.put(FEEDBACK, subjectArea);
    }

}
