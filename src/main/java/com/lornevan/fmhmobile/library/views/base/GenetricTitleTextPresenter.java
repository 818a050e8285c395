/*
 * Shows a screen with a title bar, a header, an optional subtext and a vertical list of labelled
 * items, then closes when OK is tapped. The static launch methods put the title and texts into the
 * Intent as extras, start the activity, and post the item list as a sticky event. Once the view
 * exists, viewEstablished reads the extras and registers the presenter, and onEvent turns each
 * pair into a child of the container. Plain values become an inflated header/text row. A
 * LocationSummary is added as a GenericLocationView filled with its locations and listener.
 */
package com.lornevan.fmhmobile.library.views.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.businessobjects.entities.Location;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.connections.GenericLocationView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GenetricTitleTextPresenter extends DynamicViewActivity.DynamicPresenter<GenericTitleTextView>{
    private static final String TITLE = "title";
    private static final String MAINTXT = "maintxt";
    private static final String SUBTXT = "subtxt";
    private static final String BOLD_HDR = "boldHdr";

    private LayoutInflater layoutInflater;

    /**
     * Delegates with boldMainText false; pass null for subText to hide the subtext line.
     */
    public static void launch(AppCompatActivity activity, List<Pair<String, ?>> data, @StringRes int title, @StringRes int mainText, @StringRes Integer subText){
        launch(activity, data, title, mainText, subText, false);
    }

    public static void launch(AppCompatActivity activity, List<Pair<String, ?>> data, @StringRes int title, @StringRes int mainText, @StringRes Integer subText, boolean boldMainText){
        Intent intent = DynamicViewActivity.DynamicPresenter.populateBundle(activity, GenetricTitleTextPresenter.class);
        intent.putExtra(TITLE, activity.getString(title));
        intent.putExtra(MAINTXT, activity.getString(mainText));
        intent.putExtra(BOLD_HDR, boldMainText);
        // Leaving SUBTXT out of the Intent is how viewEstablished knows to hide the subtext view,
        // since it checks hasExtra rather than an empty string.
        if (subText != null) {
            intent.putExtra(SUBTXT, activity.getString(subText));
        }
        activity.startActivity(intent);

        // The list is posted as sticky after startActivity, so it is still delivered once the new
        // presenter registers in viewEstablished, even though that happens later.
        SessionState.getInstance().getPatientEventBus()
                .postSticky(data);
    }

    public GenetricTitleTextPresenter(BaseActivity activity) {
        super(activity);
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public GenericTitleTextView establishView(Bundle bundle) {
        return new GenericTitleTextView(activity);
    }

    @Override
    public void viewEstablished(GenericTitleTextView view) {
        super.viewEstablished(view);

        // Registering here is what triggers delivery of the sticky item list to onEvent.
        getSessionState().register(this);
        Intent data = activity.getIntent();
        baseView.tvHeader.setText(data.getStringExtra(MAINTXT));
        if (data.getBooleanExtra(BOLD_HDR, false)) {
            baseView.tvHeader.setTypeface(null, Typeface.BOLD);
        }

        if (data.hasExtra(SUBTXT)) {
            baseView.tvSubtext.setText(data.getStringExtra(SUBTXT));
        } else {
            baseView.tvSubtext.setVisibility(View.GONE);
        }

        // The toolbar must be installed before getSupportActionBar is called, or there is no
        // action bar to set the title on.
        activity.setSupportActionBar(baseView.toolbar);
        activity.getSupportActionBar().setTitle(data.getStringExtra(TITLE));
        baseView.btnOk.setEnabled(true);
        baseView.btnOk.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Nothing is saved; on recreation the texts are read again from the Intent extras.
     */
    @Override
    public void saveToBundle(Bundle bundle) {}

    @Override
    public void finish() {
    }

    @Override
    public void onResume() {}

    @Override
    public void onBackPressed() {
        activity.finish();
    }

    /**
     * Runs on the main thread because it adds views. Pairs are shown in list order, and each pair
     * adds one child to the container. A pair ("Visits", 3) is not a String or LocationSummary, so
     * it falls through to toString and shows header "Visits" with text "3". Pairs whose value is
     * null are skipped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(List<Pair<String, ?>> data){
        for (Pair<String, ?> pair : data) {
            if (pair.second instanceof String) {
                displayBasic(pair.first, (String) pair.second);
            }else if (pair.second instanceof LocationSummary){
                displayCollection(pair.first, (LocationSummary) pair.second);
            } else if (pair.second != null) {
                displayBasic(pair.first, pair.second.toString());
            }
        }
        activity.showProgressBar(false);
    }

    /**
     * Inflates with the container as parent only to get its layout params, then adds the row
     * explicitly. The subtitle goes into the header view and the value into the text view.
     */
    private void displayBasic(String subtitle, String data){
        View cont = layoutInflater.inflate(R.layout.view_header_text_item, baseView, false);
        baseView.container.addView(cont);

        TextView tvInvite = cont.findViewById(R.id.tv);
        tvInvite.setText(data);

        TextView header = cont.findViewById(R.id.header);
        header.setText(subtitle);
    }

    /**
     * Any exception or error from creating or filling the location view is swallowed, and in that
     * case nothing is added for this pair.
     */
    private void displayCollection(String subtitle, LocationSummary locationSummary){
        try {
            ViewWithPresenter viewWithPresenter = locationSummary.createView(activity);
            ViewPresenter presenter = viewWithPresenter.getPresenter();

            // orgId is passed as the header argument of setLocations, with the summary's listener.
            ((GenericLocationView.Presenter) presenter).setLocations(locationSummary.orgId, locationSummary.data, locationSummary.listener);

            baseView.container.addView(((View) viewWithPresenter));
        } catch (Throwable ignore) {}
    }

    public interface ViewWithPresenter<T>{
        ViewPresenter<T> getPresenter();
    }

    public interface ViewPresenter<K>{
        void setData(String payerId, K data);
    }

    public static class ProviderSummary{

    }

    /**
     * Immutable bundle of what displayCollection needs: the id passed as the header argument, the
     * locations to list, and the click listener.
     */
    public static class LocationSummary {
        public final String orgId;
        public final List<Location> data;
        public final GenericLocationView.LocationClicked listener;

        public LocationSummary(String orgId, List<Location> data, GenericLocationView.LocationClicked locClicked) {
            this.data = data;
            this.listener = locClicked;
            this.orgId = orgId;
        }

        public ViewWithPresenter createView(Context context) {
            return new GenericLocationView(context);
        }
    }
}
