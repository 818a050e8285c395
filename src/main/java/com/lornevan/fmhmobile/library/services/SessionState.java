/*
 * Keeps the single session object that maps each patient's authentication token to a
 * PatientDataStore, records which token is the owner's and which is active, and sends static
 * lookups (REST services, portal API, event bus, patient) to the active store. initialize builds
 * the instance with the owner's store and registers it on both the owner's bus and the default
 * bus. Its subscriber methods then run sign-in: a patient fetch triggers the video-visit URL
 * fetch, a proxy or terms-of-use request and token settings; a proxy fetch leads to a proxy token
 * request that adds one store per proxy; initialization complete readies the owner's store and
 * starts short polling. Token renewal events rekey the map, and clear tears everything down and
 * drops the instance.
 */
package com.lornevan.fmhmobile.library.services;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.jakewharton.retrofit.Ok3Client;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.activities.login.request.TermsOfUseRequest;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.businessobjects.entities.Proxy;
import com.lornevan.fmhmobile.library.businessobjects.entities.support.FetchVideoVisitUrlAndAuthTokenRequest;
import com.lornevan.fmhmobile.library.businessobjects.enums.PatientConnectionStatusType;
import com.lornevan.fmhmobile.library.dagger.SessionModule;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.polling.BasePollingTimer;
import com.lornevan.fmhmobile.library.services.requests.AuthenticationTokenSettingsRequest;
import com.lornevan.fmhmobile.library.services.requests.InternationalOptionsRequest;
import com.lornevan.fmhmobile.library.services.requests.OrganizationsFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.PatientFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.PortalConfigurationSettingsFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.ProviderFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.ProxyAuthenticationTokenRequest;
import com.lornevan.fmhmobile.library.services.requests.ProxyFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.ProxySwitch;
import com.lornevan.fmhmobile.library.services.requests.Request;
import com.lornevan.fmhmobile.library.services.requests.RequestState;
import com.lornevan.fmhmobile.library.services.requests.parameter.PatientRequestParameter;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHErrorHandler;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHFormRestService;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.FMHExtensionsKt;
import com.lornevan.fmhmobile.library.utility.IOUtils;
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator;
import com.lornevan.fmhmobile.library.views.notification.request.NotificationCheckRequest;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * This encapsulates all of the session specific states. Every patient (the owner and any proxies) has its own
 * PatientDataStore, keyed by its authentication token, with its own event bus and services.
 * There is one SessionState object for the entirety of the session, and it keeps track of which patient is
 * currently active.
 */
public class SessionState
{
    private static final String TAG = "SessionState";

    /**
     * Looks up the store through the currently active token, so the result follows
     * setCurrentUserAuthenticationToken. It needs initialize to have run and the active token to
     * be a key of the map.
     */
    public static PortalApi getPortalApi() { return mInstance.mTokenToPatientMap.get(mInstance.getCurrentUserAuthenticationToken()).getPortalApi(); }
    /**
     * No code in this class assigns this field, yet clear, the configuration retry and the event
     * handlers all call it, so it must be set before those run.
     */
    public static RequestProcessor requestProcessor;

//  region(CONSTANTS)
    private static final int FORMSERVICE = 1;
    /**
     * onEventAsync(ProxyAuthenticationTokenRequest) replaces this map with an enlarged copy rather
     * than adding to it. A loop already walking the old map therefore keeps a stable view. Token
     * renewal, removePatientDataStore and clear change the map in place.
     */
    private volatile Map<String, PatientDataStore> mTokenToPatientMap = new HashMap<>();
//  endregion

//  region(DYNAMIC DATA MEMBERS)
    //user in the session tree that is currently active.
    private volatile String mCurrentUserAuthToken;
    //owning user
    private volatile String mOwnerAuthenticationToken;
    /**
     * Cast from the Executor given to the constructor. It is handed to every proxy store and shut
     * down with shutdownNow in clear.
     */
    private ExecutorService retroFitExecutors;

    /**
     * Cast from the constructor argument like the field above. It is shared with proxy stores and
     * stopped with die() in clear.
     */
    private SessionModule.SynchronousExecutor callbackExecutors;

    /**
     * Built by createFMHServices against FORMVIEWER_URL, so it stays null until a
     * FetchVideoVisitUrlAndAuthTokenRequest succeeds.
     */
    protected FMHFormRestService mFormRestService;

    /**
     * Started in the InitializationComplete handler with a notification-check callback. clear
     * stops both timers, so both setters must have been called before clear runs.
     */
    private BasePollingTimer shortPollingTimer;

