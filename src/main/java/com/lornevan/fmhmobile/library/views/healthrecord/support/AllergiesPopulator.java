/*
 * Supplies allergies to the shared populator logic: it names the allergy class to query, reports
 * the allergies type constants, and passes the fetched rows through unchanged, so grouping follows
 * each item's status name.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.support;

import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Allergy;

import java.util.List;

public class AllergiesPopulator extends DefaultClinicalItemPopulator<Allergy> {


    public static final String ALLERGIES = "Allergies";

    @Override
    protected Class<Allergy> getClinicalItemClass() {
        return Allergy.class;
    }

    @Override
    public String getClinicalType() {
        return ALLERGIES;
    }

    @Override
    public int getClinicalTypeInt() {
        return HealthRecordConstants.ALLERGIES;
    }

    @Override
    protected List<Allergy> setupClinicalItem(List<Allergy> allergies) {
        return allergies;
    }

}
