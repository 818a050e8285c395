package com.lornevan.fmhmobile.library.views.home.populator;

import java.sql.SQLException;

import com.hunter.library.debug.HunterDebugImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.businessobjects.preferences.HealthcareAppDataSetting;
import com.lornevan.fmhmobile.library.businessobjects.preferences.HealthcareAppPreference;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.GeneratedProfileActionItemsFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.GetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.PersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.services.servicecalls.UpcomingVirtualAppointment;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.forms.request.PseudoFormsCompletedRequest;
import com.lornevan.fmhmobile.library.views.home.request.ProfileActionItemsFetchRequest;
import com.lornevan.fmhmobile.library.views.home.type.RelevantBusinessObj;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.GetUpcomingScheduledVisits;
import com.lornevan.fmhmobile.library.views.videovisit.requests.AllActiveVideoVisitStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Builds the action-center list from the database, sticky background results and video-visit
 * state, then stores it with overrideCache.
 */
public class ActionCenterPopulator extends PersistableGetWebRequest<List<ProfileActionItems>> {

    // Number of background requests to wait for.
    private final CountDownLatch latch = new CountDownLatch(2);

    // Holds onDemandVideoVisitItems from our sticky event request.
    private final AllActiveVideoVisitStatus onDemandVideoVisitItems =  SessionState.getMainDataStore().getEventBus().getStickyEvent(AllActiveVideoVisitStatus.class);
    // Holds scheduledVideoVisitItems from our sticky event request.
    private List<UpcomingVirtualAppointment> scheduledVideoVisitItems = null;
    // Is set as true upon return of a GeneratedProfileActionItemsFetchRequest call
    private boolean retrievedGeneratedPAI = false;

    private final PreferencesFacade preferencesFacade = PreferencesFacade.getInstance();
    private final String pId = SessionState.getMainPatient().getId().toString();
    // This is true when we think push is disabled from our client.
    private final boolean isPushDisabled = !preferencesFacade.isPushEnabled() || !preferencesFacade.isRegisteredAccount(pId);

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(GetUpcomingScheduledVisits evt) {
        // Sticky events are redelivered on re-registration, so only the first delivery counts
        // toward the latch.
        if (scheduledVideoVisitItems != null) return;

        scheduledVideoVisitItems = (List) evt.getCache();

        // One of the two countdowns the latch needs; the other comes from the generated action
        // items event.
        latch.countDown();
    }

