/*
 * Fills the permissions step's three bound views, a heading, a message and one button, for each
 * screen the presenter can show: the no-organizations notice, the reserved-push notice and the
 * push prompt. The button's listeners call back into the presenter set through setPresenter, so it
 * must be set before any button is tapped.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.services.SessionState;

import java.sql.SQLException;

public class PermissionsViewAdapter extends BaseViewAdapter {

    private PermissionsPresenter presenter;

    @BindView(R.id.anchor) TextView tvAnchor;
    @BindView(R.id.tv_nag) TextView tvNag;
    @BindView(R.id.btn_next) AppCompatButton btnNext;

    public PermissionsViewAdapter(View view) {
        super(view);
    }

    private void setExitButton() {
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(R.string.billing_continue);
        btnNext.setOnClickListener(v -> presenter.finish());
    }

    public void clearScreen() {
        tvAnchor.setText("");
        tvNag.setText("");
        btnNext.setText(R.string.billing_continue);
        // Clearing the listener leaves the button inert while the device permission check runs;
        // its visibility is not changed.
        btnNext.setOnClickListener(null);
    }

    public void noOrgsAvailable() {
        tvAnchor.setText(R.string.vv_no_orgs_header);
        int messageId = R.string.vv_no_orgs;

        // The message depends on the patient's organizations: none gives vv_no_orgs, and some
        // gives vv_no_supporting_orgs. If the lookup throws, patient connections decide instead,
        // and the default is vv_no_orgs.
        try {
            boolean isRoot = SessionState.getPatientDataStore().getOrganizations(true, false).isEmpty();
            messageId = isRoot ? R.string.vv_no_orgs : R.string.vv_no_supporting_orgs;
        } catch (SQLException se) {
            if (!SessionState.getPatient().getConnections().isEmpty()) {
                messageId = R.string.vv_no_supporting_orgs;
            }
        }
        tvNag.setText(messageId);
        setExitButton();
    }

    public void otherUserPush() {
        tvAnchor.setText(R.string.msg_vv_pushreserved_title);
        tvNag.setText(R.string.msg_vv_pushreserved);
        // With the button hidden, back is the only way out of this screen.
        btnNext.setVisibility(View.GONE);
    }

    public void setPresenter(PermissionsPresenter presenter) {
        this.presenter = presenter;
    }

    public void showPushNag(boolean fixNotificationManager) {
        tvAnchor.setText(R.string.notifyme);
        tvNag.setText(R.string.vv_notify_nag);

        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText(R.string.vv_enable_notification);
        btnNext.setOnClickListener(v -> {
            presenter.enablePush();
        });
    }
}
