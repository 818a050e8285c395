/*
 * Shows the patient's installed single-sign-on health tools, grouped under organization names. The
 * work runs as a chain of event-bus replies on the main thread. An SSOIdentifierRequest reply
 * stores the identifiers and asks for the installed third-party apps. That reply fills the grouped
 * map and the adapter or, when nothing is installed, asks for the available apps to pick the
 * header text. Rows whose organization has an identifier show a spinner until a notification
 * releases the shared latch. A confirmed tap either opens the app's link or requests a one-time
 * token, and the token reply opens the outbound SSO address for the selected app.
 */
package com.lornevan.fmhmobile.library.views.appcenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.RequestCodes;
import com.lornevan.fmhmobile.library.ResultCodes;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.adapters.FMHExpandableListViewAdapter;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.preferences.HealthcareAppPreference;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.services.requests.OneTimeTokenRequest;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.BasePresenter;
import com.lornevan.fmhmobile.library.views.appcenter.model.AppDescriptor;
import com.lornevan.fmhmobile.library.views.appcenter.model.SSOApp;
import com.lornevan.fmhmobile.library.views.appcenter.requests.AvailableAppsRequest;
import com.lornevan.fmhmobile.library.views.appcenter.requests.SSOIdentifierRequest;
import com.lornevan.fmhmobile.library.views.appcenter.requests.ThirdPartySSOAppRequest;
import com.lornevan.fmhmobile.library.views.notification.request.NotificationCheckRequest;
import com.lornevan.fmhmobile.library.views.notification.request.NotificationResponse;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler;
import com.joanzapata.iconify.widget.IconTextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthToolsListPresenter extends BasePresenter {

    /**
     * Row holder for one SSOApp. Its click handler reads and writes presenter state (context,
     * countDownLatch, selectedApp), so it is an inner class.
     */
    class HealthToolsViewHolder extends MappedArrayAdapter.ViewHolder<SSOApp> {

        @BindView(R.id.app_text)
        TextView appText;
        @BindView(R.id.app_title)
        TextView appTitle;
        @BindView(R.id.content)
        View content;
        @BindView(R.id.leave_icon)
        IconTextView itvLeave;
        // The app this row shows now: a recycled row takes no listener posted for an app it showed before.
        SSOApp boundApp;

        @Override
        public void doFindViewById(View rowLayout) {
            ButterKnife.bind(this, rowLayout);
        }

        @Override
        public void populateViews(SSOApp app, View rowView) {
            boundApp = app;
            appTitle.setText(app.getTitle());

            // Removes only the first "[[" and the first "]]" and leaves any later pairs in place.
            // For example, "Open [[portal]] now" becomes "Open portal now".
            String text = app.getAppText().replaceFirst("\\[\\[", "")
                    .replaceFirst("\\]\\]", "");
            appText.setText(text);

            // Apps flagged in onEvent(ThirdPartySSOAppRequest) as having an SSO identifier for
            // their organization stay unclickable and show a spinner until the latch is released.
            if (app.isWaitForIdentifiers()) {
                this.itvLeave.setText("{fa-circle-o-notch 160% spin @color/primaryDark}");
                content.setOnClickListener(null);

                // Wait for the SSO identifiers before enabling the click listener
                Thread thread = new Thread(() -> {
                    try {
                        // Waits at most 70 seconds. On timeout await returns false, so the row
                        // keeps its spinner and never gets a listener. After the single countDown,
                        // the latch stays at zero, so rows bound later pass this check at once.
                        if (countDownLatch.await(70, TimeUnit.SECONDS)) {
                            // View changes must happen on the UI thread, so the update is posted
                            // through a row view instead of being run on the waiting thread.
                            appTitle.post(() -> {
                                itvLeave.setText("{fa-external-link}");
                                if (app == boundApp) {
                                    setupListener(app);
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                    }
                });
                thread.start();
            } else {
                setupListener(app);
            }
        }


        @Override
        public MappedArrayAdapter.ViewHolder<SSOApp> newInstance() {
            // The adapter is given one prototype holder and asks it for a fresh instance for each
            // row it creates.
            return new HealthToolsViewHolder();
        }

        protected void setupListener(SSOApp app) {
            // The organization is looked up when the row is tapped, not when it is bound. An org
            // missing from the database falls back to the app's author, and a database error falls
            // back to the "unknown" string.
            content.setOnClickListener(v -> {
                String orgName;
                try {
                    Organization org = DatabaseUtil
                            .getObject(Organization.class, app.getOrg());
                    orgName = (org == null) ? app.getAuthor() : org.getShortName();
                } catch (SQLException e) {
                    orgName = context.getString(R.string.unknown);
                }

                // Stored before the dialog opens. onEvent(OneTimeTokenRequest) later reads it to
                // build the outbound address, and saveToBundle keeps it across recreation.
                selectedApp = app;
                FMHAlertDialog.cast(new FMHAlertDialog.Builder(context)
                        .setTitle(R.string.app_dialog_warning_title)
                        .setMessage(String.format(context
                                .getString(R.string.app_dialog_warning), orgName))
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            AnalyticsHandler.instance().trackEvent("HealthTools",
                                    "Clicked", app.getTitle(), 0L);

                            // Information-only apps open their link straight away. All other apps
                            // first need a one-time token, and the reply arrives in
                            // onEvent(OneTimeTokenRequest) rather than here.
                            if (app.isUsedOnlyToDisplayInformation()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app
                                        .getLink()));
                                context.startActivity(intent);
                            } else {
                                getSessionState().requestProcessor
                                        .acceptRequest(OneTimeTokenRequest.create(OneTimeTokenRequest.SSO));
                            }
                        }))
                        .showDialog(((GenericActivity) context).getSupportFragmentManager());
            });
        }

    }

    private static final String BUNDLE_SELECTED = "htlp_selected";

    private Activity context;
    /**
     * A TreeMap, so organization groups appear in natural String order of their names, which is
     * case-sensitive.
     */
    private Map<String, List<SSOApp>> orgToAppMapping;
    private HealthToolsListView view;
    private HealthToolsFragment parent;
    private SSOApp selectedApp;
    /**
     * Maps an organization id string to its SSO identifier. It is filled by the
     * SSOIdentifierRequest reply and read both when flagging rows and when building the outbound
     * address.
     */
    private HashMap<String, Id> ssoIdentifiers;
    /**
     * Starts at one and is released only by a "SSOIdentifiersRetrieved" notification. It is shared
     * by every waiting row.
     */
    private CountDownLatch countDownLatch;

    public HealthToolsListPresenter(Activity context, HealthToolsFragment parent, HealthToolsListView view,
                                    Bundle savedInstanceState) {
        orgToAppMapping = new TreeMap<>();
        countDownLatch = new CountDownLatch(1);
        this.context = context;
        this.parent = parent;
        this.view = view;
        view.setPresenter(this);

        // Starts the fetch chain. Its reply in onEvent(SSOIdentifierRequest) drives the rest of
        // the loading.
        getSessionState().requestProcessor
                .acceptRequest(SSOIdentifierRequest.class, getSessionState().getPatientEventBus());

        // Restores the app id that saveToBundle wrote, so a token reply after recreation still
        // knows which app was chosen.
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_SELECTED)) {
            try {
                selectedApp = DatabaseUtil.getObject(SSOApp.class,
                        new Id(savedInstanceState.getString(BUNDLE_SELECTED)));
            } catch (SQLException e) {
                SQLExceptionHandler.handleSQLException(e, context);
            }
        }
    }

    @Override
    public void finish() {

    }

    public void onFabClick() {
        Intent intent = new Intent(context, EditingHealthToolsActivity.class);
        parent.startActivityForResult(intent, RequestCodes.RC_HEALTH_TOOLS);
    }

    @Override
    public void preProxySwitch() {
        parent.progressBar.setVisibility(View.VISIBLE);
        Patient patient = getSessionState().getPatientData().getPatient();
        // The map is cleared so the next patient's groups do not mix with the previous patient's
        // groups. Read-only and young-adult patients are sent back out of this screen.
        orgToAppMapping.clear();
        if (patient.isReadOnly() || patient.isYoungAdult()) {
            parent.getActivity().onBackPressed();
        }
    }

    @Override
    public void proxySwitched() {
        // Restarts the same fetch chain as the constructor for the newly selected patient.
        getSessionState().requestProcessor
                .acceptRequest(SSOIdentifierRequest.class, getSessionState().getPatientEventBus());
        ((MainActivity) context).refreshNavigationMenu();
    }

    @Override
    public void receiveActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.RC_HEALTH_TOOLS &&
                resultCode == ResultCodes.RESULT_HEALTH_TOOLS_UPDATED) {
            // Clearing before the refetch drops apps that the editing screen removed, because the
            // rebuild only ever adds entries.
            orgToAppMapping.clear();
            getSessionState().requestProcessor
                    .acceptRequest(SSOIdentifierRequest.class, getSessionState().getPatientEventBus());
        }
    }

    @Override
    public void saveToBundle(Bundle saveBundle) {
        BaseIDItem selectedApp = this.selectedApp;
        if (selectedApp != null) {
            saveBundle.putString(BUNDLE_SELECTED, selectedApp.getId().toString());
        }
    }

    /**
     * Marked sticky, so it can also receive an SSOIdentifierRequest that was posted as sticky
     * before this subscriber registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SSOIdentifierRequest request) {
        if (request.isSuccessful()) {
            ssoIdentifiers = request.getResponse();

            List<String> hpAppIds = new ArrayList<>();
            List<HealthcareAppPreference> hcAppPrefs = HealthToolsUtil.getInstalledApps();
            for (HealthcareAppPreference appPref : hcAppPrefs) {
                // The fixed ids checked by HealthToolsUtil.isMagicId are left out, so only the
                // other installed app ids are sent in the third-party request.
                if (!HealthToolsUtil.isMagicId(appPref.getApplicationId())) {
                    hpAppIds.add(appPref.getApplicationId().toString());
                }
            }

            // On failure, the retry prompt resubmits a new SSOIdentifierRequest by class only when
            // the user accepts.
            getSessionState().requestProcessor.acceptRequest(ThirdPartySSOAppRequest
                    .create(getSessionState().getPatientEventBus(), hpAppIds));
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(context, request,
                    String.format(context.getString(R.string.error_generic_fetch_issue),
                            context.getString(R.string.app_ssoidentifiers)),
                    resolution -> {
                        if (resolution) {
                            getSessionState().requestProcessor
                                    .acceptRequest(SSOIdentifierRequest.class,
                                            getSessionState().getPatientEventBus());
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ThirdPartySSOAppRequest request) {
        if (request.isSuccessful()) {
            List<SSOApp> installedApps = request.getCache();
            for (SSOApp app : installedApps) {
                // The flag is true when an identifier exists for the app's organization.
                // populateViews then holds the row back until the latch is released.
                app.setWaitForIdentifiers(
                        ssoIdentifiers.containsKey(app.getOrg().toString()));

                String orgName;
                try {
                    Organization org = DatabaseUtil
                            .getObject(Organization.class, app.getOrg());
                    // The group name falls back in order: the organization's short name, then the
                    // app's author, then the "unknown" string.
                    orgName = (org == null) ? (app.getAuthor() != null ? app.getAuthor() : context.getString(R.string.unknown)) : org.getShortName();
                } catch (SQLException e) {
                    orgName = context.getString(R.string.unknown);
                }

                // Group lists are created the first time an organization appears. The contains
                // check uses SSOApp equality, so a repeated reply without a clear does not add the
                // same app twice.
                List<SSOApp> apps = orgToAppMapping.get(orgName);
                if (apps == null) {
                    apps = new ArrayList<>();
                    orgToAppMapping.put(orgName, apps);
                }

                if (!apps.contains(app)) {
                    apps.add(app);
                }
            }

            for (Map.Entry<String, List<SSOApp>> e : orgToAppMapping.entrySet()) {
                // Each group is sorted by SSOApp's natural ordering. The group keys are already
                // ordered by the TreeMap.
                Collections.sort(e.getValue());
            }

            // With at least one group, the list is built and fully expanded. With none, the
            // adapter is removed and AvailableAppsRequest decides which empty-state header to
            // show.
            if (orgToAppMapping.size() > 0) {
                view.setHeaderText(R.string.app_list_header);

                FMHExpandableListViewAdapter adapter = new FMHExpandableListViewAdapter<>(
                        context, orgToAppMapping, R.layout.health_tool_list_item, new HealthToolsViewHolder());
                view.setAdapter(adapter);
                view.expandAll();
                parent.progressBar.setVisibility(View.GONE);
                view.showFab(true);
            } else {
                parent.progressBar.setVisibility(View.GONE);
                view.setAdapter(null);

                getSessionState().requestProcessor
                        .acceptRequest(AvailableAppsRequest.class, getSessionState().getPatientEventBus());
            }
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(context, request,
                    String.format(context.getString(R.string.error_generic_fetch_issue),
                            context.getString(R.string.ad_health_tools)),
                    resolution -> {
                        if (resolution) {
                            // The same request object is reset and resubmitted, so the retry
                            // reuses the original list of app ids.
                            request.resetToReady();
                            getSessionState().requestProcessor.acceptRequest(request);
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvailableAppsRequest request) {
        if (request.isSuccessful()) {
            List<AppDescriptor> availableApps = request.getCache();
            List<AppDescriptor> installed = new ArrayList<>();
            for (AppDescriptor app : availableApps) {
                // Fixed ids are not counted. If only fixed-id apps are available, the screen
                // reports none available and hides the add button.
                if (!HealthToolsUtil.isMagicId(app.getWidgetId())) {
                    installed.add(app);
                }
            }

            // When nothing is available, there is nothing to add, so the button is hidden.
            // Otherwise it stays visible so the user can open the editing screen.
            if (installed.size() == 0) {
                view.showFab(false);
                view.setHeaderText(R.string.app_none_available);
            } else {
                view.showFab(true);
                view.setHeaderText(R.string.app_none_installed);
            }

            parent.progressBar.setVisibility(View.GONE);
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(context, request,
                    String.format(context.getString(R.string.error_generic_fetch_issue),
                            context.getString(R.string.ad_health_tools)),
                    resolution -> {
                        if (resolution) {
                            getSessionState().requestProcessor
                                    .acceptRequest(AvailableAppsRequest.class,
                                            getSessionState().getPatientEventBus());
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationCheckRequest request) {
        if (!request.isSuccessful()) {
            return;
        }

        ArrayList<NotificationResponse> responses = request.getCache();
        for (NotificationResponse response : responses) {
            // Only "SSOIdentifiersRetrieved" releases the waiting rows. Any other type, including
            // "SSOIdentifiersRetrievalFailed", leaves the latch unchanged.
            switch (response.mNotificationType) {
                case "SSOIdentifiersRetrieved":
                    countDownLatch.countDown();
                    break;
                case "SSOIdentifiersRetrievalFailed":
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OneTimeTokenRequest request) {
        if (request.isSuccessful()) {
            String c_url = String.format("%s://%s", BaseApplication.getSchema(),
                    BaseApplication.getHost());

            // The identifier is looked up by the selected app's organization. When none exists,
            // the ssoIdentifierId parameter is sent empty. Every value is URI-encoded before it
            // joins the query.
            Id id = ssoIdentifiers.get(selectedApp.getOrg().toString());
            Uri outbound_uri = Uri.parse(c_url + "/PatientAccess/OutboundSSO?token="
                    + Uri.encode(request.getResponse()) + "&appId="
                    + Uri.encode(selectedApp.getId().toString()) + "&ssoIdentifierId="
                    + ((id == null) ? "" : Uri.encode(id.toString())));

            Intent intent = new Intent(Intent.ACTION_VIEW, outbound_uri);
            context.startActivity(intent);
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(context, request,
                    context.getString(R.string.error_one_time_token),
                    resolution -> {
                        if (resolution) {
                            request.resetToReady();
                            getSessionState().requestProcessor.acceptRequest(request);
                        }
                    });
        }
    }
}
