/*
 * Shows one PatientNewsItem in a swipeable recycler row and responds to taps on it. populateViews
 * fills the text, date and icon from the item and remembers the item. Tapping the row content
 * opens a screen, chosen from the item's action type, through MainActivity. The delete button
 * revealed by swiping removes the row and queues a delete request for the remembered item.
 * doFindViewById must bind the views before populateViews or the swipe getters use them.
 */
package com.lornevan.fmhmobile.library.viewholders;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedCursorAdapter;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.businessobjects.homedata.PatientNewsItem;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentsPagerAdapter;
import com.lornevan.fmhmobile.library.views.billing.BillingPagerAdapter;
import com.lornevan.fmhmobile.library.views.healthrecord.MyHealthPagerAdapter;
import com.lornevan.fmhmobile.library.views.home.request.DeleteNewsfeedRequest;
import com.lornevan.fmhmobile.library.views.provider.ProvidersPagerAdapter;
import com.loopeer.itemtouchhelperextension.Extension;

/**
 * Implements Extension so the item-touch helper knows how far the content may slide and which view
 * it should move.
 */
public class RecentActivityViewHolder extends RecycleViewMappedCursorAdapter.ViewHolder<PatientNewsItem> implements Extension {

    /**
     * Resource type name passed to getIdentifier, so icon names are looked up among drawables.
     */
    private static final String DRAWABLE = "drawable";

    /**
     * The item from the last populateViews call; onClick sends it with the delete request.
     */
    private PatientNewsItem patientNewsItem;

    @InjectView(R.id.image)
    ImageView mImage;

    @InjectView(R.id.btnDelete)
    View btnDelete;

    @InjectView(R.id.date)
    TextView mDate;

    @InjectView(R.id.content)
    View mView;

    @InjectView(R.id.text)
    TextView mDescription;

    private MainActivity mActivity;

    public RecentActivityViewHolder(View itemView, Activity activity) {
        super(itemView);
        // The cast means any Activity that is not a MainActivity throws ClassCastException here.
        mActivity = (MainActivity) activity;
    }

