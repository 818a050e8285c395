/*
 * Binds one action-center row: an icon, the item's text, a tap handler and a delete button that a
 * swipe reveals. populateViews stores the item, derives the passcode and billing flags from its
 * action type, and shows or hides the delete area. getActionWidth and getContentView feed the
 * swipe helper through the Extension interface. A tap passes the action type to
 * loadScreenWithType, which opens a pager, fragment, activity or dialog. The delete button either
 * turns off the passcode prompt or queues a HideProfileActionItemsRequest for the item.
 */
package com.lornevan.fmhmobile.library.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.SSOActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedCursorAdapter;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.homedata.ProfileActionItems;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.HideProfileActionItemsRequest;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentsPagerAdapter;
import com.lornevan.fmhmobile.library.views.billing.BillingPagerAdapter;
import com.lornevan.fmhmobile.library.views.healthrecord.MyHealthPagerAdapter;
import com.lornevan.fmhmobile.library.views.rxrenewal.FindOrganizationActivity;
import com.lornevan.fmhmobile.library.views.settings.PinPushHolderActivity;
import com.loopeer.itemtouchhelperextension.Extension;

import javax.inject.Inject;

public class ActionCenterViewHolder extends RecycleViewMappedCursorAdapter.ViewHolder<ProfileActionItems> implements Extension {

    /**
     * Action type for single sign-on items, compared without regard to case.
     */
    private static final String SSO = "SingleSignOn";
    private MainActivity mActivity;
    private Resources mResources;
    private View mView;

    private ImageView mImage;
    private AppCompatImageView mRemoveImage;
    private TextView mName;

    private View btnDelete;
    private View contentView;

    /**
     * actionType, actionItem and both flags are set by populateViews and read later by the click
     * handlers and getActionWidth, so they describe the most recent bind.
     */
    private String actionType;
    private ProfileActionItems actionItem;
    private boolean isBillingNag;
    private boolean isPinCodeNag;
    public static final String PACKAGE_NAME;
    public static final Resources RESOURCES;

    /**
     * Set by ActionCenterViewHolder_MembersInjector, not by the constructor.
     */
    @Inject
    SessionState sessionState;

    static {
        // Runs once when the class loads, so BaseApplication must already hold a context before
        // any holder is created.
        Context context = BaseApplication.getContext();
        PACKAGE_NAME = context.getApplicationContext().getPackageName();
        RESOURCES = context.getResources();
    }

    /**
     * The activity must be a MainActivity, because any other type fails the cast here; views are
     * looked up only later, in doFindViewById.
     */
    public ActionCenterViewHolder(View itemView, Activity activity) {
        super(itemView);
        mActivity = (MainActivity) activity;
        mResources = mActivity.getResources();
    }

    /**
     * For the passcode prompt, turns the prompt off in preferences and makes the action-center
     * list rebind through its adapter; for any other item, logs a swipe event, tints the remove
     * icon and hides the item.
     */
    private void deleteClicked() {
        if (isPinCodeNag) {
            PreferencesFacade.getInstance().stopAskingAboutPin();
            RecyclerView parent = (RecyclerView) mActivity.findViewById(R.id.listActionCenter);
            RecyclerView.Adapter adapter = parent.getAdapter();
            adapter.notifyDataSetChanged();
        } else {

            BaseApplication.analytics().trackEvent("Normal", "swipe", "actioncenter", 0);
            Drawable wrapDrawable = DrawableCompat.wrap(mRemoveImage.getDrawable());
            DrawableCompat.setTint(wrapDrawable, itemView.getContext().getResources().getColor(R.color.allscriptsGreen));
            DrawableCompat.setTintMode(wrapDrawable, PorterDuff.Mode.SRC_IN);

            removeItemDialog(actionItem);

        }
    }

