/*
 * Pairs a label with a TelephoneNumber as a persisted object; Lombok generates getName and
 * getTelephoneNumber, and no setters are declared.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import lombok.Getter;
import lombok.experimental.Accessors;

@Accessors(prefix = {"m"}, fluent = false)
@Getter
public class NamedTelephoneNumber extends BasePersistedObject {
    private String mName;
    private TelephoneNumber mTelephoneNumber;
}
