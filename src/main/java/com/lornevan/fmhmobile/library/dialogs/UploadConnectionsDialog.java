/*
 * Shows a dialog that lets the user pick from the patient's connected organizations and reports
 * the chosen organization ids through UploadConnectionsDialogCallback. The static createShow
 * overloads collect qualifying organization ids from SessionState and the database, then either
 * show the fragment or report an empty result at once. onCreateDialog reloads those organizations
 * by id, preselects them all, and binds them to checkbox rows whose listeners edit selectedItems.
 * The buttons pass the result to postResult, which uses a callback taken from createShow, onAttach
 * or the activity's presenter. Static fields set by the overloads carry the body text, cancel
 * label and cancelable flag into onCreateDialog.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.BaseItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.businessobjects.enums.PatientConnectionStatusType;
import com.lornevan.fmhmobile.library.custom.RecyclerViewDivider;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.demographics.DemographicsActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class UploadConnectionsDialog extends DialogFragment {

    /**
     * Passes no callback, so the result goes to whatever onAttach or postResult finds on the host.
     */
    public static void createShow(AppCompatActivity activity, String saveBtnLabel) {
        createShow(activity, null, saveBtnLabel);
    }

    public static void createShow(Activity activity) {
        createShow(activity, null, null);
    }

    /**
     * Stores the body text in a static field that onCreateDialog reads once, and makes the dialog
     * non-cancelable before delegating.
     */
    public static void createShow(Activity activity, UploadConnectionsDialogCallback callback, String saveBtnLabel, String bodyText) {
        UploadConnectionsDialog.bodyText = bodyText;
        cancelable = false;
        createShow(activity, callback, saveBtnLabel);
    }

    /**
     * Stores its extra settings in static fields before delegating, because the fragment is built
     * later and reads them only in onCreateDialog.
     */
    public static void createShow(Activity activity, UploadConnectionsDialogCallback callback, String saveBtnLabel, String cancelBtnLabel, String bodyText, Boolean isEmailPhone) {
        UploadConnectionsDialog.bodyText = bodyText;
        UploadConnectionsDialog.cancelable = false;
        UploadConnectionsDialog.isEmailPhone = isEmailPhone;
        UploadConnectionsDialog.cancelBtnLabel = cancelBtnLabel;
        createShow(activity, callback, saveBtnLabel);
    }

    /**
     * An organization qualifies only if it is connected, is the primary organization of a provider
     * that allows general messaging, has general messaging and demographics published, and has a
     * non-null type name without "hospital". For example, a connected organization typed
     * "Community Hospital" is dropped, and so is one with a null type name.
     */
    public static void createShow(Activity activity, UploadConnectionsDialogCallback callback, String saveBtnLabel) {
        List<PatientConnection> patientConnections = SessionState.getPatient().getConnections();
        List<Id> connectedOrgIds = new LinkedList<>();
        List<BaseIDItem> orgs = new ArrayList<>();

        // get connected orgs
        for (int i = 0; i < patientConnections.size(); i++) {
            PatientConnection pc = patientConnections.get(i);

            if (pc.getStatus() == PatientConnectionStatusType.Connected) {
                connectedOrgIds.add(pc.getOrganizationId());
            }
        }

        try {
            Set<Id> allOrgIds = new HashSet<>();
            if (SessionState.getPatient().getCalculatedProviders() != null) {
                Iterator<Provider> provIt = SessionState.getPatient().getCalculatedProviders().iterator();

                while (provIt.hasNext()) {
                    Provider prov = provIt.next();

                    if (prov.getMAllowGeneralMessaging()) {
                        if (prov.getMPrimaryOrganization() != null)
                            allOrgIds.add(prov.getMPrimaryOrganization());
                    }
                }
            }

            // The two in clauses intersect the provider-derived ids with the connected ids, so an
            // organization must appear in both lists.
            Iterator<Organization> orgIt = FMHDBHelper.getFMHDao(Organization.class).queryBuilder().where().in("_id", allOrgIds).and().in("_id", connectedOrgIds).and().eq("generalMessagePublished", true).and().eq("demographicsPublished", true).query().iterator();
            while (orgIt.hasNext()) {
                Organization o = orgIt.next();
                // hospitals are left out of the selection
                if (o.getTypeName() != null && !o.getTypeName().toLowerCase().contains("hospital"))
                    orgs.add(o);

            }

        } catch (SQLException ex) {
            // The failure is only recorded, so orgs may be left empty and the empty-result branch
            // below runs.
            BaseApplication.mCrashlytics.recordException(ex);
        }


        if (orgs.size() > 0) {
            List<Id> orgIds = BaseIDItem.listOfItemsToListOfIds(orgs);
            UploadConnectionsDialog dialog = new UploadConnectionsDialog();
            dialog.setOrgIds(orgIds);
            dialog.dialogCallback = callback;
            dialog.saveBtnLabel = saveBtnLabel;
            dialog.setCancelable(cancelable);
            // Any activity that is not a GenericActivity is cast to DemographicsActivity, so other
            // hosts throw ClassCastException here.
            if (activity instanceof GenericActivity) {
                dialog.show(((GenericActivity) activity).getSupportFragmentManager(), "UploadDemographicsDialog");
            } else {
                dialog.show(((DemographicsActivity) activity).getSupportFragmentManager(), "UploadDemographicsDialog");
            }
        } else {
            // When nothing qualifies, no dialog is shown and the result is reported at once as an
            // empty, not cancelled, selection. Without a callback, the activity must implement
            // UploadConnectionsDialogCallback or the cast throws ClassCastException.
            if (callback != null)
                callback.onDialogFinished(Collections.emptyList(), false);
            else
                ((UploadConnectionsDialogCallback) activity).onDialogFinished(Collections.emptyList(), false);
        }
    }

    /**
     * Package-private and shared by the save button and every row's checkbox listener; it is the
     * list passed to the callback on save.
     */
    ArrayList<Id> selectedItems = new ArrayList<>();
    private ArrayList<Id> orgIds = new ArrayList<>();
    private UploadConnectionsDialogCallback dialogCallback;
    @Nullable
    private DynamicViewActivity dynamicContext;
    /**
     * Static, so it applies to every instance created after one of the overloads sets it.
     */
    private static boolean cancelable = true;
    private static boolean isEmailPhone;

    private static String bodyText;
    private static String cancelBtnLabel;

    private String saveBtnLabel;

    /**
     * Picks the callback in order: the activity if it implements the interface, which replaces any
     * callback given to createShow; a DynamicViewActivity, kept so postResult can ask its
     * presenter later; otherwise the most recently added fragment implementing the interface,
     * found by scanning backwards. If no fragment matches, the callback from createShow stays.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof UploadConnectionsDialogCallback)
            this.dialogCallback = (UploadConnectionsDialogCallback) activity;
        else if (activity instanceof DynamicViewActivity){
            dynamicContext = (DynamicViewActivity) activity;
        }
        else {
            List<Fragment> fragmentList = ((AppCompatActivity) activity).getSupportFragmentManager().getFragments();
            for (int i = fragmentList.size() - 1; i > -1; i--) {
                Fragment fragment = fragmentList.get(i);
                if (fragment instanceof UploadConnectionsDialogCallback) {
                    this.dialogCallback = (UploadConnectionsDialogCallback) fragment;
                    break;
                }
            }
        }
        super.onAttach(activity);
    }

    /**
     * Restores orgIds and selectedItems from the bundle after recreation and reloads the
     * Organization rows by id. Only on first creation is every loaded organization preselected, so
     * three loaded organizations start with three ids selected, and unchecking one leaves two.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Organization> orgs = new ArrayList<>();
        if (savedInstanceState != null) {
            this.orgIds = (ArrayList<Id>) savedInstanceState.getSerializable("orgIds");
            this.selectedItems = (ArrayList<Id>) savedInstanceState.getSerializable("selectedItems");
        }
        if (this.orgIds != null) {
            try {
                orgs = FMHDBHelper.getInstance().getDao(Organization.class).queryBuilder().where().in("_id", this.orgIds).query();
            } catch (SQLException ex) {
                BaseApplication.mCrashlytics.recordException(ex);
            }
        }
        if (savedInstanceState == null) {
            Iterator<Organization> orgIt = orgs.iterator();
            while (orgIt.hasNext()) {
                this.selectedItems.add(orgIt.next().getId());
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_save_demographics, null);

        RecyclerView rvOrgs = view.findViewById(R.id.lvOrgs);
        TextView tvText = view.findViewById(R.id.demographics_upload_connections_text);
        // Clearing the static text after use makes the next dialog fall back to the default string
        // unless an overload sets it again.
        if (bodyText != null) {
            tvText.setText(bodyText);
            bodyText = null;
        } else {
            tvText.setText(getString(R.string.demographics_select_orgs));
        }

        rvOrgs.setHasFixedSize(true);
        rvOrgs.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrgs.addItemDecoration(new RecyclerViewDivider(getActivity(), 1));

        rvOrgs.setAdapter(new RecycleViewMappedArrayAdapter<>(R.layout.list_item_multiple_choice, new OrgDemographicsViewHolder(rvOrgs), orgs));

        // The buttons get null listeners here and real ones in onShow, so a click runs postResult
        // before dismiss.
        if (this.saveBtnLabel == null)
            builder.setPositiveButton(R.string.save, null);
        else
            builder.setPositiveButton(this.saveBtnLabel, null);
        if (cancelBtnLabel == null)
            builder.setNegativeButton(R.string.cancel, null);
        else
            builder.setNegativeButton(cancelBtnLabel, null);
        builder.setView(view);

        final AlertDialog d = builder.create();
        // AlertDialog.getButton returns the buttons only once the dialog is shown, so the handlers
        // are attached in the show listener.
        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                Button negativeButton = ((AlertDialog) dialog)
                        .getButton(AlertDialog.BUTTON_NEGATIVE);

                Button saveButton = ((AlertDialog) dialog)
                        .getButton(AlertDialog.BUTTON_POSITIVE);

                saveButton.setOnClickListener(view -> {
                    // Passes the live selectedItems list with cancelled false; an empty list is
                    // possible if the user unchecked every row.
                    postResult(selectedItems, false);
                    dismiss();
                });

                negativeButton.setOnClickListener(view -> {
                    // Cancel always reports an empty list with cancelled true, whatever was
                    // checked.
                    postResult(Collections.emptyList(), true);
                    dismiss();

                });

            }
        });
        return d;
    }

    /**
     * Saving both lists lets onCreateDialog rebuild the same rows and checkbox states after
     * recreation without preselecting again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("selectedItems", this.selectedItems);
        outState.putSerializable("orgIds", this.orgIds);
        super.onSaveInstanceState(outState);
    }

    /**
     * Without a callback, the presenter of a DynamicViewActivity host is used if it implements the
     * interface and is cached for later calls; if neither exists, the result goes nowhere.
     */
    void postResult(List<Id> selectedItems, boolean cancelled) {
        if (this.dialogCallback != null)
            this.dialogCallback.onDialogFinished(selectedItems, cancelled);
        else {
            // fall back to the dynamic activity's presenter
            if (this.dynamicContext != null) {
                DynamicViewActivity.DynamicPresenter presenter = dynamicContext.getPresenter();
                if (presenter instanceof UploadConnectionsDialogCallback) {
                    this.dialogCallback = (UploadConnectionsDialogCallback) presenter;
                    this.dialogCallback.onDialogFinished(selectedItems, cancelled);
                }
            }
        }
    }

    /**
     * Copies into an ArrayList, the type onSaveInstanceState stores and onCreateDialog casts back.
     */
    public void setOrgIds(List<Id> orgIds) {
        this.orgIds = new ArrayList<>(orgIds);
    }

    public interface UploadConnectionsDialogCallback {
        void onDialogFinished(List<Id> selectedItems, boolean cancelled);
    }

    /**
     * Binds an organization's name and checkbox to the outer dialog's selectedItems, so checking a
     * row adds its id and unchecking removes it.
     */
    private class OrgDemographicsViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<Organization> {

        public OrgDemographicsViewHolder(View itemView) {
            super(itemView);
        }

        private CheckBox cbSelected;
        private TextView tvText;

        @Override
        public void doFindViewById(View view) {
            this.cbSelected = (CheckBox) view.findViewById(R.id.checkBoxDemographics);
            this.tvText = (TextView) view.findViewById(R.id.tv_demographicType);
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<Organization> newInstance(View rootView) {
            return new OrgDemographicsViewHolder(rootView);
        }

        @Override
        public void populateViews(Organization baseModel) {
            this.tvText.setText(baseModel.getName());
            // The listener is replaced before setChecked below, so a recycled row's old listener
            // cannot edit another organization's selection; the new listener then fires with the
            // state already in selectedItems and changes nothing.
            this.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // The contains check keeps each id at most once, since setChecked and
                        // repeated binds can report checked again.
                        if (!selectedItems.contains(baseModel.getId()))
                            selectedItems.add(baseModel.getId());
                    } else {
                        selectedItems.remove(baseModel.getId());
                    }
                }
            });

            this.cbSelected.setChecked(selectedItems.contains(baseModel.getId()));
        }
    }
}