    private BasePollingTimer longPollingTimer;

    private boolean hasPromptedForUpdate;

    /**
     * Set by initialize and set back to null by clear. Every static accessor that reads it without
     * a null check needs a live session.
     */
    private static volatile SessionState mInstance;
    private PatientApiBuilder patientApiBuilder;

    /**
     * The interceptor in createFMHServices reads this value as the Authorization header on each
     * request, so a later set affects the requests that follow without rebuilding the service.
     */
    public String getFormAuthToken()
    {
        return formAuthToken;
    }

    private String formAuthToken;

    public boolean getDeleteWarning()
    {
        return showDeleteWarning;
    }

    private boolean showDeleteWarning;

    public boolean getAddWarning()
    {
        return showAddWarning;
    }

    private boolean showAddWarning;

    public boolean getDidAcceptProvisionOfConsent()
    {
        return didAcceptProvisionOfConsent;
    }

    /**
     * Only setDidAcceptProvisionOfConsent changes this, and only to true, so it stays true for the
     * life of the instance.
     */
    private boolean didAcceptProvisionOfConsent = false;

    public boolean hasPromptedForUpdate()
    {
        return hasPromptedForUpdate;
    }

    public BasePollingTimer getLongPollingTimer()
    {
        return longPollingTimer;
    }

    public void setLongPollingTimer(BasePollingTimer longPollingTimer)
    {
        this.longPollingTimer = longPollingTimer;
    }

    public BasePollingTimer getShortPollingTimer()
    {
        return shortPollingTimer;
    }

    public void setShortPollingTimer(BasePollingTimer shortPollingTimer)
    {
        this.shortPollingTimer = shortPollingTimer;
    }

    public void setHasPromptedForUpdate(boolean hasPromptedForUpdate)
    {
        this.hasPromptedForUpdate = hasPromptedForUpdate;
    }

    public void setFormAuthToken(String formAuthToken)
    {
        this.formAuthToken = formAuthToken;
    }

    public void setDeleteWarning(boolean showDeleteWarning)
    {
        this.showDeleteWarning = showDeleteWarning;
    }

    public void setAddWarning(boolean showAddWarning)
    {
        this.showAddWarning = showAddWarning;
    }

    public void setDidAcceptProvisionOfConsent()
    {
        didAcceptProvisionOfConsent = true;
    }

    /**
     * Built lazily from the active patient's builder and the FORMVIEWER_URL current at the first
     * call. A successful video-visit URL fetch rebuilds it.
     */
    public FormsApi getFormsApi()
    {
        if (mFormsApi == null)
        {
            createFormsApi();
        }
        return mFormsApi;
    }

    private FormsApi mFormsApi;

    /**
     * Static, so these are shared by every instance. They are overwritten on each successful
     * FetchVideoVisitUrlAndAuthTokenRequest.
     */
    public static String FORMVIEWER_URL;
    public static String GOAL_URL;

    public String getCurrentUserAuthenticationToken()
    {
        return mCurrentUserAuthToken;
    }

    public String getOwnerAuthenticationToken()
    {
        return mOwnerAuthenticationToken;
    }

    /**
     * Switches the active patient to the one with the given token and notifies the previously active bus.
     */
    public void setCurrentUserAuthenticationToken(String mCurrentUserAuthToken)
    {
        // Switching to the token that is already active returns early, so no ProxySwitch is posted
        // and the action center is not reset. The current token must be non-null, which holds from
        // initialize until clear.
        if (this.mCurrentUserAuthToken.contentEquals(mCurrentUserAuthToken))
        {
            return;
        }
        // The old bus is captured before the token changes because getPatientEventBus resolves
        // through mCurrentUserAuthToken; after the next line it would return the new patient's
        // bus.
        EventBus previousBus = getPatientEventBus();
        this.mCurrentUserAuthToken = mCurrentUserAuthToken;
        // ProxySwitch goes only to the bus being left and carries that bus, so its subscribers can
        // tell which patient was switched away from.
        previousBus.post(new ProxySwitch(previousBus));
        // The reset is submitted only when the new patient's bus already holds a sticky
        // ActionCenterPopulator event.
        if (getPatientEventBus().getStickyEvent(ActionCenterPopulator.class) != null)
        {
            ActionCenterPopulator.ResetActionCenterRequest.submit(this);
        }
        // The new token must already be a key of the map; otherwise getPatientData returns null
        // here.
        getPatientData().ready();
    }
//  endregion

//  region(STATIC INIT MEMBERS)

