/*
 * Shows a patient's outstanding forms as one flat list in which each appointment header is
 * followed by its forms. Data comes by one of two paths: launch serializes an appointment and its
 * form attachments into the intent, which viewEstablished reads back, or establishView submits an
 * OutstandingFormsRequest whose sticky result arrives through onEvent. Both paths fill apptToRBOs
 * and then call populateRecycler. populateRecycler first removes forms listed in a sticky
 * PseudoFormsCompletedRequest and finishes the activity once nothing is left. A sticky
 * RelevantBusinessObj event rebuilds the list and removes that form's row.
 */
package com.lornevan.fmhmobile.library.views.forms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.google.gson.reflect.TypeToken;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.appointments.AppointmentType;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.custom.RecyclerViewDivider;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary;
import com.lornevan.fmhmobile.library.views.email.data.Attachment;
import com.lornevan.fmhmobile.library.views.forms.request.OutstandingFormsRequest;
import com.lornevan.fmhmobile.library.views.forms.request.PseudoFormsCompletedRequest;
import com.lornevan.fmhmobile.library.views.home.type.RelevantBusinessObj;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import icepick.Icepick;
import icepick.State;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rendering Outstanding Forms
 */
public class FormsListPresenter extends DynamicViewActivity.DynamicPresenter<View> {

    /**
     * Intent extra keys shared by launch, establishView and viewEstablished.
     */
    private static final String BDL_REFRESH_EMAIL_FLAG = "bdl_refreshflag";
    private static final String ARG_ATTACHMENTS = "arg_attachMents";
    private static final String ARG_APPT = "arg_aPPt";
    /**
     * Assigned in establishView; populateRecycler gives it a new adapter on every call.
     */
    RecyclerView rv;

    /**
     * Saved in saveToBundle and restored in establishView through Icepick.
     */
    @State
    boolean newScreen = true;
    /**
     * Forms grouped by appointment; the null key holds forms that have no appointment.
     * checkForEmptyForms calls removeAll on these lists in place, so they must be mutable.
     */
    ArrayMap<AppointmentSummary, List<RelevantBusinessObj>> apptToRBOs = new ArrayMap<>();
    /**
     * Set by onEvent(OutstandingFormsRequest): false when there are several appointments, and true
     * only when the single key carries the request's fake id.
     */
    @State
    boolean isInterfaceFormsOnly = false;


    public FormsListPresenter(BaseActivity act) {
        super(act);
    }

    /**
     * Keeps only attachments whose type text contains "Form" (case-sensitive) and pairs each one
     * with appt. attachments and every mAttachmentType must be non-null. appt may be null: then no
     * appointment extra is written, and viewEstablished groups the forms under a null key. If no
     * attachment matches, the extra is still "[]", which is non-empty, so the new screen takes the
     * attachment path and sends no server request.
     */
    public static void launch(Context current, String refreshFlag, AppointmentSummary appt, List<Attachment> attachments) {
        List<RelevantBusinessObj> relevantBusinessObjs = new LinkedList<>();
        for (Attachment a : attachments) {
            if (a.mAttachmentType.contains("Form")) {
                relevantBusinessObjs.add(new RelevantBusinessObj(a, appt));
            }
        }

        Intent intent = populateBundle(current, FormsListPresenter.class);
        if (appt != null) intent.putExtra(ARG_APPT, BaseApplication.INTERNAL_GSON.toJson(appt));
        intent.putExtra(ARG_ATTACHMENTS, BaseApplication.INTERNAL_GSON.toJson(relevantBusinessObjs));
        intent.putExtra(BDL_REFRESH_EMAIL_FLAG, refreshFlag);
        current.startActivity(intent);
    }

