/*
 * Runs the signed-in app shell: a navigation drawer whose items load screens into one content
 * frame, and an action-bar spinner that lists every stored patient so the user can switch between
 * them. Screens go through loadFragment or loadPagerFragment, which keep mCurrentFragment in step
 * with the fragment tagged TAG_FRAGMENT. Event-bus subscribers drive the session flow: an
 * initialization event fills the spinner, and a patient switch swaps the authentication token and
 * starts a HIPAA check. That check may open the ROI screen before the telehealth Tos check runs.
 * MainActivityData is saved as JSON and restored on recreation, and bus registration is dropped in
 * onPause and renewed in onFMHResume.
 */
package com.lornevan.fmhmobile.library.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArraySet;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Pair;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.android.material.navigation.NavigationView;
import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.event.AutomaticLogoutEvent;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.DrawerConstants;
import com.lornevan.fmhmobile.library.ModalDialogFragments;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.BasePagerAdapter;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewFragment;
import com.lornevan.fmhmobile.library.activities.support.ProxySpinnerAdapter;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.adapters.PatientProxyHolder;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.OrganizationHIPAAStatus;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.businessobjects.enums.PatientConnectionStatusType;
import com.lornevan.fmhmobile.library.custom.MultiTosPresenter;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.expandablelistitems.PatientAdapterItem;
import com.lornevan.fmhmobile.library.notification.FMHBroadcastReceiver;
import com.lornevan.fmhmobile.library.services.InitializationComplete;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.push.VideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.requests.CheckHIPAAAgreementsRequest;
import com.lornevan.fmhmobile.library.services.requests.GetTelehealthTosOrgsRequest;
import com.lornevan.fmhmobile.library.services.requests.OrganizationsFetchRequest;
import com.lornevan.fmhmobile.library.services.requests.ProxySwitch;
import com.lornevan.fmhmobile.library.services.requests.RefreshPatientConnectionsRequest;
import com.lornevan.fmhmobile.library.utility.ConnectionLiveData;
import com.lornevan.fmhmobile.library.utility.ConnectionModel;
import com.lornevan.fmhmobile.library.utility.LogoutTimer;
import com.lornevan.fmhmobile.library.views.appcenter.HealthToolsFragment;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentsPagerAdapter;
import com.lornevan.fmhmobile.library.views.billing.BillingHomeAdapter;
import com.lornevan.fmhmobile.library.views.connections.ConnectionsFragmentList;
import com.lornevan.fmhmobile.library.views.connections.MyConnectionsPresenter;
import com.lornevan.fmhmobile.library.views.demographics.populator.DemographicsPatientUpdatePopulator;
import com.lornevan.fmhmobile.library.views.email.EmailFragmentList;
import com.lornevan.fmhmobile.library.views.home.HomeFragmentList;
import com.lornevan.fmhmobile.library.views.journal.HealthJournalListFragment;
import com.lornevan.fmhmobile.library.views.myhealth.MyHealthLandingPresenter;
import com.lornevan.fmhmobile.library.views.prescriptioncard.PrescriptionCardHostFragment;
import com.lornevan.fmhmobile.library.views.roi.ROIPresenter;
import com.lornevan.fmhmobile.library.views.rxrenewal.FindOrganizationActivity;
import com.lornevan.fmhmobile.library.views.rxrenewal.RxRenewalPresenter;
import com.lornevan.fmhmobile.library.views.settings.DeviceSettingsFragment;
import com.lornevan.fmhmobile.library.views.settings.MyAccountSettingsFragment;
import com.lornevan.fmhmobile.library.views.support.SupportFragment;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;
import com.lornevan.fmhmobile.library.views.wellness.WellnessLandingPresenter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields such as sessionState and fmhBroadcastReceiver, and the hooks onFMHCreate and onFMHResume,
 * come from the BaseActivity hierarchy.
 */
public final class MainActivity extends BaseActivity {
    /**
     * Used as a View tag key, which must be a resource id; the spinner stores its last handled
     * position under it so setupDrawer can skip the spinner's initial selection callback.
     */
    protected static final int TAG_DODGE_ITEM_SELECTEDBUG = R.string.TAG_DODGE_ITEM_SELECTEDBUG;

    /**
     * Every fragment placed in R.id.content_frame uses this tag, so after back navigation
     * findFragmentByTag(TAG_FRAGMENT) yields the visible screen.
     */
    public static final String TAG_FRAGMENT = "tag_fragment";
    /**
     * Mirror of the fragment in the content frame; loadFragment and loadPagerFragment set it, and
     * back handling re-reads it by tag because popping the back stack changes the fragment without
     * going through those methods.
     */
    private MainFragment mCurrentFragment;
    /**
     * Starts with initialized false and selected index 0; replaced wholesale by the JSON copy in
     * onFMHCreate when state is restored.
     */
    private MainActivityData mActivitydata = new MainActivityData(false, 0);
    private Spinner mActionDrawerSpinner;
    /**
     * Original spinner background captured in onFMHCreate, so enableProxySpinner can put it back
     * after clearing it with setBackgroundResource(0).
     */
    private Drawable actionDrawerSpinnerBackground;

    /**
     * Selects the spinner entry matching the posted patient Id, with the adapter doing the lookup;
     * each setAdapter call in this class installs a ProxySpinnerAdapter, so the cast holds.
     */
    @Subscribe
    public void onEvent(Id toSelect) {
        ((ProxySpinnerAdapter) mActionDrawerSpinner.getAdapter()).findAndSelect(mActionDrawerSpinner, toSelect);
    }

    @Override
    public void setActionBarTitle(int titleResourceId) {
        // Resolves the resource to text and goes through the String overload so the title is also
        // recorded for state saving.
        String newTitle = getResources().getString(titleResourceId);
        setActionBarTitle(newTitle);
    }

