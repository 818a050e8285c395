/*
 * Shows one organization as a row of the connections list. populateViews sets the indentation,
 * name style, photo and a status looked up in the session's connection map. It then attaches a tap
 * listener that passes the organization and that status to the Callback. doFindViewById caches the
 * row's views, aboutToRecycle removes the listener, and newInstance builds a holder sharing the
 * same manager, callback and session.
 */
package com.lornevan.fmhmobile.library.views.connections;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;

import java.util.HashMap;

public class ConnectionsViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<Organization> {

    /**
     * Receives the tapped organization together with the status text shown on its row, which is
     * blank when the organization has no connection entry.
     */
    public interface Callback {
        void onConnectionSelected(Organization organization, String status);
    }

    private FragmentManager mManager;
    @BindView(R.id.text)
    TextView tvConnName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    private FrameLayout marginView;
    private Callback callback;
    SessionState sessionState;

    @Override
    public void populateViews(final Organization org) {

        // Virtual organizations are indented below their parent
        try {
            // If the card's params are not margin params, the cast throws; the catch below then
            // skips the indentation while the rest of the row still binds.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) marginView.getLayoutParams();
            // A view not yet laid out may have no params; the fresh ones match the parent's width
            // and wrap the height.
            if (marginLayoutParams == null) {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            }
            // setMargins takes pixels. A top-level organization gets 0 left and 16 top with the
            // Title style; a virtual one gets 48 left and 16 top with the smaller Body2 style.
            if (org.getVirtualOrgId() == null) {
                marginLayoutParams.setMargins(0,16,0,0);
                tvConnName.setTextAppearance(itemView.getContext(), R.style.TextAppearance_AppCompat_Title);
                marginView.setLayoutParams(marginLayoutParams);
            } else {
                marginLayoutParams.setMargins(48,16,0,0);
                tvConnName.setTextAppearance(itemView.getContext(), R.style.TextAppearance_AppCompat_Body2);
                marginView.setLayoutParams(marginLayoutParams);
            }
        } catch (ClassCastException e) {
            // do nothing
        }

        FMHImageService.getOrgPhotoSmall(mImage, org.getThemeIdentifier());
        final Id id = org.getId();
        tvConnName.setText(org.getName());

        String tempStatus = "";

        tvStatus.setVisibility(View.VISIBLE);

        Context ctx = BaseApplication.getContext();
        SessionState.getPatient().getAuthToken();
        // Looked up by the organization's Id. Only an entry found there yields a status, formatted
        // through the org_status string with the status's friendly name.
        HashMap<Id, PatientConnection> connections = sessionState.getPatientData().getConnectionMap();
        if (connections.containsKey(id)) {
            tempStatus = ctx.getString(R.string.org_status, connections.get(id).getStatus().getFriendlyName());
        }
        tvStatus.setText(tempStatus);
        // Copied into a final local so the listener lambda captures the status computed for this
        // bind.
        final String status = tempStatus;

        // Bold is applied after the text appearance, so the name is bold in both indentation
        // branches.
        tvConnName.setTypeface(null, Typeface.BOLD);

        // The click listener is cleared in aboutToRecycle and set again on each bind.
        mView.setOnClickListener(v -> callback.onConnectionSelected(org, status));
    }

    public ConnectionsViewHolder(FragmentManager mManager, View view, Callback cb, SessionState sessionState) {
        super(view);
        this.mManager = mManager;
        callback = cb;
        this.sessionState = sessionState;
    }

    /**
     * Drops the listener so a recycled row keeps no reference to its last organization until it is
     * bound again.
     */
    @Override
    public void aboutToRecycle() {
        mView.setOnClickListener(null);
    }

    /**
     * populateViews uses mView, mImage and marginView, so this must run before the first bind.
     */
    @Override
    public void doFindViewById(View view) {
        mView = view;
        ButterKnife.bind(this, view);
        mImage = (ImageView)view.findViewById(R.id.image);
        marginView = (FrameLayout) view.findViewById(R.id.cardConnection);
    }

    private View mView;
    private ImageView mImage;

    @Override
    public RecycleViewMappedArrayAdapter.ViewHolder<Organization> newInstance(View container) {
        return new ConnectionsViewHolder(mManager, container, callback, sessionState);
    }
}