    /**
     * Builds the rows in order: appointments in sorted order, each one followed by its sorted
     * forms. The null group gets no header row. activity.finish() inside checkForEmptyForms does
     * not stop this method, so an adapter is still set.
     */
    private void populateRecycler() {
        checkForEmptyForms();
        List<Object> allTogetherNow = new LinkedList<>();
        ArrayList<AppointmentSummary> asumList = new ArrayList<>(apptToRBOs.keySet());
        // Header order comes from AppointmentSummary's own compareTo.
        Collections.sort(asumList);
        for (AppointmentSummary asum : asumList) {
            if (asum != null)
                allTogetherNow.add(asum);
            // Sorts a copy, so the lists stored in apptToRBOs keep their order.
            List<RelevantBusinessObj> tmp = new LinkedList<>(apptToRBOs.get(asum));
            // forms with a Formio id come first, each group ordered by action text
            Collections.sort(tmp, (r0, r1) -> {
                // The test is only whether a Formio form id is present.
                boolean completedr0 = !Strings.isNullOrEmpty(r0.mFormioFormId);
                boolean completedr1 = !Strings.isNullOrEmpty(r1.mFormioFormId);
                // Negating r1-versus-r0 gives the same sign as r0-versus-r1, so the order is
                // ascending; for example, "Consent" comes before "History".
                if (completedr0 && completedr1)
                    return -r1.getPopoverActionText().compareTo(r0.getPopoverActionText());
                if (completedr0 && !completedr1) return -1;
                if (!completedr0 && (completedr1)) return 1;
                return -r1.getPopoverActionText().compareTo(r0.getPopoverActionText());
            });
            allTogetherNow.addAll(tmp);
        }
        // The list passed here becomes the adapter's list, which onEvent(RelevantBusinessObj)
        // later edits through getList.
        rv.setAdapter(new FormListRecyclerAdapter(allTogetherNow));

    }

    @Override
    public View establishView(Bundle savedInstanceState) {
        boolean shouldLoadFromAttachment = !Strings.isNullOrEmpty(activity.getIntent().getStringExtra(ARG_ATTACHMENTS));
        if (savedInstanceState == null && !shouldLoadFromAttachment) {
            getSessionState().requestProcessor.acceptRequest(OutstandingFormsRequest.class, getSessionState().getPatientEventBus());
        }
        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }

