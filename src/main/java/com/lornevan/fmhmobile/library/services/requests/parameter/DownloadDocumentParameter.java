/*
 * Groups a format string and a list of note ids, with the event bus passed to the superclass.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadDocumentParameter extends ParameterizedRequest.ParameterObject<String> {
    private final String format;
    /**
     * Kept as the caller's list, not a copy; an empty or null list is passed on unchecked.
     */
    private final List<String> noteIds;

    public DownloadDocumentParameter(EventBus bus, String format, List<String> noteIds) {
        super(bus);

        this.format = format;
        this.noteIds = noteIds;
    }

    public String getFormat() {
        return format;
    }

    public List<String> getNoteIds() {
        return noteIds;
    }
}
