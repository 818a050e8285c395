/*
 * Deletes one clinical health-record item on the server and then removes it and its sub-items from
 * the local database. doGet maps the tab position in the parameter, and on some tabs the item's
 * concrete type, to an API action name. It then calls either the vital delete endpoint with a
 * single id or the item delete endpoint with the item id plus its sub-item ids. doGet also stores
 * the item in clzz, which executeDBRequest reads, so doGet must run before executeDBRequest.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.FamilyHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Medication;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Procedure;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.SocialHistory;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Vital;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.DeleteHealthRecordParameter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class DeleteHealthRecordRequest
    extends ParameterizedPersistableGetWebRequest<DeleteHealthRecordParameter, Response> {

    /**
     * Holds the item saved by doGet for the later database step; it is null until doGet has run.
     */
    BaseClinicalItem clzz;

    @Override
    public Response doGet() {
        BaseClinicalItem item = getParameter().getItemToDelete();
        clzz = item;
        // If the page position matches none of the cases, the action stays empty and the item
        // endpoint is called with that empty action.
        String apiAction = "";
        int page = getParameter().getPagePosition();
        switch (page) {
            case HealthRecordConstants.ALLERGIES:
                apiAction = "Allergies";
                break;
            case HealthRecordConstants.CONDITIONS:
                // On the conditions tab the item's subtype picks the endpoint; any item that is
                // not a Procedure, FamilyHistory or SocialHistory falls back to HealthConditions.
                if (item instanceof Procedure) {
                    apiAction = "Procedures";
                } else if (item instanceof FamilyHistory) {
                    apiAction = "FamilyHealthConsiderations";
                } else if (item instanceof SocialHistory) {
                    apiAction = "PersonalHealthConsiderations";
                } else {
                    apiAction = "HealthConditions";
                }
                break;
            case HealthRecordConstants.IMMUNIZATIONS:
                apiAction = "Immunizations";
                break;
            case HealthRecordConstants.MEDICATIONS:
                // A Medication goes to Medications; every other item on this tab is treated as a
                // prescription.
                if (item instanceof Medication) {
                    apiAction = "Medications";
                } else {
                    apiAction = "Prescriptions";
                }
                break;
            case HealthRecordConstants.RESULTS:
                apiAction = "Results";
                break;
            case HealthRecordConstants.VITALS:
                //If we are on the vitals tab, but this is actually blood pressure, delete from the appropriate place
                if ("FMH_BP, Lornevan.Portal.BusinessObjects".equals(((Vital) item).getType())) {
                    apiAction = "BloodPressureVitals";
                } else {
                    apiAction = "Vitals";
                }
                break;
        }

        // Both BloodPressureVitals and Vitals contain this substring, so both take the single-id
        // vital endpoint; every other action goes to the multi-id endpoint.
        if (apiAction.contains("Vitals")) {
            return getFMHRestService().deleteHealthRecordVital(apiAction, item.getId().toString());
        } else {

            // The item's own id comes first, followed by any sub-item ids; for example, item 10
            // with sub-items 11 and 12 sends the array [10, 11, 12].
            List<String> ids = new ArrayList<>();
            ids.add(item.getId().toString());
            if (item.getSubItemIds() != null) {
                ids.addAll(item.getSubItemIds());
            }
            return getFMHRestService().deleteHealthRecordItem(apiAction, ids.toArray(new String[ids.size()]));
        }
    }

    public static DeleteHealthRecordRequest create(BaseClinicalItem item, int pagePosition) {
        DeleteHealthRecordRequest request = new DeleteHealthRecordRequest();
        request.setParameter(new DeleteHealthRecordParameter(SessionState.getEventBus(), item, pagePosition));
        return request;
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        // The DAO is chosen by the class the item reports through getClazz, so the row is removed
        // from that item's own table.
        Dao dao = FMHDBHelper.getFMHDao(clzz.getClazz());
        dao.deleteById(clzz.getId());
        // Sub-item ids arrive as strings and are wrapped in Id objects so the DAO can delete them
        // in one call; a null or empty list skips this step.
        if (clzz.getSubItemIds() != null && !clzz.getSubItemIds().isEmpty()) {
            List<Id> ids = new ArrayList<>(clzz.getSubItemIds().size());
            for (Object id : clzz.getSubItemIds()) {
                ids.add(new Id((String) id));
            }
            dao.deleteIds(ids);
        }
    }
}
