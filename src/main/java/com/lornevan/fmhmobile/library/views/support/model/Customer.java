package com.lornevan.fmhmobile.library.views.support.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A desk customer as the desk API returns it; only the id and the custom fields are read.
 */
public class Customer {

    private long id;
    private Map<String, String> custom_fields;

    public long getId() {
        return id;
    }

    /**
     * Never returns null: a customer without custom fields gives an empty map.
     */
    public Map<String, String> getCustomFields() {
        return custom_fields == null ? new HashMap<String, String>() : custom_fields;
    }
}
