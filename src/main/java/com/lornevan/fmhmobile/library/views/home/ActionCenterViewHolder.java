/*
 * Binds one Action Center entry to a swipeable list row and turns taps on that row into
 * navigation. The adapter makes rows through newInstance and calls doFindViewById once per row to
 * look up views and wire the delete button. It then calls populateViews for each item, which picks
 * an icon, colours, swipe state and a click handler from the item's action type. A tap goes
 * through loadScreenWithType to a screen, dialog or video visit, switching patient first when a
 * visit belongs to someone else. The per-item flags set in populateViews are read later by
 * getActionWidth and deleteClicked, so they always describe the last item bound.
 */
package com.lornevan.fmhmobile.library.views.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.SSOActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewFragment;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.PatientDataStore;
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.HideAchieveAlertRequest;
import com.lornevan.fmhmobile.library.services.requests.HideProfileActionItemsRequest;
import com.lornevan.fmhmobile.library.services.requests.ProxySwitch;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.services.servicecalls.UpcomingVirtualAppointment;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentsPagerAdapter;
import com.lornevan.fmhmobile.library.views.billing.BillingHomeAdapter;
import com.lornevan.fmhmobile.library.views.demographics.editing.EditDemographicsEmailInfoFragment;
import com.lornevan.fmhmobile.library.views.demographics.editing.mobile.EditMobileInfoPresenter;
import com.lornevan.fmhmobile.library.views.forms.FormsListPresenter;
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator;
import com.lornevan.fmhmobile.library.views.home.util.HomeItemTouchHelperCallback;
import com.lornevan.fmhmobile.library.views.myhealth.MyHealthLandingPresenter;
import com.lornevan.fmhmobile.library.views.prescriptioncard.PrescriptionCardHostFragment;
import com.lornevan.fmhmobile.library.views.rxrenewal.FindOrganizationActivity;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.ScheduledVideoVisitPresenter;
import com.lornevan.fmhmobile.library.views.scheduledvideovisit.requests.GetUpcomingScheduledVisits;
import com.lornevan.fmhmobile.library.views.settings.CommunicationPreferencesPresenter;
import com.lornevan.fmhmobile.library.views.settings.CreateUsernameActivity;
import com.lornevan.fmhmobile.library.views.settings.PinPushHolderActivity;
import com.lornevan.fmhmobile.library.views.videovisit.requests.AllActiveVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.requests.SingleCheckVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.wellness.WellnessLandingPresenter;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class ActionCenterViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<ProfileActionItems> implements HomeItemTouchHelperCallback.FMHExtension {
    final static String PACKAGE_NAME;
    final static Resources RESOURCES;
    private final ActionCenterUI ui;
    private final MainActivity mActivity;
    private View mView;
    public View btnDelete;
    private final ColorStateList defaultTextColors;
    /**
     * Starts false and is recomputed on every populateViews that gets past its early returns; the
     * swipe helper reads it through isSwipeable.
     */
    private boolean swipeable = false;
    /**
     * The item last handed to populateViews; deleteClicked, getActionWidth and the single sign-on
     * dialog read this field, not a parameter.
     */
    private ProfileActionItems actionItem;
    private boolean isVirtualVisitNag;
    private boolean isPrescriptionPlusNag;
    private String actionType;
    private final Resources mResources;
    /**
     * Set by findVideoVisit only when a matching visit is found, so a reused row keeps the
     * previous name if no match turns up.
     */
    private String vvPatientName;
    private static final String IS_ACTION_ITEM = "is_action_item";
    private static final String SSO = "SingleSignOn";

    static {
        Context context = BaseApplication.getContext();
        PACKAGE_NAME = context.getApplicationContext().getPackageName();
        RESOURCES = context.getResources();
    }

    private void showWebAlert(String message) {
        showWebAlert(message, message, false);
    }

    private void showWebAlert(String alertItem, String title, boolean webOnly) {
        FMHAlertDialog.Builder builder = new FMHAlertDialog.Builder(mActivity);

        if (webOnly) {
            builder.setMessage(alertItem);
        } else {
            String message = String.format(mResources.getString(R.string.action_item_redirect),
                    alertItem, title);
            builder.setMessage(message).setTitle(R.string.web_only);
        }

        builder.setPositiveButton(R.string.ok, null);
        builder.showDialog(mActivity.getSupportFragmentManager());
    }


    /**
     * Holds the child views of one row; bind must run before either populate method, or every
     * field is still null.
     */
    public static class ActionCenterUI {
        public ImageView mImage;
        public TextView mRemoveText, mActionText, mSubText;
        public IconTextView mRemoveImage;
        public View contentView;

        public void bind(View base) {
            mImage = (ImageView) base.findViewById(R.id.image);
            mRemoveText = (TextView) base.findViewById(R.id.tv_remove_btn);
            mRemoveImage = (IconTextView) base.findViewById(R.id.removeItem);
            mActionText = (TextView) base.findViewById(R.id.aciActionText);
            mSubText = (TextView) base.findViewById(R.id.aciSubtext);
            contentView = base.findViewById(R.id.topView);
        }

        /**
         * Styles a row for a video visit: default text colours, the remove controls shown, the
         * patient's name as subtext, and a background chosen from the visit's consult status.
         */
        public void populateVisitItem(ColorStateList defaultTextColors, ActionCenterVideoVisit videoAppt, String apptTitleText, String patientDisplayName) {
            Resources res = mActionText.getResources();
            mActionText.setTextColor(defaultTextColors);
            mRemoveImage.setTextColor(defaultTextColors);
            mRemoveImage.setVisibility(View.VISIBLE);
            mRemoveText.setVisibility(View.VISIBLE);
            Drawable drawable = mImage.getDrawable();
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable.mutate(), ResourcesCompat.getColor(res, R.color.lightGray, null));
            mActionText.setText(Html.fromHtml(apptTitleText, Html.FROM_HTML_MODE_LEGACY));
            mSubText.setVisibility(View.VISIBLE);
            mSubText.setText(patientDisplayName);
            int background = res.getColor(R.color.paleblue);

            // The status is lower-cased first, so "Ready" or "SCHEDULED" both fall through to the
            // pale yellow background; any other status, for example "completed", keeps pale blue.
            switch (videoAppt.getConsultStatus().toLowerCase()) {
                case "ready":
                case "scheduled":
                background = res.getColor(R.color.paleyellow);
            }
            contentView.setBackgroundColor(background);
        }
    }

    @Inject
    SessionState sessionState;
    private boolean isBillingNag;
    private boolean isPinCodeNag;


    /**
     * Takes the session of the screen that the row belongs to, which each row made from it keeps.
     */
    public ActionCenterViewHolder(View itemView, FragmentActivity activity, SessionState sessionState) {
        // The injected sessionState field is overwritten here, so a row always uses the session
        // passed in rather than one from injection.
        super(itemView);
        this.sessionState = sessionState;
        ui = new ActionCenterUI();
        // The cast requires the host to be a MainActivity; any other FragmentActivity throws
        // ClassCastException.
        mActivity = (MainActivity) activity;
        mResources = mActivity.getResources();
        // Text colours are read from a throwaway TextView themed by this activity, so rows can
        // return to the theme's default colours after a styled item such as vv_NEED sets black
        // text.
        defaultTextColors = new TextView(mActivity).getTextColors();
    }

    @Override
    public RecycleViewMappedArrayAdapter.ViewHolder<ProfileActionItems> newInstance(View view) {
        return new ActionCenterViewHolder(view, mActivity, sessionState);
    }

    @Override
    public boolean isSwipeable() {
        return swipeable;
    }

    /**
     * PIN and prescription card nags are dismissed by a local preference followed by a reset
     * request that rebuilds the list, while every other item is hidden through removeActionItem.
     * In each case the adapter is told the row at adapterPosition is gone.
     */
    private void deleteClicked(int adapterPosition) {
        if (isPinCodeNag) {
            PreferencesFacade.getInstance().stopAskingAboutPin();
            ActionCenterPopulator.ResetActionCenterRequest.submit(sessionState);
        } else if (isPrescriptionPlusNag) {
            PreferencesFacade.getInstance().setPrescriptionCardACIHidden();
            ActionCenterPopulator.ResetActionCenterRequest.submit(sessionState);
        } else {
            BaseApplication.analytics().trackEvent("Normal", "swipe", "actioncenter", 0);
            removeActionItem(actionItem);
        }
        adapter.notifyItemRemoved(adapterPosition);
    }

    @Override
    public void doFindViewById(View view) {
        mView = view;
        ui.bind(mView);
        btnDelete = view.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(button -> {
            deleteClicked(getAdapterPosition());
        });
    }

    @Override
    public float getActionWidth() {
        return (isBillingNag || isVirtualVisitNag || !isPinCodeNag && !actionItem.canBeHidden()) ? 0 : btnDelete.getWidth();
    }

    @Override
    public View getContentView() {
        return ui.contentView;
    }

    @Override
    public View getDeleteButton() {
        return btnDelete;
    }

    /**
     * Looks up the live visit behind a video visit item and stores it on the item, along with the
     * patient's display name. On-demand visits are searched in the sticky active-visit status of
     * the main data store; any other type is matched against sticky upcoming scheduled visits. The
     * item's first relevant business object supplies the id to match, so at least one must exist
     * or iterator().next() throws. With no sticky event or no match, the item and vvPatientName
     * are left unchanged.
     */
    private void findVideoVisit(ProfileActionItems actionItem) {
        if (actionItem.getActionType().equals("OnDemandVideoVisit")) {
            //go through active video visits
            final AllActiveVideoVisitStatus activeStickiness = SessionState.getMainDataStore().getEventBus().getStickyEvent(AllActiveVideoVisitStatus.class);
            List<FMHVideoVisitRest.ActiveVideoVisitsResponse> allVisits = activeStickiness == null ? null : activeStickiness.getCache();
            if (allVisits != null) {
                String activeVisitId = actionItem.getRelevantBusinessObjects().iterator().next().mId.toString();

                for (FMHVideoVisitRest.ActiveVideoVisitsResponse visit : allVisits) {
                    if (activeVisitId.equals(visit.getVisitId())) {
                        vvPatientName = sessionState.getPatientDataStore(visit.getPatientId()).getPatient().getDisplayName();
                        actionItem.setBackingVideoVisit(visit);
                        return;
                    }
                }
            }
        }
        else {
            // might be a schedule one here
            final GetUpcomingScheduledVisits upcomingVisits = SessionState.getEventBus().getStickyEvent(GetUpcomingScheduledVisits.class);
            if(upcomingVisits != null) {
                for(UpcomingVirtualAppointment appt : upcomingVisits.getCache()) {
                    if(appt.mAppointmentId.equals(actionItem.getRelevantBusinessObjects().iterator().next().mId.toString())) {
                        vvPatientName = appt.getPatientName();
                        actionItem.setBackingVideoVisit(appt);
                        return;
                    }
                }
            }

        }
    }

    private void loadWalkthroughVideo() {
        Uri uri = Uri.parse("https://www.youtube.com/watch?v=ZW5GG1aGuwE");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mActivity.startActivity(intent);
    }

    /**
     * The organisation id is passed as a string; a null org id from the visit would throw here.
     */
    private void launchScheduledVisit(Id patientId, ActionCenterVideoVisit videoVisit) {
        ScheduledVideoVisitPresenter.startScheduledVisit(mActivity, patientId, videoVisit.getOrgId().toString(), videoVisit.getVisitId());
    }

    /**
     * Dispatches a tap by action type, and the first matching branch wins. Most types are compared
     * ignoring case, but pai_UNPAID_SSO_BILLS (in its second test), CreateFmhLogin,
     * OnDemandVideoVisit, aca_sc_PASSCODE, ScheduledVideoVisit and vv_NEED must match exactly. A
     * type that matches no branch does nothing on tap. videoVisit is only read by the two video
     * visit branches.
     */
    private void loadScreenWithType(final String actionType, String actionText, final ActionCenterVideoVisit videoVisit) {

        if (actionType.equalsIgnoreCase("UpcomingAppointment")) {
            mActivity.loadPagerFragment(AppointmentsPagerAdapter.class, 0, true);
        } else if (actionType.equalsIgnoreCase("UnreadEmail") || actionType.equalsIgnoreCase("UnreadConsultations")) {
            mActivity.loadFragment(mActivity.getSupportFragmentManager(), mActivity.getEmailFragmentList(null), true);
        } else if (actionType.equalsIgnoreCase("UnpaidInvoice") || actionType.equals("pai_UNPAID_SSO_BILLS")) {
            mActivity.loadPagerFragment(BillingHomeAdapter.class, 0, true);
        } else if (actionType.equalsIgnoreCase("AddressNotSet")) {
            // no screen is opened for this type
        } else if (actionType.equalsIgnoreCase("VerifyEmail")) {
            String fragmentName = EditDemographicsEmailInfoFragment.class.getCanonicalName();
            Bundle fragmentBundle = new Bundle();
            fragmentBundle.putBoolean(IS_ACTION_ITEM, true);
            GenericActivity.startActivityWithFragment(mActivity, fragmentName, fragmentBundle, null);
        } else if (actionType.equals("CreateFmhLogin")) {
            Intent intent = DynamicViewActivity.DynamicPresenter.populateBundle(mActivity, CreateUsernameActivity.class);
            mActivity.startActivity(intent);
        } else if (actionType.equalsIgnoreCase("PrescriptionPlusItem")) {
            mActivity.loadFragment(mActivity.getSupportFragmentManager(), new PrescriptionCardHostFragment(), true);
        } else if (actionType.equalsIgnoreCase("ManageCommunicationPreferences")) {
            Intent intent = DynamicViewActivity.DynamicPresenter.populateBundle(mActivity, CommunicationPreferencesPresenter.class);
            mActivity.startActivity(intent);
        } else if (actionType.equalsIgnoreCase("CommunicationPreferencesNotSet")) {
            Intent intent = DynamicViewActivity.DynamicPresenter.populateBundle(mActivity, EditMobileInfoPresenter.class);
            intent.putExtra(IS_ACTION_ITEM, true);
            mActivity.startActivity(intent);
        } else if (actionType.equalsIgnoreCase("UpdatedClinicalItems")) {
            DynamicViewFragment fragment = DynamicViewFragment.populateBundle(new DynamicViewFragment(), MyHealthLandingPresenter.class);
            MainActivity activity = mActivity;
            activity.loadFragment(activity.getSupportFragmentManager(), fragment, true);

        } else if (actionType.equalsIgnoreCase("IncompleteForm")) {
            Intent intent = DynamicViewActivity.DynamicPresenter.populateBundle(mActivity, FormsListPresenter.class);
            mActivity.startActivity(intent);
            AnalyticsHandler.instance().trackEvent("Normal", "Launch Appt Forms", "from aci", 0);
        } else if (actionType.equalsIgnoreCase("Youhavenotconnectedtoanyhealthcareproviders") ||
                actionType.equalsIgnoreCase("HealthMaintenanceReminder")) {
            // no screen is opened for these types
        } else if (actionType.equalsIgnoreCase("NewGoalsToView") ||
                actionType.equalsIgnoreCase("NoGoalsSet") ||
                actionType.equalsIgnoreCase("GoalsAlerts") ||
                actionType.equalsIgnoreCase("UnacceptedAchieveOrder")) {
            mResources.getString(R.string.goals);
            DynamicViewFragment fragment = DynamicViewFragment.populateBundle(new DynamicViewFragment(), WellnessLandingPresenter.class);
            MainActivity activity = mActivity;
            activity.loadFragment(activity.getSupportFragmentManager(), fragment, true);
        } else if (actionType.equalsIgnoreCase("NoConnectedProviders")) {
            // Only the main account may search for organisations; for other accounts the tap does
            // nothing.
            if (SessionState.isMainAccount()) {
                FindOrganizationActivity.startConnectionSearch(mActivity);
            }
        } else if (actionType.equals("OnDemandVideoVisit")) {
            // When the visit belongs to a patient other than the current one, a one-shot
            // subscriber waits for a ProxySwitch on the patient event bus before it checks the
            // visit status and opens appointments. It is registered before the patient id is
            // posted, so a ProxySwitch delivered during that post is not missed. It unregisters
            // itself on first delivery so it acts only once.
            final Id patientId = videoVisit.getPatientId();
            final SessionState sessionStateInstance = SessionState.getInstance();
            if(!sessionStateInstance.getPatientData().getPatientId().equals(patientId)) {
                Object eventReceiver = new Object() {
                    @Subscribe
                    public void onEvent(ProxySwitch ps) {
                        ps.unregisterFromThisBus(this);
                        SessionState.requestProcessor.acceptRequest(SingleCheckVideoVisitStatus.create(videoVisit.getVisitId(), sessionStateInstance.getPatientDataStore(patientId).getEventBus()));
                        mActivity.loadPagerFragment(AppointmentsPagerAdapter.class, 0, true);
                    }
                };

                sessionStateInstance.getPatientEventBus().register(eventReceiver);
                sessionStateInstance.getPatientEventBus().post(patientId);
            }
            else {
                // Same patient: the status check goes straight onto the current patient's bus,
                // with no switch.
                SessionState.requestProcessor.acceptRequest(SingleCheckVideoVisitStatus.create(videoVisit.getVisitId().toString(), sessionStateInstance.getPatientEventBus()));
                mActivity.loadPagerFragment(AppointmentsPagerAdapter.class, 0, true);
            }
        } else if ("aca_sc_PASSCODE".equals(actionType)) {
            // A failure in analytics is swallowed so the PIN screen still opens.
            try {
                AnalyticsHandler.instance().trackEvent("Normal", "PIN_shortcut", "", 0);
            } catch (Exception e) {
            }
            PinPushHolderActivity.startPINActivity(mActivity);
        } else if (SSO.equalsIgnoreCase(actionType)) {
            // Mobile-friendly single sign-on items get a confirmation naming the organisation's
            // short name, and only OK opens SSOActivity with the item id; otherwise a notice is
            // shown and nothing opens.
            if (actionItem.isMobileFriendly()) {
                Organization org = Organization.loadById(actionItem.getOrganizationId());
                FMHAlertDialog.cast(new FMHAlertDialog.Builder(itemView.getContext())
                        .setTitle(R.string.ssoDialogTitle)
                        .setMessage(BaseApplication.getApp().getString(R.string.ssoDialogWarning, org.getShortName()))
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            SSOActivity.createLoad(mView.getContext(), actionItem.getId().toString());
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })).showDialog(mActivity.getSupportFragmentManager());
            } else {
                FMHAlertDialog.cast(new FMHAlertDialog.Builder(itemView.getContext())
                        .setMessage(R.string.ssoNotMobileFriendly)
                        .setNegativeButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                        })).showDialog(mActivity.getSupportFragmentManager());
            }
        } else if ("ScheduledVideoVisit".equals(actionType)) {
            // Follows the same switch-then-act pattern as the on-demand branch, but launches the
            // scheduled visit once the ProxySwitch arrives.
            final Id patientId = videoVisit.getPatientId();
            final SessionState sessionStateInstance = SessionState.getInstance();
            if(!sessionStateInstance.getPatientData().getPatientId().equals(patientId)) {
                Object eventReceiver = new Object() {
                    @Subscribe
                    public void onEvent(ProxySwitch ps) {
                        ps.unregisterFromThisBus(this);
                        launchScheduledVisit(patientId, videoVisit);
                    }
                };

                sessionStateInstance.getPatientEventBus().register(eventReceiver);
                sessionStateInstance.getPatientEventBus().post(patientId);
            }
            else {
                launchScheduledVisit(patientId, videoVisit);
            }
        } else if ("vv_NEED".equals(actionType)) {
            // Starts a scheduled visit for the current patient with no organisation or visit id
            // and the final flag set to true.
            ScheduledVideoVisitPresenter.startScheduledVisit(mActivity, SessionState.getPatient().getId(), null, null, true);
        }

    }

    @Override
    public void populateViews(ProfileActionItems actionItem) {
        // When offline, the method returns before any reset, so a reused row keeps the previous
        // item's content. So does a row bound after its screen's session ended (signed out): it
        // finds no patient of its own.
        PatientDataStore session = sessionState.getPatientData();
        if (!SessionState.isOnline() || session == null) return;
        // The remove controls are hidden here and shown again only by the vv_NEED and video visit
        // paths below.
        ui.mRemoveImage.setVisibility(View.GONE);
        ui.mRemoveText.setVisibility(View.GONE);
        Resources resources = mActivity.getResources();
        Drawable drawable = null;
        boolean iconAsReplaceColor = false, verifyEmailNag = false, verifyMobileNag = false;

        // Stored before the empty-text check, so an item with null or empty text becomes the
        // current item while the views keep the previous content.
        this.actionItem = actionItem;
        if (Strings.isNullOrEmpty(actionItem.getActionText())) {
            return;
        }

        actionType = actionItem.getActionType();
        // The flags are reset on every bind because rows are reused; the exact-match switch below
        // then sets at most one of them.
        isPinCodeNag = false;
        isBillingNag = false;
        isVirtualVisitNag = false;
        isPrescriptionPlusNag = false;

        switch (actionType) {
            case "OnDemandVideoVisit":
            case "ScheduledVideoVisit":
                isVirtualVisitNag = true;
                break;
            case "PrescriptionPlusItem":
                isPrescriptionPlusNag = true;
                break;
            case "pai_UNPAID_SSO_BILLS":
                isBillingNag = true;
                break;
            case "aca_sc_PASSCODE":
                isPinCodeNag = true;
                break;
            case "VerifyEmail":
                verifyEmailNag = true;
                break;
            case "CommunicationPreferencesNotSet":
                verifyMobileNag = true;
                break;
        }

        // The icon chain is ordered: flags first, then type checks ignoring case. The last two
        // branches between them cover every remaining type, so a drawable is always requested. For
        // example, AddressNotSet and vv_NEED both get the alert icon in its own colours, while
        // CreateFmhLogin gets its own icon.
        if (isPinCodeNag) {
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.pincode_ico, null);
        } else if (isVirtualVisitNag) {
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_videochat, null);
        } else if (verifyEmailNag) {
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_verifyemail_alert_color, null);
            iconAsReplaceColor = true;
        } else if (verifyMobileNag) {
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_verifymobile_alert_color, null);
            iconAsReplaceColor = true;
        } else if (isPrescriptionPlusNag) {
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_prescription_plus, null);
        } else if (this.actionType.equalsIgnoreCase("UnacceptedAchieveOrder") ||
                this.actionType.equalsIgnoreCase("GoalsAlerts")) {
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_wellness, null);
        } else if (this.actionType.equalsIgnoreCase("UpcomingAppointment")) {
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.appointments, null);
        } else if (this.actionType.equalsIgnoreCase("UnreadConsultations") || this.actionType.equalsIgnoreCase("UpdatedClinicalItems")) {
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.evisit, null);
        } else if (this.actionType.equalsIgnoreCase("IncompleteForm")) {
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.form, null);
        } else if (this.actionType.equalsIgnoreCase("UnpaidInvoice") || this.actionType.equalsIgnoreCase("pai_UNPAID_SSO_BILLS")) {
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.billing, null);
        } else if (this.actionType.equalsIgnoreCase("UnreadEmail")) {
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.messages, null);
        } else if (!this.actionType.equalsIgnoreCase("CreateFmhLogin")) {
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.alert, null);
            iconAsReplaceColor = true;
        } else if (this.actionType.equalsIgnoreCase("CreateFmhLogin")) {
            drawable = ResourcesCompat.getDrawable(resources, R.drawable.fmh_secure_ac_item, null);
        }
        // user ui is read only they should not be able to get rid of ACI items
        if ((session.getPatient().isReadOnly()) || isBillingNag ||
                isVirtualVisitNag || (!isPinCodeNag && !actionItem.canBeHidden())) {
            swipeable = false;
        } else {
            swipeable = true;
        }
        btnDelete.setVisibility(swipeable ? View.VISIBLE: View.GONE);
        ui.mImage.setVisibility(View.VISIBLE);
        // vv_NEED rows get black text, a red-pink bordered background and an icon in its own
        // colours, with any tint or colour filter left from earlier items cleared.
        if("vv_NEED".equals(actionType)) {
                ui.mRemoveImage.setVisibility(View.VISIBLE);
                ui.mActionText.setText(actionItem.getActionText());
                int textColor = resources.getColor(R.color.blackColor);
                ui.mActionText.setTextColor(textColor);
                ui.mRemoveImage.setTextColor(textColor);
                ui.contentView.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.border_red_pink_fill, null));
                DrawableCompat.setTintList(drawable, null);
                ui.mImage.setColorFilter(null);
                ui.mImage.setImageDrawable(drawable);
        } else if (actionItem.isVideoVisit()) {
            // findVideoVisit runs first so the backing visit and patient name are current before
            // populateVisitItem reads them.
            findVideoVisit(actionItem);
            ActionCenterVideoVisit videoVisit = actionItem.getBackingVideoVisit();
            String actionItemText = actionItem.getActionText();
            ui.populateVisitItem(defaultTextColors, videoVisit, actionItemText, vvPatientName);
            DrawableCompat.setTint(drawable, ResourcesCompat.getColor(resources, R.color.primary, null));
            ui.mImage.setImageDrawable(drawable);
        } else {
            // Plain rows restore the theme text colours and row background that a previous vv_NEED
            // or video visit item may have changed.
            ui.mImage.setVisibility(View.VISIBLE);
            ui.mRemoveImage.setVisibility(View.GONE);
            ui.mActionText.setText(actionItem.getActionText());
            ui.mActionText.setTextColor(defaultTextColors);
            ui.contentView.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.tablerow, null));
            // Icons from the flag and type branches are tinted with the primary colour. Icons
            // marked iconAsReplaceColor keep their own colours, so any tint and the ImageView's
            // leftover colour filter are cleared.
            if (!iconAsReplaceColor) {
                DrawableCompat.setTint(drawable, ResourcesCompat.getColor(resources, R.color.primary, null));
            }
            else {
                DrawableCompat.setTintList(drawable, null);
                ui.mImage.setColorFilter(null);
            }
            ui.mImage.setImageDrawable(drawable);
        }
        // Replaced on every bind. It reads the actionType field at click time, which still matches
        // because a rebind installs a new listener anyway.
        ui.contentView.setOnClickListener(view -> {
            loadScreenWithType(actionType, actionItem.getActionText(), actionItem.getBackingVideoVisit());
        });

    }

    private void removeActionItem(ProfileActionItems item) {
        // With a usable id, the hide request is keyed by the id string; otherwise by action type.
        // For example, an item with a null id and type NoGoalsSet is hidden by the key NoGoalsSet.
        boolean hasUniqueIdentifier = item.getId() != null && !item.fakeId;
        String parameterValue = hasUniqueIdentifier ? item.getId().toString() : item.getActionType();
        HideProfileActionItemsRequest request = HideProfileActionItemsRequest.createWithParameter(SessionState.getEventBus(), parameterValue);

        // A GoalsAlerts item without a unique id is hidden through a separate request keyed by its
        // action text instead.
        if (!hasUniqueIdentifier) {
            switch (parameterValue) {
                case "GoalsAlerts":
                    request = HideAchieveAlertRequest.createWithParameter(SessionState.getEventBus(), item.getActionText());
                    break;
            }
        }

        SessionState.requestProcessor.acceptRequest(request);
    }

}
