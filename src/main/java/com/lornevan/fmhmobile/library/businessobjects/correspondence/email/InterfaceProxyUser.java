/*
 * Persisted value pairing a proxy user's name with an identifier; both are ORMLite fields, and
 * only the name has an accessor here.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.email;

import com.j256.ormlite.field.DatabaseField;
import com.lornevan.fmhmobile.library.businessobjects.InterfaceId;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;

@SuppressWarnings("unused")
public class InterfaceProxyUser {
    @DatabaseField
    private PersonName mUserName;
    @DatabaseField
    private InterfaceId mUserIdentifier;

    public PersonName getUserName() {
        return mUserName;
    }
}
