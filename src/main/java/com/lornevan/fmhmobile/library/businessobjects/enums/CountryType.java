/*
 * Countries, each with two numbers. getValue returns the type code, which runs from -1 for Unknown
 * up to 12. getCountryCode returns a separate country code that is 0 for most members and the same
 * for United_States and Canada, so it can't tell every country apart. Display names come from
 * string resources named after the constant.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.EnumConverter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

import java.util.Comparator;

public enum CountryType implements EnumConverter, FriendlyName {
    Unknown(-1, 0),
    United_States(0, 1),
    Canada(1, 1),
    United_Kingdom(2, 44),
    Australia(3, 0),
    Puerto_Rico(4, 0),
    Virgin_Islands(5, 0),
    American_Samoa(6, 0),
    Gaum(7, 0),
    Palau(8, 0),
    Federated_States_of_Micronesia(9, 0),
    Northern_Mariana_Islands(10, 0),
    Marshall_Islands(11, 0),
    Foreign(12, 0);

    private final int mCountryType;
    private final int mCountryCode;

    CountryType(int countryType, int countryCode) {
        mCountryType = countryType;
        mCountryCode = countryCode;
    }

    public int getCountryCode() {
        return mCountryCode;
    }

    @Override
    public int getValue() {
        return mCountryType;
    }

    @Override
    public String getFriendlyName() {
        return EnumTranslator.translate(this.toString());
    }

    public static class CountryTypeComparator implements Comparator<CountryType>{

        @Override
        public int compare(CountryType left, CountryType right) {

            // Compares the translated names, so sorting follows the resource text rather than
            // declaration order. Each comparison costs two resource lookups.
            return left.getFriendlyName().compareTo(right.getFriendlyName());
        }

    }
}