    public void setPatientApiBuilder(PatientApiBuilder patientApiBuilder)
    {
        this.patientApiBuilder = patientApiBuilder;
    }

    public PatientApiBuilder getPatientApiBuilder()
    {
        return patientApiBuilder;
    }

    public RequestProcessor getRequestProcessor()
    {
        return requestProcessor;
    }

    public FMHVideoVisitRest getVideoVisitRestService()
    {
        return getPatientData().getVideoVisitRestService();
    }

    /**
     * Returns null for a token that has no store.
     */
    public static PatientDataStore getPatientDataStore(String authToken) { return mInstance.mTokenToPatientMap.get(authToken); }

    public static PatientDataStore getMainDataStore() { return mInstance.mTokenToPatientMap.get(mInstance.mOwnerAuthenticationToken); }

    public static FMHRestService getFMHRestService() { return mInstance.mTokenToPatientMap.get(mInstance.getCurrentUserAuthenticationToken()).getFMHRestService(); }
    /**
     * A null token falls back to the active patient, and so does a token with no store. For
     * example, the token of a removed proxy resolves to the active patient's service.
     */
    public static FMHRestService getFMHRestService(String authToken)
    {
        if (authToken == null) return getFMHRestService();
        return (mInstance.mTokenToPatientMap.get(authToken) != null ? mInstance.mTokenToPatientMap.get(authToken) : getPatientDataStore()).getFMHRestService();
    }

    /**
     * Uses the same two fallbacks as getFMHRestService(String): a null or unmapped token resolves
     * to the active store.
     */
    public static PortalApi getPortalApi(String authToken)
    {
        if (authToken == null) return getPortalApi();
        return (mInstance.mTokenToPatientMap.get(authToken) != null ? mInstance.mTokenToPatientMap.get(authToken) : getPatientDataStore()).getPortalApi();
    }

    /**
     * Unlike the service lookups this has no fallback, so the token must be a key of the map.
     */
    public static Patient getPatient(String authToken) {
        return mInstance.mTokenToPatientMap.get(authToken).getPatient();
    }
    /**
     * Returns null only when there is no session. Otherwise the owner's token must still be
     * mapped.
     */
    public static Patient getMainPatient() {
        if (mInstance == null) return null;
        return mInstance.mTokenToPatientMap.get(mInstance.getOwnerAuthenticationToken()).getPatient();
    }
    public static Patient getPatient() {
        if (mInstance == null) return null;
        return mInstance.mTokenToPatientMap.get(mInstance.getCurrentUserAuthenticationToken()).getPatient();
    }
    /**
     * Walks every store in the map's iteration order and compares patient ids with equals. It
     * returns the first match, or null when none match. Each store's patient must be non-null for
     * the comparison.
     */
    public Patient getPatientById(Id patientId) {
        for (PatientDataStore patientDataStore : mTokenToPatientMap.values()) {
            Patient patient = patientDataStore.getPatient();
            if (patientDataStore.getPatient().getId().equals(patientId)) {
                return patient;
            }
        }
        return null;
    }
    /**
     * Same linear scan as getPatientById, but it returns the whole store instead of its patient.
     */
    public PatientDataStore getPatientDataStore(Id patientId)
    {
        for (PatientDataStore patientDataStore : mTokenToPatientMap.values())
        {
            if (patientDataStore.getPatient().getId().equals(patientId))
            {
                return patientDataStore;
            }
        }
        return null;
    }

    /**
     * Static form of getPatientData; it needs a live instance.
     */
    public static PatientDataStore getPatientDataStore() { return mInstance.mTokenToPatientMap.get(mInstance.getCurrentUserAuthenticationToken()); }

    public PatientDataStore getPatientData() { return mTokenToPatientMap.get(getCurrentUserAuthenticationToken()); }

    public PatientDataStore getOwnerPatientDataStore() { return mTokenToPatientMap.get(getOwnerAuthenticationToken()); }

    public Id getPatientId() { return getPatientData().getPatientId(); }

    /**
     * Returns null when there is no session or when the active token has no store.
     */
    public static EventBus getEventBus() { return mInstance == null ? null: mInstance.getPatientEventBus(); }

