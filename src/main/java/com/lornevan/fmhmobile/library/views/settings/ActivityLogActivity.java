/*
 * Shows one year of the account's activity in a list, fetching each year through the session's
 * request processor and taking the answer from the event bus. The year field is the single piece
 * of shared state: loadYear sets it, the previous, next and retry actions step from it, and it is
 * saved and restored so a recreated screen reopens on the same year. Each fetch shows the progress
 * bar and hides the empty text. The bus handler reverses that, then either fills the adapter or
 * offers to fetch the same year again.
 */
package com.lornevan.fmhmobile.library.views.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.businessobjects.preferences.ActivityHistoryEvent;
import com.lornevan.fmhmobile.library.databinding.ActivityGenericBinding;
import com.lornevan.fmhmobile.library.databinding.ActivityHistoryLogBinding;
import com.lornevan.fmhmobile.library.databinding.ViewActivityHistoryBinding;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ActivityHistoryFetchRequest;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The account's activity log, one year at a time; previous and next step through the years, up to
 * the current one.
 */
public class ActivityLogActivity extends BaseActivity {

    /**
     * Key under which the shown year survives recreation. onFMHCreate reads it back and uses the
     * current year when it is missing.
     */
    private static final String BUNDLE_YEAR = "bundle_year";

    private ActivityHistoryLogBinding binding;
    /**
     * One adapter for the whole lifetime of the activity. Each answer replaces its rows rather
     * than installing a new adapter.
     */
    private final ActivityAdapter adapter = new ActivityAdapter();
    /**
     * The year being shown or fetched. Previous, next and retry all compute from it, so it has to
     * change before a request goes out.
     */
    private int year;

    @Override
    public String getActivityNameForAnalytics() {
        return "ActivityLogActivity";
    }

    @Override
    protected void onFMHCreate(Bundle savedInstanceState) {
        ActivityGenericBinding frame = ActivityGenericBinding.inflate(getLayoutInflater());
        binding = ActivityHistoryLogBinding.inflate(getLayoutInflater(), frame.container, true);
        setContentView(frame.getRoot());
        setSupportActionBar(frame.toolbar.getRoot());
        getSupportActionBar().setTitle(R.string.activity_log);
        getSupportActionBar().setSubtitle(SessionState.getPatient().getPrintablePersonName());
        showBackButton(true);

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // A saved year takes priority, so after rotation the screen stays on the year the user
        // stepped to rather than jumping back to the current one.
        year = savedInstanceState == null ? currentYear : savedInstanceState.getInt(BUNDLE_YEAR, currentYear);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // With a null key listener the year field only displays what loadYear writes and cannot be
        // typed into.
        binding.edYear.setKeyListener(null);
        // Previous has no lower bound. Only next is limited, and that limit is applied in
        // loadYear.
        binding.tvPrevious.setOnClickListener(v -> loadYear(year - 1));
        binding.tvNext.setOnClickListener(v -> loadYear(year + 1));
        // This first fetch can finish before the screen subscribes, which is why the handler below
        // is sticky.
        loadYear(year);
    }

    private void loadYear(int newYear) {
        // Set first, so the buttons and a later retry work from the year being fetched and not
        // from the one last shown.
        year = newYear;
        binding.edYear.setText(String.valueOf(year));
        // The log has no future entries, so next stops at the current year.
        binding.tvNext.setEnabled(year < Calendar.getInstance().get(Calendar.YEAR));
        binding.tvEmpty.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        // The result comes back as an ActivityHistoryFetchRequest event and is handled by
        // onEventMainThread.
        SessionState.requestProcessor.acceptRequest(ActivityHistoryFetchRequest.create(year));
    }

    /**
     * Sticky: the first year's fetch starts in onCreate, but the screen subscribes in onResume, so
     * an answer that comes in between is delivered then; it is removed at once so it is handled
     * only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ActivityHistoryFetchRequest request) {
        // As a sticky event it would otherwise stay on the bus and be delivered again to the next
        // subscriber, for example after recreation.
        SessionState.getEventBus().removeStickyEvent(request);
        binding.progressBar.setVisibility(View.GONE);
        if (request.isSuccessful()) {
            List<ActivityHistoryEvent> events = request.getResponse();
            // A successful answer with a null list counts as no entries. This keeps null out of
            // setData, whose addAll needs a list.
            adapter.setData(events == null ? new ArrayList<>() : events);
            // Checked after setData, so the empty text reflects the new year's rows and not the
            // previous year's.
            binding.tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        } else {
            // On failure the earlier rows stay in the adapter, and the progress bar is already
            // hidden.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(this, request, R.string.activity_log, new RetrofitErrorHandler.RetryCallback() {
                @Override
                public void doRetry(boolean retry) {
                    if (retry) {
                        // Reads year when the retry is chosen, so it repeats the most recently
                        // requested year.
                        loadYear(year);
                    }
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(BUNDLE_YEAR, year);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so it keeps no reference to the activity. It keeps its own list of events.
     */
    private static class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.Holder> {
        private final List<ActivityHistoryEvent> events = new ArrayList<>();

        /**
         * Copies the given entries into its own list and redraws every row, so later changes to
         * the caller's list do not reach the adapter.
         */
        void setData(List<ActivityHistoryEvent> data) {
            events.clear();
            events.addAll(data);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ViewActivityHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ActivityHistoryEvent event = events.get(position);
            holder.binding.tvActivityType.setText(event.getDisplayString());
            holder.binding.tvName.setText(event.getUserName());
            holder.binding.tvDetails.setText(event.getDetails());
            // A missing date shows as blank. Otherwise the date is medium style and the time short
            // style, in the device's default locale.
            holder.binding.tvDate.setText(event.getDate() == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(event.getDate()));
        }

        @Override
        public int getItemCount() {
            return events.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ViewActivityHistoryBinding binding;

            Holder(ViewActivityHistoryBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
