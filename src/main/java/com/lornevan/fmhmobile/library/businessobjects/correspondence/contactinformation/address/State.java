/*
 * Persisted state or province made up of a name string and a country. toString gives the display
 * name, and UNKNOWN is the name that Address treats as no state.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address;

import com.lornevan.fmhmobile.library.businessobjects.enums.CountryType;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

public class State extends BasePersistedObject {
    public static final String UNKNOWN = "Unknown";

    private String mNameString;
    private CountryType mCountryName;

    /**
     * Defaults avoid nulls: the name starts empty, which toString returns as an empty string, and
     * the country starts as Unknown.
     */
    public State() {
        mNameString = "";
        mCountryName = CountryType.Unknown;
    }

    public CountryType getCountryName() {
        return mCountryName;
    }

    public String getNameString() {
        return mNameString;
    }

    public void setCountryName(CountryType countryName) {
        mCountryName = countryName;
    }

    /**
     * A null name makes toString throw NullPointerException, because toString calls replaceAll on
     * it.
     */
    public void setNameString(String nameString) {
        mNameString = nameString;
    }

    @Override
    public String toString() {
        // state name with "_" replaced by a space
        return mNameString.replaceAll("_", " ");
    }
}
