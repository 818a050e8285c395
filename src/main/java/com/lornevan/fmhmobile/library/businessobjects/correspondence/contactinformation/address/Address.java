/*
 * Persisted postal address with city, country, up to three street lines, a State object, a zip
 * code and a validity flag. The setters store values, and toString(multiLine, showCountry) builds
 * the display text; the no-argument and one-argument forms delegate to it as multi-line and
 * without the country.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.address;

import com.j256.ormlite.field.DatabaseField;
import com.lornevan.fmhmobile.library.businessobjects.enums.CountryType;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;
import com.lornevan.fmhmobile.library.utility.Util;

/**
 * Address
 *         represents an address
 */
public class Address extends BasePersistedObject {
    @DatabaseField
    private boolean mIsValid;       // whether the address is valid
    @DatabaseField
    private String mCity;           // city
    @DatabaseField
    private CountryType mCountry;   // country
    private String mLine1;          // address part 1
    @DatabaseField
    private String mLine2;          // address part 2
    @DatabaseField
    private String mLine3;          // address part 3
    private State mState;           // state
    @DatabaseField
    private String mZipCode;        // zip code

    public String getCity() {
        return mCity;
    }

    public CountryType getCountry() {
        return mCountry;
    }

    public String getLine1() {
        return mLine1;
    }

    public String getLine2() {
        return mLine2;
    }

    public String getLine3() {
        return mLine3;
    }

    public State getState() {
        return mState;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public boolean isValid() {
        return mIsValid;
    }

    public void setCity(String city) {
        if (mCity != city) {
            mCity = city;
        }
    }

    public void setCountry(CountryType country) {
        if (mCountry != country) {
            mCountry = country;
        }
    }

    public void setLine1(String line1) {
        if (mLine1 != line1) {
            mLine1 = line1;
        }
    }

    public void setLine2(String line2) {
        if (mLine2 != line2) {
            mLine2 = line2;
        }
    }

    public void setState(State state) {
        if (mState != state) {
            mState = state;
        }
    }

    public void setValid(boolean isValid) {
        mIsValid = isValid;
    }

    public void setZipCode(String zipCode) {
        if (mZipCode != zipCode) {
            mZipCode = zipCode;
        }
    }

    @Override
    public String toString() {
        return toString(true);
    }

    public String toString(boolean multiLine) {
        return toString(multiLine, false);
    }

    public String toString(boolean multiLine, boolean showCountry) {
        String line1Delimiter;
        String line2Delimiter;

        if (multiLine) {
            line1Delimiter = "\n";
            line2Delimiter = "\n";
        } else {
            line1Delimiter = " ";
            line2Delimiter = " ";
        }

        // start with the first address line
        StringBuilder sb = new StringBuilder();
        if (!Util.isNullOrEmpty(mLine1)) {
            sb.append(mLine1);
        }

        // show second and third lines if needed
        if (multiLine) {
            if (!Util.isNullOrEmpty(mLine2)) {
                sb.append(line1Delimiter).append(mLine2);
            }

            if (!Util.isNullOrEmpty(mLine3)) {
                sb.append(line2Delimiter).append(mLine3);
            }
        }

        boolean noCity = true;
        if (!Util.isNullOrEmpty(mCity)) {
            noCity = false;
            // The city gets the line separator only when more than one character is already
            // written, and a space otherwise. For example, "12 Oak St" plus "Reno" gives "12 Oak
            // St\nReno" in multi-line mode, while with no street line the result starts with a
            // space, as in " Reno".
            sb.append(sb.length() > 1 ? line2Delimiter : " ").append(mCity);
        }

        boolean noState = true;
        // A state is shown only when its display name is non-empty and not "Unknown". It follows
        // the city after ", ", as in "Reno, Nevada", and with no city it takes the same separator
        // rule as the city.
        if (mState != null && (mState.toString().length() > 0) && !mState.toString().equals(State.UNKNOWN)) {
            noState = false;
            if (!noCity) {
                sb.append(", ");
            } else {
                sb.append(sb.length() > 1 ? line2Delimiter : " ");
            }

            sb.append(mState);
        }

        if (!Util.isNullOrEmpty(mZipCode)) {
            // The zip follows a city or state after one space, as in "Reno, Nevada 89501"; with
            // neither present, it takes the separator rule used for the city.
            if (noCity && noState) {
                sb.append(sb.length() > 1 ? line2Delimiter : " ");
            } else {
                sb.append(" ");
            }

            sb.append(mZipCode);
        }

        if (showCountry) {
            // When requested and known, the country always goes on a new line using its friendly
            // name, even in single-line mode.
            if ((mCountry != null) && (mCountry != CountryType.Unknown)) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }

                sb.append(mCountry.getFriendlyName());
            }
        }

        return sb.toString();
    }
}
