/*
 * Describes who sent a message: a person name, an optional from-person Id, an organization name
 * and a public prefix. It turns these into a display string. The constructor installs an empty
 * PersonName, so getName starts non-null, though setName can later replace it with null.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.email;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

public class Sender extends BasePersistedObject {

    public String mPrefix;

    private PersonName mName;
    private Id mFromPerson;
    private String mOrganizationName;

    // Constructor
    public Sender() {
        this.setName(new PersonName());
    }

    public Id getFromPerson() {
        return mFromPerson;
    }

    public PersonName getName() {
        return mName;
    }

    public String getOrganizationName() {
        return mOrganizationName;
    }

    public void setName(PersonName name) {
        if (this.mName != name) {
                this.mName = name;
        }
    }

    /**
     * Whether this sender has a from-person id set.
     */
    public boolean isFromProvider() {
        return mFromPerson != null;
    }

    /**
     * Uses the name's own toString when a from-person Id is set and a name exists, then a
     * non-empty organization name, then the app's fmh_name string resource. For example, with no
     * Id and organization "Clinic", the result is "Clinic".
     */
    @Override
    public String toString() {
        String organization = null;
        String returnName = BaseApplication.getContext().getString(R.string.fmh_name);
        // An empty organization string counts as absent, so it never displaces the default.
        if (getOrganizationName() != null && !getOrganizationName().equals("")) {
            organization = getOrganizationName();
        }

        if (getName() != null || organization != null) {
            if (isFromProvider() && getName() != null) {
                returnName = getName().toString();
            } else if (organization != null) {
                returnName = getOrganizationName();
            }
        }

        return returnName;
    }
}