    /**
     * Returns null instead of throwing when the active token is missing from the map.
     */
    public EventBus getPatientEventBus() {
        PatientDataStore dat = mTokenToPatientMap.get(getCurrentUserAuthenticationToken());
        if (dat != null) return dat.getEventBus();
        return null;
    }
    public static EventBus getOwnerEventBus() { return mInstance.mTokenToPatientMap.get(mInstance.getOwnerAuthenticationToken()).getEventBus(); }

    /**
     * The state is kept per active patient id and request class, so the same request type can be
     * in different states for different patients.
     */
    public static byte getRequestState(Class<? extends Request> type) { return RequestState.checkRequestState(SessionState.getPatient().getId(), type); }

    public static SessionState getInstance() {
        return mInstance;
    }

    public FMHFormRestService getFormRestService() { return mFormRestService; }

    // Creates the single session instance for the owner's token
    public static SessionState initialize(String authToken, Executor retroFitExecutors, Executor callbackExecutors)
    {
        // Overwrites mInstance unconditionally. An earlier instance's timers, executors and bus
        // registrations are released only by its own clear.
        mInstance = new SessionState(authToken, retroFitExecutors, callbackExecutors);
        return mInstance;
    }

    private SessionState(String authToken, Executor retroFitExecutors, Executor callbackExecutors)
    {
        // Only this first store gets the extra true argument; proxy stores in
        // onEventAsync(ProxyAuthenticationTokenRequest) use the three-argument constructor.
        PatientDataStore dat = new PatientDataStore(authToken, retroFitExecutors, callbackExecutors, true);
        mTokenToPatientMap.put(authToken, dat);

        // The casts mean the caller must pass an ExecutorService and a
        // SessionModule.SynchronousExecutor; any other Executor throws ClassCastException here.
        this.retroFitExecutors = (ExecutorService) retroFitExecutors;
        this.callbackExecutors = (SessionModule.SynchronousExecutor) callbackExecutors;

        this.mCurrentUserAuthToken = authToken;
        this.mOwnerAuthenticationToken = authToken;

        // The active token equals the owner's at this point, so this registers on the owner's bus.
        // Registering on the default bus as well lets the handlers receive global requests such as
        // the portal configuration fetch.
        getPatientEventBus().register(this);
        EventBus.getDefault().register(this);

        // Both warnings start enabled for each new session.
        showAddWarning = true;
        showDeleteWarning = true;

        dat.setSessionState(this);
    }

    public static boolean isOnline()
    {
        // A session counts as online only when the instance exists, the map has at least one store
        // and the active store has a patient.
        return mInstance != null && !mInstance.mTokenToPatientMap.isEmpty() && SessionState.getPatient() != null;
    }

    public static boolean isMainAccount()
    {
        // True when the active token is the owner's, that is, when no proxy is selected.
        return getInstance().getCurrentUserAuthenticationToken().equals(mInstance.getOwnerAuthenticationToken());
    }

    public static boolean isUnusedRequest(Class<? extends Request> type)
    {
        return getRequestState(type) == RequestState.UNUSED;
    }

    public static boolean isOutstandingRequest(Class<? extends Request> type)
    {
        return RequestState.IN_USE == getRequestState(type);
    }

    //Registers the subscriber with the currently active patient's event bus.
    public static EventBus register(Object subscriber)
    {
        // The subscriber is registered only on the bus of the patient active at this moment. After
        // a proxy switch it receives nothing from the new bus unless it registers again. The bus
        // is returned even when the subscriber was already registered.
        if (mInstance != null)
        {
            EventBus bus = mInstance.getPatientEventBus();
            if (bus != null && !bus.isRegistered(subscriber)) bus.register(subscriber);
            return bus;
        }
        return null;
    }

    public static void unregister(Object subscriber)
    {
        if (mInstance != null)
        {
            EventBus bus = mInstance.getPatientEventBus();
            if (bus != null) bus.unregister(subscriber);
        }
    }

    /**
     * Posts sticky to every patient bus. The given bus is set to null once the loop reaches it, so
     * the finally block posts only to a bus that was not among the stores. Either way the given
     * bus receives the event exactly once, and a null bus is ignored. If the map changes mid-loop,
     * the remaining store buses are skipped.
     */
    public static <T> void postToAllBuses(T event, EventBus alreadyPostedBus)
    {
        if (mInstance != null)
        {
            try
            {
                for (PatientDataStore each : mInstance.mTokenToPatientMap.values())
                {
                    EventBus thisBus = each.getEventBus();
                    thisBus.postSticky(event);
                    if (thisBus == alreadyPostedBus) alreadyPostedBus = null;
                }
            }
            catch (ConcurrentModificationException ignore) {}
            finally
            {
                if (alreadyPostedBus != null) alreadyPostedBus.postSticky(event);
            }
        }
    }

