/*
 * Packs a path, an id and a map of record values, along with an event bus handed to the
 * superclass, into one object that a request reads back through getters.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AddHealthRecordParameter extends ParameterizedRequest.ParameterObject<String> {
    private final String path;
    private final String id;
    /**
     * Kept as the caller's own map, not a copy, so later edits to it show through getRecord.
     */
    private final HashMap<String, Object> record;

    public AddHealthRecordParameter(EventBus bus, String path, String id, HashMap<String, Object> record) {
        super(bus);
        this.path = path;
        this.id = id;
        this.record = record;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public HashMap<String, Object> getRecord() {
        return record;
    }
}
