/*
 * Shows the results of an appointment search. In direct mode, onDirectTimeSelected submits a
 * DirectScheduleRequest, and the sticky main-thread subscriber receives it. The subscriber caches
 * the per-date map of offered appointments and fills the list with cards, or shows an empty panel
 * with the organization's name and phone. In indirect mode, times chosen through onTimeSelected
 * accumulate in an adapter, whose slot list becomes the params' indirect appointments when Next is
 * pressed. Both the direct map and the indirect slot list are kept in saved instance state.
 */
package com.lornevan.fmhmobile.library.views.appointments.handlers.support;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.ResourceHelpers;
import com.lornevan.fmhmobile.library.businessobjects.appointments.DirectSchedulingAppointmentResponse;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.db.converter.SimpleGsonPersister;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DirectScheduleRequest;
import com.lornevan.fmhmobile.library.views.appointments.handlers.TimeSelectedCallback;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DateSearchResultsView extends DateSearchLayout implements TimeSelectedCallback {

    /**
     * Bundle key for the state saved by the superclass.
     */
    private static final String SUPER_CACHE = "SUPER_CACHE";

    public transient View progressBar;
    private transient Button btnBottom;

    private RecyclerView cardView;
    private View viewEmptySearch;
    private View viewSearchResults;
    private TextView tvEmptySearchCall;
    private TextView tvDateSummary;

    // Keys and types used to persist the search state
    private static final String DIRECT_APPT_CACHE = "direct_appointment_wizard_params";
    private static final String INDIRECT_APPT_CACHE = "indirect_appointment_wizard_params";
    /**
     * Gson types needed to read the map and the list back with their generic element types intact.
     */
    static final transient Type AVAIL_DIRECT_APT_TYPE = new TypeToken<Map<Long, List<DirectSchedulingAppointmentResponse>>>() {
    }.getType();
    /**
     * The indirect list is written from a List of String and read back with this type.
     */
    static final transient Type AVAIL_INDIRECT_APT_TYPE = new TypeToken<List<String>>() {
    }.getType();
    /**
     * Direct results keyed by date in milliseconds, as read back through new Date(key) in the
     * subscriber.
     */
    private Map<Long, List<DirectSchedulingAppointmentResponse>> availableAppts;
    /**
     * Before the indirect adapter exists this holds restored slots; afterwards it holds the
     * adapter's slot list.
     */
    private List<String> cacheSlotList;

    private transient IndirectSchedulingAppointmentAdapter indirectAdapter;

    public DateSearchResultsView(Context context) {
        super(context, null, R.layout.appt_wizard_datesearch_result);
    }

    public DateSearchResultsView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.appt_wizard_datesearch_result);
    }

    @Override
    protected void init(Context context) {
        cardView = findViewById(R.id.card_view);
        cardView.setLayoutManager(new LinearLayoutManager(context));

        tvDateSummary = findViewById(R.id.tv_date_summary);
        btnBottom = findViewById(R.id.btnNext);

        progressBar = findViewById(R.id.progressBar);

        viewEmptySearch = findViewById(R.id.layout_emptySearch);
        viewSearchResults = findViewById(R.id.layout_searchResults);
        tvEmptySearchCall = findViewById(R.id.tv_call);

        // Registers with SessionState so the @Subscribe method below can receive request events.
        SessionState.register(this);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable p = super.onSaveInstanceState();
        final Bundle bundle = new Bundle(3);
        // The direct map is serialized to JSON and compressed into bytes, the indirect list is
        // stored as plain JSON, and the superclass state is nested under its own key.
        bundle.putByteArray(DIRECT_APPT_CACHE, SimpleGsonPersister.zipAString(BaseApplication.INTERNAL_GSON.toJson(availableAppts)));
        bundle.putString(INDIRECT_APPT_CACHE, BaseApplication.INTERNAL_GSON.toJson(cacheSlotList));
        bundle.putParcelable(SUPER_CACHE, p);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle built by onSaveInstanceState; the superclass gets back
        // only its own nested state.
        final Bundle bundle = (Bundle) state;
        final byte[] directApptBytes = bundle.getByteArray(DIRECT_APPT_CACHE);
        availableAppts = BaseApplication.INTERNAL_GSON.fromJson(new String(SimpleGsonPersister.unzipByteArray(directApptBytes)), AVAIL_DIRECT_APT_TYPE);
        cacheSlotList = BaseApplication.INTERNAL_GSON.fromJson(bundle.getString(INDIRECT_APPT_CACHE), AVAIL_INDIRECT_APT_TYPE);
        super.onRestoreInstanceState(bundle.getParcelable(SUPER_CACHE));
    }

    @Override
    public void activateView(){
        // Rebuilds the cards from cached direct results when the pager reloads the page; before
        // any search has returned, nothing happens.
        if(availableAppts != null)
            setupCardsViewWithDirectAppt();
    }

    protected void setupAsDirect() {
        btnBottom.setText(R.string.searchOtherDays);
        btnBottom.setEnabled(true);

        // Both the change button and the bottom button return to the search setup page to pick
        // other days.
        View.OnClickListener chooseProviderClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageControl.gotoSearchSetupPage();
            }
        };

        findViewById(R.id.btnChange).setOnClickListener(chooseProviderClickListener);
        btnBottom.setOnClickListener(chooseProviderClickListener);

    }

    protected void setupAsIndirect() {
        viewEmptySearch.setVisibility(GONE);
        viewSearchResults.setVisibility(VISIBLE);

        btnBottom.setText(R.string.next);

        createIndirectAdapter();

        btnBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the adapter's current slot list into the params before moving to
                        // the summary page.
                        mApptParams.indirectAppts = indirectAdapter.getSlotList();
                        mPageControl.gotoSummaryPage();
                    }
                }
        );
    }

    @Override
    public void onDirectTimeSelected(List<Date> dates, String dateSummary) {
        // a new date range was selected, so blank the current results
        cardView.setAdapter(null);
        viewEmptySearch.setVisibility(GONE);
        viewSearchResults.setVisibility(VISIBLE);
        // The progress bar stays visible until the subscriber below receives the request back.
        progressBar.setVisibility(VISIBLE);
        tvDateSummary.setText(dateSummary);

        DirectScheduleRequest bgRequest = DirectScheduleRequest.createWithParameter( SessionState.getEventBus(),
                                                                                     mApptParams,
                                                                                     dates,
                                                                                     mApptParams.getAppointmentFoundDecorator()
                                                                                    );
        // The result is picked up by the subscriber below, not returned here.
        SessionState.requestProcessor.acceptRequest(bgRequest);
    }

    /**
     * Being sticky, it still receives a request posted before this view registered; it runs on the
     * main thread because it touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DirectScheduleRequest request) {
        progressBar.setVisibility(GONE);

        if (request.isSuccessful()) {
            availableAppts = request.getCache();
            if( availableAppts.size() > 1) {
                // Date collision indicator - We went across 2 or more dates, but the first one was empty,
                // so we're still going to display them, but a warning needs to be presented
                Long[] apptDates = availableAppts.keySet().toArray(new Long[availableAppts.size()]);
                String apptDate = ResourceHelpers.textStyleDateFormatter.get().format(new Date(apptDates[0]));
                if(availableAppts.get(apptDates[0]).isEmpty()){
                    // Stays empty if no later date has appointments.
                    String overlapDate = "";
                    for(int i = 1 ; i<apptDates.length ; i++){
                        if(!availableAppts.get(apptDates[i]).isEmpty()){
                            overlapDate = ResourceHelpers.textStyleDateFormatter.get().format(new Date(apptDates[i]));
                            break;
                        }
                    }

                    AlertDialog.Builder dlgAlertStartDate = new AlertDialog.Builder(getContext());
                    // The dialog cannot be cancelled, and its OK button only dismisses it; the
                    // cards are still built below either way.
                    dlgAlertStartDate.setTitle(R.string.warning)
                            .setCancelable(false)
                            .setMessage(getContext().getString(R.string.appt_date_spillover, apptDate, overlapDate))
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            }

            setupCardsViewWithDirectAppt();
        } else {
            RetrofitErrorHandler.RetryCallback retryCallback = new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean b) {
                    if (b) {
                        // Retrying resubmits the same request object, and declining exits through
                        // the page control.
                        SessionState.requestProcessor.acceptRequest(request);
                    } else {
                        mPageControl.exit();
                    }
                }
            };

            RetrofitErrorHandler.handleErrorWithRetryPrompt(mPageControl.getActivity(), request, R.string.error_appt_fetch_failed, retryCallback);
        }
    }

    private void setupCardsViewWithDirectAppt() {
        // The loop stops at the first non-empty list, so total serves only as a nonzero test, not
        // a full count; list sizes 0, 0, 3, 5 give a total of 3.
        int total = 0;
        for (List<DirectSchedulingAppointmentResponse> appts : availableAppts.values()) {
            total += appts.size();
            if (total > 0)
                break;
        }

        if (total > 0) {
            DirectSchedulingAppointmentResponseAdapter adapter = new DirectSchedulingAppointmentResponseAdapter(availableAppts, mApptParams.getOrganization());
            adapter.setToVideoMode(mApptParams.isVideoVisit());
            cardView.setAdapter(adapter);
            viewSearchResults.setVisibility(VISIBLE);
            viewEmptySearch.setVisibility(GONE);
        } else {
            viewSearchResults.setVisibility(GONE);
            viewEmptySearch.setVisibility(VISIBLE);

            Organization organization = mApptParams.getOrganization();
            // With a phone number, the name and number go on two lines and the number is made
            // tappable; otherwise only the name is shown.
            if (organization.getContactInformation() != null && organization.getContactInformation().getTelephoneNumber() != null) {
                tvEmptySearchCall.setText(organization.getName() + "\n" + organization.getContactInformation().getTelephoneNumber().toString());
                Linkify.addLinks(tvEmptySearchCall, Linkify.PHONE_NUMBERS);
            } else {
                tvEmptySearchCall.setText(organization.getName());
            }
        }
    }

    @Override
    public void onTimeSelected(String date, String time) {
        // The date argument is ignored; only the time string is added to the adapter.
        indirectAdapter.addPair(time);
    }

    private void createIndirectAdapter() {
        indirectAdapter = new IndirectSchedulingAppointmentAdapter(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPageControl.gotoSearchSetupPage();
                            }
                        });

        indirectAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Next is enabled only while the adapter holds at least one slot, updated on
                // onChanged notifications.
                if (indirectAdapter.isEmpty())
                    btnBottom.setEnabled(false);
                else
                    btnBottom.setEnabled(true);
            }
        });

        // Slots restored from saved state are put back into the new adapter.
        if (cacheSlotList != null) {
            indirectAdapter.addPairs(cacheSlotList);
        }

        // From here on, saved state writes out whatever getSlotList returned.
        cacheSlotList = indirectAdapter.getSlotList();

        cardView.setAdapter(indirectAdapter);
    }

    @Override
    public void providerUpdated() {
        // nothing needed here
    }
}