    @Override
    public void setActionBarTitle(final String title) {
        // Recorded first so the title survives recreation and can be re-applied after every
        // spinner adapter swap.
        mActivitydata.currentTitle = title;
        // Posted to the main looper so callers on bus background threads can set the title; the
        // spinner adapter, not the toolbar, displays it.
        new Handler(Looper.getMainLooper())
                .post(() -> ((ProxySpinnerAdapter) mActionDrawerSpinner.getAdapter())
                        .setTitle(title));
    }

    @Subscribe
    public void onEvent(final SubscriberExceptionEvent event) {
        // Exceptions thrown inside other subscribers reach here as SubscriberExceptionEvent and
        // are reported as non-fatal.
        AnalyticsHandler.instance().trackException(event.throwable, false);
    }

    @Override
    public void doBackPressed() {
        super.doBackPressed();
        //Refresh the reference to the now-visible fragment
        mCurrentFragment = (MainFragment) getSupportFragmentManager()
                .findFragmentByTag(TAG_FRAGMENT);
    }

    @Subscribe(sticky = true)
    public void onEvent(final PatientDataStore.AuthenticationTokenRenewalEvent event) {
        // Sticky, so a renewal posted before registration is still delivered; the renewed token
        // replaces the stored one for that patient when the spinner list is rebuilt.
        refreshProxySpinner( new Pair<>(event.patient, event.newToken),
                "setting proxyspinner adapter after authentication renewal");
    }
    
    @Subscribe(sticky = true)
    public void onEvent(final DemographicsPatientUpdatePopulator patientUpdate) {
        // Removed before refreshing so the same sticky update is not delivered again on the next
        // registration.
        sessionState.getPatientEventBus().removeStickyEvent(patientUpdate);
        refreshProxySpinner(null,null);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final GetTelehealthTosOrgsRequest req) {
        // Runs on a background thread; only a successful request with at least one organization in
        // its cache opens the Tos activity, and an empty result ends the check.
        if (req.isSuccessful() && !req.getCache().isEmpty()) {
            MultiTosPresenter.startTosActivity(this);
        }
    }

    /**
     * Launcher LOGOUT logs out and clears the current fragment and proxy items; it does not close
     * the drawer. Launcher MY_HEALTH is handled only when launchedFromIntent is true, and unknown
     * ids are ignored.
     */
    void launchFragmentFromDrawer(int launcherId, boolean launchedFromIntent) {
        // Each branch except LOGOUT closes the drawers only when the drawer is not locked, that
        // is, when its layout was not GONE at creation.
        if (launcherId == DrawerConstants.APPOINTMENTS) {
            loadPagerFragment(AppointmentsPagerAdapter.class, 0, true);
            if (!mIsDrawerLocked) {
                mDrawerLayout.closeDrawers();
            }
        } else if (launcherId == DrawerConstants.BILLING) {
            loadPagerFragment(BillingHomeAdapter.class, 0, true);
            if (!mIsDrawerLocked) {
                mDrawerLayout.closeDrawers();
            }
        } else if (launcherId == DrawerConstants.RENEW_PRESCRIPTION) {
            RxRenewalPresenter.Companion.startRxRenewal(this, null);
            if (!mIsDrawerLocked) {
                mDrawerLayout.closeDrawers();
            }
        } else if (launcherId == DrawerConstants.MESSAGING) {
            // Goes through launchEmailWithFolder so tapping Messaging while a message list is open
            // switches its folder instead of stacking a second list.
            launchEmailWithFolder(null);
            if (!mIsDrawerLocked) {
                mDrawerLayout.closeDrawers();
            }
        } else if (launcherId == DrawerConstants.SUPPORT) {
            loadFragment(getSupportFragmentManager(), getSupportFragment(), true);
            if (!mIsDrawerLocked) {
                mDrawerLayout.closeDrawers();
            }
        } else if (launcherId == DrawerConstants.SETTINGS) {
            loadFragment(getSupportFragmentManager(), MyAccountSettingsFragment.create(), true);
            if (!mIsDrawerLocked) {
                mDrawerLayout.closeDrawers();
            }
        } else if (launcherId == DrawerConstants.GROUP_HEALTH_JOURNAL) {
            loadFragment(getSupportFragmentManager(), getHealthJournalFragment(), true);
            if (!mIsDrawerLocked) {
                mDrawerLayout.closeDrawers();
            }
        } else if (launcherId == DrawerConstants.HOME) {
            loadFragment(getSupportFragmentManager(), getHomeListFragment(), true);
            if (!mIsDrawerLocked) {
                mDrawerLayout.closeDrawers();
            }
        } else if (launcherId == DrawerConstants.LOGOUT) {
            // The current fragment and proxy list are cleared before logout so neither is reused
            // or saved; the broadcast receiver is told of the logout with a null event before
            // BaseActivity.logout runs.
            AnalyticsHandler.instance().trackEvent("Normal", "DrawerAction", "Logout clicked", 0L);
            this.mCurrentFragment = null;
            this.mActivitydata.spinnerProxyItems = null;
            fmhBroadcastReceiver.onEventAutomaticLogout(null);
            BaseActivity.logout(this, true);
        } else if (launcherId == DrawerConstants.DEVICE_SETTINGS) {
            loadFragment(getSupportFragmentManager(), new DeviceSettingsFragment(), true);
            if (!mIsDrawerLocked) {
                mDrawerLayout.closeDrawers();
            }
        } else if (launcherId == DrawerConstants.HEALTH_TOOLS) {
            loadFragment(getSupportFragmentManager(), new HealthToolsFragment(), true);
            if (!mIsDrawerLocked) {
                mDrawerLayout.closeDrawers();
            }
        } else if (launchedFromIntent) {
            if (launcherId == DrawerConstants.MY_HEALTH) {
                onDrawerItemSelected(launcherId, 0);
            }
        }
    }

