/*
 * Builds a nested string-keyed map for one vital, with the id wrapped as a Value entry and fixed
 * flags marking it patient entered and not updated.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals;

import java.util.Date;
import java.util.HashMap;

public class BaseVital {


    public BaseVital(String id, String type, String resultDate, String name, String description, Date lastModifiedDate) {

        this.id.put("Value",id);
        this.vitalData.put("Id", this.id);
        this.vitalData.put("$type", type);
        this.vitalData.put("ResultDate", resultDate);
        this.vitalData.put("Name", name);
        this.vitalData.put("Description", description);
        this.vitalData.put("HasUpdatedInformation", false);
        this.vitalData.put("IsPatientEntered", true);
        this.vitalData.put("LastModifiedDate", lastModifiedDate);
    }

    /**
     * Field initializers run before the constructor body, so both maps already exist when the
     * constructor fills them.
     */
    HashMap<String, String> id = new HashMap<String,String>();
    HashMap<String, Object> vitalData = new HashMap<String, Object>();

    public HashMap<String, Object> measurement(String value, String units) {
        HashMap<String, Object> measure =  new HashMap<String, Object>();
        measure.put("Value", value);
        measure.put("Units", units);
        return measure;
    }

    /**
     * Adds or replaces the Measurement entry on the shared map and returns that same map, so
     * repeated calls overwrite each other.
     */
    public HashMap<String, Object> getVitalData(String value, String units) {
        vitalData.put("Measurement",measurement(value, units));
        return vitalData;
    }

}
