package com.lornevan.fmhmobile.library.businessobjects.correspondence.email;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

/**
 * A tag the portal adds to a message; the message keeps its tags as one JSON column.
 */
public class MessageTags extends BasePersistedObject {
    private String mName;
}
