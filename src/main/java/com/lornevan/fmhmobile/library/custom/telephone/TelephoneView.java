/*
 * A compound input for a phone number, made of a country spinner beside a text field that init
 * inflates and binds; both constructors run init. setTn loads a stored TelephoneNumber into the
 * two controls. validate checks the typed text against the selected country with libphonenumber.
 * formatTelephoneNumber builds a new TelephoneNumber from the same controls and splits US numbers
 * into parts. The spinner selection is the state these share: validate and formatTelephoneNumber
 * both read its ISO code, and setTn chooses it by matching ISO codes against the adapter's country
 * list.
 */
package com.lornevan.fmhmobile.library.custom.telephone;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.telephone.TelephoneNumber;
import com.lornevan.fmhmobile.library.custom.EditTextWithChangeListener;
import com.lornevan.fmhmobile.library.custom.OpenNotificationSpinner;

import java.util.regex.Pattern;

public class TelephoneView extends LinearLayoutCompat {

    /**
     * A coarse shape check run before parsing: 7 to 20 characters, each a digit, plus sign,
     * parenthesis, whitespace, hyphen or dot. "(212) 555-0100" (14 characters) passes; any letter
     * fails it.
     */
    public static final Pattern BASIC_PHONE_PATTERN = Pattern.compile("^[\\d\\+\\(\\)\\s\\-\\.]{7,20}$");
    @BindView(R.id.ti_phone)
    TextInputLayout ti_phone;
    @BindView(R.id.ed_phone)
    EditTextWithChangeListener ed_phone;
    @BindView(R.id.spinner_phone)
    OpenNotificationSpinner spinner_code;
    /**
     * One probe item shared by every instance. setTn overwrites its ISO code before each lookup,
     * and it serves only as the search key for indexOf.
     */
    private static TelephoneSpinnerItem dummyItem;
    private TelephoneSpinnerAdapter spinnerAdapter;

    public TelephoneView(Context context) {
        super(context);
        init(getContext());
    }

    public TelephoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void setTn(String number, String cc) {
        // When the text starts with a plus and contains a space, everything before the first space
        // is dropped, so "+44 20 7946 0000" becomes "20 7946 0000". Text with no space is kept
        // whole, plus sign included.
        if (number.startsWith("+") && number.indexOf(' ') >= 0) {
            // strip the leading "+xx" dial code, which ends at the first space
            number = number.substring(number.indexOf(' ')).trim();
        }

        ed_phone.setText(number);
        /*
         * Use singleton for dummy items for less object creation
         */
        if (dummyItem == null) {
            dummyItem = TelephoneSpinnerItem.emptyCountry();
        }
        // indexOf relies on TelephoneSpinnerItem.equals comparing ISO codes only, so the probe
        // matches the entry with the same code whatever its name and dial code.
        dummyItem.iso2 = cc;
        int countryIdx = TelephoneSpinnerAdapter.COUNTRY_LIST.indexOf(dummyItem);
        // indexOf returns -1 when no entry matches, for example for an unknown ISO code, and
        // Math.max turns that into 0, which selects the first country.
        spinner_code.setSelection(Math.max(0, countryIdx));
    }

    public void setTn(TelephoneNumber tn) {
        // A null number, or one with neither text form, only clears the field and leaves the
        // spinner on its current country.
        if (tn == null || (tn.getFormattedText() == null && tn.getInternationalFormat() == null)) {
            ed_phone.setText("");
            return;
        }

        // Prefer local format if available, otherwise use international-- displayed value will be stripped of "+xx" anyway
        if (tn.getFormattedText() != null) {
            setTn(tn.getFormattedText(), tn.getISOCode());
        }
        else if (tn.getInternationalFormat() != null) {
            setTn(tn.getInternationalFormat(), tn.getISOCode());
        }

    }

    public void clearLabel() {
        ed_phone.setHint("");
        ti_phone.setHint("");
    }

