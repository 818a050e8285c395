/*
 * Shows one billing item in a single text view. A static helper packs the action-bar title,
 * heading and body into an argument bundle, and view creation reads that bundle back to show the
 * heading in bold above the body, with links made clickable. Resuming sets the activity's action
 * bar to the fixed billing title.
 */
package com.lornevan.fmhmobile.library.views.billing;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;

public class BillingDetailFragment extends MainFragment {

    private static final String ARG_TITLE = "bdf_title";

    private static final String ARG_ACT_TITLE = "bdf_act_title";

    private static final String ARG_DETAILS = "bdf_details";


    /**
     * The keys used here must match the ones read in getFragmentSubject and onFMHCreateView,
     * because the fragment gets all of its content from these arguments.
     */
    public static Bundle buildBundle(String actionBarTitle, String title, String details) {
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString(ARG_TITLE, title);
        fragmentArgs.putString(ARG_ACT_TITLE, actionBarTitle);
        fragmentArgs.putString(ARG_DETAILS, details);
        return fragmentArgs;
    }

    @Override
    public String getFragmentSubject() {
        // Returns the action-bar title that was passed in, not the fixed title that onFMHResume
        // shows.
        return getArguments().getString(ARG_ACT_TITLE);
    }

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.single_text_view, container, false);
        // The cast works only because the root of single_text_view is itself a TextView.
        TextView textView = (TextView) view;

        BaseBundle args = getArguments();
        // For title "Invoice 12" and details "Paid", the HTML is <b>Invoice 12</b><br/><br/>Paid,
        // so the details text is parsed as HTML and any markup in it is rendered.
        String textValue = String.format("<b>%s</b>" + "<br/><br/>" + "%s",
                args.getString(ARG_TITLE),
                args.getString(ARG_DETAILS)
        );
        textView.setText(Html.fromHtml(textValue));
        // This runs after setText, so it scans the rendered text and turns web addresses, email
        // addresses, phone numbers and map addresses into links.
        Linkify.addLinks(textView, Linkify.ALL);
        return textView;
    }

    @Override
    protected void refreshViews() { }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        ((GenericActivity)getActivity()).setActionBarTitle(R.string.ad_title_billing);
    }
}
