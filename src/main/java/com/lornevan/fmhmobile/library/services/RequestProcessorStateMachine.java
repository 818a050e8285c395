/*
 * Runs web and database requests on a fixed thread pool as a small state machine. Class-based
 * requests are built by reflection and given a response bus, requester id and token. Each is
 * refused while the same class is still outstanding for that requester, and parameterized requests
 * skip that check. executeRequest runs the web stage, stores the next state and resubmits, runs
 * the database stage through DBProcessor, and drops the tracker entry once the request reports
 * done. After stop clears all state, class-based submissions no longer return true and nothing
 * more is dispatched.
 */
package com.lornevan.fmhmobile.library.services;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.services.requests.BaseRequest;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest;
import com.lornevan.fmhmobile.library.services.requests.Request;
import com.lornevan.fmhmobile.library.services.requests.WebRequest;
import com.lornevan.fmhmobile.library.utility.Util;

import java.nio.channels.OverlappingFileLockException;
import java.util.Comparator;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;

public class RequestProcessorStateMachine implements RequestProcessor {
    private static final String TAG = "ProcessorStateMachine";

    /**
     * Seven worker threads; when all are busy, further requests wait in the pool's queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(7);
    private DBProcessor dbProcessor = new DBProcessor();

    /**
     * Used whenever no requester id is given, so all requests without a patient share one tracking
     * set.
     */
    private Id DEFAULT_ID = new Id();
    /**
     * Keys compare by simple class name, so two request classes with the same simple name in
     * different packages count as one key.
     */
    private Map<Class<? extends Request>, Request> requestCache = new TreeMap<>(new Comparator<Class>() {
        @Override
        public int compare(Class o1, Class o2) {
            return o1.getSimpleName().compareTo(o2.getSimpleName());
        }
    });

    /**
     * Tracks the class names of requests in flight for each requester, so a second identical
     * request is refused until the first is done. Pool and event threads reach it at once, so
     * the map and its sets are synchronized (a plain TreeMap was corrupted by two writers).
     */
    private Map<Id, Set<String>> outStandingRequestTracker = Collections.synchronizedMap(new TreeMap<>());

    @Override
    public boolean acceptRequest(Class<? extends Request> requestHandle, EventBus requester) {
        // With no session patient, both id and token stay null; the id is then replaced by
        // DEFAULT_ID.
        Patient patient = SessionState.getPatient();
        Id requesterId = null;
        String authToken = null;
        if (patient != null) {
            requesterId = patient.getId();
            authToken = patient.getAuthToken();
        }
        return acceptRequest(requestHandle, requester, requesterId, authToken);
    }

    @Override
    public boolean acceptRequest(Class<? extends Request> requestHandle, PatientDataStore dataStore) {
        // A data store without a patient yields a null id, which also falls back to DEFAULT_ID.
        BaseIDItem patientIdItem = dataStore.getPatient();
        Id id = patientIdItem == null ? null : patientIdItem.getId();
        return acceptRequest(requestHandle, dataStore.getEventBus(), id, dataStore.getAuthToken());
    }

