/*
 * Holds one patient's health summary as ORMLite-persisted values and turns it into a
 * label-to-value map for display. getData goes through the fields in turn and adds an entry only
 * for values that are present, using localized labels read once into static strings, while
 * populateGender decides whether gender identity or gender fills the gender slot. The owning
 * patient is linked through the COL_OWNER_ID column, set with setOwnerId. Because the result is a
 * HashMap, its entries carry no order.
 */
package com.lornevan.fmhmobile.library.businessobjects.homedata;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.enums.GenderIdentityType;
import com.lornevan.fmhmobile.library.businessobjects.enums.GenderType;

import java.util.HashMap;

@DatabaseTable
public class HealthSummaryModel extends BaseIDItem {
    @DatabaseField
    private String mAge;
    @DatabaseField
    private String mGender;
    @DatabaseField
    private String mGenderIdentity;
    @DatabaseField
    private String mGenderIdentityDescription;
    @DatabaseField
    private String mHeight;
    @DatabaseField
    private String mWeight;
    @DatabaseField
    private String mBMI;
    @DatabaseField
    private SmokingStatus[] mSmokingStatus;
    @DatabaseField
    private String mPrimaryInsurance;
    @DatabaseField
    private String mPreferredPharmacy;
    @DatabaseField
    private Boolean mIsPharmacyActive;
    @DatabaseField
    private String mBloodPressure;
    /**
     * Column named by COL_OWNER_ID, so other code can refer to this column through that constant.
     */
    @DatabaseField(columnName = COL_OWNER_ID)
    private Id mOwnerId;

    public static final String COL_OWNER_ID = "healthsummary_owner";

    /**
     * Each label is resolved from the application's resources once, when this class is first
     * initialized, so BaseApplication's context must already exist by then, and a later change of
     * language is not reflected in these strings.
     */
    public static String AGE = BaseApplication.getContext().getResources().getString(com.lornevan.fmhmobile.library.R.string.healthSummaryAge);
    public static String GENDER = BaseApplication.getContext().getResources().getString(com.lornevan.fmhmobile.library.R.string.demographics_gender);
    public static String GENDER_IDENTITY = BaseApplication.getContext().getResources().getString(R.string.demographics_gender_identity);
    public static String HEIGHT = BaseApplication.getContext().getResources().getString(com.lornevan.fmhmobile.library.R.string.healthSummaryHeight);
    public static String WEIGHT = BaseApplication.getContext().getResources().getString(com.lornevan.fmhmobile.library.R.string.healthSummaryWeight);
    public static String BODY_MASS_INDEX = BaseApplication.getContext().getResources().getString(com.lornevan.fmhmobile.library.R.string.healthSummaryBMI);
    public static String BLOOD_PRESSURE = BaseApplication.getContext().getResources().getString(com.lornevan.fmhmobile.library.R.string.healthSummaryBloodPressure);
    public static String PRIMARY_INSURANCE = BaseApplication.getContext().getResources().getString(com.lornevan.fmhmobile.library.R.string.healthSummaryInsurance);
    public static String
            PREFERRED_PHARMACY
            =
            BaseApplication.getContext().getResources().getString(com.lornevan.fmhmobile.library.R.string.healthSummaryPharmacy);
    public static String PHARMACY_INACTIVE = BaseApplication.getContext().getResources().getString(com.lornevan.fmhmobile.library.R.string.healthSummaryPharmacyInactive);
    public static String SMOKING_STATUS = BaseApplication.getContext().getResources().getString(com.lornevan.fmhmobile.library.R.string.healthSummarySmokingStatus);

    /**
     * Builds a new map on every call, keyed by the localized labels above; a null field adds no
     * entry, so a summary with only an age set yields a map of one entry.
     */
    public HashMap<String, String> getData() {
        HashMap<String, String> items = new HashMap<String, String>();
        if (mAge != null) {
            items.put(AGE, mAge);
        }

        populateGender(items);

        if (mHeight != null) {
            items.put(HEIGHT, mHeight);
        }
        if (mWeight != null) {
            items.put(WEIGHT, mWeight);
        }
        if (mBMI != null) {
            items.put(BODY_MASS_INDEX, mBMI);
        }
        if (mBloodPressure != null) {
            items.put(BLOOD_PRESSURE, mBloodPressure);
        }
        // Nothing is added when mSmokingStatus is null or empty. Only the first
        // status is shown, even when there are several.
        if (mSmokingStatus != null && mSmokingStatus.length > 0) {
            items.put(SMOKING_STATUS, mSmokingStatus[0].getStatus());
        }
        if (mPrimaryInsurance != null) {
            items.put(PRIMARY_INSURANCE, mPrimaryInsurance);
        }
        if (mPreferredPharmacy != null) {
            items.put(PREFERRED_PHARMACY, mPreferredPharmacy);
        }
        // The Boolean is stored as the text true or false under the PHARMACY_INACTIVE label.
        if (mIsPharmacyActive != null) {
            items.put(PHARMACY_INACTIVE, mIsPharmacyActive.toString());
        }

        return items;
    }

    /**
     * Adds at most one entry to aMap. A gender identity that is set and is not _Blank takes
     * precedence and is stored under GENDER_IDENTITY; otherwise mGender, if set, is stored under
     * GENDER. Both branches turn the stored enum name into its friendly name.
     */
    private void populateGender(HashMap<String, String> aMap) {
        String value = null;
        String key = null;
        if (mGenderIdentity != null && !mGenderIdentity.equals(GenderIdentityType._Blank.name())) {
            key = GENDER_IDENTITY;
            if (mGenderIdentity.equals(GenderIdentityType.Other.name())) {
                // Other with no description shows the generic localized word for other; with a
                // description, that text is shown instead.
                if (TextUtils.isEmpty(mGenderIdentityDescription)) {
                    value = BaseApplication.getFMHResources().getString(R.string.other);
                } else {
                    value = mGenderIdentityDescription;
                    // Long descriptions are cut to 25 characters and get "...", so a 30-character
                    // text becomes 28 characters.
                    if (value.length() > 25) {
                        value = value.substring(0, 25) + "...";
                    }
                }
            } else {
                try {
                    GenderIdentityType identity = GenderIdentityType.valueOf(mGenderIdentity);
                    value = identity.getFriendlyName();
                } catch (Exception e) {
                    // Unknown value: leave the entry out
                }
            }
        } else {
            if (mGender != null) {
                key = GENDER;
                try {
                    GenderType gender = GenderType.valueOf(mGender);
                    value = gender.getFriendlyName();
                } catch (Exception e) {
                    // Unknown value: leave the entry out
                }
            }
        }
        // key may already be set while value stayed null after a failed lookup; this check keeps
        // such a key out of the map.
        if (value != null) {
            aMap.put(key, value);
        }
    }

    public String getHeight() {
        return mHeight;
    }

    public void setHeight(String aHeight) {
        this.mHeight = aHeight;
    }

    public void setOwnerId(Id aId) {
        this.mOwnerId = aId;
    }
}
