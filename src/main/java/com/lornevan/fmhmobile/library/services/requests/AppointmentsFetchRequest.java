/*
 * Fetches the patient's appointment list from the REST service and, before saving it, stamps each
 * appointment with the requester's id and makes sure the organizations those appointments point to
 * are fetched. executeDBRequest queues a SpecificOrganizationFetchRequest for those organizations.
 * It then blocks on a one-shot latch until the bus delivers such a request back or 25 seconds
 * pass, and writes the cache through the executor after either outcome.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.appointments.Appointment;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppointmentsFetchRequest extends PersistableGetWebRequest<FMHRestService.AppointmentList> {

    /**
     * The count is one, so the first delivered event releases the wait; once it has opened, any
     * later await returns at once.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public FMHRestService.AppointmentList doGet() {
        return getFMHRestService().getAppointment();
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
        FMHRestService.AppointmentList cache = getCache();
        int size = cache.size();
        // A set removes repeats, so three appointments spread over two organizations request only
        // two ids.
        Set<Id> orgsToGet = new HashSet<Id>();
        for (int i = 0; i < size; i++) {
            cache.get(i).setPatientId(getRequesterId());
            orgsToGet.add(cache.get(i).getOrganization());
        }

        // With no appointments nothing is requested and the update runs without waiting.
        if(orgsToGet.size() > 0){
            getEventBus().register(this);
            SessionState.requestProcessor.acceptRequest(SpecificOrganizationFetchRequest.createWithParameter(getEventBus(), orgsToGet));
            try {
                latch.await(25,
                        TimeUnit.SECONDS);
            } catch (InterruptedException e) {

            } finally{
                // The subscriber may already have unregistered itself, so any failure here is
                // swallowed and the update below still runs.
                try {
                    getEventBus().unregister(this);
                }catch(Throwable e){

                }
            }
        }

        executor.performUpdateOperation(Appointment.class, getCache());
    }
    /**
     * Runs on a background thread so it can release the latch while executeDBRequest is blocked;
     * it reacts to any SpecificOrganizationFetchRequest posted on the bus, not only the one queued
     * above.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SpecificOrganizationFetchRequest request){
        getEventBus().unregister(this);
        latch.countDown();
    }
}