    @Override
    public boolean acceptRequest(Class<? extends Request> requestHandle, EventBus requester, Id requesterId, String authenticationToken) {
        if (requesterId == null)
            requesterId = DEFAULT_ID;

        // Reachable only after stop() has cleared DEFAULT_ID: a HealthRecordFetchRequest submitted
        // then without a requester throws instead of returning false.
        if (requesterId == null && requestHandle.getCanonicalName().contains("HealthRecordFetchRequest"))
            throw new RuntimeException(new OverlappingFileLockException());

        // After stop() the cache is null, so class-based submissions are refused here.
        if (requestCache == null)
            return false;

        Request potentialSource = null;
        // A cached instance is reused as is; otherwise the class needs an accessible no-argument
        // constructor, and reflection failures surface as RuntimeException.
        if (requestCache.containsKey(requestHandle)) {
            potentialSource = requestCache.get(requestHandle);
        } else {
            try {
                potentialSource = requestHandle.newInstance();
                potentialSource.setRequesterId(requesterId);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        // A missing bus throws before anything is tracked, so no tracker entry is left behind.
        if (requester == null)
            throw new RuntimeException("EventBus is required");
        else
            potentialSource.setBusForResponse(requester);

        Set<String> classNamesToResponseIfSuccessful;
        // Locking the map makes the lookup and the put one step, so two threads seeing a new
        // requester cannot each install their own set and lose one.
        synchronized (outStandingRequestTracker) {
        if (outStandingRequestTracker.containsKey(requesterId))
            classNamesToResponseIfSuccessful = outStandingRequestTracker.get(requesterId);
        else
            classNamesToResponseIfSuccessful = null;
        if (classNamesToResponseIfSuccessful == null) {
            classNamesToResponseIfSuccessful = Collections.synchronizedSet(new TreeSet<>());
            outStandingRequestTracker.put(requesterId, classNamesToResponseIfSuccessful);
        }
        }
        // Set.add returns false when the full class name is already present, so a second
        // submission of the same class for the same requester returns false until the first is
        // done.
        boolean isRequestOutstanding = !classNamesToResponseIfSuccessful.add(requestHandle.getName());
        if (isRequestOutstanding)
            return false;

        //only missing is the auth token.
        potentialSource.setAuthToken(authenticationToken);

        //only dispatch requests that have not started yet.
        if (potentialSource.getState() == Request.READY) {
            sendRequest(potentialSource);
        }
        // True is returned even when the request was not READY and so was not dispatched; its
        // class name stays in the tracker.
        return true;
    }

    @Override
    public boolean acceptRequest(ParameterizedRequest<?> request) {
        // The session must hold a patient, since its id and token are read without a null check.
        Patient patient = SessionState.getPatient();
        Id requesterId = patient.getId();
        String authToken = patient.getAuthToken();
        return acceptRequest(request, requesterId, authToken);
    }

    @Override
    public boolean acceptRequest(ParameterizedRequest<?> request, PatientDataStore dataStore) {
        // An exception from the submission itself, such as a missing parameter, also lands in the
        // fallback and is logged before the retry.
        try {
            Id id = dataStore.getPatientId();
            String authToken = dataStore.getAuthToken();
            return acceptRequest(request, id, authToken);
        } catch (Throwable t) {
            // fall back to the session's patient if the data store can't be used
            Util.logFMHException(t);
            Id id = SessionState.getInstance().getPatientId();
            String authToken = SessionState.getInstance().getCurrentUserAuthenticationToken();
            return acceptRequest(request, id, authToken);
        }
    }

    @Override
    public boolean acceptRequest(ParameterizedRequest<?> request, final Id requesterId, String authenticationToken) {

        // Unlike class-based submission, this path neither deduplicates nor adds the request to
        // the tracker, so every READY call is dispatched.
        if (request.getParameter() == null)
            throw new IllegalArgumentException("The request object's parameter must be set.  See ProxyAuthenticationTokenRequest for an example");

        request.setRequesterId(requesterId);

        //only missing is the auth token.
        request.setAuthToken(authenticationToken);

        //only dispatch requests that have not started yet.
        if (request.getState() == Request.READY) {
            sendRequest(request);
        }
        return true;
    }

    private void executeRequest(BaseRequest request) {
        // States other than READY, PENDING_WEB and READY_DB do no work and go straight to the
        // completion check.
        switch (request.getState()) {
            case Request.READY:
            case Request.PENDING_WEB: {
                try {
                    WebRequest webRequest = (WebRequest) request;
                    webRequest.executeWebRequest();
                    // Example: a request whose post-web state is READY_DB goes from READY to
                    // READY_DB here, then on its next pool task through ACTIVE_DB to DONE.
                    request.setState(((WebRequest) request).getStateAfterSuccessfulWeb());
                    //resubmit to continue with the next state
                    sendRequest((Request) request);
                } catch (RetrofitError retro) {
                    // Retrofit errors and every other failure alike are stored on the request and
                    // end the web stage in FAILED_WEB, with no resubmission.
                    request.setCurrentException(retro);
                    request.setState(Request.FAILED_WEB);
                } catch (Throwable t) {
                    request.setCurrentException(t);
                    request.setState(Request.FAILED_WEB);
                }
                //allows the fall-through to check when to clean up requests

                break;
            }
            case Request.READY_DB: {
                Throwable currentException = null;
                try {
                    request.setState(Request.ACTIVE_DB);
                    // Only Persistable requests can take this stage, since the request is cast to
                    // it here.
                    dbProcessor.processDBRequest((Persistable) request);
                    request.setState(Request.DONE);
                } catch (Throwable t) {
                    currentException = t;
                } finally {
                    // currentException is set only when the catch ran, so success keeps DONE and
                    // any throwable ends in FAILED with the throwable kept on the request.
                    if (currentException != null) {
                        request.setCurrentException(currentException);
                        request.setState(Request.FAILED);
                    }
                }
            }
        }

        // Removing the class name lets the same requester submit that class again; this check runs
        // after every stage, including on the task that has just resubmitted.
        if (request.isDone()) {
            outStandingRequestTracker.get(request.getRequesterId()).remove(request.getClass().getName());
        }
    }

    private void sendRequest(final Request request) {
        // After stop() the pool is gone, and the request is not run.
        if (executorService == null) return;
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                executeRequest((BaseRequest) request);
            }
        });//runs the request off the caller's thread
    }

    public boolean isOutstanding(Id requesterId, Class<? extends Request> requestHandle) {
        // True only while the class's full name sits in that requester's set, that is between
        // acceptance and the request reporting done.
        Set<String> classNamesToResponseIfSuccessful = outStandingRequestTracker.get(requesterId);
        if (classNamesToResponseIfSuccessful != null)
            return classNamesToResponseIfSuccessful.contains(requestHandle.getName());
        return false;
    }

    public void stop() {
        try {
            // Nulling these fields is what makes later submissions return false or skip dispatch;
            // shutdownNow interrupts running tasks and discards queued ones.
            DEFAULT_ID = null;
            dbProcessor = null;
            requestCache.clear();
            requestCache = null;
            outStandingRequestTracker.clear();
            outStandingRequestTracker = null;
            executorService.shutdownNow();
            executorService = null;
        } catch (Throwable t) {
            // Any failure during teardown, such as a second stop() hitting the already-null cache,
            // is recorded through Crashlytics instead of thrown.
            BaseApplication.mCrashlytics.recordException(t);
        }
    }

    /**
     * Requests reaching the database stage must implement this, since executeRequest casts them to
     * it before handing them to DBProcessor.
     */
    public interface Persistable extends DBRequest {
        void setUpdateCnt(int updateCount);
    }
}
