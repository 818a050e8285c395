/*
 * Binds one patient news item to a recent-activity row and handles taps on the row and its delete
 * button. populateViews picks the text, formats the date, looks up and tints the icon by name, and
 * hides delete for read-only patients. It also sets a row click that loadScreenWithType turns into
 * a screen in the main activity. Deleting tells the adapter the row is gone and queues a delete
 * request through the session's request processor, naming the item that populateViews last stored.
 */
package com.lornevan.fmhmobile.library.views.home;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.lornevan.fmhmobile.library.views.billing.BillingHomeAdapter;
import com.lornevan.fmhmobile.library.views.healthrecord.MyHealthPagerAdapter;
import com.lornevan.fmhmobile.library.views.home.request.DeleteNewsfeedRequest;
import com.lornevan.fmhmobile.library.views.home.util.HomeItemTouchHelperCallback;
import com.lornevan.fmhmobile.library.views.provider.ProvidersPagerAdapter;

import hugo.weaving.DebugLog;

/**
 * Rows report themselves swipeable and expose the delete button width and the content view through
 * the touch-helper extension, which the swipe helper queries.
 */
@SuppressWarnings("WeakerAccess")
public class RecentActivityViewHolder extends RecycleViewMappedCursorAdapter.ViewHolder<PatientNewsItem>  implements HomeItemTouchHelperCallback.FMHExtension{

    @BindView(R.id.image) ImageView mImage;
    @BindView(R.id.text) TextView mDescription;
    @BindView(R.id.date) TextView mDate;
    @BindView(R.id.btnDelete) View btnDelete;
    @BindView(R.id.content) View mView;

    /**
     * Set on every populateViews call, even to null; onClick sends whatever it holds.
     */
    private PatientNewsItem patientNewsItem;

    /**
     * Resource type for getIdentifier, also written into the image-miss analytics message.
     */
    private static final String DRAWABLE = "drawable";

    private MainActivity mActivity;

    public RecentActivityViewHolder(View view, Activity activity) {
        super(view);
        // The cast throws ClassCastException unless the activity is a MainActivity, whose
        // loadPagerFragment and loadFragment the row click needs.
        mActivity = (MainActivity) activity;
    }

    @Override
    public RecycleViewMappedCursorAdapter.ViewHolder<PatientNewsItem> newInstance(
            View view) {
        // The new holder shares this holder's activity, so every row made from one prototype opens
        // screens in the same MainActivity.
        return new RecentActivityViewHolder(view, mActivity);
    }

    @Override
    public void doFindViewById(View view) {
        // Fills the annotated view fields and wires the delete click; populateViews dereferences
        // those fields, so binding must come before any data is bound.
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.btnDelete)
    public void onClick() {
        // Analytics
        BaseApplication.analytics().trackEvent("Normal", "swipe",
                "newsfeed", 0L);

        // The position is read before the removal notice so the delete request carries the row's
        // index as it was; a holder already being removed reports NO_POSITION (-1) and is left.
        int position = getAdapterPosition();
        if (position < 0)
            return;

        // The row disappears from the list at once, before the request is processed; the adapter's
        // data is not changed here.
        recyclerViewAdapter.notifyItemRemoved(position);

        TemporarySessionStateHolder holder = new TemporarySessionStateHolder();
        // Injection fills holder.sessionState; reading it before this call would give an unset
        // field.
        BaseApplication.getSessionComponent().inject(holder);

        SessionState state = holder.sessionState;

        state.requestProcessor.acceptRequest(DeleteNewsfeedRequest.create(patientNewsItem,
                position));
    }

    @Override
    public float getActionWidth() {
        // Width in pixels of the delete button, 0 until it has been laid out.
        return btnDelete.getWidth();
    }

    @Override
    public View getContentView() {
        return mView;
    }

    @Override
    public boolean isSwipeable() {
        // Every row can be swiped, even for read-only patients whose delete button is hidden.
        return true;
    }