    /**
     * Clears out the sticky event of the given type from all of the event buses
     *
     * @param clazz type of the event to remove
     */
    public static <T> void removeStaticEventFromAllBuses(Class<T> clazz)
    {
        // A ConcurrentModificationException stops the loop, so stores after that point keep their
        // sticky event of this type.
        if (mInstance != null)
        {
            try
            {
                for (PatientDataStore each : mInstance.mTokenToPatientMap.values())
                {
                    each.getEventBus().removeStickyEvent(clazz);
                }
            }
            catch (ConcurrentModificationException ignore) {}
        }
    }
//  endregion

    @Deprecated
    private void createFMHServices()
    {
        // The interceptor runs on every request, so the token, language and time zone are read at
        // request time rather than when the service is built.
        RequestInterceptor requestInterceptor = new RequestInterceptor()
        {
            @Override
            public void intercept(RequestFacade requestFacade)
            {
                requestFacade.addHeader("Authorization", formAuthToken);
                requestFacade.addHeader("x-lornevan-lang", Locale.getDefault().getLanguage());
                // Sends the short, non-daylight display name of the device's default time zone.
                requestFacade.addHeader("followmyhealth-timezone",
                                        Calendar.getInstance().getTimeZone().getDisplayName(false, TimeZone.SHORT));
                IOUtils.addUserAgent(requestFacade);
            }
        };

        final OkHttpClient okHttpClient = IOUtils.buildBasicOkHttpClient();
        final Ok3Client client = new Ok3Client(okHttpClient);

        final FMHErrorHandler errorHandler = new FMHErrorHandler();

        final GsonConverter converter = new GsonConverter(BaseApplication.GSONForWebservice);

        // Each call builds a new adapter and replaces mFormRestService. FORMVIEWER_URL must
        // already be set, which the only caller does just before calling.
        mFormRestService = new RestAdapter.Builder()
                .setEndpoint(FORMVIEWER_URL)
                .setRequestInterceptor(requestInterceptor)
                .setClient(client)
                .setErrorHandler(errorHandler)
                .setConverter(converter)
                .build()
                .create(FMHFormRestService.class);

        // Only the active store gets its goals service here; proxy stores get theirs when their
        // tokens arrive.
        getPatientData().createGoalsService(GOAL_URL);
    }

    private void createFormsApi() {
        // The forms API is held once per session but built with whichever patient's builder is
        // active at the time of the call.
        mFormsApi = getPatientData().getPatientApiBuilder().getRetrofit(FORMVIEWER_URL).create(FormsApi.class);
    }

    public static String dumpToCrashlytics()
    {
        StringBuilder bob = new StringBuilder();
        bob.append("Beginning of dump: ");
        if(mInstance == null)
        {
            bob.append("SessionState is null somehow.");
            return bob.toString();
        }
        if(mInstance.mTokenToPatientMap == null)
        {
            bob.append("TokenMap is null somehow");
            return bob.toString();
        }
        // Each key has its own try, so a failure partway through one store drops the rest of that
        // store's fields while the dump continues with the next key.
        for(String key : mInstance.mTokenToPatientMap.keySet())
        {
            try
            {
                //the key is an auth token, so only its hash goes into the dump
                bob.append(" key: " + (key == null ? null : Integer.toHexString(key.hashCode())));
                bob.append(" patient token: " + mInstance.mTokenToPatientMap.get(key).getPatient());
                bob.append("\n");
                bob.append(" Event bus: " + mInstance.mTokenToPatientMap.get(key).getEventBus().toString());
                bob.append("\n");
                bob.append(" providers: " + Arrays.toString(mInstance.mTokenToPatientMap.get(key).getProviders().toArray()));
                bob.append("\n");
                bob.append(" organizations: " + Arrays.toString(mInstance.mTokenToPatientMap.get(key).getOrganizations().toArray()));
            }
            catch(Throwable t)
            {
                //Move along
            }
        }
        return bob.toString();
    }

