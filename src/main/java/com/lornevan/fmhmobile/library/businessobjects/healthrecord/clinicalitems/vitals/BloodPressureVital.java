/*
 * Pairs a systolic and a diastolic base vital, each typed and named for its half, and combines
 * them under one map with its own id, name and Result type name.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals;

import com.lornevan.fmhmobile.library.businessobjects.Id;

import java.util.Date;
import java.util.HashMap;

public class BloodPressureVital {

    public BloodPressureVital(String systolicValue, String diastolicValue, String resultDate, String description, Date lastModifiedDate) {
        systolic = new BaseVital(systolicValue,"Lornevan.Portal.BusinessObjects.HealthRecords.SystolicBloodPressureVital, Lornevan.Portal.BusinessObjects", resultDate, "Systolic Blood Pressure", description, lastModifiedDate );


        BaseVital diastolicWithId;
        // Without a diastolic value, a freshly created Id's string form fills the diastolic id
        // slot instead.
        if (diastolicValue == null) {
            Id tempId = new Id();
            diastolicWithId = new BaseVital(tempId.toString(), "Lornevan.Portal.BusinessObjects.HealthRecords.DiastolicBloodPressureVital, Lornevan.Portal.BusinessObjects", resultDate, "Diastolic Blood Pressure", description, lastModifiedDate );
        }
        else {
            diastolicWithId = new BaseVital(diastolicValue, "Lornevan.Portal.BusinessObjects.HealthRecords.DiastolicBloodPressureVital, Lornevan.Portal.BusinessObjects", resultDate, "Diastolic Blood Pressure", description, lastModifiedDate );
        }
        diastolic = diastolicWithId;

    }



    /**
     * Both are set once in the constructor, and getVitalData needs both.
     */
    BaseVital diastolic,systolic;
    HashMap<String, String> id = new HashMap<String,String>();
    HashMap<String, Object> bpVitalData = new HashMap<String, Object>();

    /**
     * Each call puts Systolic and Diastolic measurement maps from the two children into
     * bpVitalData with the same units; the child maps and this one are reused, so later calls
     * overwrite earlier entries.
     */
    public HashMap<String, Object> getVitalData(String name, String id, String systolicValue, String diastolicValue, String units) {
        this.id.put("Value",id);
        bpVitalData.put("Id", this.id);
        bpVitalData.put("Name", name);
        bpVitalData.put("TypeName", "Result");
        bpVitalData.put("Systolic",systolic.getVitalData(systolicValue, units));
        bpVitalData.put("Diastolic",diastolic.getVitalData(diastolicValue, units));
        return bpVitalData;
    }


}