    /**
     * Routes a tapped item by its action type. Most types match regardless of case, but the
     * billing and passcode types must match exactly; unknown types and the listed no-screen types
     * do nothing. Example: "upcomingappointment" opens the appointments pager at page 0, while
     * "PAI_UNPAID_SSO_BILLS" matches no branch and is ignored.
     */
    private void loadScreenWithType(String actionType, String actionText) {
        if (actionType.equalsIgnoreCase("UpcomingAppointment")) {
            mActivity.loadPagerFragment(AppointmentsPagerAdapter.class, 0, true);
        } else if (actionType.equalsIgnoreCase("UnreadEmail")) {
            mActivity.loadFragment(mActivity.getSupportFragmentManager(), mActivity.getEmailFragmentList(null), true);
        } else if (actionType.equalsIgnoreCase("UnpaidInvoice")
                   || actionType.equals("pai_UNPAID_SSO_BILLS")) {
            mActivity.loadPagerFragment(BillingPagerAdapter.class, 0, true);
        } else if (actionType.equalsIgnoreCase("NoGoalsSet")
                   || actionType.equalsIgnoreCase("AddressNotSet")
                   || actionType.equalsIgnoreCase("CommunicationPreferencesNotSet")) {
            // no screen for these action types
        } else if (actionType.equalsIgnoreCase("UpdatedClinicalItems")) {
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 0, true);
        } else if (actionType.equalsIgnoreCase("IncompleteForm")) {
            showWebAlert(mResources.getString(R.string.forms));
        } else if (actionType.equalsIgnoreCase("Youhavenotconnectedtoanyhealthcareproviders")
                   || actionType.equalsIgnoreCase("HealthMaintenanceReminder")) {
            // no screen for these action types
        } else if (actionType.equalsIgnoreCase("NewGoalsToView")) {
            showWebAlert(mResources.getString(R.string.goals));
        } else if (actionType.equalsIgnoreCase("NoConnectedProviders")) {
            // The organization search starts only for patients allowed to add one; otherwise the
            // tap has no effect.
            if (SessionState.getPatient().canAddOrganization()) {
                FindOrganizationActivity.startConnectionSearch(mActivity);
            }
        } else if ("aca_sc_PASSCODE".equals(actionType)) {
            try{
                AnalyticsHandler.instance().trackEvent("Normal", "PIN_shortcut","", 0);
            }catch(Exception e){
                // analytics failures are ignored
            }
            // Reached even when tracking throws, because the try block covers only the analytics
            // call.
            PinPushHolderActivity.startPINActivity(mActivity);
        }else if(SSO.equalsIgnoreCase(actionType)) {
            // Mobile-friendly items get a confirmation naming the organization, looked up by the
            // item's organization id; other items get only a notice whose OK button dismisses it.
            if(actionItem.isMobileFriendly()){
                String orgName = Organization.loadById(actionItem.getOrganizationId()).getShortName();
                FMHAlertDialog.cast(new FMHAlertDialog.Builder(itemView.getContext())
                                .setTitle(R.string.ssoDialogTitle)
                                .setMessage(BaseApplication.getApp().getString(R.string.ssoDialogWarning, orgName))
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Starts single sign-on with the item's id as text; mView
                                        // is the root view saved in doFindViewById.
                                        SSOActivity.createLoad(mView.getContext(),
                                                actionItem.getId().toString());
                                    }
                                }).setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                ).showDialog(mActivity.getSupportFragmentManager());
            }else{
                FMHAlertDialog.cast(new FMHAlertDialog.Builder(itemView.getContext())
                                .setMessage(R.string.ssoNotMobileFriendly)
                                .setNegativeButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                ).showDialog(mActivity.getSupportFragmentManager());
            }
        }

    }

    /**
     * Opens a fixed web address with ACTION_VIEW and lets the system choose the app that handles
     * it.
     */
    private void loadWalkthroughVideo() {
        Uri uri = Uri.parse("https://www.youtube.com/watch?v=ZW5GG1aGuwE");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mActivity.startActivity(intent);
    }

    private void removeActionItem(ProfileActionItems actionItem) {
        // Uses the item id as text, or the action type when the id is null; for example, an item
        // with no id and type UnreadEmail is hidden by sending "UnreadEmail".
        String removeString = (actionItem.getId() == null ? actionItem.getActionType() : actionItem.getId().toString());
        HideProfileActionItemsRequest request = HideProfileActionItemsRequest.createWithParameter(SessionState.getEventBus(), removeString);
        // Queued on the shared processor with the session event bus; the method returns without
        // waiting for the result.
        SessionState.requestProcessor.acceptRequest(request);
    }

    /**
     * Shows no dialog: swaps the remove icon to the x drawable and sends the hide request at once.
     */
    private void removeItemDialog(final ProfileActionItems actionItem) {
        mRemoveImage.setImageResource(R.drawable.x);
        removeActionItem(actionItem);
    }

    /**
     * Passes the same section name as both format arguments.
     */
    private void showWebAlert(String section) {
        showWebAlert(section, section);
    }

    /**
     * Builds a web-only notice whose message fills action_item_redirect with the two section
     * strings; the cast back to FMHAlertDialog.Builder lets showDialog be called on the chained
     * result.
     */
    private void showWebAlert(String section, String section1) {
        ((FMHAlertDialog.Builder) new FMHAlertDialog.Builder(mActivity).setTitle(R.string.web_only).setMessage(String.format(mResources.getString(R.string.action_item_redirect), section,
                                                                                                                              section1)).setPositiveButton(R.string.ok, null)).showDialog(mActivity.getSupportFragmentManager());
    }


    /**
     * Must run before populateViews, which uses every view found here; it also keeps the root view
     * for the single sign-on callback and wires up the delete button.
     */
    @Override
    public void doFindViewById(View view) {
        this.mView = view;
        mImage = ButterKnife.findById(view, R.id.image);
        mRemoveImage = ButterKnife.findById(view, R.id.removeItem);
        mName = ButterKnife.findById(view, R.id.text);
        btnDelete = ButterKnife.findById(view,R.id.btnDelete);
        contentView = ButterKnife.findById(view,R.id.topView);

        btnDelete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteClicked();
                    }
                });
    }

    /**
     * Width the swipe may reveal, where zero keeps the row from opening. Since && binds tighter
     * than ||, the test reads billing OR (not passcode AND cannot be hidden). A billing item gives
     * 0. A passcode item gives the button width even if canBeHidden is false, and so does an
     * ordinary item that can be hidden.
     */
    @Override
    public float getActionWidth() {
        if(isBillingNag ||
           !isPinCodeNag && !actionItem.canBeHidden()) {
            return 0;
        }else
            return btnDelete.getWidth();
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Creates a fresh holder, tied to the same activity, for another row view.
     */
    @Override
    public RecycleViewMappedCursorAdapter.ViewHolder<ProfileActionItems> newInstance(View view) {
        return new ActionCenterViewHolder(view, mActivity);
    }

    @Override
    public void populateViews(final ProfileActionItems profileActionItems) {
        // The item is recorded before anything else, so clicks and getActionWidth see it even when
        // binding stops early.
        actionItem = profileActionItems;
        // Empty action text ends the binding before any view, type or flag changes, so those keep
        // whatever the previous bind set.
        if (profileActionItems.getActionText().equals("")) {
            return;
        }
        actionType = profileActionItems.getActionType();
        // Both type checks are exact and case-sensitive, unlike most of the matches in
        // loadScreenWithType.
        isPinCodeNag = "aca_sc_PASSCODE".equals(actionType);
        isBillingNag = "pai_UNPAID_SSO_BILLS".equals(actionType);
        if (isPinCodeNag) {
            mImage.setImageResource(R.drawable.pincode_ico);
        } else {
            mImage.setImageResource(R.drawable.alert);
        }


        // The remove icon starts hidden on every bind; deleteClicked changes its image later.
        mRemoveImage.setVisibility(View.GONE);
        // The delete area's parent becomes INVISIBLE, keeping its layout space, for read-only
        // patients, billing items and non-passcode items that cannot be hidden; a passcode item of
        // an editable patient therefore shows it.
        if(SessionState.getPatient().isReadOnly() ||
           isBillingNag ||
           !isPinCodeNag && !profileActionItems.canBeHidden())
            ((ViewGroup) btnDelete.getParent()).setVisibility(View.INVISIBLE);
        else
            ((ViewGroup) btnDelete.getParent()).setVisibility(View.VISIBLE);
        mName.setText(profileActionItems.getActionText());
        contentView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // actionType is read from the field at tap time, while the text comes from
                        // the item captured when this listener was set.
                        loadScreenWithType(actionType, profileActionItems.getActionText());

                    }
                });

    }
}
