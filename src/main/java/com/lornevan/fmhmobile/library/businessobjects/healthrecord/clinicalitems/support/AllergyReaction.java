/*
 * Named allergy reaction with an urgency flag, built either empty or from both values; only the
 * name can be read back.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.support;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

public class AllergyReaction extends BasePersistedObject{

    private String mName;

    private Boolean mUrgent;

    public AllergyReaction() {
    }

    public AllergyReaction(String name, Boolean urgent) {
        mName = name;
        mUrgent = urgent;
    }

    public String getName() {
        return mName;
    }
}