    /**
     * Builds an intent whose ARG_STARTING_FRAGMENT extra onNewIntent reads to open a drawer
     * destination; launcherId should be a DrawerConstants value, and -1 is treated as absent.
     */
    public static Intent createLaunchIntent(Context context, int launcherId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(ARG_STARTING_FRAGMENT, launcherId);
        return intent;
    }

    public boolean forceLoadHome() {
        // Returns false, changing nothing, when the current screen is judged a duplicate of a new
        // home list.
        return loadFragment(getSupportFragmentManager(), getHomeListFragment(), true);
    }

    /**
     * Only MY_HEALTH, and SETTINGS with sub-launcher SUPPORT, load anything; any other pair just
     * closes the drawer.
     */
    void onDrawerItemSelected(int launcherId, int subLauncherId) {
        if (!mIsDrawerLocked)
            mDrawerLayout.closeDrawers();
        if (launcherId == DrawerConstants.MY_HEALTH) {
            DynamicViewFragment fragment = DynamicViewFragment.populateBundle(new DynamicViewFragment(),
                    MyHealthLandingPresenter.class);
            loadFragment(getSupportFragmentManager(), fragment, true);
        } else if (launcherId == DrawerConstants.SETTINGS &&
                subLauncherId == DrawerConstants.SUPPORT) {
            loadFragment(getSupportFragmentManager(), getSupportFragment(), true);
        }
    }

