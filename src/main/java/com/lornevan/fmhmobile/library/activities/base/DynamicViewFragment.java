/*
 * Fragment version of the dynamic presenter host. onFMHCreateView inflates the container layout,
 * then onViewStateRestored reads the presenter class name from saved state or the arguments and
 * builds the presenter by reflection with the host activity, which must be a BaseActivity. The
 * presenter then supplies the content view. Like the activity, it forwards menu, back, result,
 * permission, pause and resume callbacks to the presenter and lets present() swap presenters.
 */
package com.lornevan.fmhmobile.library.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;

import java.lang.reflect.Constructor;

public class DynamicViewFragment extends MainFragment {

    public static final String ARG_CLASS_TYPE = "dyP_argClassType";

    /**
     * Stores the name of the passed Class<DynamicPresenter> in the fragment's arguments.
     *
     * @param clazz The Class you wish to pass <DynamicPresenter>
     */
    public static DynamicViewFragment populateBundle(DynamicViewFragment caller, Class<?> clazz) {
        Bundle bundle = new Bundle();

        bundle.putString( ARG_CLASS_TYPE, clazz.getCanonicalName() );

        caller.setArguments( bundle );
        return caller;
    }

    protected static final String ARG_INTENT = "dya_intent";

    @BindView( R.id.container ) protected FrameLayout layout;

    @BindView(R.id.progressBar)
    ProgressBar localProgressBar;
    protected static final String BUNDLE_CURRENT_PRESENTER = "bdl_dva_presenter";

    protected DynamicViewActivity.DynamicPresenter presenter;

    /**
     * Goes through the activity's back handling, unlike onBackPressed below, which only asks the
     * presenter.
     */
    public void doBackPressed() {
        getActivity().onBackPressed();
    }

    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    public String getFragmentSubject()
    {
        // Null before onViewStateRestored has built a presenter.
        if ((presenter == null))
        {
            return null;
        }
        return this.presenter.getNameForAnalytics();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so only the presenter handles results.
        presenter.receiveActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected View onFMHCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate( R.layout.activity_dynamo, container, false );
        ButterKnife.bind(this, rootView);

        // Turns on the options-menu callbacks that forward to the presenter.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        getArguments().getBundle(ARG_INTENT);

        try {
            // Saved state wins over the arguments, so after recreation the class last presented is
            // rebuilt.
            Class<?> clazz = Class.forName( savedInstanceState != null ? savedInstanceState.getString( BUNDLE_CURRENT_PRESENTER ) : getArguments().getString(ARG_CLASS_TYPE) );

            Constructor constructor = clazz.getConstructor(BaseActivity.class);
            // Only a public (BaseActivity) constructor is used. A new presenter is built on each
            // call, replacing any set by present().
            presenter = (DynamicViewActivity.DynamicPresenter) constructor.newInstance((BaseActivity) getActivity());
        } catch (NoSuchMethodException noSuchMethodException) {
            throw new RuntimeException( noSuchMethodException );
        } catch (Throwable throwable) {
            throw new RuntimeException( throwable );
        }

        ((BaseActivity)getActivity()).progressBar = localProgressBar;

        // The presenter and progress bar are set up before super, and resetView runs after it with
        // the same saved state.
        super.onViewStateRestored(savedInstanceState);

        resetView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The presenter ends with the view, not with the fragment; a recreated view builds a new
        // presenter in onViewStateRestored.
        if (this.presenter != null) {
            this.presenter.finish();
        }

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The presenter's boolean result is dropped because this fragment callback returns void.
        presenter.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();
        // No null check here, so a presenter must already exist from onViewStateRestored.
        presenter.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return presenter.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        presenter.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Saves the current presenter's class name and state, if there is a presenter.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // With no presenter nothing is saved, and a later restore falls back to the ARG_CLASS_TYPE
        // argument.
        if (null != presenter) {
            outState.putString( BUNDLE_CURRENT_PRESENTER, presenter.getClass().getCanonicalName() );
            presenter.saveToBundle( outState );
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * As in the activity, the old presenter is not finished before being replaced.
     */
    public void present(DynamicViewActivity.DynamicPresenter<?> presenter){
        this.presenter = presenter;
        resetView(null);
    }

    public DynamicViewActivity.DynamicPresenter getPresenter() {
        return presenter;
    }

    protected void resetView(Bundle savedInstanceState) {
        // A null view leaves the container unchanged; a view with a parent is detached first,
        // since addView rejects a view that already has one.
        View view = (View) presenter.establishView( savedInstanceState );

        if ( null != view ) {
            if ( null != view.getParent() )
                ((ViewGroup)view.getParent()).removeView( view );

            layout.removeAllViews();
            layout.addView( view );

            presenter.viewEstablished( view );
        }
    }

    @Override
    protected void refreshViews() {
        // Refreshing goes only to the presenter's proxySwitched hook; the fragment does not
        // rebuild its own views.
        this.presenter.proxySwitched();
    }



}
