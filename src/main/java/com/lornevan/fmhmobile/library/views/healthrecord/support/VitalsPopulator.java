/*
 * Prepares vitals for display by merging separate systolic and diastolic readings into combined
 * blood pressure entries. setupClinicalItem sorts each vital by type, comparing it against the
 * systolic and diastolic type strings from resources, then passes the two pressure lists and the
 * output list to setupBloodPressureVital. That method pairs readings that share a display date and
 * time and rewrites the systolic vital in place as the combined entry. It then saves that entry
 * through the Vital DAO and appends it. The returned list holds other vitals first, then unpaired
 * systolic readings, then the combined entries.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.support;

import android.util.Log;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.db.fmh.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class VitalsPopulator extends DefaultClinicalItemPopulator<Vital> {

    public static final String VITALS = "Vitals";

    //We will need to do some post-processing on this and store it into the database
    private void setupBloodPressureVital(List<Vital> systolicByKey, List<Vital> diastolicByKey, List<Vital> vitalList) {
        List<Vital> bloodPressures = new ArrayList<>();

        OrmLiteSqliteOpenHelper fmhDatabaseHelper = FMHDBHelper.getInstance();

        // Newest first by last-modified date, so when several diastolic readings share a display
        // time the most recently modified one is paired.
        Collections.sort(diastolicByKey, new Comparator<Vital>(){
            public int compare(Vital v1, Vital v2){
                return v2.getLastModifiedDate().compareTo(v1.getLastModifiedDate());
            }
        });

        for(Vital v : systolicByKey){
            boolean matched = false;
            // Each systolic reading takes the first diastolic reading with an equal display date
            // and time; a systolic value 120 with a diastolic value 80 becomes the value "120/80".
            for (Vital d : diastolicByKey){
                if(v.getDisplayDateAndTime().equals(d.getDisplayDateAndTime())){
                    v.setName(BaseApplication.getContext().getString(R.string.healthSummaryBloodPressure));
                    String newVal = v.getMeasurement().getValue() + "/" + d.getMeasurement().getValue();
                    v.getMeasurement().setValue(newVal);
                    v.setType("FMH_BP, Lornevan.Portal.BusinessObjects");
                    // The diastolic reading's id is kept as a sub-item of the combined entry.
                    v.addSubItemId(d.getId().toString());
                    bloodPressures.add(v);
                    // Removing the paired diastolic reading stops it from being matched twice; the
                    // break right after ends the loop before the changed list is iterated any
                    // further.
                    diastolicByKey.remove(d);
                    matched = true;
                    break;
                }
            }
            // Diastolic readings that find no partner are not added to vitalList.
            if(!matched){
                vitalList.add(v);
            }
        }

        for(Vital vital : bloodPressures){
            String units = vital.getMeasurement().getUnits();
            // Unit text such as "mmHG" is shown as "mmHg", giving a printable string like "120/80
            // mmHg".
            if(units.contains("HG")){
                units = units.replace("HG", "Hg");
            }
            vital.setPrintableString(vital.getMeasurement().getValue() + " " + units);
            try {
                // A failed update is only logged; the combined vital is still added to the list.
                fmhDatabaseHelper.getDao(Vital.class).update(vital);
            } catch (SQLException e) {
                Log.e("VitalsPopulator", "Failed to update blood pressure vital", e);
            }

            vitalList.add(vital);
        }

    }

    @Override
    protected Class<Vital> getClinicalItemClass() {
        return Vital.class;
    }

    @Override
    public String getClinicalType() {
        return VITALS;
    }

    @Override
    public int getClinicalTypeInt() {
        return HealthRecordConstants.VITALS;
    }

    @Override
    protected List<Vital> setupClinicalItem(List<Vital> populateObjs) {
        List<Vital> vitalList = new LinkedList<>();

        List<Vital> systolicBPList = new ArrayList<>();
        List<Vital> diastolicBPList = new ArrayList<>();

        for(Vital v : populateObjs){
            if(BaseApplication.getContext().getResources().getString(R.string.systolic_blood_pressure_type).equals(v.getType())){
                systolicBPList.add(v);
            }
            else if(BaseApplication.getContext().getResources().getString(R.string.diastolic_blood_pressure_type).equals(v.getType())){
                diastolicBPList.add(v);
            }
            else {
                vitalList.add(v);
            }
        }

        setupBloodPressureVital(systolicBPList, diastolicBPList, vitalList);

        return vitalList;
    }

}
