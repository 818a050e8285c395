/*
 * Fetches the profile action items shown on the home page and persists them, with their related
 * business objects, into two local tables. doGet() first runs the generated action-item request
 * and broadcasts it to every bus. It then builds a list from the REST service: the main account
 * gets its own items. A proxy account gets its own items plus only the video-visit items from the
 * main account's call. In both cases, video visits from a further main-account call are appended.
 * executeDBRequest() later reads the cached result through getCache(), so it depends on doGet
 * having filled that cache first.
 */
package com.lornevan.fmhmobile.library.views.home.request;

import java.sql.SQLException;

import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.GeneratedProfileActionItemsFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.views.home.type.RelevantBusinessObj;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class ProfileActionItemsFetchRequest extends PersistableGetWebRequest<List<ProfileActionItems>> {
    @Override
    public List<ProfileActionItems> doGet() {
        GeneratedProfileActionItemsFetchRequest generatedProfileActionItemsFetchRequest = new GeneratedProfileActionItemsFetchRequest();
        generatedProfileActionItemsFetchRequest.doGet();
        // The generated request runs synchronously here, so its results are posted before the
        // action items themselves are fetched.
        SessionState.postToAllBuses(generatedProfileActionItemsFetchRequest, getEventBus());

        List<ProfileActionItems> response;

        if (SessionState.isMainAccount()) {
            // The two boolean flags are passed straight through to the REST call; only the
            // combinations used here are known to yield the lists described above.
            response = getFMHRestService().getProfileActionItems(false, true);
        } else {
            // proxy account: own unshared items plus the main account's video visits
            response = getFMHRestService().getProfileActionItems(false, false);

            final List<ProfileActionItems> videoVisits = SessionState.getMainDataStore().getFMHRestService().getProfileActionItems(false, true)
                    .stream()
                    .filter(ProfileActionItems::isVideoVisit)
                    .collect(Collectors.toList());

            // addAll requires the list returned by the REST call to be mutable.
            response.addAll(videoVisits);
        }

        // always do this
        response.addAll(SessionState.getMainDataStore().getFMHRestService().getProfileActionItems(true, true)
                .stream()
                .filter(ProfileActionItems::isVideoVisit)
                .collect(Collectors.toList()));

        // Nothing removes duplicates, so an item returned by more than one of the calls above
        // appears more than once.
        return response;
    }

    @Override
    public List<ProfileActionItems> getResponse() {
        return getCache();
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        // Both tables are cleared first, so the cache below fully replaces what was stored; an
        // empty cache leaves no rows.
        FMHDBHelper.getFMHDao(RelevantBusinessObj.class).deleteBuilder().delete();
        FMHDBHelper.getFMHDao(ProfileActionItems.class).deleteBuilder().delete();

        List<ProfileActionItems> actionItems = getCache();
        List<RelevantBusinessObj> actionIdsToPersist = new LinkedList<>();

        for (ProfileActionItems actionItem : actionItems) {
            // A fake id is assigned before the item is linked to its business objects, so each
            // foreign key below has a value to point at.
            if (actionItem.getId() == null) {
                actionItem.generateFakeId();
            }

            // Only incomplete-form items and video visits keep their relevant business objects;
            // those of other action types are not stored.
            if (actionItem.getActionType().equals("IncompleteForm")  || actionItem.isVideoVisit()) {
                for (RelevantBusinessObj businessObj : actionItem.getRelevantBusinessObjects()) {

                    if (actionItem.getActionType().equals("IncompleteForm")) {
                        // For incomplete forms, the pipe-separated event text is unpacked into
                        // form, organization and appointment fields before the row is saved.
                        businessObj.splitEventText();
                    }

                    // setId sets the foreign-key link to the owning action item; it does not touch
                    // the object's own generated id.
                    businessObj.setId(actionItem);
                    actionIdsToPersist.add(businessObj);
                }
            }
        }

        // Action items are written before business objects, so the rows referenced by each foreign
        // key are stored first.
        executor.performUpdateOperation(ProfileActionItems.class, actionItems);
        executor.performUpdateOperation(RelevantBusinessObj.class, actionIdsToPersist);
    }
}
