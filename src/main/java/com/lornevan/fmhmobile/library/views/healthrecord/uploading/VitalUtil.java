/*
 * Maps a vital type constant from AddVitalsActivity to the unit string sent with an uploaded
 * vital; the one-argument overload passes longFormat as true.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.uploading;

/**
 * Units used when uploading vitals, by vital type.
 */

public class VitalUtil {

    public static String getUnitForUploading(int type)
    {
        return getUnitForUploading(type,true);
    }

    /**
     * longFormat only changes height, temperature and weight: true gives an empty string,
     * Fahrenheit and Pounds, while false gives cm, Celsius and Kilograms.
     */
    public static String getUnitForUploading(int type, boolean longFormat)
    {
        switch (type) {
            case AddVitalsActivity.BLOOD_PRESURE:
                return "mmHG";
            case AddVitalsActivity.HEAD_CIRCUMFERENCE:
                return "cm";
            case AddVitalsActivity.HEART_RATE:
                return "Beats Per Minute";
            case AddVitalsActivity.HEIGHT:
                return (longFormat)?"":"cm";
            case AddVitalsActivity.RESPIRATION_RATE:
                return "Breaths Per Minute";
            case AddVitalsActivity.TEMPERATURE:
                return (longFormat)?"Fahrenheit":"Celsius";
            case AddVitalsActivity.WEIGHT:
                return (longFormat)?"Pounds":"Kilograms";
            case AddVitalsActivity.OXYGEN_SATURATION:
                return "%";
        }
        // Any type not matched above throws instead of returning a default unit.
        throw new UnsupportedOperationException("Unrecognized Vital Type " + type);
    }
}
