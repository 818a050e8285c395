/*
 * Loads the patient's health record over REST and then saves it to the local database for the
 * requesting patient. doGet combines three REST results: the health record, the ids of wellness
 * documents and the immunization series. executeDBRequest reads the record back through getCache()
 * and saves each category in a fixed order. The wellnessDocIds field is filled by doGet and read
 * while notes and documents are saved, so doGet must run first on the same instance. While saving,
 * the organization ids found on items are collected and handed to a single
 * SpecificOrganizationFetchRequest.
 */
package com.lornevan.fmhmobile.library.views.myhealth.request;

import com.google.common.base.Strings;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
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
import com.lornevan.fmhmobile.library.services.requests.PagedResult;
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.SpecificOrganizationFetchRequest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class HealthRecordFetchRequest extends PersistableGetWebRequest<HealthRecord> {
	/**
	 * Ids of the wellness documents from the last doGet. saveNotesDocumentItems checks each note
	 * or document against this list. It starts empty, so if doGet has not run, no item is flagged
	 * as wellness education.
	 */
	private List<Id> wellnessDocIds = new ArrayList<Id>();

	@Override
	public HealthRecord doGet() {
		HealthRecord healthRec = getFMHRestService().getHealthRecords();
		// Only the ids of the wellness clinical files are kept. The files themselves are not added
		// to the returned record.
		wellnessDocIds = BaseIDItem.listOfItemsToListOfIds(getFMHRestService().getWellnessDocuments().mClinicalFiles);
		List<ImmunizationSeries> serieses = getFMHRestService().getImmunizationBySeries();
		healthRec.setImmunizationSeries(serieses);
		return healthRec;
	}

	@Override
	public HealthRecord getResponse() {
		return getCache();
	}

	@SuppressWarnings("unchecked")
	private void combineExistingItems(BaseClinicalItem baseItemCurrent, BaseClinicalItem baseEquivelent) {
		baseItemCurrent.addSourceData(baseEquivelent.getSourceData());
		baseItemCurrent.addSubItemId(baseEquivelent.getId().toString());
		if (baseItemCurrent instanceof BaseMedication) {
			((BaseMedication) baseItemCurrent).addProviderThatCanRenew(((BaseMedication) baseEquivelent).getProvidersThatCanRenew());
		}
		if (baseEquivelent.getHasUpdatedInformation()) {
			baseItemCurrent.setHasUpdatedInformation(true);
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends BaseClinicalItem> T getExistingItem(T item, List<T> list) {
		for (T var : list) {
			if (item.isDuplicateOf(var)) {
				return var;
			}
		}

		return null;
	}

	/**
	 * Rows found by querying patient_id are deleted before the new pair is saved, so a refetch
	 * replaces the stored demographics and directives rather than adding to them. The patient id
	 * is set on the new rows so the same query finds them next time.
	 */
	private void saveDemographicsAndDirectives(PatientDemographics demographics, AdvancedDirectives directives, DBRequest.DBRequestExecutor executor) {
		Id patientId = getRequesterId();
		try {
			// delete all current directives and demographics for the user
			executor.performDeleteOperation(AdvancedDirectives.class, FMHDBHelper.getInstance().getDao(AdvancedDirectives.class).queryBuilder().where()
					.eq("patient_id", patientId).query());

			executor.performDeleteOperation(PatientDemographics.class, FMHDBHelper.getInstance().getDao(PatientDemographics.class).queryBuilder().where()
					.eq("patient_id", patientId).query());

			directives.setPatientId(patientId);
			demographics.setPatientId(patientId);

			executor.performUpdateOperation(AdvancedDirectives.class, directives);
			executor.performUpdateOperation(PatientDemographics.class, demographics);
		} catch (java.sql.SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private List<Id> saveImmunizationSeries(List<ImmunizationSeries> series, DBRequest.DBRequestExecutor executor) {
		Id patientId = getRequesterId();
		int size = series.size();
		List<ImmunizationSeries> seriesTemp = new ArrayList<ImmunizationSeries>(size);
		List<Immunization> allImmunizations = new ArrayList<Immunization>();
		List<Id> orgIdsToFetch = new ArrayList<Id>(size);
		try {
			// The delete runs before the empty check, so an empty series list from the server
			// still clears the patient's stored series.
			executor.performDeleteOperation(ImmunizationSeries.class, FMHDBHelper.getInstance().getDao(ImmunizationSeries.class).queryBuilder().where()
					.eq("patient_id", patientId).query());
			if (size <= 0) {
				return Collections.emptyList();
			}
			for (ImmunizationSeries immSeries : series) {
				immSeries.setPatientId(patientId);
				seriesTemp.add(immSeries);
				for (Immunization item : immSeries.getImmunizations()) {
					if (item.getProviderInterfaceId() != null && item.getProviderInterfaceId().getPortalOrganizationId() != null) {
						// Duplicates are not removed here, so an organization appears once per
						// immunization that names it.
						orgIdsToFetch.add(item.getProviderInterfaceId().getPortalOrganizationId());
					}

					setItemSource(item);
					item.setPatientId(patientId);
					// Each immunization is linked to its series before saving. The series list is
					// written before the immunization list.
					item.setSeries(immSeries);
					allImmunizations.add(item);
				}
			}
			executor.performUpdateOperation(ImmunizationSeries.class, seriesTemp);
			executor.performUpdateOperation(Immunization.class, allImmunizations);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

		return orgIdsToFetch;
	}

	private void saveNotesDocumentItems(List<NotesDocuments> listToSave, DBRequest.DBRequestExecutor executor, boolean isDocument, boolean isClinicalFile) {
		Id patientID = getRequesterId();
		int size = listToSave.size();
		if (size <= 0) {
			return;
		}

		// The runtime class of the first element decides which table the whole list is written to,
		// so the list is expected to hold one class. The empty check above keeps get(0) from
		// failing.
		Class clazz = listToSave.get(0).getClass();
		for (int i = 0; i < size; i++) {
			NotesDocuments item = listToSave.get(i);
			item.setScannedDocument(isDocument);
			item.setIsClinicalFile(isClinicalFile);
			item.setPatientId(patientID);
			// Matched by Id equality against the ids gathered in doGet.
			item.setIsWellnessEducation(wellnessDocIds.contains(item.getId()));
		}
		executor.performUpdateOperation(clazz, listToSave);
	}

	private void setItemSource(BaseClinicalItem item) {
		BaseItem organization = null;
		if (item.getInterfaceObjectId() != null && item.getInterfaceObjectId().getPortalOrganizationId() != null) {
			try {
				// A lookup failure is swallowed, which leaves organization null. In that case, as
				// with a blank name, no source is added.
				organization = SessionState.getInstance().getOrganization(item.getInterfaceObjectId().getPortalOrganizationId());
			} catch (SQLException e) {}
		}

		if (organization != null && !Strings.isNullOrEmpty(organization.getName())) {
			item.addSourceData(organization.getName().trim());
		}
	}

	@Override
	public void executeDBRequest(DBRequest.DBRequestExecutor executor) {
		// save all items
		HealthRecord healthRecord = getCache();
		// Organization ids from every clinical list and from the immunizations are gathered here,
		// then fetched in one request after the vitals are saved.
		List<Id> listOrgIdsToFetch = new ArrayList<Id>();

		// save allergies
		listOrgIdsToFetch.addAll(saveBaseClinicalItems(healthRecord.getAllergies(), executor));
		// save conditions
		listOrgIdsToFetch.addAll(saveBaseClinicalItems(healthRecord.getHealthConditions(), executor));
		// save family history
		listOrgIdsToFetch.addAll(saveBaseClinicalItems(healthRecord.getFamilyHistory(), executor));
		// save procedures
		listOrgIdsToFetch.addAll(saveBaseClinicalItems(healthRecord.getProcedures(), executor));
		// save social history
		listOrgIdsToFetch.addAll(saveBaseClinicalItems(healthRecord.getSocialHistory(), executor));
		// save immunizations (series)
		listOrgIdsToFetch.addAll(saveImmunizationSeries(healthRecord.getImmunizationSeries(), executor));
		// save medications
		listOrgIdsToFetch.addAll(saveBaseClinicalItems(healthRecord.getMedications(), executor));
		// save prescriptions
		listOrgIdsToFetch.addAll(saveBaseClinicalItems(healthRecord.getPrescriptions(), executor));

		// clear old vitals
		ConnectionSource connectionSource = FMHDBHelper.getInstance().getConnectionSource();
		try {
			// Only this patient's vitals are cleared, so saving only the new list cannot leave
			// stale vitals behind and other patients' vitals stay.
			DeleteBuilder<Vital, Id> vitals = FMHDBHelper.getFMHDao(Vital.class).deleteBuilder();
			// Other tables are not cleared before saving. Vitals are, restricted to the current
			// requester's patient id.
			vitals.where().eq(BaseClinicalItem.COL_PATIENTID, getRequesterId());
			vitals.delete();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// save vitals
		listOrgIdsToFetch.addAll(saveBaseClinicalItems(healthRecord.getVitals(), executor));

		// fetch all 'specific' orgs
		fetchSpecificOrgs(listOrgIdsToFetch);

		// save clinical notes
		saveNotesDocumentItems(healthRecord.getPhysicianNotes(), executor, false, false);

		// save scanned documents
		saveNotesDocumentItems(healthRecord.getDocuments(), executor, true, false);

		// save clinical files
		saveNotesDocumentItems(healthRecord.getClinicalFiles(), executor, false, true);

		// save demographics and directives
		saveDemographicsAndDirectives(healthRecord.getDemographics(), healthRecord.getAdvancedDirectives(), executor);

		TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
		BaseApplication.getSessionComponent().inject(holder);

		// clear lab results and lab orders
		try {
			// clearTable empties the lab order and lab result tables for every patient, not only
			// this one.
			TableUtils.clearTable(connectionSource, LabOrder.class);
			TableUtils.clearTable(connectionSource, LabResult.class);

			Dao<PagedResult.ContinuationInfo, Integer> continuationDao = FMHDBHelper.getInstance().getDao(PagedResult.ContinuationInfo.class);
			// Removes the stored ContinuationInfo row whose id is 5.
			continuationDao.deleteById(5);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fetch specific orgs in the list
	 * 
	 * @param orgIdsToFetch
	 */
	protected void fetchSpecificOrgs(List<Id> orgIdsToFetch) {
		// Nothing is sent when no item named an organization. Ids are passed as collected,
		// duplicates included.
		if (orgIdsToFetch.size() > 0) {
			SpecificOrganizationFetchRequest request = SpecificOrganizationFetchRequest.createWithParameter(getEventBus(), orgIdsToFetch);
			SessionState.requestProcessor.acceptRequest(request);
		}
	}

	/**
	 * Process an item before it is saved
	 * 
	 * @param item The item to do pre-save processing on
	 * @param order The order of the item in the list
	 */
	protected <S extends BaseClinicalItem> void processBeforeSave(S item, int order) {

	}

	/**
	 * Save the specified list of items
	 * 
	 * @param items
	 * @param executor
	 * @return list of specific organizations to fetch.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends BaseClinicalItem> List<Id> saveBaseClinicalItems(List<T> items, DBRequest.DBRequestExecutor executor) {
		// Keeps the list order for items that skip source checking and merges the rest by
		// duplicate. Example: A, B, C where A and B check sources, B isDuplicateOf A, and C does
		// not check. A goes to the combine list. B is merged into A and dropped. C gets
		// processBeforeSave(C, 0). The saved list is [C, A].
		Id patientId = getRequesterId();
		int size = items.size();
		if (size <= 0) {
			return Collections.emptyList();
		}

		// As in saveNotesDocumentItems, the first element's runtime class picks the table for the
		// whole list.
		Class clazz = items.get(0).getClass();
		List<T> finalItemsListToSave = new ArrayList<T>(size);
		List<T> itemsListToCheckForCurrentSourcesToCombine = new ArrayList<T>(size);
		List<Id> orgIdsToFetch = new ArrayList<Id>(size);

		for (int i = 0; i < size; i++) {
			T item = items.get(i);
			if (item.getProviderInterfaceId() != null && item.getProviderInterfaceId().getPortalOrganizationId() != null) {
				// Collected before any merge, so dropped duplicates still contribute their
				// organization ids.
				orgIdsToFetch.add(item.getProviderInterfaceId().getPortalOrganizationId());
			}

			item.setPatientId(patientId);
			setItemSource(item);

			// set the provider that can renew field
			if (item instanceof Medication) {
				// Every medication gets the calculated providers of the session patient as
				// providers that can renew it.
				List<Id> idsList = BaseIDItem.listOfItemsToListOfIds(SessionState.getPatient().getCalculatedProviders());
				if (idsList != null && !idsList.isEmpty()) {
					((Medication) item).addProviderThatCanRenew(idsList);
				}
			} else if (item instanceof Prescription) {
				Prescription p = (Prescription) item;
				// A prescription can be renewed by its current provider and by any previous
				// provider.
				p.addProviderThatCanRenew(p.getProviderId());
				List<Id> priorProvs = p.getPreviousProviderIds();
				p.addProviderThatCanRenew(priorProvs);
			}

			// check if this need to be combined with a current item
			if (item.shouldCheckForMultipleSources()) {
				T baseEquivelent = getExistingItem(item, itemsListToCheckForCurrentSourcesToCombine);

				// if no duplicate is found then add current item as is to the list
				if (baseEquivelent == null) {
					itemsListToCheckForCurrentSourcesToCombine.add(item);
					continue;
				}

				// The earlier item absorbs this one, and this one is not saved on its own.
				combineExistingItems(baseEquivelent, item);
			} else {
				processBeforeSave(item, finalItemsListToSave.size());
				finalItemsListToSave.add(item);
			}
		}

		// Merged items are appended after the others and never pass through processBeforeSave.
		finalItemsListToSave.addAll(itemsListToCheckForCurrentSourcesToCombine);
		executor.performUpdateOperation(clazz, finalItemsListToSave);

		return orgIdsToFetch;
	}

	/**
	 * Save the items that are related to the specified clinical items (labResults etc)
	 * 
	 * @param items
	 * @param executor
	 */
	public void saveBaseClinicalItemsExtras(List<LabOrder> items, DBRequest.DBRequestExecutor executor) {
		// Each order's results are given the patient id, a link to their order and a source, then
		// saved in one batch. The orders themselves are not written here. Nothing is written when
		// no order has results.
		Id patientId = getRequesterId();
		int size = items.size();
		List<LabResult> labResults = new ArrayList<LabResult>();
		for (int i = 0; i < size; i++) {
			LabOrder rootItem = items.get(i);

			// process lab results
			Collection<LabResult> coll = rootItem.getResults();

			for (LabResult labResult : coll) {
				labResult.setPatientId(patientId);
				labResult.setLabOrderId(rootItem);
				setItemSource(labResult);
			}
			labResults.addAll(coll);
		}
		if (!labResults.isEmpty()) {
			executor.performUpdateOperation(LabResult.class, labResults);
		}
	}
}
