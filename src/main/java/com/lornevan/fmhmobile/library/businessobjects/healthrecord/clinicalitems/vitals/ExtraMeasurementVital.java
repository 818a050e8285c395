/*
 * Extended vital that records the same measurement twice: once under Measurement and once under a
 * key the caller chooses.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals;

import java.util.Date;
import java.util.HashMap;

public class ExtraMeasurementVital extends ExtendedBaseVital {

    public ExtraMeasurementVital(String id, String type, String resultDate, String name, String description, Date lastModifiedDate) {
        super(id, type, resultDate, name, description, lastModifiedDate);
    }

    public HashMap<String, Object> getVitalData(String extraMeasurementType,String value, String units, double numericValue, int decimalPrecision, boolean hasNumericValue) {

        super.getVitalData(value, units, numericValue, decimalPrecision, hasNumericValue);
        // A second, separate map is built here, so both entries hold equal values as distinct
        // objects; a key of Measurement replaces the first.
        vitalData.put(extraMeasurementType,super.measurement(value, units, numericValue, decimalPrecision, hasNumericValue));
        return vitalData;
    }

}