    /**
     * Returns null for a blank field. Otherwise the result carries the typed text as its
     * international format, the selected ISO code and the dial code as an integer. Only the United
     * States also gets area code, exchange, last four, extension and the two formatted strings;
     * for other countries the formatted text stays null.
     */
    public TelephoneNumber formatTelephoneNumber() {
        String phoneNumber = ed_phone.getText().toString().trim();
        TelephoneSpinnerItem country = (TelephoneSpinnerItem)spinner_code.getSelectedItem();

        //if the phone number is empty then return null
        if(phoneNumber.equals("")) return null;

        TelephoneNumber telephoneNumber = new TelephoneNumber();

        telephoneNumber.setInternationalFormat(phoneNumber);
        telephoneNumber.setFormattedText(null); // We'll make this if we can make the others
        telephoneNumber.setISOCode(country.iso2);

        phoneNumber = phoneNumber.replaceAll(" ", "");

        //if the selected country is the US then do formatting
        if(country.name.equals("United States")) {
            // Removes plus signs, hyphens, whitespace, parentheses, dots and the letter x, so that
            // only digits remain; "+1 (212) 555-0100 x12" becomes "1212555010012".
            phoneNumber = phoneNumber.replaceAll("[\\+\\-\\s\\(\\)\\.xX]", "");
            //strip starting 1 off the US number
            if(phoneNumber.length() > 10 && phoneNumber.startsWith("1")) {
                phoneNumber = phoneNumber.substring(1);
            }

            if(phoneNumber.length() == 10) {
                telephoneNumber.setAreaCode(phoneNumber.substring(0, 3));
                telephoneNumber.setExchange(phoneNumber.substring(3, 6));
                telephoneNumber.setLastFour(phoneNumber.substring(6));
                telephoneNumber.setExtension(null);
            }
            else if(phoneNumber.length() > 10) {
                telephoneNumber.setAreaCode(phoneNumber.substring(0, 3));
                telephoneNumber.setExchange(phoneNumber.substring(3, 6));
                telephoneNumber.setLastFour(phoneNumber.substring(6, 10));
                telephoneNumber.setExtension(phoneNumber.substring(10));
            }

            // For 212, 555 and 0100 this gives "(212) 555-0100", and the fax form on the next line
            // gives "1-212-555-0100".
            telephoneNumber.setFormattedText(String.format("(%s) %s-%s", telephoneNumber.getAreaCode(), telephoneNumber.getExchange(), telephoneNumber.getLastFour()));

            telephoneNumber.setFormatForFax(String.format("1-%s-%s-%s", telephoneNumber.getAreaCode(), telephoneNumber.getExchange(), telephoneNumber.getLastFour()));

        }

        // parseInt throws NumberFormatException when the dial code is not an integer, such as an
        // empty dial code.
        telephoneNumber.setCountryCode(Integer.parseInt(country.dialCode));
        return telephoneNumber;
    }

    public String getRawTn() {
        return ed_phone.getText().toString();
    }

    /**
     * The layout is inflated and bound before the adapter is created, because the adapter is given
     * spinner_code, which is null until binding.
     */
    protected void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_telephone, this, true);
        ButterKnife.bind(this);

        spinnerAdapter = new TelephoneSpinnerAdapter(context, R.layout.spinner_country_item, inflater, spinner_code, R.color.greyColor);
        spinner_code.setAdapter(spinnerAdapter);
    }

    @Override
    public void restoreHierarchyState(SparseArray<Parcelable> container) {
        super.restoreHierarchyState(container);
    }

    @Override
    public void saveHierarchyState(SparseArray<Parcelable> container) {
        super.saveHierarchyState(container);
    }

    public void setRawTn(String rawTn) {
        ed_phone.setText(rawTn);
    }

    public void showTnError(String errorMessage) {
        ed_phone.setError(errorMessage);
    }

    /**
     * Runs its checks in order and stops at the first failure: blank text, the shape pattern, at
     * least 7 digits or plus signs once other characters are removed, libphonenumber parsing, then
     * validity for the selected region. Each early failure sets the error and requests focus; the
     * final region check sets the error without moving focus.
     */
    public boolean validate(String emptyErrorMessage, String invalidErrorMessage) {
        String cc = ((TelephoneSpinnerItem)spinner_code.getSelectedItem()).iso2;
        String content = ed_phone.getText().toString().trim();
        boolean isValid = false;

        if (TextUtils.isEmpty(content)) {
            ed_phone.setError(emptyErrorMessage);
            ed_phone.requestFocus();
            return false;
        }
        if (!BASIC_PHONE_PATTERN.matcher(content).matches()) {
            ed_phone.setError(invalidErrorMessage);
            ed_phone.requestFocus();
            return false;
        }

        content = content.replaceAll(" ", "");
        String onlyNumbers = content.replaceAll("[^\\d\\+]", "");
        // The pattern accepts "(-)(-)(-)", yet nothing remains once non-digits are removed, so it
        // is reported as empty.
        if ((TextUtils.isEmpty(onlyNumbers))) {
            ed_phone.setError(emptyErrorMessage);
            ed_phone.requestFocus();
            return false;
        }
        // Punctuation counts toward the pattern's 7-character minimum, so "12-34-5" passes the
        // pattern but has only 5 digits and fails here.
        if (onlyNumbers.length() < 7) {
            ed_phone.setError(invalidErrorMessage);
            ed_phone.requestFocus();
            return false;
        }

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        Phonenumber.PhoneNumber phoneNumberProto = null;
        try {
            // The space-free text still holds punctuation, which parse accepts. The ISO code is
            // upper-cased into a region code, so "us" becomes "US". A number typed with its own
            // "+44" prefix is read under that code, so it then fails the region check when the
            // United States is selected.
            phoneNumberProto = phoneUtil.parse(content, cc.toUpperCase());
        } catch (NumberParseException e) {
            ed_phone.setError(invalidErrorMessage);
            ed_phone.requestFocus();
            return false;
        }

        isValid = phoneNumberProto != null && phoneUtil.isValidNumberForRegion(phoneNumberProto, cc.toUpperCase());

        if (!isValid) {
            ed_phone.setError(invalidErrorMessage);
        }

        return isValid;
    }
}
