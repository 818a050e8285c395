/*
 * Keeps the Android application object as a process-wide static singleton and hands out shared
 * infrastructure: preconfigured Gson instances, the Dagger application component with its activity
 * and session subcomponents, an application event bus, host selection and a persistent device id.
 * onCreate has to run first, because it sets mInstance, builds appComponent, injects and registers
 * the lifecycle callbacks, and creates the analytics and connection helpers; before that, static
 * getters return null or throw. Startup also wipes the database, the cache directory and the
 * external files directory, so nothing kept there survives a process restart. The create methods
 * rebuild subcomponents from appComponent, and destroySessionComponents drops both.
 */
package com.lornevan.fmhmobile.library;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.autofill.AutofillManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.hunter.library.debug.HunterLoggerHandler;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.StringValue;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Recipient;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.businessobjects.enums.MailActionType;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Allergy;
import com.lornevan.fmhmobile.library.dagger.ActivityComponent;
import com.lornevan.fmhmobile.library.dagger.ActivityModule;
import com.lornevan.fmhmobile.library.dagger.ApplicationComponent;
import com.lornevan.fmhmobile.library.dagger.DaggerApplicationComponent;
import com.lornevan.fmhmobile.library.dagger.SessionComponent;
import com.lornevan.fmhmobile.library.dagger.SessionModule;
import com.lornevan.fmhmobile.library.gson.FMHNamingStrategy;
import com.lornevan.fmhmobile.library.gson.ForeignCollectionExclusionStrategy;
import com.lornevan.fmhmobile.library.gson.HiddenForeignExclusionStrategy;
import com.lornevan.fmhmobile.library.notification.GlobalActivityListener;
import com.lornevan.fmhmobile.library.notification.NotificationUtil;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.NetworkConnectionInterceptor;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.push.VideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.utility.ConnectionLiveData;
import com.lornevan.fmhmobile.library.utility.FMHCrashHandler;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.utility.WebserviceSerializers;
import com.lornevan.fmhmobile.library.views.email.data.MOP;
import com.lornevan.fmhmobile.library.views.home.ActionCenterVideoVisit;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class BaseApplication extends android.app.Application {

    public static final String TAG = "FMHApplication";
    /**
     * The key under which a video visit names the app's user to the other participants.
     */
    public static final String FMH_USER_ID = "fmhUserId";
    /**
     * Both web service Gson instances come from generateGsonWebservice with the same adapters and
     * exclusion strategies. They differ only in the naming strategy passed in, which maps Java
     * field names to JSON keys.
     */
    public static final Gson GSONForWebservice = generateGsonWebservice(new FMHNamingStrategy());
    public static final Gson GSONForVideoVisitWebservice = generateGsonWebservice(new FMHNamingStrategy.VideoVisitNamingStrategy());
    /**
     * Uses default field naming and no exclusion strategies, unlike the web service instances.
     * Lenient mode accepts JSON that strict parsing rejects, and complex map key serialization
     * writes maps with non-string keys as arrays of key-value pairs.
     */
    public static final Gson INTERNAL_GSON = new GsonBuilder()
            .setLenient()
            .enableComplexMapKeySerialization()
            .registerTypeAdapter(Date.class, new WebserviceSerializers.DateSerializer())
            .registerTypeAdapter(Uri.class, new WebserviceSerializers.UriInstanceCreator())
            .registerTypeAdapter(List.class, new WebserviceSerializers.ListSerializer())
            .registerTypeAdapter(ActionCenterVideoVisit.class, new WebserviceSerializers.NamedInterfaceSerializer<ActionCenterVideoVisit>())
            .create();
    public static boolean PIN_Displayed = false;
    public static String VersionName;
    /**
     * activityComponent and sessionComponent stay null until their create methods run, and again
     * after destroySessionComponents.
     */
    private static ActivityComponent activityComponent;
    private static BaseApplication mInstance;
    private static AnalyticsHandler mAnalyticsTracker;
    private static SessionComponent sessionComponent;
    /**
     * Null until isRunningTest first runs, which then fills it once.
     */
    private static AtomicBoolean isRunningTest;
    /**
     * Set in onCreate from the package name; isAmazonApp unboxes it, so calling that before
     * onCreate throws NullPointerException.
     */
    private static Boolean isAmazonApp;
    /**
     * Caches the host resolved by getHost; clearHost resets it to null so the next call reads
     * preferences again.
     */
    private static String mDebugHost;
    private static ConnectionLiveData mConnectionLifeData;
    public static FirebaseCrashlytics mCrashlytics;

    public static MutableLiveData<PatientDataStore> livePatientDataStore = new MutableLiveData<>();

    /**
     * Filled by appComponent.inject in onCreate before it is registered.
     * getActivityLifecycleCallbacks casts it to GlobalActivityListener, so a binding of any other
     * type makes that getter throw ClassCastException.
     */
    @Inject public Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    /**
     * Replaces any previous activity component with one built for the given activity. The field is
     * static, so it only reflects the most recently passed activity. appComponent must already
     * exist, which means onCreate must have run.
     */
    public static void createActivityComponent(AppCompatActivity appCompatActivity) {
        activityComponent = getDaggerAppComponent().refreshActivityComponent()
                .activityModule(new ActivityModule(appCompatActivity))
                .build();
    }

    /**
     * Builds a session subcomponent for the given username and replaces the previous session's
     * component.
     */
    public static void createSessionComponent(String username) {
        sessionComponent = getDaggerAppComponent().refreshSessionComponent()
                .sessionModule(new SessionModule(username))
                .build();
    }

    /**
     * eventBus used by everything in the app that isn't part of a session.
     */
    private EventBus applicationEventBus = new EventBus();

    private VideoVisitStatusPush loggedInPush;
    private ApplicationComponent appComponent;
    private NetworkConnectionInterceptor.InternetConnectionListener mInternetConnectionListener;

    /**
     * Updated only by isInternetAvailable, so getNetworkDown reports the result of the last check;
     * before any check the field is false, which reads as down.
     */
    private boolean networkIsUp;

    public boolean getNetworkDown() {
        return !networkIsUp;
    }

    /**
     * Returns false here; a subclass can override it.
     */
    public boolean isDebug() {
        return false;
    }

    public static AnalyticsHandler analytics() {
        return mAnalyticsTracker;
    }

    public static ConnectionLiveData connectionLiveData() {
        return mConnectionLifeData;
    }

    @NonNull
    private static Gson generateGsonWebservice(FMHNamingStrategy namingStrategy) {
        // The TypeToken captures the full generic type EnumSet<MailActionType>, so
        // EnumSetSerializer applies only to that parameterization, not to a raw EnumSet or other
        // element types.
        Type type = new TypeToken<EnumSet<MailActionType>>(){}.getType();
        // registerTypeAdapter matches exact types, so each list subclass needs its own
        // ListSerializer registration. The exclusion strategies are added for serialization only,
        // so excluded fields are still read when deserializing. disableHtmlEscaping writes
        // characters such as < and & as they are instead of unicode escapes.
        return new GsonBuilder()
                .setFieldNamingStrategy(namingStrategy)
                .disableHtmlEscaping()
                .setLenient()
                .enableComplexMapKeySerialization()
                .registerTypeAdapter(Date.class, new WebserviceSerializers.DateSerializer())
                .registerTypeAdapter(Id.IDList.class, new WebserviceSerializers.IdListSerializer())
                .registerTypeAdapter(List.class, new WebserviceSerializers.ListSerializer())
                .registerTypeAdapter(Collection.class, new WebserviceSerializers.CollectionSerializer())
                .registerTypeAdapter(Allergy.AllergicReactionList.class, new WebserviceSerializers.ListSerializer())
                .registerTypeAdapter(StringValue.StringValueList.class, new WebserviceSerializers.ListSerializer())
                .registerTypeAdapter(Uri.class, new WebserviceSerializers.UriInstanceCreator())
                .registerTypeAdapter(StringValue.class, new WebserviceSerializers.StringValueDeserializer())
                .registerTypeAdapter(type, new WebserviceSerializers.EnumSetSerializer())
                .registerTypeAdapter(Recipient.class, new WebserviceSerializers.RecipientDeserializer())
                .registerTypeAdapter(MOP.class, new WebserviceSerializers.MOPSerializer())
                .addSerializationExclusionStrategy(new ForeignCollectionExclusionStrategy())
                .addSerializationExclusionStrategy(new HiddenForeignExclusionStrategy())
                .create();
    }

    /**
     * Null before createActivityComponent and after destroySessionComponents.
     */
    public static ActivityComponent getActivityComponent() {
        return activityComponent;
    }

    public static BaseApplication getApp() {
        return mInstance;
    }

    /**
     * Dereferences mInstance, so it throws NullPointerException if called before onCreate.
     */
    public static EventBus getApplicationEventBus() {
        return mInstance.applicationEventBus;
    }

    public static Context getContext() {
        return mInstance;
    }

    /**
     * Goes through getApp, so it returns null before onCreate finishes building the component, and
     * callers chaining builder calls on it would throw.
     */
    public static ApplicationComponent getDaggerAppComponent() {
        return BaseApplication.getApp().getAppComponent();
    }

    /**
     * @param pathAndQueryString should not include host or forward slash
     * @return the external billing URL on the current host.
     */
    @NonNull
    public static String getExternalBillingUrl(String pathAndQueryString) {
        String protocol = "https://";
        String helper = "/PatientAccess/ExternalBilling/Outbound/";
        String baseUrl = protocol + BaseApplication.getHost() + helper;

        return baseUrl + pathAndQueryString;
    }

    public static String getFMHDeviceId() {
        SharedPreferences prefs = getApp().getSharedPreferences(getContext().getString(R.string.preferences), MODE_PRIVATE);
        // contains tells an absent id apart from a stored one, so a UUID is generated only on the
        // first call. Later calls return the same id until app data is cleared. onCreate's startup
        // wipe targets the database and file directories, not shared preferences.
        if (prefs.contains(Constants.PREFS_DEVICE_ID)) {
            return prefs.getString(Constants.PREFS_DEVICE_ID, null);
        }
        String uuid = UUID.randomUUID().toString();
        prefs.edit().putString(Constants.PREFS_DEVICE_ID, uuid).apply();
        return uuid;
    }

    public static Resources getFMHResources() {
        return getApp().getResources();
    }

    public static FMHRestService getFMHRestService() {
        return SessionState.getFMHRestService();
    }

    public static String getHost() {
        // Resolves the host once: the stored override if the preference key exists, otherwise the
        // R.string.host resource. It then caches the result, so later preference changes have no
        // effect until clearHost is called.
        if (mDebugHost == null) {
            String productionDomain = getContext().getString(R.string.host);
            SharedPreferences prefs = getApp().getSharedPreferences(getContext().getString(R.string.preferences), MODE_PRIVATE);
            mDebugHost = prefs.contains(Constants.PREFS_DEBUG_HOST)
                    ? prefs.getString(Constants.PREFS_DEBUG_HOST, productionDomain)
                    : productionDomain;
        }
        return mDebugHost;
    }

    /**
     * Call after writing or removing PREFS_DEBUG_HOST so the next getHost reads it again.
     */
    public static void clearHost() {
        mDebugHost = null;
    }

    public static boolean envIsProd() {
        // True whenever the resolved host equals the resource host, including when an override is
        // stored with that same value.
        return getHost().equals(getContext().getString(R.string.host));
    }

    public static boolean isQA() {
        // Matches by prefix, so any host beginning with either string counts as QA.
        if (getHost().startsWith("qa-release.portal.example")
                || getHost().startsWith("qa-hotfix.portal.example")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getSchema() {
        return PreferencesFacade.getInstance().getSchema();
    }

    public static SessionComponent getSessionComponent() {
        return sessionComponent;
    }

    public static boolean isAmazonApp() {
        return isAmazonApp;
    }

    public static boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        // Only SUCCESS counts as available; every other result, such as an update being required,
        // returns false.
        int result = googleApi.isGooglePlayServicesAvailable(getApp());
        return result == ConnectionResult.SUCCESS;
    }

    public static synchronized boolean isRunningTest() {
        // Detects instrumentation by trying to load the test runner class; it can only be found
        // when that runner is on the classpath. The result is computed once and cached, and
        // synchronized keeps concurrent first calls from racing to initialise it.
        if (isRunningTest == null) {
            boolean isRunningTest = false;
            try {
                Class.forName("com.lornevan.fmhmobile.test.runner.FMHInstrumentation");
                isRunningTest = true;
            } catch (ClassNotFoundException e) {
            }

            // The local boolean shadows the static field, so the class name is needed to assign
            // the field.
            BaseApplication.isRunningTest = new AtomicBoolean(isRunningTest);
        }

        return isRunningTest.get();
    }

    /**
     * Recursively deletes a file tree starting at some root.
     */
    public static void deleteDirectoryTree(File root) {
        if (root == null)
            return;
        // Depth-first: children are deleted before their directory, because File.delete does not
        // remove a non-empty directory.
        if (root.isDirectory()) {
            File[] children = root.listFiles();
            // listFiles returns null on an I/O error, in which case children are skipped and the
            // directory delete below does not remove it.
            if (children != null) {
                for (File child : children) {
                    deleteDirectoryTree(child);
                }
            }
        }
        // The boolean result is not checked, so entries that cannot be removed stay in place and
        // the method still returns normally.
        root.delete();
    }

    /**
     * Drops the activity and session components so that the next ones are created fresh.
     */
    public static void destroySessionComponents() {
        // Afterwards getActivityComponent and getSessionComponent return null until the create
        // methods run again.
        activityComponent = null;
        sessionComponent = null;
    }

    public GlobalActivityListener getActivityLifecycleCallbacks() {
        return (GlobalActivityListener) activityLifecycleCallbacks;
    }

    public ApplicationComponent getAppComponent() {
        return appComponent;
    }

    public NetworkConnectionInterceptor.InternetConnectionListener getInternetConnectionListener() {
        return mInternetConnectionListener;
    }

    public VideoVisitStatusPush getLoggedInPush() {
        return this.loggedInPush;
    }

    public boolean isInternetAvailable() {
        boolean connected;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, as with no connectivity at all, counts as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        connected = networkInfo != null && networkInfo.isConnected();
        // Side effect: stores the result, so getNetworkDown matches this call until the next one.
        this.networkIsUp = connected;
        return this.networkIsUp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase is initialised before the Crashlytics instance is fetched, because getInstance
        // needs an initialised default FirebaseApp.
        FirebaseApp.initializeApp(this);
        mCrashlytics = FirebaseCrashlytics.getInstance();
        // Set early so that static getters such as getContext and getApp work for code run during
        // the rest of startup.
        mInstance = this;
        isAmazonApp = getPackageName().contains("amazon");
        BaseActivity.restartDb(this);
        Iconify.with(new FontAwesomeModule());
        appComponent =
                DaggerApplicationComponent.builder().application(this)
                        .build();
        // Injection must come before registration below; otherwise the field would still hold its
        // initial null when it is registered.
        appComponent.inject(this);
        this.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        // routes library log output through the app's logger
        HunterLoggerHandler.installLogImpl(new HunterLoggerHandler() {
            @Override
            protected void log(String tag, String msg) {
                Util.logWithExtras(Log.VERBOSE, tag, msg, null);
            }
        });
        mAnalyticsTracker = new AnalyticsHandler(this);
        mConnectionLifeData = new ConnectionLiveData(this);
        // Loads the native sqlcipher library into the process.
        System.loadLibrary("sqlcipher");

        //clear database on startup
        File db = getDatabasePath("fmhdb.db");
        // deleteDatabase removes the database together with its journal files; the explicit delete
        // afterwards removes the main file if it is still at that path.
        deleteDatabase("fmhdb.db");
        if (db.exists()) {
            db.delete();
        }
        deleteDirectoryTree(getCacheDir());
        // getExternalFilesDir can return null when external storage is unavailable;
        // deleteDirectoryTree returns early on null.
        deleteDirectoryTree(getExternalFilesDir(null));
        new FMHCrashHandler(this);
        NotificationUtil.init(this);

        try {
            // VersionName stays null if the package lookup fails.
            VersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            /**Fine to continue **/
        }

        if (BaseApplication.isRunningTest()) {
            // Autofill is turned off for the app only in instrumented test runs, as detected by
            // isRunningTest.
            getSystemService(AutofillManager.class).disableAutofillServices();
        }
    }

    public void removeInternetConnectionListener() {
        mInternetConnectionListener = null;
    }

    public void setAppComponent(ApplicationComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Only one listener is held: setting replaces the previous one and
     * removeInternetConnectionListener clears it.
     */
    public void setInternetConnectionListener(NetworkConnectionInterceptor.InternetConnectionListener listener) {
        this.mInternetConnectionListener = listener;
    }

    public void setLoggedInPush(VideoVisitStatusPush loggedInPush) {
        this.loggedInPush = loggedInPush;
    }
}