    @Nullable
    public String getCdnUrl()
    {
        // Stays null until a PortalConfigurationSettingsFetchRequest succeeds.
        if(portalConfiguration == null)
        {
            return null;
        }

        String baseUrl = portalConfiguration.mCDNHostName;

        // A host name without a trailing slash gets one appended, so callers can append relative
        // paths directly.
        if (!baseUrl.endsWith("/")) baseUrl += "/";

        return baseUrl;
    }

//  region(DB REQUESTERS)
    public Organization getOrganization(Id id) throws SQLException
    {
        // Each database lookup in this region goes to the active patient's store.
        return mTokenToPatientMap.get(getCurrentUserAuthenticationToken()).getOrganization(id);
    }

    public List<Organization> getOrganizations() throws SQLException
    {
        return mTokenToPatientMap.get(getCurrentUserAuthenticationToken()).getOrganizations();
    }

    public Provider getProvider(Id id) throws SQLException
    {
        return mTokenToPatientMap.get(getCurrentUserAuthenticationToken()).getProvider(id);
    }

    public Collection<Provider> getProviders() throws SQLException
    {
        return mTokenToPatientMap.get(getCurrentUserAuthenticationToken()).getProviders();
    }

    public List<Provider> getProvidersThatAllowConsults() throws SQLException
    {
        return mTokenToPatientMap.get(getCurrentUserAuthenticationToken()).getProvidersThatAllowConsults();
    }

    // Returns the data stores of all patients in the session.
    public Collection<PatientDataStore> getPatientsWithOutstandingVideoVisit()
    {
       return mTokenToPatientMap.values();
    }

    /**
     * Synchronized on this, the same monitor that guards the copy-and-swap adding proxy stores.
     * Only the first store whose patient id matches is cleared and removed; if none match, nothing
     * changes.
     */
    public synchronized void removePatientDataStore(Patient patient)
    {
        Id patientId = patient.getId();
        Iterator<PatientDataStore> iter = mTokenToPatientMap.values().iterator();
        while ( iter.hasNext() )
        {
            PatientDataStore dataStore = iter.next();
            if (patientId.equals(dataStore.getPatientId()))
            {
                dataStore.clear();
                iter.remove();
                break;
            }
        }
    }

    /**
     * Stops timers, executors and request processing, clears every patient's data store and ends the session.
     */
    public void clear()
    {
        // Polling and executors are stopped before the stores are cleared, so no scheduled work
        // runs against a cleared store. After the last line, every static accessor that reads
        // mInstance needs a new initialize.
        shortPollingTimer.stopTimer();
        longPollingTimer.stopTimer();
        retroFitExecutors.shutdownNow();
        callbackExecutors.die();
        requestProcessor.stop();
        for (PatientDataStore each : mTokenToPatientMap.values())
        {
            each.clear();
        }
        // Must run before the tokens are set to null, because getPatientEventBus looks up the bus
        // through the active token.
        EventBus bus = getPatientEventBus();
        if (bus != null)
        {
            bus.unregister(this);
        }
        EventBus.getDefault().unregister(this);
        mCurrentUserAuthToken = null;
        mOwnerAuthenticationToken = null;
        mTokenToPatientMap.clear();
        mInstance = null;
    }
//  endregion

//  region(EVENTS)

    @Subscribe(priority = 10, threadMode = ThreadMode.ASYNC)
    public void onEvent(InternationalOptionsRequest req)
    {
        //This is the special handling to post the international options to all patients.
        if (req.getEventBus().equals(EventBus.getDefault())) //if it is first pass
        {//need to post it on every patient's bus
            // The first pass arrives on the default bus. The sticky copy there is removed, and the
            // same request is reposted sticky on each patient bus with that bus set for the
            // response. On those buses the check above fails, so the request is not reposted
            // again.
            EventBus.getDefault().removeStickyEvent(InternationalOptionsRequest.class);
            for(PatientDataStore each : mTokenToPatientMap.values())
            {
                EventBus bus = each.getEventBus();
                req.setBusForResponse(bus);
                bus.postSticky(req);
            }
        }
    }

    @Subscribe(priority = 10, sticky = true)
    public void onEvent(OrganizationsFetchRequest centralOrganizationsFetchRequest)
    {
        if(centralOrganizationsFetchRequest.isSuccessful())
        {
            List<PatientConnection> connections = getPatient().getConnections();
            for(int index = connections.size() -1; index >= 0; index--)
            {
                if(connections.get(index).getStatus() == PatientConnectionStatusType.Pending)
                {
                }
            }
        }
    }

    @Subscribe(priority = 10, sticky = true)
    public void onEvent(ProviderFetchRequest providerReq)
    {
        // A failed provider fetch is only recorded; nothing is retried.
        if (!providerReq.isSuccessful()) BaseApplication.mCrashlytics.recordException(providerReq.getFailure());
    }

