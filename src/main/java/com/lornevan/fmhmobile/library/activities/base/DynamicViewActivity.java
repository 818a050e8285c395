/*
 * Hosts a presenter chosen at run time. onFMHCreate reads a class name from saved state or the
 * intent, builds that presenter by reflection with this activity (plus an optional extras bundle),
 * inflates the container layout and lets the presenter supply the content view. Menu, key, back,
 * permission, activity-result, date-picker, pause and resume callbacks go to the current
 * presenter, and present() swaps in another one. On save, the presenter's class name is stored so
 * the same class is rebuilt on recreation. The nested presenter classes define the contract and
 * put the class name into an Intent.
 */
package com.lornevan.fmhmobile.library.activities.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.dialogs.DatePickerFragment;
import com.lornevan.fmhmobile.library.services.push.ScheduledVideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.views.BasePresenter;

import java.lang.reflect.Constructor;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An Activity whose content is supplied by a swappable presenter.
 *
 */
public class DynamicViewActivity extends BaseActivity implements DatePickerFragment.SetTheDate {

    /**
     * Base for presenters that build a view of type T for an activity of type A. The constructor
     * gets the ErrorHandlerViewModel scoped to that activity, so presenters on the same activity
     * share one instance.
     */
    public static abstract class BaseDynamicPresenter<T, A extends GenericActivity> extends BasePresenter implements DatePickerFragment.SetTheDate {
        public static final String ARG_EXTRA = "dyP_argClassType_extra";
        /**
         * Intent extra key that carries the presenter's canonical class name; DynamicViewFragment
         * uses the same string for its arguments.
         */
        public static final String ARG_CLASS_TYPE = "dyP_argClassType";

        public BaseDynamicPresenter(A activity) {
            this.activity = activity;
            this.errorViewModel = new ViewModelProvider(activity).get(ErrorHandlerViewModel.class);
        }

        /**
         * resetView casts the result to View, so any non-null result must be a View. Returning
         * null leaves the current content in place.
         */
        public abstract T establishView(Bundle savedInstanceState);

        public A getActivity() {
            return activity;
        }

        public A activity;

        protected T baseView;

        public ErrorHandlerViewModel errorViewModel;

        /**
         * Overrides must call super so baseView is set; resetView calls this only after the view
         * is in the container.
         */
        @CallSuper
        public void viewEstablished(T baseView) {
            this.baseView = baseView;
        }

        public String getNameForAnalytics() {
            return this.getClass().getSimpleName();
        }

        public boolean handleVideoVisitPush(FMHVideoVisitRest.VideoVisitResponse push) { return false; }

        public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) { return true; }
        public boolean onPrepareOptionsMenu(Menu menu) { return true; }
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {}
        /**
         * The home (up) button first lets upButtonTapped handle it, and back handling runs only if
         * that returns false. Every other item returns false, meaning not handled.
         */
        public boolean onOptionsItemSelected(MenuItem item) {
            switch ( item.getItemId() )
            {
                case android.R.id.home:
                {
                    if ( !upButtonTapped() )
                        onBackPressed();

                    return true;
                }
                default:
                {
                    return false;
                }
            }
        }

        @Override
        public void setDate(Date date) {

        }

        /**
         * Returns null unless a subclass supplies a date; DynamicViewActivity.getDateTime returns
         * this value unchanged.
         */
        @Override
        public Calendar getDateTime() {
            return null;
        }

