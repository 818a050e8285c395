/*
 * Shared base for health-record sections: a GET request whose result is the number of items loaded
 * from the local database for the session patient. fetchClinicalItem queries the subclass's item
 * class, lets the subclass extend the list in setupClinicalItem, then sends each item through
 * processHealthRecordItem and mapClinicalItem. Those fill three maps: items per group, count of
 * updated items per group, and ids of updated items per group. The maps are not reset between
 * fetches, so a second fetch on one instance adds to them. The constructor directs responses to
 * the session event bus under a key taken from the item class's hash.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.support;

import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.j256.ormlite.stmt.QueryBuilder;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.vitals.VitalFactory;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.GetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class DefaultClinicalItemPopulator<T extends BaseClinicalItem> extends GetWebRequest<Integer> implements ClinicalItemPopulator<T> {

    /**
     * Key is the group label; the value holds that group's items in the order they were mapped.
     */
    public Map<String, List<T>> mGroupToClinicalItem = new ArrayMap<>();
    protected Map<String, List<Id>> newItems = new ArrayMap<>();
    /**
     * Count of items flagged as having updated information, per group; a group with none has no
     * entry.
     */
    public ArrayMap<String, Integer> mCategoryNewCnt = new ArrayMap<>();
    private PopulatorParam param;

    @Override
    protected Integer doGet() {
        return fetchClinicalItem().size();
    }

    public DefaultClinicalItemPopulator() {
        // getClinicalItemClass is called during construction, before subclass fields are set, so
        // overrides must return a constant and not read their own state.
        param = new PopulatorParam(SessionState.getEventBus(), this.getClinicalItemClass().hashCode());
        this.setBusForResponse(param.getListener());
    }

    private void addNewItem(T clinicalObject, String clinicalCategory) {
        List<T> categoryGroup = this.mGroupToClinicalItem.get(clinicalCategory);
        // Assumes the group list already exists; mapClinicalItem creates it before calling this.
        categoryGroup.add(clinicalObject);
    }



    @Override
    protected void clearCache() {

    }

    @Override
    public List<T> fetchClinicalItem() {
        try {

            QueryBuilder qb = FMHDBHelper.getInstance().getDao(getClinicalItemClass()).queryBuilder();

            // ORMLite orderBy with false sorts descending, so by default the newest display dates
            // come first.
            qb.orderBy(getSortColumn(), getSortOrder());
            if (hasSecondarySort()) {
                qb.orderBy(getSecondarySortColumn(), getSecondarySortOrder());
            }
            qb.where().eq("patientId", SessionState.getPatient().getId()).and().eq("isPatientDeleted", false);

            // Take the generic fetched result and process it into HR specific items and return.
            List<T> healthRecordList = setupClinicalItem(qb.query());


            // Grouping runs after setupClinicalItem, so rows a subclass adds there are grouped as
            // well.
            for (T x : healthRecordList) {
                processHealthRecordItem(x);
            }
            return healthRecordList;
        } catch (Throwable e) {
            // Some SQL exceptions/errors are unrecoverable.
            throw new RuntimeException(e);
        }
    }

    public List<String> getCategories() {
        // Returns a sorted copy of the group names, so callers can change the list without
        // affecting the map.
        List<String> categories = new ArrayList<>(this.mGroupToClinicalItem.keySet());
        Collections.sort(categories);
        return categories;
    }

    protected abstract Class<?> getClinicalItemClass();

    @Override
    public Map<String, List<T>> getClinicalMap() {
        return this.mGroupToClinicalItem;
    }

    @Override
    public Map<String, List<Id>> getNewItems() {
        return this.newItems;
    }

    @Override
    public ParameterizedRequest.ParameterObject<Integer> getParameter() {
        return param;
    }

    protected String getSecondarySortColumn() {
        return null;
    }

    protected boolean getSecondarySortOrder() {
        return false;
    }

    protected String getSortColumn() {
        return "displayDate";
    }

    protected boolean getSortOrder() {
        return false;
    }

    protected boolean hasSecondarySort() {
        return false;
    }

    protected void mapClinicalItem(T clinicalObject, String clinicalCategory) {

        List<T> categoryGroup = this.mGroupToClinicalItem.get(clinicalCategory);

        if (categoryGroup == null) {
            categoryGroup = new LinkedList<>();
            this.mGroupToClinicalItem.put(clinicalCategory, categoryGroup);
        }

        this.addNewItem(clinicalObject, clinicalCategory);

        // Example: two updated items mapped to group "Active" leave a count of 2 for "Active" and
        // both ids in newItems, in mapping order.
        if (clinicalObject.getHasUpdatedInformation()) {
            final Integer count = this.mCategoryNewCnt.get(clinicalCategory);
            int countVal = count != null ? count + 1 : 1;
            this.mCategoryNewCnt.put(clinicalCategory, countVal);

            List<Id> ids = this.newItems.get(clinicalCategory);

            if (ids == null) {
                ids = new LinkedList<>();
                this.newItems.put(clinicalCategory, ids);
            }

            ids.add(clinicalObject.getId());
        }
    }

    @Override
    public boolean moreItemsOutstanding() {
        return false;
    }

    protected void processHealthRecordItem(T x) {

        String group;
        // Vitals are grouped by their translated title; every other item type is grouped by status
        // name.
        if (x instanceof Vital) {
            group = VitalFactory.getTranslatedTitle((Vital) x);
        } else {
            group = x.getStatusFriendlyName();
        }
        mapClinicalItem(x, group);
    }

    protected abstract List<T> setupClinicalItem(List<T> parameter) throws SQLException;

    @NonNull
    @Override
    public String toString() {
        // Example output: the simple class name, then " type ->", then the section's integer type.
        return this.getClass().getSimpleName() + " type ->" + this.getClinicalTypeInt();
    }

    public class PopulatorParam extends ParameterizedRequest.ParameterObject<Integer> {
        protected PopulatorParam(EventBus bus, Integer obj) {
            super(bus, obj);
        }

    }


}