    @Subscribe(sticky = true)
    public void onEvent(PortalConfigurationSettingsFetchRequest request)
    {
        if(request.isSuccessful())
        {
            // Removes this sticky event from the default bus and keeps its cached configuration
            // for getCdnUrl.
            EventBus.getDefault().removeStickyEvent(request); //just use the new data, this is global.
            portalConfiguration = request.getCache();
        }
        else
        {
            // configRetryCount is never reset, so at most three retries happen in the life of the
            // instance. The delay grows with the counter: 5000, 10000 and then 15000 milliseconds.
            if(configRetryCount < 3)
            {
                configRetryCount++;
                // The retry is posted through the main looper and resubmitted on the default bus
                // with the owner's token, whichever patient is active.
                new Handler(Looper.getMainLooper()).postDelayed(() -> requestProcessor.acceptRequest(PortalConfigurationSettingsFetchRequest.class, EventBus.getDefault(), null, mOwnerAuthenticationToken),   configRetryCount * 5000);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onEventTermsOfUse(TermsOfUseRequest request)
    {
        // Any TermsOfUseRequest event, successful or not, posts a successful
        // InitializationComplete on the active bus, which starts the handler that readies the
        // owner's store.
        getPatientEventBus().postSticky(new InitializationComplete(true));
    }

    @Subscribe
    public void onEvent(PatientDataStore.AuthenticationTokenRenewalEvent event)
    {
        // The store is moved from the old key to the new one. If the old token is not a key, null
        // is stored under the new token.
        mTokenToPatientMap.put(event.newToken, mTokenToPatientMap.remove(event.oldToken));
        // Both tokens are checked separately because the owner may also be the active patient, in
        // which case both change.
        if(event.oldToken.equals(mCurrentUserAuthToken))
        {
            mCurrentUserAuthToken = event.newToken;
        }
        if(event.oldToken.equals(mOwnerAuthenticationToken))
        {
            mOwnerAuthenticationToken = event.newToken;
        }
    }

    @Subscribe (priority = 10, sticky = true, threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProxyAuthenticationTokenRequest request)
    {
        if (!request.isSuccessful()) {
            BaseApplication.mCrashlytics.recordException(request.getFailure());
        }
        else {
            PatientRequestParameter param = request.getParameter();
            List<Patient> patients = param.getPatients();
            // Works through the list from last to first. Each proxy gets a store, which is
            // published into the map before its patient, services and token-settings request are
            // set up on that store's own bus.
            for (int i = patients.size()-1; i >=0; i--) {
                Patient each = patients.get(i);
                PatientDataStore dat = new PatientDataStore(each.getAuthToken(), retroFitExecutors, callbackExecutors);
                synchronized (this) {
                    // Copy, add, then swap, under the same lock as removePatientDataStore, so
                    // loops over the old map are not disturbed by the addition.
                    Map<String, PatientDataStore> updated = new HashMap<>(mTokenToPatientMap);
                    updated.put(each.getAuthToken(), dat);
                    mTokenToPatientMap = updated;
                }
                dat.setPatient(each);
                dat.setSessionState(this);
                dat.createGoalsService(GOAL_URL);
                dat.createGoalsApi(GOAL_URL);
                requestProcessor.acceptRequest(AuthenticationTokenSettingsRequest.class, dat.getEventBus(), each.getId(), each.getAuthToken());
            }
        }
    }

    /**
     *  Readies the owner's data store, starts notification polling and requests the international options.
     */
    @Subscribe(priority = 10, sticky = true, threadMode = ThreadMode.ASYNC)
    public void onEventAsync(InitializationComplete initializationComplete)
    {
            // The timer callback uses getPatient(), the active patient, and the international
            // options request goes to the default bus, which starts the first pass of
            // onEvent(InternationalOptionsRequest).
            if (initializationComplete.isSuccessful()) {
                PatientDataStore dataStore = getOwnerPatientDataStore();
                dataStore.ready();
                shortPollingTimer.startTimer(new NotificationCheckRequest.TimerCallback(getPatient().getId()));
                requestProcessor.acceptRequest(InternationalOptionsRequest.class, EventBus.getDefault());
            }
    }

    /**
     *   Stores the fetched patient with the owner's token and submits the follow-up requests.
     *
     * @param patientReq
     */
    @Subscribe(priority = 10, sticky = true, threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final PatientFetchRequest patientReq)
    {
        if (patientReq.isSuccessful()) {
            try {
                Dao patientDao = FMHDBHelper.getInstance().getDao(Patient.class);
                // Takes the first row of the Patient table as the signed-in patient; an empty
                // table throws IndexOutOfBoundsException.
                Patient patient = (Patient) patientDao.queryForAll().get(0);
                //give crashlytics the user id on sign in
                FirebaseCrashlytics.getInstance().setUserId(patient.getId().toString());
                // The owner's token is stamped on the patient, stored in the active store and
                // written back to the database.
                patient.setAuthToken(getOwnerAuthenticationToken());
                getPatientData().setPatient(patient);
                patientDao.update(patient);
                List<PatientConnection> connections = patient.getConnections();
                if (connections != null && !connections.isEmpty()) {
                    AnalyticsHandler.instance().trackEvent("Userinfo", "organizations", Integer.toString(connections.size()), 0L);
                } else {
                    AnalyticsHandler.instance().trackEvent("Userinfo", "organizations", "none", 0L);
                }
                EventBus pListener = getPatientEventBus();
                // getEventBus() resolves to the same active bus as pListener here.
                requestProcessor.acceptRequest(FetchVideoVisitUrlAndAuthTokenRequest.class, getEventBus());

                List<Proxy> proxies = patientReq.getResponse().mProxyCollection;
                // With proxies, a ProxyFetchRequest follows; without them, a TermsOfUseRequest is
                // sent, whose handler posts InitializationComplete. The proxy branch does not
                // submit a TermsOfUseRequest here.
                if((proxies != null) && (proxies.size() > 0))
                {
                    requestProcessor.acceptRequest(ProxyFetchRequest.class, pListener);
                }
                else
                {
                    requestProcessor.acceptRequest(TermsOfUseRequest.class, pListener);
                }

                requestProcessor.acceptRequest(AuthenticationTokenSettingsRequest.class, pListener);
                getPatientData().doTokenRegistration();

                FMHExtensionsKt.do20_1PushDisable(patient, pListener, requestProcessor);
            } catch (SQLException e) {
                // Database errors are rethrown unchecked on the async event thread.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     *   Requests authentication tokens for every stored patient other than the current one.
     *
     * @param proxyReq
     */
    @Subscribe(priority = 10, sticky = true, threadMode = ThreadMode.ASYNC)
    public void onEventAsync(final ProxyFetchRequest proxyReq)
    {
        if (proxyReq.getState() == Request.DONE)
        {
            // The active patient's id serves as the main id, so the query returns every stored
            // patient row except that one.
            Id mainPatientId = getPatient().getId();
            try {
                Dao patientDao = FMHDBHelper.getInstance().getDao(Patient.class);

                List proxyPatients = patientDao.queryBuilder().where().not().idEq(mainPatientId).query();

                if(!proxyPatients.isEmpty()) {
                    ProxyAuthenticationTokenRequest tokenRequest = ProxyAuthenticationTokenRequest.createWithParameter(getPatientEventBus(), proxyPatients);
                    // Submitted through RequestProcessor.Instance.instance rather than the static
                    // requestProcessor field.
                    RequestProcessor.Instance.instance.acceptRequest(tokenRequest);
                    AnalyticsHandler.instance().trackEvent("Userinfo", "has proxies", Integer.toString(proxyPatients.size()), 0L);
                }else{
                    AnalyticsHandler.instance().trackEvent("Userinfo", "no proxies", "", 0L);
                }

            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        else
        {
            // Any state other than DONE records a failure here, not just failed states.
            BaseApplication.mCrashlytics.recordException(proxyReq.getFailure());
        }
    }

    /**
     *    Takes the form viewer and goal urls from the response and builds the services that use them.
     *
     * @param videoVisitRequest
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final FetchVideoVisitUrlAndAuthTokenRequest videoVisitRequest) {
        if (videoVisitRequest.isSuccessful()) {
            // The static URLs are assigned before the two builders run because both read them.
            FORMVIEWER_URL = videoVisitRequest.formviewerUrl;
            GOAL_URL = videoVisitRequest.achieveUrl;
            createFMHServices();
            createFormsApi();
        }
    }
//  endregion
//region(Portal Configuration values)

    //portal configuration, used for the CDN url
    private FMHRestService.PortalConfiguration portalConfiguration = null;
    /**
     * Counts configuration fetch retries for the three-retry limit and sets each retry's delay.
     */
    private int configRetryCount = 0;

//endregion
}
