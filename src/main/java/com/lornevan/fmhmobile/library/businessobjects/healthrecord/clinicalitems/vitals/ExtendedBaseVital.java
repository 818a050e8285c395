/*
 * Base vital whose measurement map also carries a numeric value, a decimal precision and a flag
 * saying whether the numeric value applies.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals;

import java.util.Date;
import java.util.HashMap;

public class ExtendedBaseVital extends BaseVital {

    public ExtendedBaseVital(String id, String type, String resultDate, String name, String description, Date lastModifiedDate) {
        super(id, type, resultDate, name, description, lastModifiedDate);
    }


    /**
     * Starts from the base Value and Units map and adds the three numeric keys; for example value
     * "98.6", units "F", 98.6 and precision 1 yields a map of five entries.
     */
    public HashMap<String, Object> measurement(String value, String units, double numericValue,
                                                   int decimalPrecision, boolean hasNumericValue) {

        HashMap<String, Object> measure =  super.measurement(value, units);

        measure.put("NumericValue", numericValue);
        measure.put("DecimalPrecision", decimalPrecision);
        measure.put("HasNumericValue", hasNumericValue);

        return measure;

    }

    public HashMap<String, Object> getVitalData(String value, String units, double numericValue, int decimalPrecision, boolean hasNumericValue) {

        // Overwrites any earlier Measurement entry on the shared map.
        vitalData.put("Measurement",measurement(value, units, numericValue, decimalPrecision, hasNumericValue));
        return vitalData;
    }

}
