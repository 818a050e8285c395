/*
 * Pairs a clinical item with an int page position and gives the event bus to the superclass, so a
 * request gets the item and the position as one object.
 */
package com.lornevan.fmhmobile.library.services.requests.parameter;

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import org.greenrobot.eventbus.EventBus;

public class DeleteHealthRecordParameter extends ParameterizedRequest.ParameterObject<String> {
    private final BaseClinicalItem itemToDelete;
    /**
     * Stored as given with no range check, so a negative or out-of-range position reaches
     * getPagePosition unchanged.
     */
    private final int pagePosition;

    public DeleteHealthRecordParameter(EventBus bus, BaseClinicalItem itemToDelete, int pagePosition) {
        super(bus);
        this.itemToDelete = itemToDelete;
        this.pagePosition = pagePosition;
    }

    public BaseClinicalItem getItemToDelete() {
        return itemToDelete;
    }

    public int getPagePosition() {
        return pagePosition;
    }
}
