/*
 * Wraps a clinical item already in hand as a request. create stores the item, together with the
 * session event bus, as the parameter. doGet returns the item from the parent after calling
 * prepare on it. A SQLException from prepare is rethrown unchecked, so doGet never returns an item
 * whose prepare failed.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.support;

import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.PassedItemPopulator;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.sql.SQLException;

public class HealthRecordPassedItemPopulator extends PassedItemPopulator<BaseClinicalItem> {

    @Override
    protected BaseClinicalItem doGet() {
        BaseClinicalItem baseClinicalItem = super.doGet();
        try {
            baseClinicalItem.prepare();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return baseClinicalItem;
    }

    public static HealthRecordPassedItemPopulator create(BaseClinicalItem clinicalItem) {
        GenericParameterObject<BaseClinicalItem> p = new GenericParameterObject<>(SessionState.getEventBus(), clinicalItem);
        HealthRecordPassedItemPopulator populator = new HealthRecordPassedItemPopulator();
        populator.setParameter(p);
        return populator;
    }
}