    @Override
    public List<ProfileActionItems> doGet() {
        //register ourselves to wait for responses from sticky requests.
        getEventBus().register(this);

        try {
            // Wait for a combined complete for 2 min.
            latch.await(2, TimeUnit.MINUTES);
        } catch (InterruptedException e) { // Interrupted; continue with whatever has arrived.
        } finally {
            // Clean up any loose ends from doGet()
            getEventBus().unregister(this);
        }

        // The result is produced in executeDBRequest, not here.
        return null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(GeneratedProfileActionItemsFetchRequest e)
    {
        // Guards against a second sticky delivery counting the latch down twice.
        if (retrievedGeneratedPAI == true) return;
        retrievedGeneratedPAI = true;
        latch.countDown();
    }

    @Override
    public void clearCache() {
        // Do nothing - populator should not be clearing the cache.
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        List<String> healthcareAppActionTypes = new ArrayList<>();
        // Ids of the healthcare app data settings, used to exclude matching action items
        List<Id> healthcareAppIds = new ArrayList<>();

        TemporarySessionStateHolder temporarySessionStateHolder = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(temporarySessionStateHolder);

        List<ProfileActionItems> listAnBackground = new ArrayList<>();
        GeneratedProfileActionItemsFetchRequest request = SessionState.getOwnerEventBus().getStickyEvent(GeneratedProfileActionItemsFetchRequest.class);
        // Generated items come first in the list, ahead of the database items.
        if (request != null && request.getCache() != null) listAnBackground.addAll(request.getCache());

        // Get all healthcareAppDataSettings so we can filter action items created by those app data settings (note: we filter by action type)
        if(SessionState.getPatient().getHomeScreenHealthcareApplications() != null) {
            for (HealthcareAppPreference healthcareAppPreference : SessionState.getPatient().getHomeScreenHealthcareApplications()) {
                // Only this one application's data settings are used to exclude action items.
                if (healthcareAppPreference.getApplicationId().toString().equals("00000000-0000-0000-0000-0000000000ff")) {
                    for (HealthcareAppDataSetting healthcareAppDataSetting : healthcareAppPreference.getDataSettings()) {
                        healthcareAppActionTypes.add(healthcareAppDataSetting.getSettingKey());
                        try {
                            // Keys that are not UUIDs still filter by action type, but cannot be
                            // matched against _id.
                            healthcareAppIds.add(new Id(healthcareAppDataSetting.getSettingKey()));
                        } catch (IllegalArgumentException e) {
                            //do nothing. Action Item id is not stored in db as Id type, so it is not possible to query by non-UUID Ids.
                        }
                    }
                }
            }
        }

        Dao<ProfileActionItems, Id> piDao = FMHDBHelper.getInstance().getDao(ProfileActionItems.class);
        QueryBuilder<ProfileActionItems, Id> qb = piDao.queryBuilder();
        Where<ProfileActionItems, Id> fweDeclWhere = qb.where();
        // Keeps items with non-empty text, excluding the walkthrough item and any item whose type
        // or id matches a collected healthcare app setting; a null _id is kept explicitly so the
        // notIn test does not drop it.
        List<ProfileActionItems>  lPais = fweDeclWhere.and(fweDeclWhere.ne("profileactionitems_actiontext", "" ),
                fweDeclWhere.ne("profileactionitems_actiontype", "FirstTimeWalkthroughNotCompleted"),
                fweDeclWhere.notIn("profileactionitems_actiontype", healthcareAppActionTypes),
                fweDeclWhere.or(fweDeclWhere.isNull("_id"), fweDeclWhere.notIn("_id", healthcareAppIds))).query();

        PseudoFormsCompletedRequest finishedFormReason = getEventBus().getStickyEvent(PseudoFormsCompletedRequest.class);
        // Without completed forms recorded in the sticky event, form items are left exactly as
        // stored.
        if (finishedFormReason != null && !finishedFormReason.finishedRBOs.isEmpty()) {
            List<ProfileActionItems> finished = new LinkedList<>();
            // For each ACI
            for (ProfileActionItems aci : lPais) {
                // only process form ACI types
                if (aci.getActionType().equals("IncompleteForm")) {
                    // drop the completed forms from the relevant business objects
                    Collection<RelevantBusinessObj> rbo = aci.getRelevantBusinessObjects();
                    // Only items that actually lost a completed form are rewritten or removed.
                    if (rbo.removeAll(finishedFormReason.finishedRBOs)) {
                        int remainingForm = rbo.size();
                        if (remainingForm > 0) {
                            // Replaces the first number in the text with the remaining count, e.g.
                            // "3 forms to complete" with one done becomes "2 forms to complete";
                            // the change is also saved to the database.
                            aci.setActionText(aci.getActionText().replaceFirst("[0-9]+", Integer.toString(remainingForm)));
                            FMHDBHelper.getFMHDao(ProfileActionItems.class).update(aci);
                        } else {
                            // Items with no forms left are dropped from this list only, not
                            // deleted from the database.
                            finished.add(aci);
                        }
                    }
                }
            }
            lPais.removeAll(finished);
        }

        // Pluck onDemand and scheduled VideoVisit ACIs from list
        List<ProfileActionItems> videoVisitItems = lPais.stream().filter(ProfileActionItems::isVideoVisit).collect(Collectors.toList());
        // Video visits are held back so only visits still active can be added below.
        lPais.removeAll(videoVisitItems);
        // Now, add the non-videoVisits items to the sessionstatelisting
        listAnBackground.addAll(lPais);

        // For misbehaving devices or no VideoVisits, we are done, just add the result to the session state
        if (Util.isMisbehavingDevice() || videoVisitItems.isEmpty()) {
            // Here no video-visit item is shown at all, active or not.
            overrideCache(listAnBackground);
            return;
        }

        // Filter out unstarted video visits
        List<ProfileActionItems> activeVideoVisits = videoVisitItems.stream()
                .filter(pai -> {
                    boolean shouldInclude = false;
                    if (pai.getActionType().equals("ScheduledVideoVisit")) {
                        // With no scheduled visits received, every scheduled video visit item is
                        // excluded.
                        for (UpcomingVirtualAppointment upcomingVirtualAppointment : scheduledVideoVisitItems == null ? new ArrayList<UpcomingVirtualAppointment>() : scheduledVideoVisitItems) {
                            // Matches on the first relevant business object only; an item with an
                            // empty collection would throw here.
                            if (upcomingVirtualAppointment.mAppointmentId.equals(pai.getRelevantBusinessObjects().iterator().next().mId.toString()))
                                shouldInclude = true;
                        }
                    } else {
                        // On-demand items are kept only when their visit id appears in the active
                        // visit list; with no cache all are excluded.
                        if (onDemandVideoVisitItems != null && onDemandVideoVisitItems.getCache() != null) {
                            for (FMHVideoVisitRest.ActiveVideoVisitsResponse activeVideoVisit : onDemandVideoVisitItems.getCache()) {
                                if (pai.getRelevantBusinessObjects().iterator().next().mId.toString().equals(activeVideoVisit.getVisitId())) {
                                    shouldInclude = true;
                                    break;
                                }
                            }
                        }
                    }
                    return shouldInclude;
                })
                .collect(Collectors.toList());

        // Active video visits go to the top, before generated and database items.
        listAnBackground.addAll(0, activeVideoVisits);

        // If push is disabled AND we have an active videoVisit, conjure up a temporary ActionItem forcing the user to turn on
        // notifications
        if (isPushDisabled && !activeVideoVisits.isEmpty()) {
            ProfileActionItems needNotificationsAction = new ProfileActionItems(R.string.action_item_vv_need, "vv_NEED");
            needNotificationsAction.setPatientId(getRequesterId());
            // A random id each time, so the prompt is never the same item across rebuilds.
            needNotificationsAction.setId(new Id(UUID.randomUUID()));
            needNotificationsAction.setAsAppGenerated();
            // add to top(first position)
            listAnBackground.add(0, needNotificationsAction);
        }

        overrideCache(listAnBackground);
    }

    /**
     * Request that drops the cached upcoming scheduled visits, requests a fresh copy
     * and waits for it to arrive.
     */
    public static class ResetActionCenterRequest extends GetWebRequest<Boolean> {
        /**
         * Static, so at most one reset is outstanding across all instances; it is read and set
         * without synchronisation.
         */
        private static boolean callOutstanding = false;
        private EventBus eventBus;

        CountDownLatch latch = new CountDownLatch(1);
        protected @HunterDebugImpl Boolean doGet() {
            eventBus = getEventBus();

            // Remove the saved copy
            eventBus.removeStickyEvent(GetUpcomingScheduledVisits.class);
            eventBus.register(this);
            // Retrieve a fresh copy
            SessionState.requestProcessor.acceptRequest(GetUpcomingScheduledVisits.class, eventBus);

            try {
                // Wait for the fresh copy for 1 min.
                latch.await(1, TimeUnit.MINUTES);
            } catch (InterruptedException e) { // Interrupted; continue.
            } finally {
                if (eventBus.isRegistered(this)) eventBus.unregister(this);
            }
            return true;
        }

        public static @HunterDebugImpl boolean submit(SessionState sessionState) {
            if (!callOutstanding) {
                callOutstanding = true;
                // Cached action item fetches are dropped before the reset so later fetches rebuild
                // them.
                SessionState.removeStaticEventFromAllBuses(ProfileActionItemsFetchRequest.class);
                SessionState.requestProcessor.acceptRequest(ResetActionCenterRequest.class, sessionState.getOwnerPatientDataStore());
                return true;
            } else {
                // There already is an outstanding request - don't make another one
                return false;
            }
        }

        @HunterDebugImpl
        @Subscribe(sticky = true)
        public void onEvent(GetUpcomingScheduledVisits evt) {
            // Unregisters on first delivery so later sticky posts do not count down again.
            eventBus.unregister(this);
            latch.countDown();
        }

        /**
         * The final stage in a get operation which posts the data to the event busses.
         * This is overridden here to clear the outstanding flag so that another
         * reset request can be submitted.
         */
        @Override
        protected boolean postToAllBuses() {
            // Clears the flag instead of posting, so this request's result never reaches the buses
            // and submit can run again.
            callOutstanding = false;
            return true;
        }
    }
}