        public boolean upButtonTapped() {
            return false;
        }


    }

    /**
     * An abstract DynamicPresenter that can be extended to create dynamically changing views.
     *
     * @param <T> The type of view that we're controlling
     */
    public static abstract class DynamicPresenter<T> extends BaseDynamicPresenter<T, BaseActivity> {

        public DynamicPresenter(BaseActivity baseActivity) {
            super( baseActivity );
        }

        /**
         * Puts the name of the passed Class<DynamicPresenter> into the intent under this Activity's key.
         *
         * @param clazz The Class you wish to pass <DynamicPresenter>
         */
        public static void populateBundle( Class<? extends DynamicPresenter> clazz, Intent intent ) {
            // Sets only the class-name extra; the intent's target and any ARG_INTENT bundle are
            // left as the caller made them.
            intent.putExtra( DynamicPresenter.ARG_CLASS_TYPE, clazz.getCanonicalName() );
        }

        /**
         * Builds an intent aimed at DynamicViewActivity with only the class name. The presenter
         * will be built with its single-argument constructor unless the caller adds an ARG_INTENT
         * bundle.
         */
        public static Intent populateBundle( Context caller, Class<? extends DynamicPresenter> clazz) {
            Intent intent = new Intent( caller, DynamicViewActivity.class );
            intent.putExtra( ARG_CLASS_TYPE, clazz.getCanonicalName() );
            return intent;
        }
    }

    /**
     * Key for an optional Bundle extra. When it is present, the presenter is built with its
     * (BaseActivity, Bundle) constructor and receives this bundle.
     */
    public static final String ARG_INTENT = "dya_intent";

    @BindView( R.id.container ) protected FrameLayout layout;
        @BindView(R.id.progressBar)
        ProgressBar localProgressBar;
    protected static final String BUNDLE_CURRENT_PRESENTER = "bdl_dva_presenter";

    protected ViewGroup.LayoutParams layoutParams;

    /**
     * Set in onFMHCreate and replaced by present(). onFMHResume, onPause and finish check it for
     * null; the other callbacks assume it was set.
     */
    protected DynamicPresenter presenter;

    @Override
    protected boolean isCoronavirusPresenter() {
        // Reads the class name from the intent, not from the current presenter, so the answer does
        // not change after present().
        return getIntent().getStringExtra( DynamicPresenter.ARG_CLASS_TYPE ).contains( "Corona" );
    }

    @Override
    protected void onFMHCreate(Bundle savedInstanceState) {
        // Its presence decides which constructor is looked up below.
        Bundle extras = getIntent().getBundleExtra( ARG_INTENT );

        try {
            // Saved state wins over the intent, so after recreation the class last set by
            // present() is rebuilt, not the one that launched the activity.
            Class<?> clazz = Class.forName( savedInstanceState != null ? savedInstanceState.getString( BUNDLE_CURRENT_PRESENTER ) : getIntent().getStringExtra(DynamicPresenter.ARG_CLASS_TYPE) );

            // getConstructor finds only public constructors. Without extras the class needs a
            // public (BaseActivity) constructor; with extras it needs a public (BaseActivity,
            // Bundle) one.
            if ( extras == null) {
                Constructor constructor = clazz.getConstructor(BaseActivity.class);
                presenter = (DynamicPresenter) constructor.newInstance(this);
            } else {
                Constructor constructor = clazz.getConstructor(BaseActivity.class, Bundle.class);
                presenter = (DynamicPresenter) constructor.newInstance(this, extras);
            }
            // The presenter is built before this layout exists, so its constructor cannot use
            // layout or localProgressBar.
            setContentView(R.layout.activity_dynamo);
            ButterKnife.bind(this);

            // Points the inherited progressBar field at this layout's bar, so the base class's
            // progress handling drives it.
            DynamicViewActivity.this.progressBar = localProgressBar;

            layoutParams = layout.getLayoutParams();

            // Passes the saved state so the presenter can restore its view.
            resetView(savedInstanceState);

        } catch (NoSuchMethodException noSuchMethodException) {
            throw new RuntimeException( noSuchMethodException );
        } catch (Throwable throwable) {
            throw new RuntimeException( throwable );
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Base handling runs first, then the presenter sees the same result.
        presenter.receiveActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen depends on the presenter.
        presenter.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return presenter.onCreateOptionsMenu(menu, getMenuInflater());
    }

    @Override
    public void onFMHResume() {
        super.onFMHResume();

        if ( null != presenter ) {
            presenter.onResume();
        }
    }

    @Override
    public boolean onKeyUp( int keyCode, KeyEvent event )
    {
        // The presenter sees the key first, but its result is ignored and the base class still
        // handles the key.
        presenter.onKeyUp( keyCode, event );

        return super.onKeyUp( keyCode, event );
    }

    @Subscribe( sticky=true, threadMode = ThreadMode.MAIN )
    @Override
    public void onEvent( ScheduledVideoVisitStatusPush push ) {

        // If the presenter consumes the push, the sticky event is removed from the patient bus so
        // it is not delivered again. Otherwise the base activity handles it.
        if ( this.presenter.handleVideoVisitPush( push ) )
            this.sessionState.getPatientEventBus().removeStickyEvent( push );
        else
            super.onEvent( push );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return presenter.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        if ( null != presenter ) {
            presenter.onPause();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return presenter.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Saves the current presenter's class name and state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The class name is written before the presenter's state and before super; onFMHCreate
        // reads it back to rebuild the same presenter type.
        outState.putString( BUNDLE_CURRENT_PRESENTER, presenter.getClass().getCanonicalName() );
        presenter.saveToBundle( outState );

        super.onSaveInstanceState(outState);
    }

    /**
     * The old presenter is replaced without a finish call, then the new view is built with no
     * saved state.
     */
    public void present(DynamicPresenter<?> presenter){
        this.presenter = presenter;

        resetView(null);
    }

    public DynamicPresenter getPresenter() {
        return presenter;
    }

    @Override
    public String getActivityNameForAnalytics() {
        return this.presenter.getNameForAnalytics();
    }

    protected void resetView(Bundle savedInstanceState) {
        // A null view leaves the container's existing content untouched and skips viewEstablished.
        View view = (View) presenter.establishView( savedInstanceState );

        if ( null != view ) {
            // A view can have only one parent, so it is detached from any earlier parent first;
            // otherwise addView would throw IllegalStateException.
            if ( null != view.getParent() )
                ((ViewGroup)view.getParent()).removeView( view );

            layout.removeAllViews();
            layout.addView( view );

            presenter.viewEstablished( view );
        }

    }

    @Override
    public void setDate(Date date) {

        presenter.setDate(date);
    }

    @Override
    public void showProgressBar( boolean show )
    {
        // Updates both the base indicator and the local bar. The local bar is null until
        // ButterKnife binding in onFMHCreate.
        super.showProgressBar( show );

        if (this.localProgressBar != null) {
            if ( show )
                this.localProgressBar.setVisibility( View.VISIBLE );
            else
                this.localProgressBar.setVisibility( View.GONE );
        }
    }

    @Override
    public void finish() {
        // The presenter gets its finish call before the activity finishes; with no presenter
        // built, only the activity finishes.
        if (this.presenter != null) {
            this.presenter.finish();
        }

        super.finish();
    }

    @Override
    public Calendar getDateTime() {
        return presenter.getDateTime();
    }
}