    @Override
    public void populateViews(final PatientNewsItem pni) {

        AnalyticsHandler analytics = BaseApplication.analytics();

        patientNewsItem = pni;

        if (pni != null) {
            String pniText;

            String resource = pni.getResource();

            // A missing or empty resource counts as a load failure: the event carries the action
            // type and the raw body is shown instead.
            if(resource == null || resource.length() < 1) {
                analytics.trackEvent("Errors", "loadResource",
                        pni.getActionType(), 0L);

                pniText = pni.getBody();
            } else {
                pniText = resource;
            }

            // Both text sources are treated as HTML, so any markup in them is rendered.
            mDescription.setText(Html.fromHtml(pniText));
            mDate.setText(ResourceHelpers.dateToStringWithFormat(pni.getCreationDate()));

            //get image
            String iconImageName = pni.getIcon();

            //strip a two-digit suffix followed by .png
            //normalize Image naming convention for android resource
            iconImageName = iconImageName.replaceAll("\\d\\d\\.png", "");
            // Example: an icon named ic_meds01.png becomes ic_meds before lookup; the regex
            // removes every two-digit .png run, not only a trailing one.
            String pName = mActivity.getApplicationContext().getPackageName();
            Resources res = mActivity.getResources();
            int resId = res.getIdentifier(iconImageName, DRAWABLE, pName);

            // On a miss the image is cleared, so a recycled row does not show another item's
            // icon; an analytics event records the failure.
            if (resId != 0) {
                Drawable d = res.getDrawable(resId);
                DrawableCompat.setTint(d,ResourcesCompat.getColor
                        (mActivity.getResources(),R.color.primary,null));
                mImage.setImageDrawable(d);
            } else {
                mImage.setImageDrawable(null);
                // Example message: <package>.drawable.ic_meds: Medications, joining the failed
                // name and the action type.
                String message = pName + "." + DRAWABLE + "."
                        + iconImageName +
                        ": " + pni.getActionType();
                analytics.trackEvent("Errors", "loadImage",
                        message, 0L);
            }

            // Both branches set visibility because holders are reused; setting only GONE would
            // leave a recycled row's button hidden for an editable patient.
            if(SessionState.getPatient().isReadOnly()) {
                btnDelete.setVisibility(View.GONE);
            } else {
                btnDelete.setVisibility(View.VISIBLE);
            }

            // The listener captures this call's item and is replaced on each bind, so a recycled
            // row opens the screen for its newest item.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadScreenWithType(pni);
                }
            });
        }
    }

    @DebugLog
    private void loadScreenWithType(PatientNewsItem pni) {
        String actionType = pni.getActionType();

        // Matching ignores case and the first match wins; a type with no match, or RemoveItem and
        // Demographics, leaves the screen unchanged. The number is the pager tab, e.g. Vitals
        // opens MyHealthPagerAdapter at tab 5. An mResource exactly equal to YouCompletedForm also
        // opens tab 6, but only when no earlier type matched.
        if (actionType.equalsIgnoreCase("Medications"))
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 1, true);
        else if (actionType.equalsIgnoreCase("Conditions"))
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 0, true);
        else if (actionType.equalsIgnoreCase("Allergies"))
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 2, true);
        else if (actionType.equalsIgnoreCase("Documents") ||
                "YouCompletedForm".equals(pni.mResource))
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 6, true);
        else if (actionType.equalsIgnoreCase("Notes"))
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 6, true);
        else if (actionType.equalsIgnoreCase("Results"))
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 4, true);
        else if (actionType.equalsIgnoreCase("Immunizations"))
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 3, true);
        else if (actionType.equalsIgnoreCase("Procedures"))
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 0, true);
        else if (actionType.equalsIgnoreCase("Vitals"))
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 5, true);
        else if (actionType.equalsIgnoreCase("HealthConsiderations"))
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 0, true);
        else if (actionType.equalsIgnoreCase("NewConnetions"))
            mActivity.loadFragment(mActivity.getSupportFragmentManager(), mActivity
                            .getConnectionsFragment(), true);
        else if (actionType.equalsIgnoreCase("Invoices"))
            mActivity.loadPagerFragment(BillingHomeAdapter.class, 0, true);
        else if (actionType.equalsIgnoreCase("Appointments"))
            mActivity.loadPagerFragment(AppointmentsPagerAdapter.class, 0, true);
        else if (actionType.equalsIgnoreCase("Providers"))
            mActivity.loadPagerFragment(ProvidersPagerAdapter.class, 0, true);
        else if (actionType.equalsIgnoreCase("RemoveItem") ||
                actionType.equalsIgnoreCase("Demographics")) {
            // nothing to open for these items
        } else if (actionType
                .equalsIgnoreCase("PersonalHealthConsiderations")) {
            // Personal and family health considerations open the same tab 0 as Conditions,
            // Procedures and HealthConsiderations.
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 0, true);
        } else if (actionType
                .equalsIgnoreCase("FamilyHealthConsiderations")) {
            mActivity.loadPagerFragment(MyHealthPagerAdapter.class, 0, true);
        }
    }

}
