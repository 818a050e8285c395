/*
 * Validates, formats and splits phone numbers. Both validators first require the text to match
 * TelephoneView.BASIC_PHONE_PATTERN and then use libphonenumber: one checks the number against a
 * given region, and the other needs a leading '+' and accepts any region. parsePhoneNumber turns
 * raw text plus the chosen country item into a TelephoneNumber. For the "United States" item it
 * also splits the digits into parts and calls formatPhoneNumber to rebuild the international text.
 */
package com.lornevan.fmhmobile.library.utility;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneSpinnerItem;
import com.lornevan.fmhmobile.library.custom.telephone.TelephoneView;

public class PhoneUtil
{
    /**
     * Returns true only when the text passes the basic pattern, keeps at least seven digits or
     * plus signs, and parses as a valid number of the given region. regionCountryCode must be
     * non-null; it is upper-cased, so "us" and "US" behave the same.
     */
    public static boolean validatePhoneNumber(String phoneNumber, String regionCountryCode)
    {
        if (phoneNumber == null)
        {
            return false;
        }

        if(TelephoneView.BASIC_PHONE_PATTERN.matcher(phoneNumber).matches())
        {
            String numberNoSpaces = phoneNumber.replaceAll(" ", "");
            // The length check counts only digits and '+', but parsing uses the text with just
            // spaces removed: "+1 (555) 12" is parsed as "+1(555)12" but counted as "+155512",
            // which is seven characters.
            String formattedNumber = numberNoSpaces.replaceAll("[^\\d\\+]", "");
            if(TextUtils.isEmpty(formattedNumber) || formattedNumber.length() < 7)
                return false;

            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber number;

            try
            {
                // Dashes and brackets are still in the text passed to parse, which accepts such
                // punctuation; the region gives the country when there is no leading '+'.
                number = phoneUtil.parse(numberNoSpaces, regionCountryCode.toUpperCase());
            }
            catch (NumberParseException e)
            {
                return false;
            }

            // A valid number from another country still fails here, e.g. a '+44' number checked
            // against "US".
            return number != null && phoneUtil.isValidNumberForRegion(number, regionCountryCode.toUpperCase());
        }

        return false;
    }

    /**
     * With no region, libphonenumber can only learn the country from a leading '+', so text
     * without one is rejected before parse is called.
     */
    public static boolean validatePhoneNumber(String phoneNumber)
    {
        if (TextUtils.isEmpty(phoneNumber) || !phoneNumber.startsWith("+"))
        {
            return false;
        }

        if (TelephoneView.BASIC_PHONE_PATTERN.matcher(phoneNumber).matches())
        {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber number;
            try
            {
                number = phoneUtil.parse(phoneNumber, null);
            }
            catch (NumberParseException e)
            {
                return false;
            }
            // isValidNumber accepts a valid number of any region.
            return number != null && phoneUtil.isValidNumber(number);
        }

        return false;
    }


    /**
     * number must be non-null, and isoCode is prefixed unchanged. Ten digits are grouped 3-3-4,
     * e.g. "(555) 123.4567" with "+1" gives "+1 555-123-4567"; any other count gives the prefix, a
     * space and the bare digits.
     */
    public static String formatPhoneNumber(String number, String isoCode)
    {
        // strip away all non-digits first.
        number = number.replaceAll("\\D", "");

        if(number.length() == 10)
        {
            return String.format("%s %s-%s-%s",
                    isoCode,
                    number.substring(0, 3),
                    number.substring(3, 6),
                    number.substring(6));
        }
        else
            return String.format("%s %s", isoCode, number);
    }

    public static TelephoneNumber parsePhoneNumber(String number, TelephoneSpinnerItem item)
    {
        // Empty text gives null rather than an empty TelephoneNumber; null text is not accepted.
        if (number.isEmpty()) { return null; }
        TelephoneNumber telephoneNumber = new TelephoneNumber();
        telephoneNumber.setInternationalFormat(number);
        telephoneNumber.setFormattedText(null);
        telephoneNumber.setISOCode(item.iso2);
        // The international text starts as the input and the formatted text as null; only the
        // United States branch below may replace them.
        String noSpaceNumber = number.replaceAll(" ", "");

        // Only this exact item name gets area code, exchange and line split (and, at ten digits, its
        // international text made from them); other countries keep only the international text as
        // given, ISO code and country code.
        if(item.name.equals("United States"))
        {
            // we have to parse differently based on country
            noSpaceNumber = noSpaceNumber.replaceAll("[\\+\\-\\s\\(\\)\\.xX]", "");
            // Eleven or more digits with a leading 1 lose that country code: "+1 (555) 123-4567"
            // strips to "15551234567", then becomes "5551234567".
            if(noSpaceNumber.length() > 10 && noSpaceNumber.startsWith("1"))
                noSpaceNumber = noSpaceNumber.substring(1);

            // Exactly ten digits split into 555, 123 and 4567 with no extension, and the
            // international text becomes "+1 555-123-4567" when the dial code is 1.
            if(noSpaceNumber.length() == 10)
            {
                telephoneNumber.setAreaCode( noSpaceNumber.substring(0, 3));
                telephoneNumber.setExchange(noSpaceNumber.substring(3, 6));
                telephoneNumber.setLastFour(noSpaceNumber.substring(6));
                telephoneNumber.setExtension(null);
                telephoneNumber.setInternationalFormat(formatPhoneNumber(noSpaceNumber, "+" + item.dialCode));
            }
            else if(noSpaceNumber.length() > 10)
            {
                telephoneNumber.setAreaCode(noSpaceNumber.substring(0, 3));
                telephoneNumber.setExchange(noSpaceNumber.substring(3, 6));
                telephoneNumber.setLastFour(noSpaceNumber.substring(6, 10));
                // Digits past the tenth become the extension, because the 'x' marker was stripped
                // above: "555-123-4567 x89" leaves "555123456789" and extension "89". The
                // international text stays as typed.
                telephoneNumber.setExtension(noSpaceNumber.substring(10));
            }

            // Runs only when at least ten digits were found, so the parts are set; otherwise
            // formatted and fax text stay unset.
            if(noSpaceNumber.length() >= 10)
            {
                telephoneNumber.setFormattedText(String.format("(%s) %s-%s",
                        telephoneNumber.getAreaCode(),
                        telephoneNumber.getExchange(),
                        telephoneNumber.getLastFour()));

                // For the same digits, the formatted text is "(555) 123-4567" and the fax text is
                // "1-555-123-4567".
                telephoneNumber.setFormatForFax(String.format("1-%s-%s-%s",
                        telephoneNumber.getAreaCode(),
                        telephoneNumber.getExchange(),
                        telephoneNumber.getLastFour()));
            }
        }

        // Runs for every country; item.dialCode must parse as an int, or this throws
        // NumberFormatException.
        telephoneNumber.setCountryCode(Integer.parseInt(item.dialCode));
        return telephoneNumber;
    }
}
