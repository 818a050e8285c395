/*
 * Holds a patient's unit-system choices as strings: one general setting plus optional per-measure
 * overrides for height, temperature and weight, and a flag for a message disclaimer. The English
 * checks resolve each measure from its own setting when that is non-empty, and otherwise fall back
 * to the general setting, which counts as English when null or empty. Only the word "English", in
 * any letter case, counts as English; every other non-empty value reads as non-English.
 */
package com.lornevan.fmhmobile.library.businessobjects.preferences;

import com.google.common.base.Strings;

public class PatientDisplayPreferences {

    private String mSystemOfMeasure;
    private String mSystemOfMeasureHeight;
    private String mSystemOfMeasureTemperature;
    private String mSystemOfMeasureWeight;

    private boolean mDisplayMessageDisclaimer;


    public String getSystemOfMeasure() {
        return mSystemOfMeasure;
    }

    public String getSystemOfMeasureHeight() {
        return mSystemOfMeasureHeight;
    }

    public String getSystemOfMeasureTemperature() {
        return mSystemOfMeasureTemperature;
    }

    public String getSystemOfMeasureWeight() {
        return mSystemOfMeasureWeight;
    }

    /**
     * Null or empty counts as English, so an object with nothing set reports English for all three
     * measures.
     */
    public boolean isDefaultEnglish() {
        if (Strings.isNullOrEmpty(mSystemOfMeasure)) {
            return true;
        }

        return "English".equalsIgnoreCase(mSystemOfMeasure);
    }

    public boolean isDisplayMessageDisclaimer() {
        return mDisplayMessageDisclaimer;
    }

    /**
     * Example: general "Metric" with height unset gives false through the fallback; general unset
     * with height "metric" also gives false, since only "English" matches.
     */
    public boolean isHeightEnglish() {
        if (Strings.isNullOrEmpty(mSystemOfMeasureHeight)) {
            return isDefaultEnglish();
        }

        return "English".equalsIgnoreCase(mSystemOfMeasureHeight);
    }

    public boolean isTemperatureEnglish() {
        if (Strings.isNullOrEmpty(mSystemOfMeasureTemperature)) {
            return isDefaultEnglish();
        }

        return "English".equalsIgnoreCase(mSystemOfMeasureTemperature);
    }

    public boolean isWeightEnglish() {
        if (Strings.isNullOrEmpty(mSystemOfMeasureWeight)) {
            return isDefaultEnglish();
        }

        return "English".equalsIgnoreCase(mSystemOfMeasureWeight);
    }

    public void setDisplayMessageDisclaimer(boolean displayMessageDisclaimer) {
        this.mDisplayMessageDisclaimer = displayMessageDisclaimer;
    }

    public void setSystemOfMeasure(String pSystemOfMeasure) {
        this.mSystemOfMeasure = pSystemOfMeasure;
    }

    public void setSystemOfMeasureHeight(String systemOfMeasureHeight) {
        this.mSystemOfMeasureHeight = systemOfMeasureHeight;
    }

    public void setSystemOfMeasureTemperature(String systemOfMeasureTemperature) {
        this.mSystemOfMeasureTemperature = systemOfMeasureTemperature;
    }

    public void setSystemOfMeasureWeight(String systemOfMeasureWeight) {
        this.mSystemOfMeasureWeight = systemOfMeasureWeight;
    }
}
