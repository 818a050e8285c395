/*
 * A horizontal LinearLayout that inflates a small availability layout and shows an estimated wait
 * time and an organization name. seedWith is the entry point. It keeps the availability's owning
 * request and fills both texts only when that request succeeded. On save, the two texts are
 * bundled together with the parent's state whenever the wait text is non-empty. On restore, the
 * bundle is unwrapped so the parent still receives its own state.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.GetVideoVisitAvailabilityRequest;

public class WaitTimeWidget extends LinearLayout {

    /**
     * Bundle keys used only between onSaveInstanceState and onRestoreInstanceState below.
     */
    private static final String BUNDLE_MASTER = "wtw_bundle";

    private static final String BUNDLE_DATA_ORG = "wtw_org";

    private static final String BUNDLE_DATA_TIME = "wtw_time";

    @BindView(R.id.tv_wait)
    TextView tvWait;

    @BindView(R.id.tv_org)
    TextView tvOrg;

    /**
     * The last request accepted by seedWith. It is replaced on each non-null seed.
     */
    private GetVideoVisitAvailabilityRequest request;

    public WaitTimeWidget(Context context) {
        super(context);

        // Both constructors inflate and bind immediately, so tvWait and tvOrg are set before any
        // other method runs.
        init(context);
    }

    public WaitTimeWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void onWaitTimeReceived(GetVideoVisitAvailabilityRequest request) {
        // On failure the texts are left as they were, which may be blank or restored values.
        if(request.isSuccessful()) {
            // The wait time goes in as text through the format string; the response is a
            // VideoVisitAvailability.
            tvWait.setText(getContext().getString(R.string.estimatedwaittime_mini, Integer.toString(request.getResponse().mestimatedWaitTime)));

            tvOrg.setText(request.getResponse().organization.getOrganizationNameVideoVisit());
        }

    }

    public void hide() {
        setVisibility(GONE);
    }

    public void init(Context context) {
        // attachToRoot is true, so the layout's children become direct children of this widget.
        // ButterKnife.bind then finds the ids among them.
        LayoutInflater.from(context).inflate(R.layout.view_videovisit_availability_item_mini, this, true);

        ButterKnife.bind(this);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A Bundle arrives only if onSaveInstanceState wrapped the state. Otherwise the state is
        // the parent's own and is passed through unchanged.
        if(state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            tvWait.setText(bundle.getString(BUNDLE_DATA_TIME));

            tvOrg.setText(bundle.getString(BUNDLE_DATA_ORG));

            Parcelable realState = bundle.getParcelable(BUNDLE_MASTER);

            // Passes the unwrapped parent state, because View rejects a state object that is not
            // its own saved-state type.
            super.onRestoreInstanceState(realState);
        }
        else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable saved = super.onSaveInstanceState();

        //Define a bundle to save the state of the widget, wrapping the original state
        Bundle bundle = new Bundle(1);

        // With an empty wait text nothing extra is saved. For example, an unseeded widget returns
        // the parent's state as is, and after a rotation it restores with blank texts.
        if(tvWait.getText().length() > 0) {
            bundle.putString(BUNDLE_DATA_TIME, tvWait.getText().toString());

            bundle.putString(BUNDLE_DATA_ORG, tvOrg.getText().toString());

            bundle.putParcelable(BUNDLE_MASTER, saved);

            return bundle;
        }

        return saved;
    }

    public void seedWith(FMHVideoVisitRest.VideoVisitAvailability firstOrNull) {
        // A null availability, or one without an owner request, leaves the widget and the request
        // field untouched.
        if(firstOrNull == null || firstOrNull.owner == null) {
            //do nothing
        }
        else {
            request = firstOrNull.owner;

            onWaitTimeReceived(request);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