        if (shouldLoadFromAttachment) {
            activity.showProgressBar(false);
        }
        // Inflated without a parent, so the layout's root layout params are not applied.
        View v = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null, false);
        rv = (RecyclerView) v.findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // The padding values are raw pixels, not dp.
        rv.setPadding(4, 0, 4, 0);
        return v;

    }

    /**
     * Looks up the toolbar in the view that establishView returned, so R.layout.recyclerview is
     * expected to contain R.id.toolbar. When the intent carries attachment JSON, this method fills
     * apptToRBOs from it and draws the list; otherwise the list waits for the request event.
     */
    @Override
    public void viewEstablished(View view) {
        super.viewEstablished(view);
        activity.setSupportActionBar((Toolbar) view.findViewById(R.id.toolbar));
        activity.setTitle(R.string.title_checkin);
        activity.setActionBarSubTitle(getSessionState().getPatient().getDisplayName());
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String forms = activity.getIntent().getStringExtra(ARG_ATTACHMENTS);
        if (!Strings.isNullOrEmpty(forms)) {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds a LinkedList
            // that removeAll can later edit.
            Type listType = new TypeToken<LinkedList<RelevantBusinessObj>>() {
            }.getType();

            List<RelevantBusinessObj> relevantBusinessObjs = BaseApplication.INTERNAL_GSON.fromJson(forms, listType);
            String appt = activity.getIntent().getStringExtra(ARG_APPT);
            if (!Strings.isNullOrEmpty(appt)) {
                AppointmentSummary a = BaseApplication.INTERNAL_GSON.fromJson(appt, AppointmentSummary.class);
                List<Object> rel = new LinkedList<>();
                // The summary is given a new Id before it becomes the map key, replacing any id
                // that came through JSON.
                a.setId(new Id());
                rel.add(a);
                apptToRBOs.put(a, relevantBusinessObjs);
            } else {
                // Buckets the forms by organization id and then joins every bucket under the
                // single null key, in ArrayMap order, which follows key hashes rather than
                // insertion order. For example, [x1, y1, x2] becomes either [x1, x2, y1] or [y1,
                // x1, x2]; populateRecycler sorts the result again.
                ArrayMap<Object, List<RelevantBusinessObj>> groups = new ArrayMap<>(1);
                for (RelevantBusinessObj rbo : relevantBusinessObjs) {
                    if (!groups.containsKey(rbo.mOrganizationId)) {
                        groups.put(rbo.mOrganizationId, new LinkedList<>());
                    }
                    groups.get(rbo.mOrganizationId).add(rbo);
                }
                for (List<RelevantBusinessObj> groupbyOrg : groups.values()) {
                    // The first bucket list itself becomes the null entry, so later addAll calls
                    // extend that same list.
                    if (!apptToRBOs.containsKey(null)) {
                        apptToRBOs.put(null, groupbyOrg);
                    } else {
                        apptToRBOs.get(null).addAll(groupbyOrg);
                    }

                }
            }
            populateRecycler();
        }
    }

    /**
     * Delivered on the main thread, including a result that was posted before this presenter
     * subscribed. On success it takes request.apptToRBOs by reference, so checkForEmptyForms trims
     * the request's own lists. On failure it shows a prompt: retry resubmits the request, and
     * declining goes back.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OutstandingFormsRequest request) {
        if (request.isSuccessful()) {
            activity.showProgressBar(false);
            apptToRBOs = request.apptToRBOs;
            List<AppointmentSummary> asums = new LinkedList<>(apptToRBOs.keySet());
            // With two or more appointments the screen can never be the interface-forms-only case.
            if (asums.size() > 1) {
                isInterfaceFormsOnly = false;
                Collections.sort(asums);
            } else {
                // With exactly one key, an all-zero Id marks the interface-only case; an empty map
                // or a null key is not treated as interface-only.
                AppointmentSummary onlyAppt = asums.isEmpty() ? null : asums.get(0);
                isInterfaceFormsOnly = onlyAppt != null && onlyAppt.getId().equals(new Id(OutstandingFormsRequest.FAKE_ID));
            }
            populateRecycler();

        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.forms, (retry) -> {
                if (retry) {
                    getSessionState().requestProcessor.acceptRequest(OutstandingFormsRequest.class, getSessionState().getPatientEventBus());
                } else {
                    activity.doBackPressed();
                }
            });
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RelevantBusinessObj rbo) {
        // Removed from the bus first, so the same form event is not delivered again on a later
        // registration.
        getSessionState().getPatientEventBus().removeStickyEvent(rbo);
        // Rebuilding also drops the forms finished in PseudoFormsCompletedRequest before the row
        // is searched for.
        populateRecycler();
        // The cast works because populateRecycler has just set a FormListRecyclerAdapter.
        FormListRecyclerAdapter adapter = (FormListRecyclerAdapter) rv.getAdapter();
        List<Object> items = adapter.getList();
        // Matched by equals; a form that is not in the list is ignored.
        int index = items.indexOf(rbo);
        if (index >= 0) {
            items.remove(index);
            rv.getAdapter().notifyItemRemoved(index);
        }

    }

    /**
     * Removes every form listed in the sticky PseudoFormsCompletedRequest from every group, and
     * finishes the activity when all groups are then empty. If the event is missing or its list is
     * empty, nothing is removed. Example: with groups A:[f1,f2] and B:[f3], finishing [f1,f3]
     * leaves A:[f2] and the screen stays, while finishing [f1,f2,f3] closes it. A group that is
     * emptied stays in the map, so its header still shows if the screen stays.
     */
    public void checkForEmptyForms() {
        boolean allDone = false;
        PseudoFormsCompletedRequest pseudo = getSessionState().getPatientEventBus().getStickyEvent(PseudoFormsCompletedRequest.class);
        if (pseudo != null && pseudo.finishedRBOs != null && pseudo.finishedRBOs.size() > 0) {
            allDone = true;
            for (List<RelevantBusinessObj> livingrbos : apptToRBOs.values()) {
                livingrbos.removeAll(pseudo.finishedRBOs);
                // Using &= keeps the loop running, so every group is trimmed, not only those
                // before the first non-empty one.
                allDone &= livingrbos.isEmpty();
            }
        }
        if (allDone) {
            activity.finish();
        }
    }

    /**
     * Drops the sticky request result, so a later registration does not receive these forms again.
     */
    @Override
    public void finish() {
        EventBus eventBus = getSessionState().getPatientEventBus();
        if (getSessionState() != null && eventBus != null) {
            eventBus.removeStickyEvent(OutstandingFormsRequest.class);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly.
        activity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * apptToRBOs is not saved. After recreation the list comes from the intent or from a sticky
     * request that is still on the bus.
     */
    @Override
    public void saveToBundle(Bundle outState) {
        Icepick.saveInstanceState(this, outState);

    }

    /**
     * Header row for an AppointmentSummary. doFindViewById binds the card's views and gives the
     * nested rvForms a layout manager and a divider.
     */
    public class FormApptVH extends RecycleViewMappedArrayAdapter.ViewHolder<AppointmentSummary> {
        TextView tvDate;
        TextView tvTitle;
        TextView tvProvider;
        RecyclerView rvForms;

        public FormApptVH(View view) {
            super(view);
        }

        @Override
        public void doFindViewById(View convertView) {
            tvDate = (TextView) convertView.findViewById(R.id.tv_duedate);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title_appt);
            tvProvider= (TextView) convertView.findViewById(R.id.tv_provider);
            rvForms = (RecyclerView) convertView.findViewById(R.id.rv);
            rvForms.setLayoutManager(new LinearLayoutManager(convertView.getContext()));
            rvForms.addItemDecoration(new RecyclerViewDivider(convertView.getContext(), DividerItemDecoration.VERTICAL).color(R.color.blackShinyish));
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<AppointmentSummary> newInstance(View newView) {
            return new FormApptVH(newView);
        }

        @Override
        public void populateViews(AppointmentSummary asum) {
            AppointmentType aType = asum == null ? null : asum.getAppointmentType();
            if (asum.isFake()) {
                tvTitle.setVisibility(View.GONE);
                tvProvider.setVisibility(View.GONE);
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(R.string.int_complete_forms);
            }
            if (asum.getOrganization() == null && (aType == null || Strings.isNullOrEmpty(aType.getName()))) {
                if (!asum.isFake()) {
                    tvTitle.setVisibility(View.GONE);
                    tvDate.setVisibility(View.GONE);
                    tvProvider.setVisibility(View.GONE);
                }

            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setPadding(0, 0, 0, 0);
                tvProvider.setVisibility(View.VISIBLE);
                tvDate.setVisibility(View.VISIBLE);
                // Prefers the Provider record stored in the local database, and keeps the
                // summary's provider name when that lookup throws SQLException.
                if (aType != null) {

                    tvTitle.setText(aType.getName());
                    String ptName = asum.getProviderName().getPreferredFullName();
                    try {
                        if (asum.getProvider() != null) {
                            ptName = DatabaseUtil.getObject(Provider.class, asum.getProvider()).getProperNameToUse().getPreferredFullName();
                        }
                    } catch (SQLException ex) {
                        // keep the provider name from the summary
                    }
                    tvProvider.setText(ptName);
                } else {
                    // Reaching this branch means aType is null, so the organization is set; its
                    // short name becomes the title.
                    tvProvider.setVisibility(View.GONE);
                    try {
                        String orgName = DatabaseUtil.getObject(Organization.class, asum.getOrganization()).getShortName();
                        tvTitle.setText(orgName);
                    } catch (SQLException e) {
                        tvTitle.setVisibility(View.GONE);
                    }


                }
                // The date part and the time part both come from the same getDateAsDate value and
                // are combined by R.string.formDueDate.
                String dueDate = ResourceHelpers.dateToAbbreviatedDateNoTime.get().format(asum.getDateAsDate());
                Calendar calcd = Calendar.getInstance();
                calcd.setTime(asum.getDateAsDate());
                dueDate = activity.getString(R.string.formDueDate, dueDate, ResourceHelpers.dateToStringTimeOnly(calcd));
                tvDate.setText(dueDate);
            }
        }
    }

    /**
     * Form row. A form with a Formio id is drawn in the normal color and, when tapped, unregisters
     * this presenter from the session state and opens FormViewPresenter. Any other form is greyed
     * out, shows the extra icon, and opens a notice dialog when the text or the icon is tapped.
     * Both branches set the icon visibility and the listeners, so a recycled row keeps nothing
     * from its previous form.
     */
    public class FormItemVH extends RecycleViewMappedArrayAdapter.ViewHolder<RelevantBusinessObj> {
        TextView tvTitle;
        ImageView ivExtra;


        public FormItemVH(View view) {
            super(view);
        }

        @Override
        public void doFindViewById(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.textview);
            ivExtra = (ImageView) convertView.findViewById(R.id.iv_extra);
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<RelevantBusinessObj> newInstance(View newView) {
            return new FormItemVH(newView);
        }

        @Override
        public void populateViews(RelevantBusinessObj rbo) {
            tvTitle.setText(rbo.getPopoverActionText());
            if (!Strings.isNullOrEmpty(rbo.mFormioFormId)) {
                ivExtra.setVisibility(View.GONE);
                tvTitle.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.blackShinyish, null));
                tvTitle.setOnClickListener(v -> {
                    getSessionState().unregister(FormsListPresenter.this);
                    FormViewPresenter.launch(activity, rbo);
                });
            } else {
                tvTitle.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.disabled, null));
                ivExtra.setVisibility(View.VISIBLE);
                View.OnClickListener listener = v -> {
                    FMHAlertDialog.Builder.shortCutSimple(activity, activity.getSupportFragmentManager(), activity.getString(R.string.form_item_redirect), (di, answer) -> {
                        di.dismiss();
                    }, false);

                };
                ivExtra.setOnClickListener(listener);
                tvTitle.setOnClickListener(listener);
            }

        }
    }

    /**
     * Holds a mixed list of AppointmentSummary headers and RelevantBusinessObj forms. The view
     * type is chosen per item with instanceof, so any other value, including null, becomes a form
     * row.
     */
    public class FormListRecyclerAdapter extends RecycleViewMappedArrayAdapter<Object, RecycleViewMappedArrayAdapter.ViewHolder<?>> {
        private final static int TYPE_APPT = 1;
        private final static int TYPE_RBO = 2;

        public FormListRecyclerAdapter(List<Object> list) {
            super(-1, null, list);
        }

        @Override
        protected View createView(ViewGroup parentView, int viewType) {
            switch (viewType) {
                case TYPE_APPT:
                    return LayoutInflater.from(parentView.getContext()).inflate(R.layout.view_card_checkinforms, parentView, false);
                default:
                    // Inflates the layout for TYPE_RBO and for any other type that is not
                    // TYPE_APPT.
                    return LayoutInflater.from(parentView.getContext()).inflate(R.layout.textview_simple_normal, parentView, false);
            }

        }

        @Override
        public int getItemViewType(int position) {
            return mList.get(position) instanceof AppointmentSummary ? TYPE_APPT : TYPE_RBO;
        }

        List<Object> getList() {
            return mList;
        }

        @Override
        protected RecycleViewMappedArrayAdapter.ViewHolder getNewHolder(int viewType, View toHold) {
            return viewType == TYPE_APPT ? new FormApptVH(toHold) : new FormItemVH(toHold);
        }

    }
}
