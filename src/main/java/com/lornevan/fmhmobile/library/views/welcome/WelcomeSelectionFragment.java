/*
 * Onboarding page that lists choices in a RecyclerView, one row per label and value pair, and
 * marks the chosen row with a check icon; only the region list, id 0, is built. The selected value
 * comes from BaseApplication.getHost() on first creation and from saved state afterward, and each
 * row compares its value with it when bound. Tapping a different row moves the check, records that
 * row's value and calls setPreference. setPreference clears the application host and commits the
 * value to shared preferences under DEBUG_HOST.
 */
package com.lornevan.fmhmobile.library.views.welcome;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.Constants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.LinkedList;
import java.util.List;

public class WelcomeSelectionFragment extends BaseWelcomeFragment {
    private static final String ARG_ID = "arg_id";
    /**
     * The only id createRegionFragment passes; any other id would leave the list empty.
     */
    private static final int REGION = 0;
    private int mFragmentId;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private String selectedItem;
    /**
     * The row that currently shows the check; it stays null until a bound row matches selectedItem
     * or a row is tapped.
     */
    private SingleSelectionViewHolder selectedHolder = null;
    @BindView(R.id.tvDescription)
    TextView tvDescription;

    private static WelcomeSelectionFragment create(int id) {
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        WelcomeSelectionFragment fragment = new WelcomeSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static WelcomeSelectionFragment createRegionFragment() {
        return create(REGION);
    }

    @Override
    public View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read first, because the selection default and the list contents both depend on it.
        this.mFragmentId = getArguments().getInt(ARG_ID);
        View view = inflater.inflate(R.layout.recyclerview_with_title, container, false);
        ButterKnife.bind(this, view);
        // The shared layout has a toolbar that this page hides.
        this.mToolbar.setVisibility(View.GONE);
        // On first creation the current host is the default; after re-creation the saved value
        // wins, so a choice survives rotation.
        if (savedInstanceState == null) {
            if (this.mFragmentId == REGION) {
                this.selectedItem = BaseApplication.getHost();
            }
        } else {
            this.selectedItem = savedInstanceState.getString("selectedItem");
        }
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<Pair<String, String>> data = new LinkedList<>();
        if (this.mFragmentId == REGION) {
            this.tvDescription.setText(R.string.select_region);
            data.add(Constants.Regions.US);
            data.add(Constants.Regions.UK);
            data.add(Constants.Regions.CA);
        }
        this.mRecyclerView.setAdapter(new RecycleViewMappedArrayAdapter(R.layout.view_language_item, new SingleSelectionViewHolder(this.mRecyclerView), data));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle onSaveInstanceState) {
        // Saved so that re-creation restores the user's pick instead of rereading the host.
        onSaveInstanceState.putString("selectedItem", this.selectedItem);
        super.onSaveInstanceState(onSaveInstanceState);
    }

    @Override
    public void setPreference() {
        if (this.mFragmentId == REGION) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getString(R.string.preferences), Context.MODE_PRIVATE);
            BaseApplication.clearHost();
            // commit writes synchronously; the host is cleared before the new value is stored.
            sharedPreferences.edit().putString("DEBUG_HOST", this.selectedItem).commit();
        }
    }

    public class SingleSelectionViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<Pair<String, String>> {
        /**
         * first is the label shown; second is the value copied into selectedItem on tap.
         */
        Pair<String, String> holderData;
        @BindView(R.id.view_check)
        IconTextView viewCheck;
        @BindView(R.id.text)
        TextView tv_lang;

        @Override
        public void populateViews(Pair<String, String> region) {
            this.holderData = region;
            this.tv_lang.setText(region.first);
            // selectedItem must be non-null here. Example: if it equals UK's value, binding the UK
            // row makes it selectedHolder and shows the check.
            if (region.second.contentEquals(WelcomeSelectionFragment.this.selectedItem)) {
                WelcomeSelectionFragment.this.selectedHolder = this;
                this.viewCheck.setText("{fa-check}");
                return;
            }
            // Clears a check left on a recycled row view.
            this.viewCheck.setText("");
        }

        public SingleSelectionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void doFindViewById(View rootView) {
            ButterKnife.bind(this, rootView);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing and does not save
                    // again.
                    if (WelcomeSelectionFragment.this.selectedHolder != SingleSelectionViewHolder.this) {
                        if (WelcomeSelectionFragment.this.selectedHolder != null) {
                            WelcomeSelectionFragment.this.selectedHolder.viewCheck.setText("");
                            // Clears the old row's icon, then asks the adapter to rebind the rows.
                            // Example: moving from UK to CA clears UK's check before CA's is set.
                            SingleSelectionViewHolder.this.adapter.notifyDataSetChanged();
                        }
                        WelcomeSelectionFragment.this.selectedHolder = SingleSelectionViewHolder.this;
                        WelcomeSelectionFragment.this.selectedItem = WelcomeSelectionFragment.this.selectedHolder.holderData.second;
                        WelcomeSelectionFragment.this.selectedHolder.viewCheck.setText("{fa-check}");
                        // The choice is saved at once on each change of row, not when leaving the
                        // page.
                        WelcomeSelectionFragment.this.setPreference();
                    }
                }
            });
        }

        @Override
        public RecycleViewMappedArrayAdapter.ViewHolder<Pair<String, String>> newInstance(View holderView) {
            return new SingleSelectionViewHolder(holderView);
        }
    }
}
