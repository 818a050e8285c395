/*
 * Maps vital type strings to localized titles and numeric type codes, and creates the payload
 * builders for each editable vital. Titles come from the vitals_array string resource, loaded once
 * into a static field when the class initializes, with each type constant tied to a fixed index.
 * Blood pressure, head circumference, height and weight get builders with extra structure,
 * temperature gets numeric fields, and heart rate, oxygen and respiration use the plain base
 * builder.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;
import com.lornevan.fmhmobile.library.utility.Util;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class VitalFactory {

    /**
     * Read during class initialization, so application resources must be available before this
     * class is first used; the index mapping below needs the array to hold at least ten entries.
     */
    static String[] vitalsArray = BaseApplication.getFMHResources().getStringArray(R.array.vitals_array);

    public static final String TYPE_HEAD_CIRCUM = "Lornevan.Portal.BusinessObjects.HealthRecords.HeadCircumferenceVital, Lornevan.Portal.BusinessObjects";
    public static final String TYPE_HEIGHT = "Lornevan.Portal.BusinessObjects.HealthRecords.HeightVital, Lornevan.Portal.BusinessObjects";
    public static final String TYPE_TEMP = "Lornevan.Portal.BusinessObjects.HealthRecords.TemperatureVital, Lornevan.Portal.BusinessObjects";
    public static final String TYPE_WEIGHT = "Lornevan.Portal.BusinessObjects.HealthRecords.WeightVital, Lornevan.Portal.BusinessObjects";
    public static final String TYPE_HEART = "Lornevan.Portal.BusinessObjects.HealthRecords.HeartRateVital, Lornevan.Portal.BusinessObjects";
    public static final String TYPE_RESPIRATION = "Lornevan.Portal.BusinessObjects.HealthRecords.RespirationRateVital, Lornevan.Portal.BusinessObjects";
    public static final String TYPE_OXYGEN = "Lornevan.Portal.BusinessObjects.HealthRecords.ClinicalItems.Vitals.OxygenSaturationVital, Lornevan.Portal.BusinessObjects";
    public static final String TYPE_BMI = "Lornevan.Portal.BusinessObjects.HealthRecords.BodyMassIndexVital, Lornevan.Portal.BusinessObjects";
    /**
     * Unlike the other constants this is a short code rather than a full qualified class name.
     */
    public static final String TYPE_BP = "FMH_BP, Lornevan.Portal.BusinessObjects";
    public static final String TYPE_BODY_SURFACE = "Lornevan.Portal.BusinessObjects.HealthRecords.BodySurfaceAreaVital, Lornevan.Portal.BusinessObjects";

    /**
     * Reloads the array on each call and drops its last two entries; with ten entries the result
     * is indices 0 through 7, the same range of codes getVitalsType returns for editable types.
     */
    public static List<String> getSupportedVitalTypesForEditing() {
        String[] vitalsArray = BaseApplication.getFMHResources().getStringArray(R.array.vitals_array);
        return Arrays.asList(Arrays.copyOf(vitalsArray, vitalsArray.length-2));
    }

    /**
     * Matches the vital's type against each constant in turn; equals is called on the constant, so
     * a null type falls through to the name lookup instead of failing.
     */
    public static final String getTranslatedTitle(Vital vital) {
        String vitalType = vital.getType();

        if (TYPE_HEAD_CIRCUM.equals(vitalType)) {
            return vitalsArray[1];
        } else if (TYPE_HEIGHT.equals(vitalType)) {
            return vitalsArray[3];
        } else if (TYPE_TEMP.equals(vitalType)) {
            return vitalsArray[5];
        } else if (TYPE_WEIGHT.equals(vitalType)) {
            return vitalsArray[6];
        } else if (TYPE_HEART.equals(vitalType)) {
            return vitalsArray[2];
        }  else if (TYPE_RESPIRATION.equals(vitalType)) {
            return vitalsArray[4];
        }  else if (TYPE_OXYGEN.equals(vitalType)) {
            return vitalsArray[7];
        }  else if (TYPE_BMI.equals(vitalType)) {
            return vitalsArray[8];
        }  else if (TYPE_BP.equals(vitalType)) {
            return vitalsArray[0];
        }  else if (TYPE_BODY_SURFACE.equals(vitalType)) {
            return vitalsArray[9];
        }
        //All other types, return vital name
        else {
            // Builds a resource key from the friendly name, for example "Pain Level" becomes
            // "painlevel", and returns that string resource if one exists in Util.PACKAGE;
            // getIdentifier returns 0 when none is found, which falls back to the untranslated
            // name.
            String lookupName =  vital.getStatusFriendlyName().replace(" ", "").toLowerCase();
            int id = BaseApplication.getFMHResources().getIdentifier(lookupName, "string", Util.PACKAGE);
            if(id != 0)
                return BaseApplication.getFMHResources().getString(id);
            else
                return vital.getStatusFriendlyName();
        }

    }

    /**
     * Returns the vitals_array index used for the matching title, except that BMI, body surface
     * area and any unknown or null type all yield -1.
     */
    public static final int getVitalsType(Vital vital) {
        String vitalType = vital.getType();

        if (TYPE_HEAD_CIRCUM.equals(vitalType)) {
            return 1;
        } else if (TYPE_HEIGHT.equals(vitalType)) {
            return 3;
        } else if (TYPE_TEMP.equals(vitalType)) {
            return 5;
        } else if (TYPE_WEIGHT.equals(vitalType)) {
            return 6;
        } else if (TYPE_HEART.equals(vitalType)) {
            return 2;
        } else if (TYPE_RESPIRATION.equals(vitalType)) {
            return 4;
        } else if (TYPE_OXYGEN.equals(vitalType)) {
            return 7;
        } else if (TYPE_BMI.equals(vitalType)) {
            return -1;
        } else if (TYPE_BP.equals(vitalType)) {
            return 0;
        }
        return -1;
    }

    /**
     * Each instance method below wraps a constructor, pairing the given value with the matching
     * type constant and a fixed English name; the value goes in as the first constructor argument,
     * which BaseVital stores under Id.
     */
    public BloodPressureVital newBloodPressureVital(String systolicVal, String diastolicVal, String timestamp, String comments, Date lastModifiedDate) {
        return new BloodPressureVital(systolicVal, diastolicVal, timestamp, comments, lastModifiedDate);
    }

    public ExtraMeasurementVital newHeadCircVital(String value, String timeStamp, String comments, Date lastModifiedDate) {
        return new ExtraMeasurementVital(value, TYPE_HEAD_CIRCUM, timeStamp, "Head Circumference", comments, lastModifiedDate);
    }

    public BaseVital newHeartRateVital (String value, String timeStamp, String comments, Date lastModifiedDate) {
        return new BaseVital(value, TYPE_HEART, timeStamp, "Heart Rate", comments, lastModifiedDate);
    }

    public ExtraMeasurementVital newHeightVital(String value, String timeStamp, String comments, Date lastModifiedDate) {
        return new ExtraMeasurementVital(value, TYPE_HEIGHT, timeStamp, "Height", comments, lastModifiedDate);
    }

    public BaseVital newOxygenVital(String value, String timeStamp, String comments, Date lastModifiedDate) {
        return new BaseVital(value, TYPE_OXYGEN, timeStamp, "Oxygen Saturation", comments, lastModifiedDate);
    }

    public BaseVital newRespirationVital(String value, String timeStamp, String comments, Date lastModifiedDate) {
        return new BaseVital(value, TYPE_RESPIRATION, timeStamp, "Respiration Rate", comments, lastModifiedDate);
    }

    /**
     * Temperature uses the extended builder, so its measurement carries numeric fields but no
     * second copy.
     */
    public ExtendedBaseVital newTemperatureVital(String value, String timeStamp, String comments, Date lastModifiedDate) {
        return new ExtendedBaseVital(value, TYPE_TEMP, timeStamp, "Temperature", comments, lastModifiedDate);
    }

    public ExtraMeasurementVital newWeightVital(String value, String timeStamp, String comments, Date lastModifiedDate) {
        return new ExtraMeasurementVital(value, TYPE_WEIGHT, timeStamp, "Weight", comments, lastModifiedDate);
    }

}
