package com.lornevan.fmhmobile.library.views.healthrecord.uploading;

/**
 * Units used when uploading vitals, by vital type.
 */

public class VitalUtil {

    /**
     * This uses the long format.
     */
    public static String getUnitForUploading(int type)
    {
        return getUnitForUploading(type,true);
    }

    /**
     * type must be 0 to 7; any other value throws UnsupportedOperationException. For types 3, 5
     * and 6, longFormat selects a different unit, and type 3 in long format gives an empty string.
     */
    public static String getUnitForUploading(int type, boolean longFormat)
    {
        switch (type) {
            case 0:
                return "mmHG";
            case 1:
                return "cm";
            case 2:
                return "Beats Per Minute";
            case 3:
                return (longFormat)?"":"cm";
            case 4:
                return "Breaths Per Minute";
            case 5:
                return (longFormat)?"Fahrenheit":"Celsius";
            case 6:
                return (longFormat)?"Pounds":"Kilograms";
            case 7:
                return "%";
        }
        throw new UnsupportedOperationException("Unrecognized Vital Type " + type);
    }
}