    @Override
    protected void onFMHCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);

        // A NullPointerException during registration is logged with the activity and rethrown, so
        // startup still fails but leaves a trace.
        try {
            SessionState.register(this);
        } catch (final NullPointerException e) {
            BaseApplication.mCrashlytics.log("NPE " + this);
            BaseApplication.mCrashlytics.recordException(e);
            throw e;
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // A GONE drawer layout marks the drawer as locked: later code then skips closing it,
        // opening it from the home button, and attaching the toggle as a listener.
        mIsDrawerLocked = mDrawerLayout.getVisibility() == View.GONE;

        navigationView = (NavigationView) findViewById(R.id.navDrawer);

        // Most items go through launchFragmentFromDrawer; the dynamic landing screens and the
        // prescription card are loaded directly. Returning true lets NavigationView treat the
        // tapped item as handled and selected.
        navigationView.setNavigationItemSelectedListener(item -> {

            switch (item.getItemId()) {
                case R.id.ad_appointments:
                    launchFragmentFromDrawer(DrawerConstants.APPOINTMENTS, false);
                    break;
                case R.id.ad_renewRx:
                    launchFragmentFromDrawer(DrawerConstants.RENEW_PRESCRIPTION, false);
                    break;
                case R.id.ad_msgs:
                    launchFragmentFromDrawer(DrawerConstants.MESSAGING, false);
                    break;
                case R.id.ad_healthjrn:
                    launchFragmentFromDrawer(DrawerConstants.GROUP_HEALTH_JOURNAL, false);
                    break;
                case R.id.ad_billing:
                    launchFragmentFromDrawer(DrawerConstants.BILLING, false);
                    break;
                case R.id.ad_support:
                    launchFragmentFromDrawer(DrawerConstants.SUPPORT, false);
                    break;
                case R.id.ad_account:
                    launchFragmentFromDrawer(DrawerConstants.SETTINGS, false);
                    break;
                case R.id.ad_home:
                    launchFragmentFromDrawer(DrawerConstants.HOME, false);
                    break;
                case R.id.ad_myHealth: {
                    // DynamicViewFragment is parameterized with the presenter class through its
                    // bundle; the same pattern builds the Wellness and My Connections screens
                    // below.
                    DynamicViewFragment fragment = DynamicViewFragment.populateBundle(new DynamicViewFragment(),
                            MyHealthLandingPresenter.class);
                    loadFragment(getSupportFragmentManager(), fragment, true);
                    break;
                }
                case R.id.ad_wellness: {
                    DynamicViewFragment fragment = DynamicViewFragment.populateBundle(new DynamicViewFragment(),
                            WellnessLandingPresenter.class);
                    loadFragment(getSupportFragmentManager(), fragment, true);
                    break;
                }
                case R.id.ad_myconnections: {
                    DynamicViewFragment fragment = DynamicViewFragment.populateBundle(new DynamicViewFragment(),
                            MyConnectionsPresenter.class);
                    loadFragment(getSupportFragmentManager(), fragment, true);
                    break;
                }
                case R.id.ad_prescription_plus:
                    loadFragment(getSupportFragmentManager(), new PrescriptionCardHostFragment(), true);
                    break;
                case R.id.ad_healthtools:
                    launchFragmentFromDrawer(DrawerConstants.HEALTH_TOOLS, false);
                    break;
                case R.id.ad_device_settings:
                    launchFragmentFromDrawer(DrawerConstants.DEVICE_SETTINGS, false);
                    break;
                case R.id.ad_signout:
                    launchFragmentFromDrawer(DrawerConstants.LOGOUT, false);
                    break;
                default:
                    break;
            }
            // Covers the items loaded directly above, which do not close the drawer themselves.
            if (!mIsDrawerLocked)
                mDrawerLayout.closeDrawer(GravityCompat.START);

            return true;
        });

        Toolbar mToolbar = (Toolbar) this.findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);

        // Custom view display must be on for the spinner set as the custom view to appear.
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // The spinner stands in for the title: its adapter shows the current title and lists the
        // patients to switch between.
        mActionDrawerSpinner = (Spinner) getLayoutInflater().inflate(R.layout.proxy_spinner, null);
        getSupportActionBar().setCustomView(mActionDrawerSpinner);

        getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);

        actionDrawerSpinnerBackground = mActionDrawerSpinner.getBackground();

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.open_navigation_menu,
                R.string.open_navigation_menu) {

            @Override
            public void onDrawerClosed(View view) {
                ActivityCompat.invalidateOptionsMenu(MainActivity.this);
            }

            // Closing only rebuilds the options menu; opening also hides the soft keyboard before
            // rebuilding it.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                hideSoftKeyBoard();
                ActivityCompat.invalidateOptionsMenu(MainActivity.this);
            }
        };
        // A locked layout gets no drawer indicator and no listener, so the toggle never reacts to
        // drawer movement.
        if (mIsDrawerLocked) {
            mDrawerToggle.setDrawerIndicatorEnabled(false);
        } else {
            mDrawerLayout.addDrawerListener(mDrawerToggle);
        }


        // Restores the saved JSON state, the visible fragment, and the spinner with its saved
        // selection and title; a fresh start installs an adapter over the empty initial list,
        // which the InitializationComplete handler later replaces.
        if (savedInstanceState != null) {
            // When the saved JSON has initialized true, the restored items are reused as is;
            // otherwise the spinner is rebuilt on the next InitializationComplete.
            mActivitydata = BaseApplication.INTERNAL_GSON
                    .fromJson(savedInstanceState.getString("GSON"), MainActivityData.class);
            mCurrentFragment = (MainFragment) getSupportFragmentManager()
                    .findFragmentByTag(TAG_FRAGMENT);
            ArrayAdapter<PatientAdapterItem> aa = new ProxySpinnerAdapter(this, R.layout.proxy_spinner_dropdown,
                    mActivitydata.spinnerProxyItems, new PatientProxyHolder());
            mActionDrawerSpinner.setAdapter(aa);
            aa.setDropDownViewResource(R.layout.proxy_selected_txt);
            mActionDrawerSpinner.setSelection(mActivitydata.mSelectedProxyIdx);
            setActionBarTitle(mActivitydata.currentTitle);
        } else {
            ArrayAdapter aa = new ProxySpinnerAdapter(this, R.layout.proxy_spinner_dropdown, mActivitydata.spinnerProxyItems, new PatientProxyHolder());
            mActionDrawerSpinner.setAdapter(aa);
            aa.setDropDownViewResource(R.layout.proxy_selected_txt);
        }
        // Any failure while wiring the drawer or handling the launch intent is recorded along with
        // a session dump and rethrown as RuntimeException, ending creation.
        try {
            setupDrawer();
            getAndSetPatient();
            // Feeds the launching intent through the same path as later intents, so a
            // starting-fragment extra also works on first launch.
            onNewIntent(getIntent());
        } catch (Throwable e) {
            BaseApplication.mCrashlytics.recordException(e);
            BaseApplication.mCrashlytics.log(SessionState.dumpToCrashlytics());
            throw new RuntimeException(e);
        }
        LiveData connectionLiveData = BaseApplication.connectionLiveData();
        if (!connectionLiveData.hasObservers()) {
            connectionLiveData.observe(this, new Observer<ConnectionModel>() {
                @Override
                public void onChanged(@Nullable ConnectionModel connection) {

                }
            });
        }
    }

    public void checkConnectivity() {
        ConnectionLiveData connectionLiveData = new ConnectionLiveData(getApplicationContext());
        connectionLiveData.observe(this, new Observer<ConnectionModel>() {
            @Override
            public void onChanged(@Nullable ConnectionModel connection) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // A pending logged-in video-visit push takes precedence over any starting-fragment extra.
        VideoVisitStatusPush push = BaseApplication.getApp().getLoggedInPush();

        //If we would like to handle the vv push here, now's the time
        if (push == null) {
            // The extra is read from getIntent(); the default -1 stands for no destination.
            if (getIntent().hasExtra(ARG_STARTING_FRAGMENT)) {
                int startFrag = getIntent().getIntExtra(ARG_STARTING_FRAGMENT, -1);
                if (startFrag != -1)
                    launchFragmentFromDrawer(startFrag, true);
            }

            super.onNewIntent(intent);
        } else {
            //Push is present; verify the visit's patient with the patient datastore.
            Patient currentPatient = sessionState.getPatientById(new Id(push.getPatientIdForVisit()));

            // A found patient means the push belongs to this account, so it is consumed; otherwise
            // the wrong-user message is shown and the push stays set.
            if(currentPatient != null){
                BaseApplication.getApp().setLoggedInPush(null);
            }else{
                FMHBroadcastReceiver.displayWrongVideoVisitUser(this,true, R.string.msg_vv_wronguser_noorg);
            }
        }
    }

    @Override
    public void onPause() {
        // Unsubscribes from the owner's patient event bus and the default bus while paused;
        // onFMHResume re-registers with the session bus and the default bus.
        super.onPause();
        SessionState instance = SessionState.getInstance();
        if (instance != null) {
            PatientDataStore datastore = instance.getOwnerPatientDataStore();
            if (datastore != null) {
                datastore.getEventBus().unregister(this);
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getActivityNameForAnalytics() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (!mIsDrawerLocked && item.getItemId() == android.R.id.home) {
            // An unlocked drawer opens from the home button; with a locked drawer the item goes to
            // the toggle and then to the superclass.
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        } else if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back on the home list logs out, a DynamicViewFragment handles its own back navigation,
        // and any other screen pops the back stack.
        if (mCurrentFragment instanceof HomeFragmentList) {
            logout();
        } else if(mCurrentFragment instanceof DynamicViewFragment){
            ((DynamicViewFragment) mCurrentFragment).onBackPressed();
        }else {
            super.onBackPressed();
            //update reference to the now-visible fragment
            mCurrentFragment = (MainFragment) getSupportFragmentManager()
                    .findFragmentByTag(TAG_FRAGMENT);
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Each factory creates a new fragment per call; loadFragment decides through
     * isDuplicateFragment whether it replaces the current one.
     */
    public ConnectionsFragmentList getConnectionsFragment() {
        return new ConnectionsFragmentList();
    }

    public SupportFragment getSupportFragment() {
        return new SupportFragment();
    }

    public HomeFragmentList getHomeListFragment() {
        return new HomeFragmentList();
    }

    public MainFragment getEmailFragmentList(String initFolder) {
        return EmailFragmentList.createEmailFragmentAtFolder(initFolder);
    }

    public MainFragment getHealthJournalFragment() {
        return new HealthJournalListFragment();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Serialized with the shared Gson instance under the key GSON, which onFMHCreate reads
        // back on recreation.
        String gson = BaseApplication.INTERNAL_GSON.toJson(mActivitydata);
        outState.putString("GSON", gson);
        super.onSaveInstanceState(outState);
    }

    /**
     * Replace the current fragment with the given fragment, skipping duplicates.
     */
    public boolean loadFragment(FragmentManager fragmentManager, MainFragment fragment, boolean addToBackStack) {
        // Delegates with keepAndDuplicates false, so a duplicate of the current screen is skipped
        // and false returned.
        return loadFragment(fragmentManager, fragment, addToBackStack, false);
    }

    /**
     * @return true if the fragment load is successful, else false if duplicate fragment
     * detected and not keepAndDuplicates
     */
    public boolean loadFragment(FragmentManager fragmentManager, MainFragment fragment, boolean addToBackStack, boolean keepAndDuplicates) {

        // Example: tapping Home while a HomeFragmentList is shown returns false here when
        // isDuplicateFragment reports a match, leaving the frame and back stack untouched.
        if (!keepAndDuplicates && mCurrentFragment != null && fragment.isDuplicateFragment(mCurrentFragment))
            return false;

        // Deactivates the old fragment before the swap; the new one is marked active just before
        // commit.
        if (mCurrentFragment != null)
            mCurrentFragment.setActive(false);
        mCurrentFragment = fragment;

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Looks up the fragment in the frame by tag: none means this is the first screen, which is
        // added; otherwise the existing one is replaced.
        Fragment previousFragment = fragmentManager.findFragmentByTag(TAG_FRAGMENT);
        if (previousFragment == null) {
            ft.add(R.id.content_frame, fragment, TAG_FRAGMENT);
            addToBackStack = false; // If you are adding fragment, it means you are at initial frag,
            // and the back stack should stay empty
        } else {
            ft.replace(R.id.content_frame, fragment, TAG_FRAGMENT);
        }

        if (addToBackStack)
            ft.addToBackStack(null);

        fragment.setActive(true);
        // Allows committing after state has been saved, so loads started from posted runnables do
        // not throw; such a transaction can be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
        return true;
    }

    /**
     * Closes the drawer and deactivates the current fragment, then either switches page inside a
     * pager already showing this adapter class or replaces the frame with a new
     * GenericPagerFragment on the back stack.
     */
    public void loadPagerFragment(Class<? extends BasePagerAdapter> pagerAdapterClass, int selectedPosition, boolean addToBackStack) {
        if (!mIsDrawerLocked)
            mDrawerLayout.closeDrawers();
        if (mCurrentFragment != null)
            mCurrentFragment.setActive(false);

        if (mCurrentFragment instanceof GenericPagerFragment && ((GenericPagerFragment) mCurrentFragment).isDuplicatePager(pagerAdapterClass)) {
            ((GenericPagerFragment) mCurrentFragment).changePage(selectedPosition);
        } else {
            mCurrentFragment = GenericPagerFragment.newInstance(pagerAdapterClass, selectedPosition);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mCurrentFragment,
                    TAG_FRAGMENT).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    public boolean isCurrentFragment(MainFragment fragment) {
        // A null current fragment gives false.
        return fragment.equals(mCurrentFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Cancelling organization search still requests a refresh of patient connections and
            // shows the connections list.
            case FindOrganizationActivity.REQUEST_CODE: {
                if (resultCode == RESULT_CANCELED) {
                    SessionState.requestProcessor.acceptRequest(RefreshPatientConnectionsRequest.class,
                            sessionState.getPatientEventBus());
                    loadFragment(getSupportFragmentManager(), getConnectionsFragment(), true);
                }
                break;
            }
            // After the ROI screen launched from the HIPAA handler returns OK, the flow continues
            // with the Tos check.
            case RequestCodes.RC_ROI:{
                if (resultCode == RESULT_OK) {
                    startTosCheck();
                }
                break;
            }
        }

        // Only these two fragment types receive results forwarded from here.
        if (mCurrentFragment instanceof DynamicViewFragment || mCurrentFragment instanceof PrescriptionCardHostFragment)
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Hides only when an input is accepting text and a view holds focus, since that view's
        // window token is needed.
        if (imm.isAcceptingText() && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Reads the local database first and falls back to the REST service, returning its first
     * result or null when none comes back; the network call blocks, and its caller runs on the
     * bus's async thread.
     */
    private Organization retrieveOrganization(Dao<Organization, Id> orgDao, Id id) throws SQLException {
        Organization org = orgDao.queryForId(id);
        if(org == null){
            List<Organization> oList = SessionState.getFMHRestService().getOrganizations(id.toString());
            if(!oList.isEmpty()) {
                org = oList.get(0);
            } else {
                return null;
            }
        }
        return org;
    }

    private void setupDrawer() {

        // Installs the listener that turns a user's choice of patient into a proxy switch;
        // handleProxyChanged installs it again after each switch.
        mActionDrawerSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long selectedId) {
                try {
                    // Example: after an adapter is set the spinner reports position 0 with no tag,
                    // so 0 is stored and nothing switches; the user then picks 2, which differs
                    // from 0, so the switch runs and 2 is stored. Reselecting the stored position
                    // is ignored.
                    Integer lastSelection = (Integer) parent.getTag(TAG_DODGE_ITEM_SELECTEDBUG);
                    if (lastSelection != null && lastSelection != position) {
                        // Ignore the first call to onItemSelected as a workaround
                        BaseApplication.analytics().trackEvent("Normal", "proxySwitch", "", 0L);
                        parent.setTag(TAG_DODGE_ITEM_SELECTEDBUG, position);
                        PatientAdapterItem patient = (PatientAdapterItem) parent.getItemAtPosition(position);
                        handleProxyChanged(patient, false);
                        // Saved so a recreated activity restores this selection.
                        mActivitydata.mSelectedProxyIdx = position;
                    } else {
                        parent.setTag(TAG_DODGE_ITEM_SELECTEDBUG, position);
                    }
                } catch (Throwable e) {
                    //Failures here must not break the selection handling
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Acts only while online, and only if the chosen patient's token differs from the session's
     * current token or the caller forces it. Normal calls unregister before and register after the
     * token change so registration is redone under the new token; forced calls keep existing
     * registrations.
     */
    protected void handleProxyChanged(PatientAdapterItem selectedPatient, boolean forceUpdateOfCurrentSelected) {
        SessionState instance = SessionState.getInstance();
        if (SessionState.isOnline() &&
                (!selectedPatient.getAuthenticationToken().equals(instance.getCurrentUserAuthenticationToken())
                        || forceUpdateOfCurrentSelected)) {
            // Patient was changed, pause while we make the switch
            if (!forceUpdateOfCurrentSelected)
                SessionState.unregister(this); // ensure that any old registrations are cleared
            instance.setCurrentUserAuthenticationToken(selectedPatient.getAuthenticationToken());
            if(!forceUpdateOfCurrentSelected)
                SessionState.register(this);
            // Next step in chain of initialization
            PatientDataStore.updateMeaningfulUseIfNeeded(SessionState.getFMHRestService(),
                    SessionState.getPatient().getId(), SessionState.getEventBus());
            startHIPAACheck();
            if (!mIsDrawerLocked)
                mDrawerLayout.closeDrawers();
            setupDrawer();
        }
    }

    /**
     * Skips to the Tos check when the patient has no connections or HIPAA was already checked;
     * otherwise requests a check unless a sticky request of that type is already on the bus,
     * avoiding a second one. The result arrives at onEventAsync.
     */
    private void startHIPAACheck () {
        Patient p = SessionState.getPatient();
        if (p.getConnections() == null || p.getConnections().isEmpty() || p.isHippaChecked()) {
            startTosCheck();
        } else if(SessionState.getEventBus().getStickyEvent(CheckHIPAAAgreementsRequest.class) == null) {
            SessionState.requestProcessor.acceptRequest(CheckHIPAAAgreementsRequest.class, SessionState.getEventBus());
        }
    }

    /**
     * Requests telehealth Tos organizations only for a patient with connections, not yet
     * Tos-checked, not read-only, and with no sticky request pending; the answer comes to
     * onEvent(GetTelehealthTosOrgsRequest).
     */
    private void startTosCheck() {
        Patient p = SessionState.getPatient();

        if (p.getConnections() != null && !p.getConnections().isEmpty()
                && !p.isTelehealthTosChecked() && !p.isReadOnly()
                && sessionState.getPatientEventBus().getStickyEvent(GetTelehealthTosOrgsRequest.class) == null) {
            SessionState.requestProcessor.acceptRequest(GetTelehealthTosOrgsRequest.class, sessionState.getPatientEventBus());
        }
    }

    /**
     * Example: enable true with one stored patient leaves the spinner disabled and without
     * background, since a single entry offers nothing to switch to; with a null list the flag is
     * used as given.
     */
    public void enableProxySpinner(boolean enable) {
        if (enable) {
            mActionDrawerSpinner.setBackground(actionDrawerSpinnerBackground);
        } else {
            mActionDrawerSpinner.setBackgroundResource(0);
        }

        boolean isEnabled = enable;
        if (mActivitydata.spinnerProxyItems != null) {
            if (mActivitydata.spinnerProxyItems.size() < 2) {
                isEnabled = false;
                mActionDrawerSpinner.setBackgroundResource(0);
            }
        }

        mActionDrawerSpinner.setClickable(isEnabled);
        mActionDrawerSpinner.setEnabled(isEnabled);

    }

    private void getAndSetPatient() {
    }

    /**
     * Runs on an async bus thread, so the database and REST lookups below do not block the UI.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(CheckHIPAAAgreementsRequest request) {
        if (request.isSuccessful()) {
            this.sessionState.getPatientData().refreshPatient();
            List<OrganizationHIPAAStatus> hipaaList = request.getCache();
            Dao<Organization, Id> orgDao;
            // A failure to get the DAO is reported and ends the handler, so neither the ROI screen
            // nor the Tos check follows.
            try {
                orgDao = FMHDBHelper.getFMHDao(Organization.class);
            } catch (RuntimeException e) {
                BaseApplication.mCrashlytics.recordException(e);
                BaseApplication.analytics().trackException("onEventAsync(CheckHIPAAAgreementsRequest request): SQLException getting org dao", false);
                return;
            }
            List<PatientConnection> connList = SessionState.getPatient().getConnections();
            // A set keeps each organization id once, even when several connections lead to the
            // same one.
            Set<Id> orgSet = new ArraySet<>();
            for(int i = connList.size() - 1; i >= 0; i--) {
                PatientConnection patientConnection = connList.get(i);
                // Only connected organizations are considered; connections with any other status
                // are skipped.
                if(patientConnection.getStatus() == PatientConnectionStatusType.Connected) {
                    try {
                        // Index -1 means the list has no entry equal to this organization id; the
                        // organization is then resolved and its virtual org id, or its own id when
                        // that is null, is collected.
                        int index = hipaaList.indexOf(patientConnection.getOrganizationId());
                        if (index == -1) {
                            Organization org = retrieveOrganization(orgDao, patientConnection.getOrganizationId());
                            if (org != null) {
                                Id orgId = org.getVirtualOrgId() == null ? org.getId() : org.getVirtualOrgId();
                                orgSet.add(orgId);
                            }
                        } else {
                            // With an entry present the organization is only resolved, which may
                            // fetch it from the service; nothing is collected.
                            OrganizationHIPAAStatus hipaaStatus = hipaaList.get(index);
                            retrieveOrganization(orgDao, hipaaStatus.getOrganizationId());
                        }
                    } catch (SQLException e) {
                        BaseApplication.mCrashlytics.recordException(e);
                        BaseApplication.analytics().trackException("onEventAsync(CheckHIPAAAgreementsRequest request):SQLException getting org",
                                false);
                    }
                }
            }
            // Any collected organization opens the ROI screen, whose OK result resumes at
            // startTosCheck via onActivityResult; otherwise the Tos check starts here.
            if (!orgSet.isEmpty()) {
                ROIPresenter.launchROI(this, new ArrayList<>(orgSet));
            } else {
                startTosCheck();
            }
        }
    }

    /**
     * Runs on the main thread after the owner patient is found during initialization. It is queued
     * before the runnable that installs the new adapter, so it notifies the adapter present at
     * that moment. It then dismisses dialogs, forces a proxy update to the first listed patient,
     * reloads the current screen or the home list, and opens any screen named by a notification.
     */
    private void onEventBackgroundThreadRefreshSpinner() {
        ((ArrayAdapter) mActionDrawerSpinner.getAdapter()).notifyDataSetChanged();
        ModalDialogFragments.dismissAllDialogs(getSupportFragmentManager());
        // The forced flag skips the token comparison and the bus re-registration.
        handleProxyChanged(mActivitydata.spinnerProxyItems.get(0), true);
        loadFragment(getSupportFragmentManager(), mCurrentFragment != null ? mCurrentFragment : getHomeListFragment(), true);
        loadFragmentFromNotification();
    }

    private void launchEmailWithFolder(String initFolder) {
        // False means the email list already shown was judged a duplicate, so that existing list
        // switches to the requested folder instead.
        if (!loadFragment(getSupportFragmentManager(), getEmailFragmentList(initFolder), true)) {
            ((EmailFragmentList)mCurrentFragment).changeToFolder(initFolder);
        }
    }

    private void loadFragmentFromNotification() {
        // An intent without the extra yields 0; only values equal to the three constants below
        // load a screen.
        int loadFragmentValue = getIntent().getIntExtra("pending_intent_launcher", 0);
        switch(loadFragmentValue){
            case DrawerConstants.MESSAGING:
                loadFragment(getSupportFragmentManager(), getEmailFragmentList(null), true);
                break;
            case DrawerConstants.MY_HEALTH:
                DynamicViewFragment fragment = DynamicViewFragment.populateBundle(new DynamicViewFragment(),
                        MyHealthLandingPresenter.class);
                loadFragment(getSupportFragmentManager(), fragment, true);
                break;
            case DrawerConstants.APPOINTMENTS:
                loadPagerFragment(AppointmentsPagerAdapter.class, 0, true);
        }

    }

    /**
     * Sticky, so initialization that finished before registration is still delivered; runs on a
     * background thread. Ignored once an automatic logout is posted, and builds the spinner only
     * while initialized is false, a flag that survives recreation through the JSON state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final InitializationComplete initComplete) {
        SessionState instance = SessionState.getInstance();
        if (initComplete.isSuccessful() && instance != null &&
                instance.getPatientEventBus() != null &&
                instance.getPatientEventBus().getStickyEvent(AutomaticLogoutEvent.class) == null) {
            try {
                if (!mActivitydata.initialized) {
                    // Every stored patient becomes a spinner entry carrying its own auth token, in
                    // query order.
                    List<Patient> patientList = FMHDBHelper.getInstance().getDao(Patient.class).queryForAll();
                    mActivitydata.spinnerProxyItems = new ArrayList<>();

                    for (Patient p : patientList) {
                        PatientAdapterItem pai = new PatientAdapterItem(p, p.getAuthToken());
                        mActivitydata.spinnerProxyItems.add(pai);
                        // When the owner patient is among them, a refresh is queued on the main
                        // looper; it runs before the adapter runnable posted below.
                        if (p.getId().equals(instance.getOwnerPatientDataStore().getPatient().getId())) {
                            new Handler(Looper.getMainLooper())
                                    .post(this::onEventBackgroundThreadRefreshSpinner);
                        }
                    }

                    MappedArrayAdapter aa = new ProxySpinnerAdapter(this, R.layout.single_text_view,
                            mActivitydata.spinnerProxyItems, new PatientProxyHolder());

                    // Specify the layout to use when the list of choices appears
                    aa.setDropDownViewResource(R.layout.proxy_selected_txt);

                    // Set the adapter that this spinner uses for its data
                    new Handler(Looper.getMainLooper()).post(() -> {
                        BaseApplication.mCrashlytics.log("setting proxyspinner adapter");
                        mActionDrawerSpinner.setAdapter(aa);
                        // With fewer than two patients there is nothing to switch to: the spinner
                        // is disabled and loses its background, and its accessibility info is
                        // reset so it is announced as enabled without spinner state or class name.
                        if (mActivitydata.spinnerProxyItems.size() < 2) {
                            ViewCompat.setAccessibilityDelegate(mActionDrawerSpinner, new AccessibilityDelegateCompat() {
                                @Override
                                public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
                                    super.onInitializeAccessibilityNodeInfo(host, info);
                                    info.setStateDescription(null);
                                    info.setClassName(null);
                                    info.setEnabled(true);
                                    info.setLongClickable(false);
                                }
                            });
                            mActionDrawerSpinner.setBackgroundResource(0);
                            mActionDrawerSpinner.setClickable(false);
                            mActionDrawerSpinner.setEnabled(false);
                        }
                        setActionBarTitle(mActivitydata.currentTitle);
                    });

                    // Set on the background thread right away, before the posted runnables run, so
                    // a second delivery is ignored.
                    mActivitydata.initialized = true;

                }
            } catch (SQLException e) {
                // Database errors are passed to SQLExceptionHandler on the main thread.
                new Handler(Looper.getMainLooper()).post(() -> SQLExceptionHandler.handleSQLException(e, this));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProxySwitch request) {
        // A proxy switch can change the current patient, so the drawer menu is refreshed.
        refreshNavigationMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    public void onEvent(OrganizationsFetchRequest request) {
        if (request.isSuccessful()) {
            refreshNavigationMenu();
        }
    }


    @Override
    public void onFMHResume() {
        // Refreshes the menu and resets the logout timer, then registers with the session bus and
        // default bus only if not already registered, since EventBus throws on a second
        // registration of the same subscriber.
        super.onFMHResume();
        refreshNavigationMenu();
        LogoutTimer.getInstance().reset();
        if(!SessionState.getEventBus().isRegistered(this))
            SessionState.getEventBus().register(this);
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void refreshNavigationMenu() {
        // Does nothing before the navigation view exists or when the session has no patient.
        if(navigationView != null) {
            MenuItem healthToolsMenuItem = navigationView.getMenu().findItem(R.id.ad_healthtools);

            Patient patient = sessionState.getPatientData().getPatient();

            // Without a patient there is nothing to update
            if(patient == null)
                return;

            SessionState.isMainAccount();

            // Health tools is hidden for young-adult or read-only patients and shown with its
            // title otherwise.
            if(patient.isYoungAdult() || patient.isReadOnly()) {
                if(healthToolsMenuItem != null)
                    healthToolsMenuItem.setVisible(false);
            } else if (healthToolsMenuItem != null) {
                healthToolsMenuItem.setVisible(true);
                healthToolsMenuItem.setTitle(R.string.ad_health_tools);
            }
        }
    }

    /**
     * Rebuilds the spinner from all stored patients while keeping the current selection position.
     * When a patient/token pair is given, that patient's entry is built from the pair's patient
     * and token instead of the stored ones, so the renewed token is used.
     */
    public void refreshProxySpinner(@Nullable Pair<Patient, String> patientStringPair, @Nullable String crashlyticsMessage) {
        try {
            // Captured before the adapter is replaced and restored by index afterwards.
            int selected = mActionDrawerSpinner.getSelectedItemPosition();

            List<Patient> patientList = FMHDBHelper.getInstance().getDao(Patient.class).queryForAll();
            mActivitydata.spinnerProxyItems = new ArrayList<>();

            for (Patient p : patientList) {
                PatientAdapterItem pai;
                if (patientStringPair != null && p.getId().equals(patientStringPair.first.getId())) {
                    pai = new PatientAdapterItem(patientStringPair.first, patientStringPair.second);
                } else {
                    pai = new PatientAdapterItem(p, p.getAuthToken());
                }
                mActivitydata.spinnerProxyItems.add(pai);
            }


            ArrayAdapter aa = new ProxySpinnerAdapter(this, R.layout.single_text_view,
                    mActivitydata.spinnerProxyItems, new PatientProxyHolder());

            // Specify the layout to use when the list of choices appears
            aa.setDropDownViewResource(R.layout.proxy_selected_txt);

            // Set the adapter that this spinner uses for its data
            new Handler(Looper.getMainLooper()).post(() -> {

                if (crashlyticsMessage != null) {
                    BaseApplication.mCrashlytics.log(crashlyticsMessage);
                }

                mActionDrawerSpinner.setAdapter(aa);
                mActionDrawerSpinner.setSelection(selected);
                ((ArrayAdapter) mActionDrawerSpinner.getAdapter()).notifyDataSetChanged();
                setActionBarTitle(mActivitydata.currentTitle);
            });

        } catch (SQLException e) {
            // Unlike the initialization handler, this one handles the SQL error on the calling
            // thread.
            SQLExceptionHandler.handleSQLException(e, this);
        }
    }

    /**
     * Extra key shared by createLaunchIntent and onNewIntent.
     */
    private static final String ARG_STARTING_FRAGMENT = "arg_starting_fragment";
    private ActionBarDrawerToggle mDrawerToggle;
    DrawerLayout mDrawerLayout;
    public NavigationView navigationView;
    /**
     * Set once in onFMHCreate from the drawer layout's visibility.
     */
    boolean mIsDrawerLocked = false;

    /**
     * Activity state that is saved and restored as JSON across recreation.
     */
    public static class MainActivityData {
        /**
         * Set by setActionBarTitle and re-applied after each spinner adapter swap.
         */
        public String currentTitle;
        /**
         * Updated only by user selections in the spinner listener; restored in onFMHCreate.
         */
        public int mSelectedProxyIdx;
        /**
         * Once true, InitializationComplete no longer rebuilds the spinner, including after a
         * restore.
         */
        public boolean initialized = false;
        /**
         * Set to null on logout; enableProxySpinner then applies its flag without the count check.
         */
        public List<PatientAdapterItem> spinnerProxyItems = new ArrayList<>();

        public MainActivityData() {
        }

        public MainActivityData(boolean initialized, int mSelectedProxyIdx) {
            // The flag is not applied; initialized stays false.
            this.mSelectedProxyIdx = mSelectedProxyIdx;
        }
    }

}
