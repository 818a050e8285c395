/*
 * Shows a screen that needs no login session, driven entirely by a presenter whose class name
 * arrives in the starting intent. onCreate builds that presenter by reflection, passing this
 * activity, then inflates the container layout and places the presenter's view in it. The activity
 * forwards its lifecycle, menu, result, permission and back-press callbacks to that presenter. The
 * presenter's class name goes into the saved state, so a recreated activity rebuilds the same
 * presenter before it restores the presenter's data.
 */
package com.lornevan.fmhmobile.library.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.lornevan.fmhmobile.library.R;

/**
 * A DynamicViewActivity for screens reached without logging in, such as the new-patient video
 * visit: its presenter is named in the intent and built by reflection with this activity.
 */
public class SessionLessDynamicViewActivity extends GenericActivity {

    /**
     * Presenter of a SessionLessDynamicViewActivity; subclasses need a public constructor taking
     * a SessionLessDynamicViewActivity.
     */
    public static abstract class SessionLessPresenter<T, A extends SessionLessDynamicViewActivity>
            extends DynamicViewActivity.BaseDynamicPresenter<T, A> {

        public SessionLessPresenter(A activity) {
            super(activity);
        }

        /**
         * Names the presenter in an intent for a SessionLessDynamicViewActivity or a subclass.
         */
        public static void populateBundle(Class<? extends SessionLessPresenter> clazz, Intent intent) {
            // Stores the class name under the key that onCreate reads, so the activity started
            // with this intent builds that presenter.
            intent.putExtra(ARG_CLASS_TYPE, clazz.getName());
        }

        /**
         * Empty by default; a presenter overrides it to react to an intent delivered to the
         * running activity.
         */
        public void onNewIntent(Intent intent) {
        }

        public void onInternetUnavailable() {
        }
    }

    private static final String BUNDLE_CURRENT_PRESENTER = "bdl_sldva_presenter";

    protected SessionLessPresenter presenter;

    private FrameLayout layout;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeoutEnabled = false;

        // After recreation the saved name takes priority over the intent, so the presenter that
        // was showing is rebuilt.
        String className = savedInstanceState != null
                ? savedInstanceState.getString(BUNDLE_CURRENT_PRESENTER)
                : getIntent().getStringExtra(SessionLessPresenter.ARG_CLASS_TYPE);
        try {
            // getConstructor matches only a public constructor whose parameter is declared as
            // exactly SessionLessDynamicViewActivity; any lookup or construction failure is
            // rethrown unchecked and ends onCreate.
            presenter = (SessionLessPresenter) Class.forName(className)
                    .getConstructor(SessionLessDynamicViewActivity.class)
                    .newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }

        setContentView(R.layout.activity_dynamo);
        layout = findViewById(R.id.container);
        progressBar = findViewById(R.id.progressBar);

        // The presenter already exists, but the container only exists after setContentView, so
        // establishView must come after it.
        View view = (View) presenter.establishView(savedInstanceState);
        if (view != null) {
            // addView rejects a view that still has a parent, so a view reused from an earlier
            // layout is detached first.
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            layout.removeAllViews();
            layout.addView(view);
            // Called only when a view was placed; with a null view the container keeps what the
            // layout defines.
            presenter.viewEstablished(view);
        }
    }

    public SessionLessPresenter getPresenter() {
        return presenter;
    }

    public void showProgressBar(boolean show) {
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.onNewIntent(intent);
    }

    @Override
    public void onInternetUnavailable() {
        presenter.onInternetUnavailable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes on back press only if the presenter closes
        // it.
        presenter.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.receiveActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return presenter.onCreateOptionsMenu(menu, getMenuInflater());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return presenter.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return presenter.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The name is written before the presenter's own data so that onCreate can pick the class
        // back out.
        outState.putString(BUNDLE_CURRENT_PRESENTER, presenter.getClass().getName());
        presenter.saveToBundle(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        // presenter is null until onCreate has built it.
        if (presenter != null) {
            presenter.finish();
        }
        super.finish();
    }
}
