/*
 * Routes each tapped support row to its destination, chosen by the row's view id in tvClicked.
 * Attribution shows a dialog, help articles open a topics screen, and feedback and the technical
 * request each open a form screen. The privacy policy opens in an outside viewer. Only the
 * technical request is started for a result: onActivityResult matches its request code and
 * confirms a sent request with a dialog. Each resume sets the action bar title when the host is
 * MainActivity.
 */
package com.lornevan.fmhmobile.library.views.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.support.service.SubmitFeedback;

/**
 * Support menu of the drawer: attribution, help articles, feedback, a technical support request
 * and the privacy policy. The rows are wired to tvClicked by SupportFragment_ViewBinding.
 */
public class SupportFragment extends MainFragment {

    /**
     * Ties the technical request launched in tvClicked to the check in onActivityResult; it only
     * has to differ from this fragment's other result requests.
     */
    private static final int RC_SUPPORT_REQUEST = 1802;
    /**
     * Concatenated directly onto Util.getResourcePath() with no separator added, so the leading
     * slash is the only one between host path and page.
     */
    private static final String PRIVACY_POLICY_PATH = "/PatientAccess/PrivacyPolicy";

    @Override
    public String getFragmentSubject() {
        return "Support";
    }

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        // Any other host keeps its own title.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setActionBarTitle(R.string.support);
        }
    }

    @Override
    protected void refreshViews() {
    }

    public void tvClicked(View view) {
        // Resource ids in a library module are not compile-time constants, so an if chain stands
        // in for a switch.
        int id = view.getId();
        if (id == R.id.tv_support_attribution) {
            FMHAlertDialog.Builder.shortCutSimple(getActivity(), getParentFragmentManager(), R.string.support_attribution, R.string.support_attribution_text);
        } else if (id == R.id.tv_help_articles) {
            GenericActivity.startActivityWithFragment(getActivity(), CommonSupportTopicsFragment.class.getCanonicalName());
        } else if (id == R.id.tv_support_feedback) {
            startActivity(DynamicViewActivity.DynamicPresenter.populateBundle(getActivity(), SubmitFeedback.class));
        } else if (id == R.id.tv_support_tech) {
            // Unlike feedback, which goes through DynamicViewActivity, the technical request is
            // hosted by the session-less activity; the presenter writes the screen class into this
            // intent.
            Intent intent = new Intent(getActivity(), SessionLessDynamicViewActivity.class);
            SessionLessDynamicViewActivity.SessionLessPresenter.populateBundle(CreateSupportRequestActivity.class, intent);
            // Started for a result so the confirmation can be shown here after the form closes.
            startActivityForResult(intent, RC_SUPPORT_REQUEST);
        } else if (id == R.id.tv_support_privacypolicy) {
            // ACTION_VIEW hands the page to whatever app handles the link instead of an in-app web
            // view.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Util.getResourcePath() + PRIVACY_POLICY_PATH)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a sent request comes back with RESULT_OK; leaving the form shows nothing.
        if (requestCode == RC_SUPPORT_REQUEST && resultCode == Activity.RESULT_OK) {
            FMHAlertDialog.Builder.shortCutSimple(getActivity(), getParentFragmentManager(), R.string.support_request_sent_title, R.string.support_request_sent_message);
        }
    }
}
