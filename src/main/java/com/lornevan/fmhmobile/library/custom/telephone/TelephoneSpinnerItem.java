/*
 * Holds one country entry for the phone spinner: a display name, a two-letter ISO code and a dial
 * code. Equality goes by the ISO code alone, so a list lookup can find a country from just its
 * code.
 */
package com.lornevan.fmhmobile.library.custom.telephone;

import androidx.annotation.NonNull;

import com.lornevan.fmhmobile.library.businessobjects.interfaces.CustomDropDownItemDisplay;

public class TelephoneSpinnerItem implements CustomDropDownItemDisplay {

    public String name;
    public String iso2; // 2-character country code
    public String dialCode; // country dial code

    public TelephoneSpinnerItem(String name, String iso2, String dialCode) {
        this.name = name;
        this.iso2 = iso2;
        this.dialCode = dialCode;
    }

    public static TelephoneSpinnerItem emptyCountry() {
        return new TelephoneSpinnerItem("", "", "");
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TelephoneSpinnerItem) {
            // An item without an ISO code equals no other item, not even another one without a
            // code.
            if (iso2 == null) {
                return false;
            }
            return iso2.equals(((TelephoneSpinnerItem)o).iso2);
        }
        else {
            // Against any other type, this compares the ISO code with that object's text form, so
            // a String holding an ISO code can match.
            return iso2.equals(o.toString());
        }
    }

    @Override
    public @NonNull String getStringForDropDownItem() {
        // For a name of "Canada" and a dial code of "1", the label is "Canada +1".
        return name + " " + toString();
    }

    @Override
    public @NonNull String toString() {
        return "+" + dialCode;
    }
}
