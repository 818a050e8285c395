/*
 * Runs the reason step of the eVisit flow: it lists the visit reasons cached in the sticky forms
 * request, lets the user check one, and on Next submits a GetFormAuthRequest for that reason. A
 * successful auth result finishes the step through the parent EVisitPresenter; a failure offers a
 * retry. A footer row can leave the eVisit flow for in-person appointment booking. The checked
 * reason is tracked by id for drawing and by position for redrawing the previous row.
 */
package com.lornevan.fmhmobile.library.views.evisit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentLandingPresenter;
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitFormsRequest;
import com.lornevan.fmhmobile.library.views.evisit.request.GetFormAuthRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import icepick.State;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EVisitReasonPresenter extends DynamicViewActivity.DynamicPresenter<EVisitReasonView> implements RecycleViewMappedArrayAdapter.ItemClickListener<EVisitFormsRequest.EVisitReason, EVisitReasonPresenter.ReasonVH> {

    EVisitPresenter master;

    /**
     * Id of the checked reason, or null for none. Rows compare against it to show their check
     * mark.
     */
    @State
    String selecedItem = null;
    /**
     * Adapter position of the last checked row, or -1, so that row can be redrawn unchecked when
     * another is picked.
     */
    @State
    int selectedPosition = -1;


    /**
     * Sticky, so an auth result already on the bus arrives at registration; the constructor
     * removes any earlier one for that reason.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final GetFormAuthRequest r) {
        if (r.isSuccessful()) {
            activity.showProgressBar(false);
            master.handlePresenterComplete(PresenterFinishState.FINISH);
        } else {
            activity.showProgressBar(false);
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, r, R.string.forms, retry -> {
                if (retry) {
                    r.resetToReady();
                    getSessionState().requestProcessor.acceptRequest(r);
                    activity.showProgressBar(true);
                }
            });
        }
    }


    @Override
    public EVisitReasonView establishView(final Bundle savedState) {
        return new EVisitReasonView(activity);
    }

    @Override
    public void onClicked(EVisitFormsRequest.EVisitReason obj, int position, EVisitReasonPresenter.ReasonVH viewholder) {

        // A new or changed choice clears the static HTML view held by EVisitFormsPresenter.
        EVisitFormsPresenter.htmlView = null;

        final EventBus eventBus = getSessionState().getPatientEventBus();

        // Tapping a new reason checks it and arms Next; tapping the checked one again unchecks it.
        // For example, tapping row 2 and then row 5 redraws row 2 without its check and row 5 with
        // it.
        if (!obj.mId.equals(selecedItem)){
            master.reason = obj.mPatientFriendlyTitle;
            selecedItem = obj.mId;


            if(selectedPosition != -1)
                baseView.recycler.getAdapter().notifyItemChanged(selectedPosition);

            selectedPosition = position;

            master.enableMainBtn(true, null, v -> {
                final SessionState session = getSessionState();
                // Reads selecedItem when Next is pressed, so the request carries the reason
                // checked at that moment.
                session.requestProcessor.acceptRequest( new GetFormAuthRequest(selecedItem, eventBus));
                activity.showProgressBar(true);
            });
        } else {
            eventBus.removeStickyEvent(GetFormAuthRequest.class);
            selecedItem = null;
            master.enableMainBtn(false, null, null); //if body empty disable next button
        }
        baseView.recycler.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void viewEstablished(final EVisitReasonView view) {
        super.viewEstablished(view);

        getSessionState();
        SessionState.register(this);

        // The forms subscriber below is not sticky, so the stored request is removed and posted
        // again after registering, which delivers it to that subscriber and still leaves it
        // sticky.
        final EVisitFormsRequest r = getSessionState().getPatientEventBus().removeStickyEvent(EVisitFormsRequest.class);
        getSessionState().getPatientEventBus().postSticky(r);

        activity.showProgressBar(false);
        master.setHeaderMsg(false, null);
        master.setHeaderDescription(activity.getString(R.string.lbl_evisit_reason_header));
        master.showSecondaryButton(true);
    }


    /**
     * Builds the list from the request's cached reasons each time one is posted, with the
     * make-in-person footer after the rows.
     */
    @Subscribe()
    public void onEvent(final EVisitFormsRequest r) {
        final List<EVisitFormsRequest.EVisitReason> cache = r.getCache();
        final RecycleViewMappedArrayAdapter<EVisitFormsRequest.EVisitReason, EVisitReasonPresenter.ReasonVH> adapter
                = new RecycleViewMappedArrayAdapter<>(
                R.layout.single_text_with_check,
                new ReasonVH(baseView.recycler),
                cache);

        adapter.setListener(this);

        baseView.recycler.setHasFixedSize(true);
        baseView.recycler.setAdapter(adapter);
        adapter.setFooterLayout(R.layout.view_evisit_reason_makeinperson, new ReasonFooterVH(baseView));
    }

    /**
     * Next starts disabled, and a stale auth result is removed so the sticky subscriber does not
     * finish this step at once.
     */
    public EVisitReasonPresenter(BaseActivity activity, final EVisitPresenter master) {
        super(activity);
        this.master = master;
        master.enableMainBtn(false, null, null); //if body empty disable next button
        final EventBus eventBus = getSessionState().getPatientEventBus();
        eventBus.removeStickyEvent(GetFormAuthRequest.class);
    }

    @Override
    public void finish() {

    }

    @Override
    public void onBackPressed() {
        master.handlePresenterComplete(PresenterFinishState.BACK, false);
    }


    /**
     * Row holder for one reason: the title plus a check mark visible only on the selected id.
     */
    protected class ReasonVH extends RecycleViewMappedArrayAdapter.ViewHolder<EVisitFormsRequest.EVisitReason> {
        public TextView tv_name;

        public View viewCheck;

        @Override
        public void populateViews(EVisitFormsRequest.EVisitReason obj) {
            tv_name.setText(obj.mPatientFriendlyTitle);

            if (obj.mId.equals(selecedItem)) {
                viewCheck.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the row layout the same whether or not it is
                // checked.
                viewCheck.setVisibility(View.INVISIBLE);
            }
        }

        public ReasonVH(View root) {
            super(root);
        }

        @Override
        public void doFindViewById(View root) {
            tv_name = (TextView) root.findViewById(R.id.name);
            viewCheck = root.findViewById(R.id.itv_check);
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<EVisitFormsRequest.EVisitReason> newInstance(View v) {
            return new ReasonVH(v);
        }
    }


    /**
     * Footer holder with no data to bind; it only wires the make-in-person link.
     */
    protected class ReasonFooterVH extends RecycleViewMappedArrayAdapter.ViewHolder<EVisitFormsRequest.EVisitReason> {

        @Override
        public void populateViews(EVisitFormsRequest.EVisitReason group) {

        }

        public ReasonFooterVH(View root) {
            super(root);
        }

        @Override
        public void doFindViewById(View root) {
            final View tv_makeInPerson = root.findViewById(R.id.tv_makeInPerson);

            try {
                // Without organizations for appointments the link is hidden. Otherwise it quits
                // the eVisit flow and opens the appointment landing screen. If reading patient
                // data throws, the link is left as inflated.
                if (getSessionState().getPatientData().getOrganizationForAppointments().isEmpty()) {
                    tv_makeInPerson.setVisibility(View.GONE);
                } else {
                    tv_makeInPerson.setOnClickListener(v -> {
                        master.handlePresenterComplete(PresenterFinishState.QUIT);
                        final Intent i = DynamicViewActivity.DynamicPresenter.populateBundle(activity, NewAppointmentLandingPresenter.class);
                        activity.startActivity(i);
                        activity.onBackPressed();
                    });
                }
            } catch (final Throwable t) {
            }
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<EVisitFormsRequest.EVisitReason> newInstance(View v) {
            return new ReasonFooterVH(v);
        }
    }

    @Override
    public void saveToBundle(final Bundle outbundle) {
    }
}
