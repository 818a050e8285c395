/*
 * Builds the immunizations section from stored immunization series rather than from single items.
 * doGet loads the patient's series, files each series' immunizations under the series name, and
 * returns the total immunization count across all series. It uses its own mapClinicalItem
 * overload, which takes a whole series and counts updated immunizations per group, so doGet does
 * not go through the inherited fetchClinicalItem path.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.support;

import android.util.ArrayMap;

import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Immunization;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.ImmunizationSeries;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.db.fmh.OrmLiteSqliteOpenHelper;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImmunizationSeriesPopulator extends DefaultClinicalItemPopulator<Immunization> {

    public static final String IMMUNIZATION_SERIES = "ImmunizationSeries";


    @Override
    protected Integer doGet() {
        // Example: series holding 3 and 2 immunizations give 5, even when both share a name and
        // merge into one group.
        int total = 0;
        for (ImmunizationSeries x : fetchImmunizationSeries())
            total += x.getImmunizations().size();
        return total;
    }

    private List<ImmunizationSeries> fetchImmunizationSeries() {
        // Immunizations are fetched per series rather than as single clinical items.
        try {
            final OrmLiteSqliteOpenHelper database = FMHDBHelper.getInstance();
            // Filters on the patient_id column only, with no deleted-flag check and no ordering,
            // unlike the base query.
            final List<ImmunizationSeries> seriesList = database.getDao(ImmunizationSeries.class).queryBuilder().where().eq("patient_id", SessionState.getPatient().getId()).query();
            for (ImmunizationSeries series : seriesList) {
                processHealthRecordItem(series);
            }
            return seriesList;
        } catch (Throwable e) {
            // Some SQL exceptions/errors are unrecoverable.
            throw new RuntimeException(e);
        }

    }

    private void processHealthRecordItem(ImmunizationSeries series) {
        // The series name is the group key, so series with equal names land in one group.
        mapClinicalItem(series, series.getSeriesName());
    }

    @Override
    public List<String> getCategories() {
        List<String> categories = new ArrayList<>(this.mGroupToClinicalItem.keySet());
        Collections.sort(categories);
        return categories;
    }

    @Override
    protected Class<ImmunizationSeries> getClinicalItemClass() {
        return ImmunizationSeries.class;
    }

    @Override
    public String getClinicalType() {
        return IMMUNIZATION_SERIES;
    }

    @Override
    public int getClinicalTypeInt() {
        return HealthRecordConstants.IMMUNIZATIONS;
    }

    protected void mapClinicalItem(ImmunizationSeries clinicalObject, String clinicalCategory){
        // Each series becomes one category; immunizations with updated information are counted as new.
        List<Immunization> immunizationsList = new LinkedList<>(clinicalObject.getImmunizations());
        // Series sharing a name are merged into one category, keeping every series' immunizations.
        List<Immunization> groupedList = new LinkedList<>(immunizationsList);
        // Example: series A, then series B, both named "Flu" with one shot each, yield A's shot
        // followed by B's, because the earlier entries are inserted at index 0.
        if (this.mGroupToClinicalItem.containsKey(clinicalCategory)) {
            groupedList.addAll(0, this.mGroupToClinicalItem.get(clinicalCategory));
        }
        this.mGroupToClinicalItem.put(clinicalCategory, groupedList);

        // Only this series' immunizations are checked, so immunizations merged from earlier series
        // are not counted twice.
        for (Immunization i:immunizationsList){
            if (i.getHasUpdatedInformation()) {
                final Integer count = this.mCategoryNewCnt.get(clinicalCategory);
                int countVal = count != null ? count + 1 : 1;
                this.mCategoryNewCnt.put(clinicalCategory, countVal);

                List<Id> ids = this.newItems.get(clinicalCategory);

                if (ids == null) {
                    ids = new LinkedList<>();
                    this.newItems.put(clinicalCategory, ids);
                }

                ids.add(i.getId());
            }

        }
    }

    @Override
    protected List<Immunization> setupClinicalItem(List<Immunization> immunizations) {
        return immunizations;
    }

}
