/*
 * Menu of account settings whose five rows open the demographics, pharmacy, units, activity log
 * and delete-account screens. On each resume it sets the title, registers on the session bus and
 * calls refreshViews. refreshViews hides the units row for read-only patients and the
 * delete-account row unless the session is the main account. Click wiring comes from the generated
 * view binding.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.MainActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.login.DeleteAccountMasterPresenter;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;

import icepick.Icepick;

public class MyAccountSettingsFragment extends BaseSettingsFragment {

    /**
     * Factory returning a new instance with no arguments.
     */
    public static final MyAccountSettingsFragment create() {
        return new MyAccountSettingsFragment();
    }

    @Override
    public String getFragmentSubject() {
        return "MyAccountSettings";
    }


    @OnClick({R.id.tv_demographics, R.id.tv_pharmacy, R.id.tv_units, R.id.tv_activity_log, R.id.tv_delete_account})
    public void onClick(View view) {

        // Four rows start a plain activity. Delete account instead starts DynamicViewActivity with
        // a bundle naming its presenter.
        switch (view.getId()) {
            case R.id.tv_demographics: {
                Intent intent = new Intent(getActivity(), DemographicsActivity.class);
                startActivity(intent);
            } break;
            case R.id.tv_pharmacy: {
                Intent intent = new Intent(getActivity(), PharmacySettingsActivity.class);
                startActivity(intent);
            } break;
            case R.id.tv_units: {
                // units
                Intent intent = new Intent(getActivity(), UnitsSettingsActivity.class);
                startActivity(intent);
            } break;
            case R.id.tv_activity_log: {
                Intent intent = new Intent(getActivity(), ActivityLogActivity.class);
                startActivity(intent);
            } break;
            // As the last case, it needs no break to leave the switch.
            case R.id.tv_delete_account: {
                startActivity(DynamicViewActivity.DynamicPresenter.populateBundle(getActivity(), DeleteAccountMasterPresenter.class));
            }
        }
    }

    /**
     * Results from the activities started here are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public View onFMHCreateView(LayoutInflater inflater,
                               ViewGroup container, Bundle savedInstanceState) {
        buildKeyCode();

        Icepick.restoreInstanceState(this, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_myaccount_settings,
                container, false);

        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }

        // take the focus so the dev mode clicks work
        root.setFocusableInTouchMode(true);
        root.requestFocus();

        doDevModes(root);
        return root;
    }

    @Override
    protected void refreshViews() {
        // Rows are found through the activity, so this works only once the fragment's layout is
        // attached. onFMHResume calls it at that point.
        if (SessionState.getPatient().isReadOnly()) {
            getActivity().findViewById(R.id.tv_units).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.tv_units).setVisibility(View.VISIBLE);
        }


        // Only the main account sees the delete-account row.
        if (!SessionState.isMainAccount()) {
            getActivity().findViewById(R.id.tv_delete_account).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.tv_delete_account).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        ((MainActivity)getActivity()).setActionBarTitle(R.string.ad_title_myaccount);
        SessionState.register(this);
        // Runs on every resume, so row visibility follows the patient and account current at that
        // moment.
        refreshViews();
    }
}
