/*
 * Records a patient's connection to an organization. It keeps the organization's Id and a status
 * stored as an enum name, and through equals it can be matched against a bare Id.
 */
package com.lornevan.fmhmobile.library.businessobjects.connections;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.enums.PatientConnectionStatusType;

import java.util.ArrayList;
import java.util.List;

public class PatientConnection extends BaseConnection {
    private Id mOrganizationId;
    private String mStatus;

    public Id getOrganizationId() {
        return mOrganizationId;
    }

    public PatientConnectionStatusType getStatus() {
        // Converts the stored name back with valueOf: a null name throws NullPointerException, and
        // a name with no matching constant throws IllegalArgumentException.
        return PatientConnectionStatusType.valueOf(mStatus);
    }

    public void setOrganizationId(Id organizationId) {
        if (mOrganizationId != organizationId) {
            mOrganizationId = organizationId;
        }
    }

    public void setStatus(PatientConnectionStatusType status) {
        mStatus = status.name();
    }

    @Override
    public boolean equals(Object object) {
        // An Id argument is matched against the organization Id alone, and any other object falls
        // back to the inherited equality.
        if (object instanceof Id) {
            return mOrganizationId.equals((Id)object);
        }

        return super.equals(object);
    }

    /**
     * The result keeps the input's order and size, with one organization Id per connection, null
     * Ids included.
     */
    public static List<Id> listOfItemsToListOfIds(List<? extends PatientConnection> items) {
        int count = items.size();
        List<Id> results = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            results.add(items.get(i).getOrganizationId());
        }

        return results;
    }
}
