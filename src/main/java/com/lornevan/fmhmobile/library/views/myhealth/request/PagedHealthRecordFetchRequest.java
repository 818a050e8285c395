/*
 * Fetches a patient's health record from the REST service, then writes each part of it to the
 * local database under the requester's patient id. doGet makes three service calls: the record,
 * the wellness-document list and the immunization series. It keeps the wellness ids in
 * wellnessDocIds for saveNotesDocumentItems, so doGet must run on the same instance before
 * executeDBRequest for wellness flags to be set. executeDBRequest reads the record through
 * getCache() and sends each clinical list through saveBaseClinicalItems. That method stamps the
 * patient and source organization, adds renewal providers and merges duplicate multi-source items.
 * The portal organization ids gathered along the way go to one SpecificOrganizationFetchRequest.
 */
package com.lornevan.fmhmobile.library.views.myhealth.request;

import com.google.common.base.Strings;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.BaseItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.demographics.AdvancedDirectives;
import com.lornevan.fmhmobile.library.businessobjects.demographics.PatientDemographics;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.HealthRecord;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseMedication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Immunization;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.ImmunizationSeries;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabOrder;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabResult;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Medication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Prescription;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.SpecificOrganizationFetchRequest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PagedHealthRecordFetchRequest extends PersistableGetWebRequest<HealthRecord> {

    /**
     * Starts empty, so notes saved without a prior doGet on this instance are all marked as not
     * wellness education.
     */
    private List<Id> wellnessDocIds = new ArrayList<Id>();

    @Override
    public HealthRecord doGet() {
        HealthRecord li = getFMHRestService().getHealthRecords();
        // Only the ids of the wellness clinical files are kept; the files themselves are not
        // stored on the record.
        List<Id> ids = BaseIDItem.listOfItemsToListOfIds(getFMHRestService().getWellnessDocuments().mClinicalFiles);
        wellnessDocIds = ids;
        li.setImmunizationSeries(getFMHRestService().getImmunizationBySeries());
        return li;
    }


    @Override
    public HealthRecord getResponse() {
        // Answers from the cache, not from a new service call.
        return getCache();
    }

    /**
     * Folds a duplicate into the item being kept: its source names are appended, its id is
     * recorded as a sub-item id, and for medications its renewal providers are merged. The cast of
     * item assumes both items are of the same medication kind.
     */
    private void combineExistingItems(BaseClinicalItem existingItem, BaseClinicalItem item) {
        existingItem.addSourceData(item.getSourceData());
        existingItem.addSubItemId(item.getId().toString());

        if (existingItem instanceof BaseMedication) {
            ((BaseMedication)existingItem).addProviderThatCanRenew(((BaseMedication)item).getProvidersThatCanRenew());
        }

        // The updated flag is only ever raised here, never cleared, so one updated duplicate marks
        // the kept item as updated.
        if (item.getHasUpdatedInformation()) {
            existingItem.setHasUpdatedInformation(Boolean.TRUE);
        }
    }

    /**
     * Linear scan that returns the first item the source reports as its duplicate, or null, which
     * makes merging a list quadratic in its size.
     */
    private <T extends BaseClinicalItem> T getExistingItem(T source, List<T> items) {

        for(T item : items) {
            if(source.isDuplicateOf(item)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Replaces rather than merges: this patient's stored directives and demographics rows are
     * deleted before the new ones are written, and both arguments must be non-null because
     * setPatientId is called on them.
     */
    private void saveDemographicsAndDirectives(PatientDemographics pd, AdvancedDirectives ad, DBRequest.DBRequestExecutor executor) throws SQLException {
        Id patientId = getRequesterId();

        executor.performDeleteOperation(AdvancedDirectives.class,
                FMHDBHelper.getInstance().getDao(AdvancedDirectives.class).queryBuilder().where().eq("patient_id", patientId).query());
        executor.performDeleteOperation(PatientDemographics.class,
                FMHDBHelper.getInstance().getDao(PatientDemographics.class).queryBuilder().where().eq("patient_id", patientId).query());

        ad.setPatientId(patientId);
        pd.setPatientId(patientId);

        executor.performUpdateOperation(AdvancedDirectives.class, ad);
        executor.performUpdateOperation(PatientDemographics.class, pd);
    }

    private List<Id> saveImmunizationSeries(List<ImmunizationSeries> series, DBRequest.DBRequestExecutor executor) throws SQLException {
        Id patientId = getRequesterId();
        int totalItems = series.size();

        List<ImmunizationSeries> seriesToSave = new ArrayList<ImmunizationSeries>(totalItems);
        List<Immunization> immunizations = new ArrayList<Immunization>();
        List<Id> ids = new ArrayList<Id>(totalItems);

        // The delete runs before the empty check, so an empty series list still clears the
        // patient's stored series.
        executor.performDeleteOperation(ImmunizationSeries.class,
                FMHDBHelper.getInstance().getDao(ImmunizationSeries.class).queryBuilder().where().eq("patient_id", patientId).query());

        if (totalItems <= 0) {
            return Collections.emptyList();
        }


        for(ImmunizationSeries s : series) {
            s.setPatientId(patientId);
            seriesToSave.add(s);

            for(Immunization i : s.getImmunizations()) {
                // Only immunizations carrying both a provider interface id and a portal
                // organization id add an id; duplicates are kept.
                if (i.getProviderInterfaceId() != null && i.getProviderInterfaceId().getPortalOrganizationId() != null) {
                    ids.add(i.getProviderInterfaceId().getPortalOrganizationId());
                }

                setItemSource(i);
                i.setPatientId(patientId);
                immunizations.add(i);
            }
        }

        executor.performUpdateOperation(ImmunizationSeries.class, seriesToSave);
        executor.performUpdateOperation(Immunization.class, immunizations);

        return ids;
    }

    /**
     * Callers pass the flags as (false,false) for physician notes, (true,false) for scanned
     * documents and (false,true) for clinical files.
     */
    private void saveNotesDocumentItems(List<NotesDocuments> items, DBRequest.DBRequestExecutor executor, boolean isdoc, boolean isfile) {

        Id patientId = getRequesterId();
        int totalItems = items.size();

        if (totalItems <= 0) {
            return;
        }

        // The runtime class of the first item is used as the table type for the whole list, so the
        // list is expected to hold one class only.
        Class tClass = items.get(0).getClass();

        for (int idx = 0; idx < totalItems; idx++) {

            NotesDocuments ndi = items.get(idx);

            ndi.setScannedDocument(isdoc);
            ndi.setIsClinicalFile(isfile);
            ndi.setPatientId(patientId);
            // An item counts as wellness education only when its id is among the ids doGet
            // collected.
            ndi.setIsWellnessEducation(wellnessDocIds.contains(ndi.getId()));
        }

        executor.performUpdateOperation(tClass, items);
    }

    /**
     * Adds the trimmed name of the item's portal organization as a source; a missing id, an
     * SQLException, an unknown organization or a blank name all leave the sources unchanged.
     */
    private void setItemSource(BaseClinicalItem item) {
        BaseItem org = null;

        if (item.getInterfaceObjectId() != null && item.getInterfaceObjectId().getPortalOrganizationId() != null) {
            try {
                org = SessionState.getInstance().getOrganization(item.getInterfaceObjectId().getPortalOrganizationId());
            } catch (SQLException e) {

            }
        }

        if (org != null && !Strings.isNullOrEmpty(org.getName())) {
            item.addSourceData(org.getName().trim());
        }
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {

        HealthRecord response = getCache();
        List<Id> otherOrgsToFetch = new ArrayList<Id>();

        // Ids from every category are pooled without removing duplicates and sent in one request
        // at the end.
        otherOrgsToFetch.addAll(saveBaseClinicalItems(response.getAllergies(), executor));
        otherOrgsToFetch.addAll(saveBaseClinicalItems(response.getHealthConditions(), executor));
        otherOrgsToFetch.addAll(saveBaseClinicalItems(response.getFamilyHistory(), executor));
        otherOrgsToFetch.addAll(saveBaseClinicalItems(response.getProcedures(), executor));
        otherOrgsToFetch.addAll(saveBaseClinicalItems(response.getSocialHistory(), executor));

        otherOrgsToFetch.addAll(saveImmunizationSeries(response.getImmunizationSeries(), executor));

        otherOrgsToFetch.addAll(saveBaseClinicalItems(response.getMedications(), executor));
        otherOrgsToFetch.addAll(saveBaseClinicalItems(response.getPrescriptions(), executor));

        // clear this patient's stored vitals before saving the fresh ones
        DeleteBuilder<Vital, Id> vitals = FMHDBHelper.getFMHDao(Vital.class).deleteBuilder();
        // The vitals delete goes straight through the DAO, not the executor, and runs before the
        // new vitals are saved.
        vitals.where().eq(BaseClinicalItem.COL_PATIENTID, getRequesterId());
        vitals.delete();
        otherOrgsToFetch.addAll(saveBaseClinicalItems(response.getVitals(), executor));

        // Notes, documents and clinical files add no organization ids, so the fetch is queued once
        // the clinical lists are saved.
        fetchSpecificOrgs(otherOrgsToFetch);

        saveNotesDocumentItems(response.getPhysicianNotes(), executor, false, false);
        saveNotesDocumentItems(response.getDocuments(), executor, true, false);
        saveNotesDocumentItems(response.getClinicalFiles(), executor, false, true);

        saveDemographicsAndDirectives(response.getDemographics(), response.getAdvancedDirectives(), executor);

        TemporarySessionStateHolder tssh = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(tssh);


    }

    /**
     * No request is queued for an empty list; a non-empty one goes out on this request's event
     * bus.
     */
    protected void fetchSpecificOrgs(List<Id> otherOrgsToFetch) {
        if (otherOrgsToFetch.size() > 0) {
            SpecificOrganizationFetchRequest request = SpecificOrganizationFetchRequest.createWithParameter(getEventBus(), otherOrgsToFetch);
            SessionState.requestProcessor.acceptRequest(request);
        }
    }

    /**
     * Hook for subclasses, a no-op here; idx is the position the item will take in the save list.
     */
    protected <T extends BaseClinicalItem> void processBeforeSave(T item, int idx) {

    }

    /**
     * Returns the portal organization ids of the items' providers. Example: for allergies [A, B,
     * C], where B and C check for multiple sources and C duplicates B, A is saved directly, B is
     * kept, C is merged into B, and the saved list is [A, B].
     */
    protected <T extends BaseClinicalItem> List<Id> saveBaseClinicalItems(List<T> items, DBRequest.DBRequestExecutor executor) {
        Id patientId = getRequesterId();
        int totalItems = items.size();
        List<Id> otherOrgsToFetch = new ArrayList<Id>();

        if (totalItems <= 0) {
            return Collections.emptyList();
        }

        // As in saveNotesDocumentItems, the first item's class is the table type for all items.
        Class tClass = items.get(0).getClass();
        List<T> listItemsToSave = new ArrayList<T>(totalItems);
        List<T> itemsHoldingMultiSources = new ArrayList<T>(totalItems);

        for (int idx = 0; idx < totalItems; idx++) {

            T item = items.get(idx);
            if (item.getProviderInterfaceId() != null && item.getProviderInterfaceId().getPortalOrganizationId() != null) {
                otherOrgsToFetch.add(item.getProviderInterfaceId().getPortalOrganizationId());
            }

            item.setPatientId(patientId);
            setItemSource(item);

            // Any patient-level calculated provider may renew a medication; a prescription may be
            // renewed by its own and previous providers.
            if(item instanceof Medication) {
                List<Id> ids = BaseIDItem.listOfItemsToListOfIds(SessionState.getPatient().getCalculatedProviders());
                if(ids != null && !ids.isEmpty()) {
                    ((Medication)item).addProviderThatCanRenew(ids);
                }
            }
            else if(item instanceof Prescription) {
                Prescription presc = (Prescription) item;
                presc.addProviderThatCanRenew(presc.getProviderId());
                presc.addProviderThatCanRenew(presc.getPreviousProviderIds());
            }

            // Only items that ask for a multi-source check are compared, and only against earlier
            // items that also asked, never against single-source items.
            if (item.shouldCheckForMultipleSources()) {
                T existingItem = getExistingItem(item, itemsHoldingMultiSources);

                if (existingItem == null) {
                    itemsHoldingMultiSources.add(item);
                } else {
                    combineExistingItems(existingItem, item);
                }
            } else {
                // Multi-source items skip this hook.
                processBeforeSave(item, listItemsToSave.size());
                listItemsToSave.add(item);
            }
        }

        // Merged multi-source items are saved after all the single-source items.
        listItemsToSave.addAll(itemsHoldingMultiSources);

        executor.performUpdateOperation(tClass, listItemsToSave);


        return otherOrgsToFetch;
    }

    /**
     * Flattens the results of every lab order into one list, links each result to its order, and
     * stamps patient and source. The write is skipped when no order has any results.
     */
    public void saveBaseClinicalItemsExtras(List<LabOrder> items, DBRequest.DBRequestExecutor executor) {
        Id patientId = getRequesterId();
        int totalItems = items.size();
        List<LabResult> listItemsToSave = new ArrayList<LabResult>();

        for (int idx = 0; idx < totalItems; idx++) {

            LabOrder lab = items.get(idx);
            Collection<LabResult> results = lab.getResults();

            for(LabResult result : results) {
                result.setPatientId(patientId);
                result.setLabOrderId(lab);
                setItemSource(result);
            }

            listItemsToSave.addAll(results);
        }

        if (!listItemsToSave.isEmpty()) {
            executor.performUpdateOperation(LabResult.class, listItemsToSave);
        }
    }
}
