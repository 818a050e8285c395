/*
 * Holds a telephone number both as separate parts and as preformatted strings, with Lombok
 * generating the getters and most setters. isValid checks that the area code, exchange and last
 * four each parse as an integer. toString picks the first usable text in a fixed order: formatted
 * text, then international format, then a number assembled from the parts.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@SuppressWarnings("unused")
@Accessors(prefix = {"m"}, fluent = false)
@Getter
public class TelephoneNumber extends BasePersistedObject {

    @Setter
    private Integer mCountryCode;
    @Setter
    private String mAreaCode;
    @Setter
    private String mExchange;
    @Setter
    private String mLastFour;
    @Setter
    private String mExtension;

    @Setter
    private String mInternationalFormat;
    @Setter
    @Getter(AccessLevel.NONE)
    private String mFormatForFax;
    @Setter
    private String mISOCode;
    @Getter(AccessLevel.NONE)
    private String misoCode;
    @Setter
    private String mFormattedText;

    // True only when all three parts parse; country code and extension are not checked. Example:
    // "212", "555", "0100" is valid, while a null or "21A" area code is not.
    public boolean isValid() {
        return parseOrNull(mAreaCode) != null
                && parseOrNull(mExchange) != null
                && parseOrNull(mLastFour) != null;
    }

    // Parses a phone part as a number, or null if it is missing or not numeric
    private static Integer parseOrNull(String value) {
        // Integer.valueOf throws NumberFormatException for null, empty, non-digit or
        // out-of-int-range text, and that is turned into null here.
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setExchange(String exchange) {
        if (mExchange != exchange) {
            mExchange = exchange;
        }
    }

    // Writes both ISO code fields so they hold the same value when set through this method.
    public void setISOCode(String isoCode) {
        mISOCode = isoCode;
        misoCode = isoCode;
    }

    public void setLastFour(String lastFour) {
        if (mLastFour != lastFour) {
            mLastFour = lastFour;
        }
    }

    public void setAreaCode(String areaCode) {
        if (mAreaCode != areaCode) {
            mAreaCode = areaCode;
        }
    }

    public void setCountryCode(Integer countryCode) {
        if (mCountryCode != countryCode) {
            mCountryCode = countryCode;
        }
    }

    @Override
    public String toString() {
        if (mFormattedText != null && mFormattedText.length() > 0) {
            return mFormattedText;
        } else if (mInternationalFormat != null && mInternationalFormat.length() > 0) {
            return mInternationalFormat;
        } else if (mExchange != null && mLastFour != null) {
            // Parts are wrapped from the inside out, so the area code sits inside the country
            // prefix. Example: country 1, area "212", exchange "555", last four "0100", extension
            // "7" gives "+1 (212) 555-0100 x7"; a country code of 0 or below is left out.
            String result = String.format("%s-%s", mExchange, mLastFour);
            if (mAreaCode != null) {
                result = String.format("(%s) %s", mAreaCode, result);
            }

            if (mCountryCode != null && mCountryCode > 0) {
                result = String.format("+%d %s", mCountryCode, result);
            }

            if (mExtension != null) {
                result = result + " x" + mExtension;
            }

            return result;
        }

        return "";
    }

    public String toStringWithLineFeed() {
        String result = toString();
        if (result.length() <= 0) return "";

        return "\n" + result;
    }
}
