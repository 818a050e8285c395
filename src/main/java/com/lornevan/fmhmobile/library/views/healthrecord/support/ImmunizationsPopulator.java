/*
 * Supplies immunization records to the health record list. It names the item class and type and
 * sorts by itemName with the sort flag set to true. In setupClinicalItem it also looks up the
 * current patient's immunizations flagged as having updated information and keeps them as the new
 * items.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.support;

import com.j256.ormlite.stmt.QueryBuilder;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Immunization;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.healthrecord.MyHealthFragmentItemList;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ImmunizationsPopulator extends DefaultClinicalItemPopulator<Immunization> {

    @Override
    protected Class<Immunization> getClinicalItemClass() {
        return Immunization.class;
    }

    @Override
    protected List<Immunization> setupClinicalItem(List<Immunization> dataList) throws SQLException {
        List<Immunization> list = new ArrayList<>();

        QueryBuilder builder = FMHDBHelper.getInstance().getDao(Immunization.class).queryBuilder();
        // Only the _id and subItem columns are loaded, so other fields of these new-item records
        // are left unset.
        builder = builder.selectColumns("_id", "subItem");

        list.addAll(builder.where().eq("patientId", SessionState.getPatient().getId()).and().eq("hasUpdatedInformation", true).query());
        // Fills the inherited newItems field with this query's results.
        newItems = list;

        // The incoming list is returned unchanged; the query only fills newItems.
        return dataList;
    }

    @Override
    public String getClinicalType() {
        return "Immunization";
    }

    @Override
    protected String getSortColumn() {
        return "itemName";
    }

    @Override
    protected boolean getSortOrder() {
        return true;
    }


    @Override
    public void modifyExpandableFragment(MyHealthFragmentItemList fragment) {
    }
}
