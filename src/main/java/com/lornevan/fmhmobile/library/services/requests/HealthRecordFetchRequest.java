/*
 * Downloads the patient's health record and writes it to the local database under the requesting
 * patient's Id. doGet fetches the record, and executeDBRequest reads it back from the cache. Each
 * clinical list is saved through saveBaseClinicalItems, lab results through
 * saveBaseClinicalItemsExtras, and notes and documents with their type flags. Stored demographics
 * and advanced directives are deleted before the new ones are saved. Organization Ids gathered
 * from the saved items are queued in one SpecificOrganizationFetchRequest, and items marked for
 * multi-source checking are merged when they are duplicates.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.google.common.base.Strings;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.demographics.AdvancedDirectives;
import com.lornevan.fmhmobile.library.businessobjects.demographics.PatientDemographics;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.HealthRecord;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseMedication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabOrder;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.LabResult;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Medication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Prescription;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class HealthRecordFetchRequest extends PersistableGetWebRequest<HealthRecord> {
    @Override
    public HealthRecord doGet() {
        return getFMHRestService().getHealthRecords();
    }

    /**
     * Returns the cache itself, so getResponse and executeDBRequest work on the same record
     * object.
     */
    @Override
    public HealthRecord getResponse() {
        return this.getCache();
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        HealthRecord record = this.getCache();

        // Collects the portal organization Id of every item that has one; duplicates are not
        // removed, so the same Id can appear many times.
        List<Id> organizationIds = new ArrayList<>();
        organizationIds.addAll(saveBaseClinicalItems(record.getAllergies(), executor));
        organizationIds.addAll(saveBaseClinicalItems(record.getHealthConditions(), executor));
        organizationIds.addAll(saveBaseClinicalItems(record.getFamilyHistory(), executor));
        organizationIds.addAll(saveBaseClinicalItems(record.getProcedures(), executor));
        organizationIds.addAll(saveBaseClinicalItems(record.getSocialHistory(), executor));
        organizationIds.addAll(saveBaseClinicalItems(record.getImmunizations(), executor));
        organizationIds.addAll(saveBaseClinicalItems(record.getOrders(), executor));
        // Orders are saved first, then their lab results, and each result refers to its order
        // through setLabOrderId.
        saveBaseClinicalItemsExtras(record.getOrders(), executor);
        organizationIds.addAll(saveBaseClinicalItems(record.getMedications(), executor));

        List<Prescription> prescriptions = record.getPrescriptions();
        organizationIds.addAll(saveBaseClinicalItems(prescriptions, executor));


        // This patient's vitals are cleared before saving, so vitals missing from this record do not remain from
        // an earlier fetch.
        Dao<Vital, Id> vitalDao = FMHDBHelper.getInstance().getDao(Vital.class);
        QueryBuilder<Vital, Id> vitalQb = vitalDao.queryBuilder();
        vitalQb.where().eq(BaseClinicalItem.COL_PATIENTID, getRequesterId());
        executor.performDeleteOperation(Vital.class, vitalQb.query());
        organizationIds.addAll(saveBaseClinicalItems(record.getVitals(), executor));

        // Organization details are requested only when at least one saved item named a portal
        // organization.
        if(organizationIds.size() > 0){
            SessionState.requestProcessor.acceptRequest(SpecificOrganizationFetchRequest.createWithParameter(this.getEventBus(), organizationIds));
        }


        // The two flags tell the three lists apart: physician notes have neither flag, documents
        // are marked scanned, and clinical files are marked as clinical files.
        saveNotesDocumentItems(record.getPhysicianNotes(), executor, false, false);
        saveNotesDocumentItems(record.getDocuments(), executor, true, false);
        saveNotesDocumentItems(record.getClinicalFiles(), executor, false, true);


        saveDemographicsAndDirectives(record.getDemographics(), record.getAdvancedDirectives(), executor);
    }

    /**
     * Tags each item with the patient Id and its kind, then saves the whole list in one update
     * that uses the first item's runtime class for all items; an empty list saves nothing.
     */
    private void saveNotesDocumentItems(List<NotesDocuments> notesDocuments, DBRequest.DBRequestExecutor executor, boolean isScannedDocument, boolean isClinicalFile) {
        Id patientID = getRequesterId();
        int size = notesDocuments.size();
        if(size <= 0){
            return;
        }
        Class theClass = notesDocuments.get(0).getClass();
        for(int i = 0; i < size; i++){
            NotesDocuments theItem = notesDocuments.get(i);
            theItem.setScannedDocument(isScannedDocument);
            theItem.setIsClinicalFile(isClinicalFile);
            theItem.setPatientId(patientID);
        }
        executor.performUpdateOperation(theClass, notesDocuments);
    }

    /**
     * Gives each lab result the patient Id, its parent order and its source name, then saves the
     * results of all orders in one update call.
     */
    private void saveBaseClinicalItemsExtras(List<LabOrder> orders, DBRequest.DBRequestExecutor executor) {
        Id patientID = getRequesterId();

        int size = orders.size();
        List<LabResult> allResults = new ArrayList<LabResult>();

        for(int i = 0; i < size; i++){
            LabOrder order = orders.get(i);
            Collection<LabResult> theResults = order.getResults();
            for(LabResult result : theResults){
                result.setPatientId(patientID);
                result.setLabOrderId(order);
                setItemSource(result);
            }
            allResults.addAll(theResults);
        }

        executor.performUpdateOperation(LabResult.class, allResults);


    }

    /**
     * Prepares the items of one list and saves them in one update. It returns the portal
     * organization Ids it found, or an empty list when there are no items. Items that opt into
     * multiple-source checking are compared only with each other: the first of a set of duplicates
     * is kept and later ones are merged into it, while all other items are saved as they are.
     */
    private <T extends BaseClinicalItem> List<Id> saveBaseClinicalItems(List<T> items, DBRequest.DBRequestExecutor executor) {
        Id patientID = getRequesterId();

        int size = items.size();
        if(size <= 0){
            return Collections.emptyList();
        }
        Class theClass = items.get(0).getClass();
        List<T> newItems = new ArrayList<T>(size),
                multiItems = new ArrayList<T>(size);

        List<Id> results = new ArrayList<Id>(size);


        for(int i  = 0; i < size; i++){
            T anItem = items.get(i);

            if(anItem.getProviderInterfaceId() != null && anItem.getProviderInterfaceId().getPortalOrganizationId() != null )
            {
                results.add(anItem.getProviderInterfaceId().getPortalOrganizationId());
            }

            anItem.setPatientId(patientID);

            setItemSource((T)anItem);

            // Medications may be renewed by any of the patient's calculated providers, and
            // prescriptions by their current and previous providers.
            if(anItem instanceof  Medication){
                Patient patient = SessionState.getPatient();
                List<Id> providers = BaseIDItem.listOfItemsToListOfIds(patient.getCalculatedProviders());

                if(providers != null && !providers.isEmpty()){
                    ((Medication) anItem).addProviderThatCanRenew(providers);
                }


            }
            else if(anItem instanceof Prescription){
                Prescription presc = (Prescription) anItem;

                presc.addProviderThatCanRenew(presc.getProviderId());
                presc.addProviderThatCanRenew(presc.getPreviousProviderIds());
            }

            if(anItem.shouldCheckForMultipleSources()) {

                T existingItem = getExistingItem(anItem, multiItems);

                if (existingItem == null) {
                    multiItems.add(anItem);
                } else {
                    combineExistingItems(existingItem, anItem);
                }
            }
            else {
                newItems.add(anItem);
            }
        }

        // Merged items are appended after the single-source items, and the duplicates folded into
        // them are not saved on their own.
        newItems.addAll(multiItems);
        int result = executor.performUpdateOperation(theClass, newItems);
        System.out.println(theClass + " db " + result);

        return results;
    }

    /**
     * Looks up the organization behind the item's interface object and adds its trimmed name as
     * source data; a failed lookup, a missing organization or an empty name leaves the item
     * unchanged.
     */
    private void setItemSource(BaseClinicalItem item){

        Organization org = null;
        //set the source of the item.
        if(item.getInterfaceObjectId() != null && item.getInterfaceObjectId().getPortalOrganizationId() != null) {

            try {
                org = SessionState.getInstance().getOrganization(item.getInterfaceObjectId().getPortalOrganizationId());
            } catch (SQLException e) {
                org = null;
            }
        }

        if(org != null && !Strings.isNullOrEmpty(org.getName())){
            item.addSourceData(org.getName().trim());
        }

    }

    /**
     * Does a linear search and returns the first kept item that the candidate duplicates, or null
     * if there is none.
     */
    private <T extends BaseClinicalItem> T getExistingItem(T item, List<T> existingItems){
        for(T existItem : existingItems){
            if(item.isDuplicateOf(existItem)){
                return existItem;
            }
        }

        return null;
    }

    /**
     * Merges a duplicate into the kept item: its source names, its Id as a sub-item Id, its
     * renewing providers for medications, and the updated-information flag, which can only be
     * turned on here.
     */
    private void combineExistingItems(BaseClinicalItem existItem, BaseClinicalItem newItem){

        existItem.addSourceData(newItem.getSourceData());

        existItem.addSubItemId(newItem.getId().toString());

        if(existItem instanceof BaseMedication){
            ((BaseMedication) existItem).addProviderThatCanRenew(((BaseMedication) newItem).getProvidersThatCanRenew());
        }

        if(newItem.getHasUpdatedInformation()){
            existItem.setHasUpdatedInformation(true);
        }

    }

    /**
     * This patient's stored advanced directives and demographics rows are deleted before the new
     * ones are saved, so only the latest record remains.
     */
    private void saveDemographicsAndDirectives(PatientDemographics demographics, AdvancedDirectives directives, DBRequest.DBRequestExecutor executor) throws SQLException {
        Id patientId = getRequesterId();
        Dao<AdvancedDirectives, Id> advDirectivesDao = FMHDBHelper.getInstance().getDao(AdvancedDirectives.class);

        QueryBuilder<AdvancedDirectives, Id> advQB = advDirectivesDao.queryBuilder();
        advQB.where().eq("patient_id", patientId);
        List<AdvancedDirectives> query = advQB.query();
        executor.performDeleteOperation(AdvancedDirectives.class, query);

        Dao<PatientDemographics, Id> dempgraphicsDao = FMHDBHelper.getInstance().getDao(PatientDemographics.class);
        QueryBuilder<PatientDemographics, Id> demQb = dempgraphicsDao.queryBuilder();
        demQb.where().eq("patient_id", patientId);
        List<PatientDemographics> demQuery = demQb.query();
        executor.performDeleteOperation(PatientDemographics.class, demQuery);


        // Both objects are tagged with the patient Id, so the delete queries on the next fetch
        // will find them.
        directives.setPatientId(patientId);
        demographics.setPatientId(patientId);
        executor.performUpdateOperation(AdvancedDirectives.class, directives);
        executor.performUpdateOperation(PatientDemographics.class, demographics);
    }
}
