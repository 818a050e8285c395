/*
 * Holds one patient's session state: the portal auth token, the Patient record, REST clients built
 * around that token, and a private EventBus on which the store registers itself. Requests
 * submitted with this store's bus, or with the store itself, deliver their results back to the
 * @Subscribe handlers here. A settings result starts AuthenticationRenewalTimer; the timer asks
 * for a renewal, and each successful renewal swaps the token and rearms the timer. Video visit
 * getters refresh the video visit token before it runs out, blocking the caller while they wait.
 * Most queries dereference mPatient, so setPatient must run first, and clear() ends the store's
 * timers and subscriptions.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.jakewharton.retrofit.Ok3Client;
import com.lornevan.fmhmobile.event.AutomaticLogoutEvent;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Mailbox;
import com.lornevan.fmhmobile.library.businessobjects.entities.support.FetchVideoVisitUrlAndAuthTokenRequest;
import com.lornevan.fmhmobile.library.businessobjects.entities.support.PatientProviderAccessHelper;
import com.lornevan.fmhmobile.library.businessobjects.entities.support.PollingVideoVisitUrlAndAuthTokenRequest;
import com.lornevan.fmhmobile.library.businessobjects.entities.support.VideoVisitRequestInterceptor;
import com.lornevan.fmhmobile.library.businessobjects.enums.PatientConnectionStatusType;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.GoalsApi;
import com.lornevan.fmhmobile.library.services.InitializationComplete;
import com.lornevan.fmhmobile.library.services.PatientApiBuilder;
import com.lornevan.fmhmobile.library.services.PortalApi;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.TelemedApi;
import com.lornevan.fmhmobile.library.services.requests.AuthenticationTokenRenewalRequest;
import com.lornevan.fmhmobile.library.services.requests.AuthenticationTokenSettingsRequest;
import com.lornevan.fmhmobile.library.services.requests.BillingFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.MailboxFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.OrganizationsFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.ProviderAccessFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.ProviderFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.RefreshPatientConnectionsRequest;
import com.lornevan.fmhmobile.library.services.requests.RegisterPushTokenRequest;
import com.lornevan.fmhmobile.library.services.requests.Request;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHErrorHandler;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHGoalsRestService;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.IOUtils;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.email.data.BaseMOP;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitOrganizationAndProviderRequest;
import com.lornevan.fmhmobile.library.views.evisit.request.GetFormAuthRequest;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.GetUpcomingScheduledVisits;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.requests.AllActiveVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.requests.CheckVideoVisitWaitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.requests.FetchSupportingVideoVisitOrgDetailsRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.SingleCheckVideoVisitStatus;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class PatientDataStore {
	private static final String TAG = PatientDataStore.class.getSimpleName();
	/**
	 * Subtracted from the server's expiry minutes so renewal fires early. For example, 20 minutes
	 * becomes (20 - 3) * 60 * 1000 = 1,020,000 ms.
	 */
	private static final int TIMER_DURATION_BUFFER = 3; //in minutes

	/**
	 * Read by the header interceptors on every request, so replacing it after renewal changes
	 * later calls without rebuilding the services.
	 */
	private String mAuthToken;
	private Patient mPatient;
	/**
	 * Main-thread handler that runs every retry and the renewal timer. clear() sets it to null, so
	 * the null-checked posts and the timer do nothing afterwards.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Retry counters for the settings and renewal requests. Each allows three delayed retries and
	 * goes back to zero on success.
	 */
	private int authSettingAttempts = 0;
	private int authRenewalAttempts = 0;
	private AuthenticationRenewalTimer mRenewalTimer;
	private FMHRestService mFMHRestService;
	private FMHGoalsRestService mGoalsRestService;
	/**
	 * Set only by the four-argument constructor. An owner store always reports itself initialized,
	 * reports demographics and submits video visit status. A non-owner store instead fetches its
	 * video visit URL in setPatient.
	 */
	private boolean owner = false;

	private PatientApiBuilder patientApiBuilder;
	private PortalApi mPortalApi;
	private TelemedApi telemedApi;

	/**
	 * For goals
	 */
	private GoalsApi mGoalsApi;
	/**
	 * Token most recently passed to createVideoVisitRest or createTelemedApi; returned by
	 * getCurrentVideoVisitAuthToken.
	 */
	private String mVideoAuthToken;
	/**
	 * Written from background threads by the fetch handlers and read by callers of
	 * getVideoVisitRestService.
	 */
	private volatile FMHVideoVisitRest videoVisitRest = null;
	private boolean initialized = false;
	/**
	 * Non-null only while checkVideoVisitAuth is waiting. The successful fetch handler counts it
	 * down to release that wait.
	 */
	private CountDownLatch mLatch = null;
	/**
	 * Expiry of the video visit token in epoch milliseconds. It stays 0 until the first successful
	 * fetch, so the first getter call always triggers a fetch.
	 */
	private long vvAuthExpiration = 0;
	private boolean isWellnessConnected = false;

	/**
	 * Static and shared by every store, keyed by the patient id's value. It holds TRUE once the
	 * meaningful-use call has succeeded, and clear() on any store empties it.
	 */
	static final Map<UUID, Boolean> meaningFulUseMap = new HashMap<>();

	/**
	 * Static per-organization URL map shared by every store; set through setPatientUrl and emptied
	 * by clear().
	 */
	private static final Map<UUID, String> patientUrlMap = new HashMap<>();

	public PatientProviderAccessHelper accessHelper;
	/**
	 * Cached answer of isProviderAvailableForAppointment. Null means not yet computed;
	 * resetAccessHelper sets it back to null.
	 */
	private Boolean isAppointmentsPossible = null;

	private SessionState sessionState;

	/**
	 * Event bus owned by this data store; request results for this patient are posted here.
	 */
	private EventBus eventBus = new EventBus();

	/**
	 * Built lazily by getConnectionMap and dropped when a RefreshPatientConnectionsRequest arrives
	 * on this bus.
	 */
	private HashMap<Id, PatientConnection> id2Connection;
	private String videoVisitUrl;

	/**
	 * @param token auth token of the patient
	 * @param executor http executor of the rest service
	 * @param httpExecutor callback executor of the rest service
	 * @param owner whether this store belongs to the owner patient
	 */
    public PatientDataStore(String token, Executor executor, Executor httpExecutor, boolean owner) {
		this(token, executor, httpExecutor);
        if(owner) {
            this.owner = true;
        }
    }

	public void getMailboxObject() {
		getMailboxObject(false);
	}

	public List<Organization> getOrganizations() throws SQLException {
		return getOrganizations(false, false);
	}

	/**
	 * Sticky, so a cached organizations result is also delivered here when a subscriber registers.
	 * It records whether a wellness organization is connected and then requests the supporting
	 * video visit organization details.
	 */
	@Subscribe(priority = 10, sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
	public void onEvent(OrganizationsFetchRequest request) {
		isWellnessConnected = request.hasWellnessOrg;
		SessionState.requestProcessor.acceptRequest(FetchSupportingVideoVisitOrgDetailsRequest.class, this);
	}

	@Subscribe(priority = 10, threadMode = ThreadMode.BACKGROUND)
	public void onEventBackgroundThread(FetchVideoVisitUrlAndAuthTokenRequest request) {
		// A success rebuilds both video visit clients around the new URL and token, then reads the
		// token's expiry.
		if(request.isSuccessful()) {
			this.videoVisitUrl = request.getVideoVisitUrl();
			final String videoVisitAuthToken = request.getVVAuthToken();
			createVideoVisitRest(this.videoVisitUrl, videoVisitAuthToken);
			createTelemedApi(this.videoVisitUrl, videoVisitAuthToken);
			// Splits the token into its dot-separated segments; the second segment is the JSON
			// payload.
			final String[] split = videoVisitAuthToken.split("\\.");

			// decode
			if (split.length >= 2) {
				// Maps the URL-safe characters '-' and '_' back to '+' and '/' so the standard
				// Base64 alphabet can decode the payload.
				byte[] secondOctet = Base64.decode(split[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT);
				String json = new String(secondOctet);
				AuthenticationPayload payload = BaseApplication.INTERNAL_GSON.fromJson(json, AuthenticationPayload.class);
				// the exp that we obtain here can be in seconds or milliseconds
				long exp = payload.exp;
				// Scales exp up when it looks like seconds. With now = 1,000,000 s, nextDay is
				// 1,086,400, so exp = 1,003,600 becomes 1,003,600,000 ms. A value already in
				// milliseconds is far larger than nextDay and is kept as is.
				long nextDay = (System.currentTimeMillis() / 1000) + TimeUnit.DAYS.toSeconds(1);
				if (exp <= nextDay)
					payload.exp = exp * 1000;

				vvAuthExpiration = payload.exp;
			}

			// Copied to a local because checkVideoVisitAuth sets the field to null in its finally
			// block, possibly at the same moment.
			final CountDownLatch latch = mLatch;
			if(latch!=null){
				latch.countDown();
			}
		}
		else {
			// A failed fetch is submitted again after a short delay. This handler keeps no attempt
			// count, so it resubmits on every failure.
			final Handler handler = mHandler;
			// The handler is null after clear(), and then nothing is resubmitted.
			if (handler != null) {
				handler.postDelayed(new Runnable() {
					public void run() {
						SessionState.requestProcessor.acceptRequest(FetchVideoVisitUrlAndAuthTokenRequest.class, PatientDataStore.this);
					}
				}, 15 * 1000);
			}
		}
	}

	/**
	 * With force, removing the sticky result makes the check below always submit a fresh request.
	 * The result is posted on the session's patient event bus, which is not necessarily this
	 * store's bus.
	 */
	public void getMailboxObject(boolean force) {
		if (force) {
			getEventBus().removeStickyEvent(MailboxFetchRequest.class);
		}
		MailboxFetchRequest request = getEventBus().getStickyEvent(MailboxFetchRequest.class);

		if (request == null) {
			SessionState.requestProcessor.acceptRequest(MailboxFetchRequest.class,SessionState.getInstance().getPatientEventBus());
		}
	}

	/**
	 * Collects the organization ids of the patient's connections and loads those organizations
	 * from the database in descending org_name order. A null connection list yields an empty list.
	 */
	public List<Organization> getOrganizations(boolean forAppointments, boolean published) throws SQLException {
		final List<PatientConnection> connections = this.mPatient.getConnections();
		final List<Id> orgIds = new LinkedList<>();
		final PatientConnection[] patientConnections;
		final int length;
		int i = 0;

		if (connections == null) return Collections.emptyList();

		patientConnections = connections.toArray(new PatientConnection[connections.size()]);
		length = patientConnections.length;

		while (i < length) {
			final PatientConnection connection = patientConnections[i];
			final String apptState = connection.getAppointmentsConnection();

			// With forAppointments, a connection is kept only if it is not Pending and its
			// appointments state is neither "disabled" nor "none", ignoring case. For example, an
			// Active connection with "None" is skipped; without forAppointments every connection
			// is kept.
			if (!forAppointments || (connection.getStatus() != PatientConnectionStatusType.Pending && (!apptState.equalsIgnoreCase("disabled") && !apptState.equalsIgnoreCase("none")))) {
				orgIds.add(connection.getOrganizationId());
			}

			i++;
		}

		final Where where = FMHDBHelper.getInstance().getDao(Organization.class).queryBuilder().orderBy("org_name", false).where();

		if (published) {
			// When published is set, both appointment publish flags must also be TRUE.
			return where.and(where.in("_id", orgIds), where.eq("apptPublished", Boolean.TRUE), where.eq("appt_sched_published", Boolean.TRUE)).query();
		}

		return where.in("_id", orgIds).query();
	}

	/**
	 * Posted on the default EventBus after a renewal succeeds. It carries the token before and
	 * after the swap together with the patient.
	 */
	public class AuthenticationTokenRenewalEvent {
		public final String oldToken;
		public final String newToken;
		public final Patient patient;
		public AuthenticationTokenRenewalEvent(String oldToken, String newToken, Patient patient) {
			super();
			this.oldToken = oldToken;
			this.newToken = newToken;
			this.patient = patient;
		}
	}

	/**
	 * Registers on its own bus before anything else can post to it. It then builds the REST
	 * service and portal API around the given token. The renewal timer is created here but starts
	 * only when a settings result arrives. createPortalApi also creates patientApiBuilder, which
	 * createTelemedApi and createGoalsApi depend on.
	 */
	public PatientDataStore(String token, Executor executor, Executor httpExecutor) {
		eventBus.register(this);
		mAuthToken = token;

		mFMHRestService = createFMHRestService(executor, httpExecutor);
		mPortalApi = createPortalApi();

		mRenewalTimer = new AuthenticationRenewalTimer();
	}

	@Subscribe
	public void onEvent(RefreshPatientConnectionsRequest event) {
		// The next getConnectionMap call rebuilds the map from the patient's current connections.
		id2Connection = null;
	}

	@Subscribe
	public void onEvent(InitializationComplete event) {
		if (owner) {
			// Only the owner store submits the status check for all active video visits.
			AllActiveVideoVisitStatus.submitStatus(sessionState);
		}
	}

	@Subscribe(priority = 10)
	public void onEvent(ProviderAccessFetchRequest request) {
		if (request.isSuccessful()) {
			BaseApplication.mCrashlytics.log("ProviderAccessFetchRequest succeeded");
			// On success the helper is stored. A null helper is recorded as an exception rather
			// than thrown, so accessHelper stays null and isProviderAvailableForAppointment
			// returns false.
			accessHelper = request.getCache();
			if(accessHelper == null) {
				BaseApplication.mCrashlytics.recordException(new NullPointerException("PatientProviderAccessHelper is null after a successful request"));
			}
		}
		else {
			AnalyticsHandler.instance().trackException(request.getFailure(), false);
		}
	}

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(AllActiveVideoVisitStatus request) {
		getPatientId();
    }

	@Subscribe
	public void onEvent(GetFormAuthRequest request){
		if(request.isSuccessful()){
			// Requires setSessionState to have been called before this result arrives.
			sessionState.setFormAuthToken(request.getResponse());
		}
	}

	@Subscribe(priority = 10)
	public void onEvent(MailboxFetchRequest request) {
		if (request.isSuccessful()) {

			try {
				// Looks up the patient's mailbox row and caches its id. A SQLException leaves the
				// earlier cached value in place.
				cachedMailboxId = FMHDBHelper.getInstance().<Dao<Mailbox, Id>, Mailbox>getDao(Mailbox.class).queryForId(mPatient.getMailbox()).getId();
			} catch (SQLException sqe){

			}

		}
	}

	@Subscribe(priority = 10)
	public void onEvent(final AuthenticationTokenSettingsRequest request) {
		if (request.isSuccessful()) {
			// An expiry of 3 minutes or less gives a delay of zero or below, and the handler then
			// runs the renewal at once.
			long renewalTime = (request.getResponse().mExpireMinutes - TIMER_DURATION_BUFFER) * 60L * 1000L;
			mRenewalTimer.setDuration(renewalTime);
			mRenewalTimer.start();
			authSettingAttempts = 0;
		} else {
			//parse the failure to see why the call failed.
			Throwable cause = request.getFailure();
			// A 500 response ends the settings attempts without starting the timer, so no renewal
			// is scheduled.
			if (cause instanceof RetrofitError && ((RetrofitError)cause).getResponse() != null && ((RetrofitError)cause).getResponse().getStatus() == 500) {
				//server error: do not call this endpoint again
				return;
			}
			//retry the request after a few seconds delay
			if (++authSettingAttempts <= 3) {
				BaseApplication.analytics().trackEvent("Errors", "getAuthTokenTimeoutSettings", "Attempt #" + authSettingAttempts + " to get auth token settings failed due to " + cause.getMessage() +". Trying again", 0);
				mHandler.postDelayed(new Runnable() {
					public void run() {
						SessionState.requestProcessor.acceptRequest(AuthenticationTokenSettingsRequest.class, request.getEventBus());
					};
				}, 15 * 1000);
			} else {
				long httpStatus = cause instanceof RetrofitError && ((RetrofitError) cause).getResponse() != null
						? ((RetrofitError)cause).getResponse().getStatus() : 0;
				BaseApplication.analytics().trackEvent("Errors", "renewAuthToken", "failed to retrieve authtoken settings after " + authRenewalAttempts + " attempts. Starting renewal timer with default value.", httpStatus);
				mRenewalTimer.start();
			}
		}
	}


	@Subscribe(priority = 10, threadMode = ThreadMode.BACKGROUND)
	public void onEventBackgroundThread(PollingVideoVisitUrlAndAuthTokenRequest request) {
		if(request.isSuccessful()) {
			// Rebuilds the clients only. Unlike the fetch handler, it neither updates
			// vvAuthExpiration nor releases a waiting latch.
			createVideoVisitRest(request.getVideoVisitUrl(), request.getAuthToken());
			createTelemedApi(request.getVideoVisitUrl(), request.getAuthToken());
		}
	}

	@Subscribe(priority = 10)
	public void onEvent(final AuthenticationTokenRenewalRequest request) {
		if (request.isSuccessful()) {
			AuthenticationTokenRenewalEvent event = null;
			String newToken = request.getResponse().mToken;
			try {
			 // The event is built before the field is replaced, so it carries the old token. The
			 // token is swapped before the database write, so a SQLException still leaves the new
			 // token in use but skips posting the event.
			 event = new AuthenticationTokenRenewalEvent(mAuthToken, newToken, mPatient);
			 mAuthToken = newToken;
			if (mPatient != null) {
				mPatient.setAuthToken(newToken);
				// store the new token in the DB for caching/restoring
				FMHDBHelper.getInstance().getDao(Patient.class).update(mPatient);
			}
				// Posted on the default bus, not on this store's bus.
				EventBus.getDefault().post(event);
			} catch (SQLException sql){
				BaseApplication.analytics().trackEvent("Errors", "renewAuthToken", "SQLException while renewing token", 0);
			}

			//Start another timer
			long renewalTime = (request.getResponse().mExpireMinutes - TIMER_DURATION_BUFFER) * 60L * 1000L;
			mRenewalTimer.setDuration(renewalTime);
			// reset removes the pending callback before posting again, so only one renewal is ever
			// scheduled.
			mRenewalTimer.reset();
			authRenewalAttempts = 0;
			BaseApplication.analytics().trackEvent("Normal", "renewAuthToken", "Token renewal succeeded", 0);
		} else {
			Throwable cause = request.getFailure();
			// A 500 ends renewal: there is no retry and no new timer.
			if (cause instanceof RetrofitError && ((RetrofitError)cause).getResponse() != null && ((RetrofitError)cause).getResponse().getStatus() == 500) {
				//server error: do not call this endpoint again
				return;
			} else if (cause instanceof RetrofitError && ((RetrofitError)cause).getResponse() != null && ((RetrofitError)cause).getResponse().getStatus() == 401) {
				//token rejected by the server: log the user out
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Another rejected call may have ended the session first; then no bus is left.
							EventBus bus = SessionState.getEventBus();
							if (bus != null) bus.postSticky(AutomaticLogoutEvent.publishDueToBadToken());
						}
					}, 500);
				return;
			}

			//retry the request after a few seconds delay
			if (++authRenewalAttempts <= 3) {
				BaseApplication.analytics().trackEvent("Errors", "renewAuthToken", "Attempt #" + authRenewalAttempts + "to renew auth token failed due to " +  cause.getMessage() + ". Trying again.", 0);
				mHandler.postDelayed(new Runnable() {
					public void run() {
						SessionState.requestProcessor.acceptRequest(AuthenticationTokenRenewalRequest.class, getEventBus(), request.getRequesterId(), request.getAuthToken());
					};
				}, 15 * 1000);
			} else {
				long httpStatus = cause instanceof RetrofitError && ((RetrofitError) cause).getResponse() != null
						? ((RetrofitError)cause).getResponse().getStatus() : 0;
				BaseApplication.analytics().trackEvent("Errors", "renewAuthToken", "failed to renew authtoken after " + authRenewalAttempts + " attempts. Session will timeout.", httpStatus);
			}
		}
	}

	@Subscribe
	public void onEvent(Patient event) {
		// Unexpected event source: report it and replace the patient if it is the same one
		AnalyticsHandler.instance().trackException(new UnsupportedOperationException("Find the caller and delete"), false);

		// Replaces the patient only when the ids match; mPatient must already be set.
		if (event != null && this.mPatient.getId().equals(event.getId())) {
			this.mPatient = event;
		}
	}

	/**
	 * Synchronized, so concurrent getters run one refresh at a time. A second caller waits for the
	 * monitor and then sees the updated expiry.
	 */
	private synchronized void checkVideoVisitAuth() {
		// When the video visit token expires within two minutes, fetch a new one
		// and wait up to 30 seconds for it to arrive.
		final long toExpiration = vvAuthExpiration - System.currentTimeMillis();
		// The minute conversion truncates, so a refresh happens whenever less than three minutes
		// remain. For example, 179,000 ms gives 2 and refreshes, while 180,000 ms gives 3 and does
		// not. An expiry of 0 is far in the past and always refreshes.
		if (TimeUnit.MINUTES.convert(toExpiration, TimeUnit.MILLISECONDS) <= 2) {
			mLatch = new CountDownLatch(1);
			// The fetch runs on a thread of its own and hands its answer to this store itself: a
			// caller waiting here may hold the request pool's threads (the fetch would queue behind
			// them, or be refused while the last one is still being posted) or the patient's bus
			// (a sticky subscriber runs inside register), and then no success came to count down.
			final FetchVideoVisitUrlAndAuthTokenRequest fetch = new FetchVideoVisitUrlAndAuthTokenRequest();
			// The response bus has no subscribers; the result reaches this store only through the
			// direct handler call below.
			fetch.setBusForResponse(new EventBus());
			fetch.setAuthToken(mAuthToken);
			new Thread(() -> {
				try {
					fetch.executeWebRequest();
				} catch (Throwable failed) {
					// Any throwable is recorded as a web failure so the handler still runs. The
					// failure path only schedules a resubmission and never counts down, so the
					// wait here times out.
					fetch.setCurrentException(failed);
					fetch.setState(Request.FAILED_WEB);
				}
				onEventBackgroundThread(fetch);
			}, "videoVisitAuth").start();
			try {
				// Returns on countdown, after 30 seconds, or on interruption. The getter then
				// returns whatever client exists at that point.
				mLatch.await(30, TimeUnit.SECONDS);
			} catch (InterruptedException interrupted) {

			} finally {
				// Cleared so that a later success, such as the 15-second resubmission, finds no
				// latch to count down.
				mLatch = null;
			}
		}
	}

	@Deprecated
	private FMHRestService createFMHRestService(Executor httpExecutor, Executor executor) {
		RequestInterceptor authTokenInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				request.addHeader("authorization", mAuthToken);
				request.addHeader("x-lornevan-lang", Locale.getDefault().getLanguage());
                IOUtils.addUserAgent(request);
                request.addHeader("followmyhealth-timezone", Calendar.getInstance().getTimeZone().getDisplayName(false, TimeZone.SHORT));
			}
		};

		OkHttpClient okHttpClient = IOUtils.buildBasicOkHttpClient();

		Ok3Client okClient = new Ok3Client(okHttpClient);

		FMHErrorHandler errorHandler = new FMHErrorHandler();

		GsonConverter converter = new GsonConverter(BaseApplication.GSONForWebservice) ;

		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(Util.getResourcePath())
				.setRequestInterceptor(authTokenInterceptor)
				.setClient(okClient)
				.setErrorHandler(errorHandler)
				.setExecutors(httpExecutor, executor)
				.setConverter(converter)
				.build();

		return restAdapter.create(FMHRestService.class);
	}

	private PortalApi createPortalApi(){
		// Created lazily and shared by the portal, telemed and goals APIs.
		if (patientApiBuilder == null) {
			patientApiBuilder = new PatientApiBuilder();
		}
		return patientApiBuilder.getRetrofit(Util.getResourcePath()).create(PortalApi.class);
	}

	private void createTelemedApi(String videoVisitUrl, String authToken) {
		mVideoAuthToken = authToken;
		// Uses patientApiBuilder, which the constructor has already created through
		// createPortalApi.
		telemedApi = patientApiBuilder.getRetrofit(videoVisitUrl).create(TelemedApi.class);
	}

	/**
	 * @param videoVisitUrl telemedicine rest root
	 * @param authToken jwt auth token
	 */
	private void createVideoVisitRest(String videoVisitUrl, String authToken) {
		mVideoAuthToken = authToken;
		// The interceptor receives the token when the client is created, so a new token needs a
		// rebuilt client; both fetch handlers do this.
		videoVisitRest = FMHVideoVisitRest.createRest(videoVisitUrl, new VideoVisitRequestInterceptor(mVideoAuthToken));
	}

	private void fetchAndSetAccessPermission() {
		// The result arrives on this store's bus at the ProviderAccessFetchRequest handler.
		SessionState.requestProcessor.acceptRequest(ProviderAccessFetchRequest.class, getEventBus(), mPatient.getId(), mAuthToken);
		BaseApplication.mCrashlytics.log("requesting provider access permissions for " + mPatient.getId());
	}

	private void fetchAndSetOrganizations(boolean force) {
		// Skipped when a sticky result already exists, unless forced; the same rule holds for
		// providers below.
		if(getEventBus().getStickyEvent(OrganizationsFetchRequest.class) == null || force) {
			SessionState.requestProcessor.acceptRequest(OrganizationsFetchRequest.class, getEventBus(), mPatient.getId(), mAuthToken);
			BaseApplication.mCrashlytics.log("requesting organization for " + mPatient.getId());
		}
	}

	private void fetchAndSetProviders(boolean force) {
		if(getEventBus().getStickyEvent(ProviderFetchRequest.class) == null || force) {
			SessionState.requestProcessor.acceptRequest(ProviderFetchRequest.class, getEventBus(), mPatient.getId(), mAuthToken);
			BaseApplication.mCrashlytics.log("requesting providers for " + mPatient.getId());
		}

	}

	public static PatientProviderAccessHelper getAccessHelper(){
		// Reads the session's current patient data, which may not be this instance.
		return SessionState.getInstance().getPatientData().accessHelper;
	}

	/**
	 * Computed once per store and cached until resetAccessHelper. A missing access helper returns
	 * false without caching. The answer is true when either an appointment organization exists or
	 * the helper lists any provider.
	 */
	public static boolean isProviderAvailableForAppointment() throws SQLException {
		final PatientDataStore p = SessionState.getPatientDataStore();
		if(p.isAppointmentsPossible != null)
			return p.isAppointmentsPossible;

		final PatientProviderAccessHelper accessHelper = getAccessHelper();
		if(accessHelper == null)
			return false;

		final List<Organization> appOrgs = SessionState.getInstance().getPatientData().getOrganizationForAppointments();
		FMHDBHelper.getInstance().getDao(Provider.class);
		final List<Id> providers = new LinkedList<>();

		final Iterable<Id> ids = accessHelper.anyDrAvailableForAppt();
		// Copies the helper's iterable into a list so its size can be tested below.
		if (ids != null && ids.iterator().hasNext()) {
			Iterator<Id> iter = ids.iterator();
			while (iter.hasNext()) {
				providers.add(iter.next());
			}
		}
		if(appOrgs.isEmpty() && providers.size() <= 0){
			p.isAppointmentsPossible = Boolean.FALSE;
			return false;
		}
		p.isAppointmentsPossible = Boolean.TRUE;
		return true;
	}

	/**
	 * Counts the patient's additional providers whose primary organization is an appointment
	 * organization, who are not already among the patient's calculated providers, and who accept
	 * new patients. The result is true when that count is at least one.
	 */
	public static boolean isProviderAvailableForNewPatientAppointments(SessionState sessionState) throws SQLException {
		final Patient patient = sessionState.getPatientData().getPatient();
		final List<Organization> organizations = sessionState.getPatientData().getOrganizationForAppointments();

		final List<Id> organizationIds = BaseIDItem.listOfItemsToListOfIds(organizations);
		final List<Id> patientProviderIds = BaseIDItem.listOfItemsToListOfIds(patient.getCalculatedProviders());

		final List<Id> additionalProviderIds = new LinkedList<Id>();
		for (List<Id> list : patient.getAdditionalProviders().values()) {
			additionalProviderIds.addAll(list);
		}

		return FMHDBHelper.getFMHDao(Provider.class).queryBuilder().where()
												.in("_id", additionalProviderIds)
												.and()
												.in("provPrimaryOrg", organizationIds)
												.and()
												.not()
												.in("_id", patientProviderIds)
												.and()
												.eq("allowNewPatientAppt", Boolean.TRUE)
												.countOf() > 0;
	}

	/**
	 * Sends the meaningful-use call once per patient id across all stores, skipping it when the
	 * shared map already holds TRUE.
	 */
	public static void updateMeaningfulUseIfNeeded(final FMHRestService restService, final Id patientId, final EventBus eventBus) {

		Boolean done = meaningFulUseMap.get(patientId.getValue());

		if (done == null || !done) {
			restService.meaningfulUse("", new Callback<Response>() {
				int retry = 0;

				@Override
				public void success(retrofit.client.Response response, retrofit.client.Response response2) {

					BaseApplication.analytics().trackEvent("MeaningFulUse", "successful", "", 0);
					meaningFulUseMap.put(patientId.getValue(), Boolean.TRUE);
				}

				@Override
				public void failure(RetrofitError error) {
					//make sure we don't spinlock this call
					if (retry <= 5) {
						retry++;
						restService.meaningfulUse("", this);
					}
					else {
						Response response = error.getResponse();
						String failMessage = response != null ? response.getReason() : "unknown";
						BaseApplication.mCrashlytics.recordException(error);
						BaseApplication.analytics().trackEvent("MeaningFulUse", "fail",
								failMessage, response != null ? response.getStatus() : 0);
						RetrofitErrorHandler.checkErrorForExpiredAuthorization(error);
					}
				}
			});
		}
	}

	/**
	 * Tears the store down. Pending handler work is removed before the handler is nulled, so no
	 * retry or renewal fires afterwards. Sticky results are dropped and the store unregisters from
	 * its bus. The static maps are emptied for every store.
	 */
	public void clear() {
		//Remove all the runnables at the Handler
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		eventBus.removeAllStickyEvents();
		eventBus.unregister(this);
		mFMHRestService = null;
		mPortalApi = null;
		meaningFulUseMap.clear();
		patientUrlMap.clear();

		// The handler is already null, so stop() does nothing here; the removeCallbacksAndMessages
		// call above has already dropped the timer's callback.
		mRenewalTimer.stop();
		mRenewalTimer = null;
	}

	public void clearOutstandingVideoVisit(){
		// Removes both cached video visit status results, so later sticky lookups return null.
		getEventBus().removeStickyEvent(SingleCheckVideoVisitStatus.class);
		getEventBus().removeStickyEvent(CheckVideoVisitWaitStatus.class);
	}

	@Deprecated
	public final void createGoalsService(String endpoint) {
		RequestInterceptor authTokenInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				request.addHeader("authorization", mAuthToken);
				request.addHeader("x-lornevan-lang", Locale.getDefault().getLanguage());
				request.addHeader("User-Agent", "FMHMA/" + BaseApplication.VersionName);
                request.addHeader("followmyhealth-timezone", Calendar.getInstance().getTimeZone().getDisplayName(false, TimeZone.SHORT));
			}
		};

		OkHttpClient okHttpClient = IOUtils.buildBasicOkHttpClient();

		Ok3Client okClient = new Ok3Client(okHttpClient);

		FMHErrorHandler errorHandler = new FMHErrorHandler();

		GsonConverter converter = new GsonConverter(BaseApplication.GSONForWebservice) ;

		RestAdapter restAdapter = new RestAdapter.Builder()
			.setEndpoint(endpoint)
			.setRequestInterceptor(authTokenInterceptor)
			.setClient(okClient)
			.setErrorHandler(errorHandler)
			.setConverter(converter)
			.build();

		mGoalsRestService = restAdapter.create(FMHGoalsRestService.class);
	}

	public final void createGoalsApi(String endpoint) {
		mGoalsApi = patientApiBuilder.getRetrofit(endpoint).create(GoalsApi.class);
	}

	public void dealloc() {
		// After this, every method that dereferences mPatient fails, and the renewal timer takes
		// its no-patient branch.
		mPatient = null;
	}

	public void doTokenRegistration() {
		PreferencesFacade pf = PreferencesFacade.getInstance();

		String idPassedIn = SessionState.getMainPatient().getId().toString();
		// Registers only when the push id has changed, push is enabled and the main patient's
		// account is registered. The check uses the main patient, not this store's patient.
		if (pf.isGCMIDDirty() && pf.isPushEnabled() && pf.isRegisteredAccount(idPassedIn)) {
			SessionState.requestProcessor.acceptRequest(RegisterPushTokenRequest.class, getEventBus());
		}
	}

	public String getAuthToken() {
		return mAuthToken;
	}

	/**
	 * Set by the MailboxFetchRequest handler; null until that handler first succeeds.
	 */
	private Id cachedMailboxId;
	public Id getCachedMailboxId() {
		return cachedMailboxId;
	}

	public String getCurrentVideoVisitAuthToken() {
		return mVideoAuthToken;
	}


	/**
	 *	Rather than exposing the event bus, we should expose functional methods that the various controllers
	 *  would use to make requests.  So we should be intercepting the onEvent methods in the various controllers
	 *  to make request on the request processors.
	 * @return the event bus of this data store
	 */
	public EventBus getEventBus() {
		return eventBus;
	};

	public final FMHRestService getFMHRestService() {
		return mFMHRestService;
	}

	public final GoalsApi getGoalsApi() {
		if(mGoalsApi == null) {
			// Created on first use against the session's goals URL.
			createGoalsApi(SessionState.GOAL_URL);
		}

		return mGoalsApi;
	}

	public final FMHGoalsRestService getGoalsRestService() {
		return mGoalsRestService;
	}

	public BaseMOP getMOP(Id id) throws SQLException {
		return FMHDBHelper.getInstance().<Dao<BaseMOP, Id>, BaseMOP>getDao(BaseMOP.class).queryForId(id);
	}

	public Organization getOrganization(Id orgId) throws SQLException {
		return FMHDBHelper.getInstance().<Dao<Organization, Id>, Organization>getDao(Organization.class).queryForId(orgId);
	}

	public List<Organization> getOrganizationForAppointments() throws SQLException {
		return getOrganizations(true, true);
	}

	public Patient getPatient() {
		return mPatient;
	}

	public PatientApiBuilder getPatientApiBuilder(){
		return patientApiBuilder;
	}

	public Id getPatientId() {
		// Returns null instead of throwing when no patient has been set.
		return getPatient() != null ? getPatient().getId() : null;
	}

	public List<Provider> getPatientProviders() throws SQLException {
		// Restricts the query to the patient's own provider ids.
		return  FMHDBHelper.getInstance().getDao(Provider.class).queryBuilder().where().in("_id", mPatient.getProviders()).query();
	}

	public String getPatientUrl(Id orgId) {
		return patientUrlMap.get(orgId.getValue());
	}

	public final PortalApi getPortalApi(){
		if(mPortalApi == null){
			mPortalApi = createPortalApi();
		}
		return mPortalApi;
	}

	public Provider getProvider(Id providerId) throws SQLException {
		return FMHDBHelper.getInstance().<Dao<Provider, Id>, Provider>getDao(Provider.class).queryForId(providerId);
	}

	public List<Provider> getProviders() throws SQLException {
		return FMHDBHelper.getInstance().getDao(Provider.class).queryForAll();
	}

	public List<Provider> getProvidersThatAllowConsults() throws SQLException {
		return FMHDBHelper.getInstance().getDao(Provider.class).queryBuilder().where()
				.eq("allowConsults", Boolean.TRUE).and().in("_id", getPatient().getProviders()).query();
	}

	public List<Provider> getProvidersThatAllowReferrals() throws SQLException {
		return FMHDBHelper.getInstance().getDao(Provider.class).queryBuilder().where()
				.eq("allowReferrals", Boolean.TRUE).and().in("_id", getPatient().getProviders()).query();
	}

	public HashMap<Id, PatientConnection> getConnectionMap() {
		// Unlike getOrganizations, this assumes getConnections is not null. When two connections
		// share an organization id, the later one replaces the earlier in the map.
		if(id2Connection == null) {
			final List<PatientConnection> connections = this.mPatient.getConnections();
			final int count = connections.size();

			id2Connection = new HashMap<Id, PatientConnection>(count);

			for(int i = 0; i < count; i++) {
				final PatientConnection connection = connections.get(i);
				id2Connection.put(connection.getOrganizationId(), connection);
			}
		}

		return id2Connection;
	}

	public TelemedApi getTelemedApi() {
		// Put the check here to keep the refresh contained to
		// subsequent access for the auth token.
		checkVideoVisitAuth();
		return telemedApi;
	}

	public FMHVideoVisitRest getVideoVisitRestService() {
		// Put the check here to keep the refresh contained to
		// subsequent access for the auth token.
		checkVideoVisitAuth();
		return videoVisitRest;
	}

	public String getVideoVisitUrl() {
		return videoVisitUrl;
	}

	public boolean isInitialized() {
		// Owner stores count as initialized; other stores return the initialized flag.
		if (this.owner)
			return true;
		return this.initialized;
	}

	public boolean isWellnessConnected() {
		return isWellnessConnected;
	}

	/**
	 * Gson target for the decoded token payload; only exp is read.
	 */
	public class AuthenticationPayload {
		public String UserId;
		public long exp;

	}

	public void prepareBilling() {
		// Requests billing only when no sticky billing result is cached.
		if(eventBus.getStickyEvent(BillingFetchRequest.class) == null) {
			SessionState.requestProcessor.acceptRequest(BillingFetchRequest.class, getEventBus(), mPatient.getId(), mAuthToken);
		}
	}

	public void ready() {
		// Requests upcoming scheduled visits only if none are cached, then prepares billing.
		if(getEventBus().getStickyEvent(GetUpcomingScheduledVisits.class) == null) {
			SessionState.requestProcessor.acceptRequest(GetUpcomingScheduledVisits.class, getEventBus());
		}

		prepareBilling();
	}

	public void refreshPatient() {
		try {
			// Reloads the patient from the database. The current object is kept when the row is
			// missing or the query throws.
			Patient p = FMHDBHelper.getFMHDao(Patient.class).queryForId(mPatient.getId());
			if (p != null) {
				mPatient = p;
			}
		} catch (SQLException ex) {

		}
	}

	public void resetAccessHelper() {
		if (getEventBus() == null) return;

		// Clears the cached appointment answer and the two dependent sticky results, then requests
		// provider access again.
		isAppointmentsPossible = null;

		getEventBus().removeStickyEvent(FetchSupportingVideoVisitOrgDetailsRequest.class);
		getEventBus().removeStickyEvent(EVisitOrganizationAndProviderRequest.class);
		SessionState.requestProcessor.acceptRequest(ProviderAccessFetchRequest.class, this);
	}

	public void setPatient(final Patient patient) {
		mPatient = patient;

		// Forces fresh organization and provider requests and always requests access permissions.
		// These requests use the token held when they are submitted.
		fetchAndSetOrganizations(true);
		fetchAndSetProviders(true);
		fetchAndSetAccessPermission();

		// the owner reports demographics; other patients fetch their video visit URL and token
        if(owner) {
	        String demographics = mPatient.getGender() + " " + mPatient.mAge;
            AnalyticsHandler.instance().trackEvent("Userinfo", "demographics", demographics,0);
        } else {
	        SessionState.requestProcessor.acceptRequest(FetchVideoVisitUrlAndAuthTokenRequest.class, this);
        }
	}

	public void setPatientFromDemographics(final Patient patient) {
		// Sets the patient without starting any fetch.
		mPatient = patient;
	}

	public void setPatientUrl(Id orgId, String urlToUse) {
		patientUrlMap.put(orgId.getValue(), urlToUse);
	}

	public void setSessionState(SessionState sessionState) {
		this.sessionState = sessionState;
	}

	/**
	 * One-shot timer on the main handler. The same Runnable instance is always posted, so stop()
	 * removes exactly the pending renewal. The duration is 10 minutes until a settings or renewal
	 * result sets it.
	 */
	private class AuthenticationRenewalTimer {
		private long mDuration = (long)10 * 60 * 1000;
		private Runnable mRenewalCallback = new Runnable() {
			public void run() {
				// With a patient, it requests renewal with the current token; without one, it
				// takes the bad-token logout path.
				if (mPatient != null) {
					SessionState.requestProcessor.acceptRequest(AuthenticationTokenRenewalRequest.class, getEventBus(), mPatient.getId(), mAuthToken);
				}
				else {
					AutomaticLogoutEvent.publishDueToBadToken();
				}
			}
		};
		AuthenticationRenewalTimer() {
		}
		public void reset() {
			stop();
			start();
		}
		public void setDuration(long duration) {
			mDuration = duration;
		}
		public void start() {
			if (mHandler != null) {
				mHandler.postDelayed(mRenewalCallback, mDuration);
			}
		}
		public void stop() {
			if (mHandler != null && mRenewalCallback != null) {
				mHandler.removeCallbacks(mRenewalCallback);
			}
		}
	}
}