    /**
     * Compares the action type case-insensitively and maps it to a pager and a tab index. Several
     * types share a tab: Documents and Notes both open tab 6. Unmatched types, including
     * RemoveItem and Demographics, open nothing. A null action type throws NullPointerException at
     * the first comparison.
     */
    private void loadScreenWithType(PatientNewsItem patientNewsItem) {
        String actionType = patientNewsItem.getActionType();
        if (actionType.equalsIgnoreCase("Medications")) {
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 1, true);
        } else if (actionType.equalsIgnoreCase("Conditions")) {
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 0, true);
        } else if (actionType.equalsIgnoreCase("Allergies")) {
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 2, true);
        } else if (actionType.equalsIgnoreCase("Documents")) {
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 6, true);
        } else if (actionType.equalsIgnoreCase("Notes")) {
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 6, true);
        } else if (actionType.equalsIgnoreCase("Results")) {
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 4, true);
        } else if (actionType.equalsIgnoreCase("Immunizations")) {
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 3, true);
        } else if (actionType.equalsIgnoreCase("Procedures")) {
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 0, true);
        } else if (actionType.equalsIgnoreCase("Vitals")) {
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 5, true);
        } else if (actionType.equalsIgnoreCase("HealthConsiderations")) {
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 0, true);
        } else if (actionType.equalsIgnoreCase("NewConnetions")) {
            // This branch loads the activity's connections fragment directly instead of opening a
            // pager tab.
            mActivity.loadFragment(mActivity.getSupportFragmentManager(), mActivity.getConnectionsFragment(), true);
        } else if (actionType.equalsIgnoreCase("Invoices")) {
            // Invoices open the billing pager on its UNPAID tab, which is index 0.
            mActivity.loadPagerFragment(BillingPagerAdapter.class, BillingPagerAdapter.UNPAID, true);
        } else if (actionType.equalsIgnoreCase("Appointments")) {
            mActivity.loadPagerFragment(AppointmentsPagerAdapter.class, 0, true);
        } else if (actionType.equalsIgnoreCase("Providers")) {
            mActivity.loadPagerFragment(ProvidersPagerAdapter.class, 0, true);
        } else if (actionType.equalsIgnoreCase("RemoveItem")) {
            // no screen to open
        } else if (actionType.equalsIgnoreCase("Demographics")) {
            // no screen to open
        } else if (actionType.equalsIgnoreCase("PersonalHealthConsiderations")) {
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 0, true);
        }else if (actionType.equalsIgnoreCase("FamilyHealthConsiderations")) {
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 0, true);
        }
    }

    @Override
    public void doFindViewById(View itemView) {
        ButterKnife.inject(this, itemView);
    }

    /**
     * The swipe distance equals the delete button's current width, which is 0 until the button has
     * been laid out.
     */
    @Override
    public float getActionWidth() {
        return btnDelete.getWidth();
    }

    @Override
    public View getContentView() {
        return mView;
    }

    /**
     * Creates a fresh holder for another row view and passes it this holder's activity.
     */
    @Override
    public RecycleViewMappedCursorAdapter.ViewHolder<PatientNewsItem> newInstance(View v) {
        return new RecentActivityViewHolder(v, mActivity);
    }

    @OnClick(R.id.btnDelete)
    public void onClick() {
        BaseApplication.analytics().trackEvent(
                "Normal",
                "swipe",
                "newsfeed",
                0L
        );

        // getAdapterPosition is negative when the row is no longer bound to a position, and in
        // that case the tap is ignored.
        int position = getAdapterPosition();
        if (position < 0)
            return;
        // The adapter is told the row is gone before the delete request is queued.
        recyclerViewAdapter.notifyItemRemoved(position);
        TemporarySessionStateHolder temp = new TemporarySessionStateHolder();
        BaseApplication.getSessionComponent().inject(temp);
        SessionState sessionState = temp.sessionState;
        // Sends the remembered item together with the position it had when the button was tapped.
        SessionState.requestProcessor.acceptRequest(DeleteNewsfeedRequest.create(patientNewsItem, position));
    }

    @Override
    public void populateViews(final PatientNewsItem pni) {
        final AnalyticsHandler analytics = BaseApplication.analytics();

        // The item is stored before the null check. A null item therefore also clears the
        // reference that onClick uses, while the views keep their earlier content.
        patientNewsItem = pni;
        if (pni == null)
            return;

        String res = pni.getResource();
        // A missing or empty resource falls back to the item's body, and the miss is logged as an
        // error event tagged with the action type.
        if (res == null || res.length() < 1) {
            analytics.trackEvent(
                    "Errors",
                    "loadResource",
                    pni.getActionType(),
                    0L);
            res = pni.getBody();
        }
        // The text is parsed as HTML so that any markup in the resource or body is rendered.
        mDescription.setText(Html.fromHtml(res));
        mDate.setText(ResourceHelpers.dateToStringWithFormat(pni.getCreationDate()));

        String imgString = pni.getIcon();
        // Every "24.png" is removed to give the drawable name, so "ic_bill24.png" becomes
        // "ic_bill". A null icon throws here.
        imgString = imgString.replace("24.png", "");

        Context app = mActivity.getApplicationContext();
        String packageName = app.getPackageName();
        int drawableId = mActivity.getResources().getIdentifier(imgString, DRAWABLE, packageName);
        // getIdentifier returns 0 when no drawable has that name; the image is then cleared, so a
        // recycled row does not show another item's icon.
        if (drawableId == 0) {
            mImage.setImageDrawable(null);
            analytics.trackEvent(
                    "Errors",
                    "loadImage",
                    packageName + ".drawable." + imgString + ": " + pni.getActionType(),
                    0L
            );
        } else {
            Drawable drawable = mActivity.getResources().getDrawable(drawableId);
            mImage.setImageDrawable(drawable);
        }

        // Read-only patients get no delete button. Visibility is set in both branches so a
        // recycled row does not keep the state from an earlier bind.
        if (SessionState.getPatient().isReadOnly()) {
            btnDelete.setVisibility(View.GONE);
        } else {
            btnDelete.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind and captures that bind's item, so a recycled row
        // opens the screen for its current item.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                loadScreenWithType(pni);
            }
        });

    }
}
