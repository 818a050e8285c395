package com.lornevan.fmhmobile.library.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.support.WizardCallback;
import com.lornevan.fmhmobile.library.activities.support.WizardPageModel;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.DirectScheduleRequest;
import com.lornevan.fmhmobile.library.views.SlidingTabsLayoutActivity;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentParams;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentWizardAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts a paged wizard whose tabs only follow the pager: tab clicks are disabled and only the
 * current page's tab is enabled.
 */
public final class WizardActivity extends SlidingTabsLayoutActivity implements WizardCallback {

    /**
     * Intent extra key to the type of wizard used
     */
    private static final String BUNDLE_WIZ_TYPE = "BUNDLE_WIZ_TYPE";

    /**
     * Intent extra key to the serialized pager parameters
     */
    private static final String BUNDLE_WIZ_PAGER_PARAMS = "BUNDLE_WIZ_PAGER_PARAMS";

    /**
     * Unused by the code shown here.
     */
    private static final String KEY_PG_PROVIDER = "KEY_PG_PROVIDER";
    /**
     * Wizard type for making scheduling appointments
     */
    private static final byte WIZARD_TYPE_APPOINTMENT = 0;
    /**
     * The adapter for the wizard
     */
    private WizardPagerAdapter mWizardPagerAdapter;
    /**
     * Null until prepAnalytics runs; the null state decides whether events are logged as a first
     * choice or a switch, and as "start" or a create action.
     */
    private String mAnalyticsAction = null;

    @Override
    public void prepAnalytics(boolean isDirect) {
        // Checked before the assignment, because after it the field is never null again.
        final boolean firstRun = mAnalyticsAction == null;
        if (isDirect) {
            mAnalyticsAction = "create direct";
        } else {
            mAnalyticsAction = "create normal";
        }

        if (firstRun) {
            AnalyticsHandler.instance().trackEvent("Appointments", mAnalyticsAction, "", 0);
        } else {
            AnalyticsHandler.instance().trackEvent("Appointments", mAnalyticsAction, "switched", 0);
        }
    }

    @Override
    public void logAnalytics(String label) {
        if (mAnalyticsAction == null) {
            AnalyticsHandler.instance().trackEvent("Appointments", "start", label, 0);
        } else {
            AnalyticsHandler.instance().trackEvent("Appointments", mAnalyticsAction, label, 0);
        }
    }

    @Override
    protected boolean disableTabClicking() {
        return true;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wizard);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // -1 is the default when the extra is absent; any type other than the appointment type
        // leaves the adapter null, and the title lookup below then throws.
        final byte wizardType = getIntent().getByteExtra(BUNDLE_WIZ_TYPE, (byte) -1);
        if (wizardType == WIZARD_TYPE_APPOINTMENT) {

            // The params travel as a JSON string produced by WizardActivityFactory with the same
            // Gson instance, so both sides must agree on the AppointmentParams shape.
            AppointmentParams params = BaseApplication.INTERNAL_GSON.fromJson(getIntent()
                    .getStringExtra(BUNDLE_WIZ_PAGER_PARAMS), AppointmentParams.class);

            mWizardPagerAdapter = new AppointmentWizardAdapter(this, params);
        }

        ActionBar ab = getSupportActionBar();
        ab.setTitle(mWizardPagerAdapter.getWizardTitle(getIntent()));
        ab.setSubtitle(mWizardPagerAdapter.getWizardSecondaryTitle(getIntent()));
    }

    @Override
    protected void postOnCreate() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The first child of the sliding tab layout is taken as the strip holding one view
                // per tab, in page order.
                LinearLayout ly = (LinearLayout) mSlider.getChildAt(0);
                int count = ly.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = ly.getChildAt(i);
                    // Only the selected page's tab is enabled, matching the state
                    // setupCustomTabView sets up for page 0.
                    v.setEnabled(i == position);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected PagerAdapter getViewPagerAdapter() {
        return mWizardPagerAdapter;
    }

    @Override
    protected void setupCustomTabView(TabLayout tabLayout) {
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        final int childCount = tabLayout.getTabCount();
        for (int i = 0; i < childCount; i++) {
            TabLayout.Tab t = tabLayout.getTabAt(i);
            if (t != null) {
                t.setCustomView(R.layout.view_sliding_tab);
            }
            // Every tab but the first starts disabled, because the wizard opens on page 0.
            if (i != 0) {
                View v = tabStrip.getChildAt(i);
                v.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wizard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.cancelButton) {
            confirmExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same confirmation as the cancel menu item, so it never leaves
        // the wizard without that check.
        confirmExit();
    }

    private void confirmExit() {
        if (mWizardPagerAdapter.confirmExit()) {
            // Not cancelable, so the user has to answer yes or no explicitly.
            new AlertDialog.Builder(this).setTitle(R.string.cancel_appointment_req).setMessage(R.string.confirm_appt_cancel_msg).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logAnalytics("cancel");
                    WizardActivity.this.finish();
                }
            }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Every exit path ends here, including the dialog's yes button and the unconfirmed path.
        super.finish();
        EventBus bus = SessionState.getEventBus();
        if (bus != null) {
            // Drops the sticky scheduling request so a later wizard does not receive the previous
            // run's request.
            bus.removeStickyEvent(DirectScheduleRequest.class);
        }

        if (mViewPager != null) {
            // Detaching the adapter first makes the pager destroy its pages before wizardDone
            // runs.
            mViewPager.setAdapter(null);
        }

        if (mWizardPagerAdapter != null) {
            mWizardPagerAdapter.wizardDone();
        }
    }

    @Override
    public void goToPage(int pageNumber) {
        // No bounds checks here: ViewPager clamps out-of-range positions to the adapter's range.
        mViewPager.setCurrentItem(pageNumber);
    }

    @Override
    public void goToNextPage() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @Override
    public void goToPreviousPage() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The adapter sees the result before the superclass, so wizard pages handle their own
        // request codes first.
        mWizardPagerAdapter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getActivityNameForAnalytics() {
        return null;
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    protected boolean hasCustomViewForTabs() {
        return true;
    }

    /**
     * Abstract class to create a custom wizard
     *
     * @param <T> The {@link com.lornevan.fmhmobile.library.activities.support.WizardPageModel} that this class will instantiate and use
     */
    public static abstract class WizardPagerAdapter<T extends WizardPageModel> extends
            PagerAdapter {
        /**
         * Maintain an index of the currently displayed item on the pager
         */
        protected int mPosition = -1;
        /**
         * The models being used
         */
        protected final SparseArray<T> mModels = new SparseArray<T>();
        /**
         * View cache keyed by position; the adapter code shown here never reads or writes it.
         */
        private final transient SparseArray<View> mCache = new SparseArray<View>();
        /**
         * Callback to pass events arising from the wizard to the activity
         * housing this wizard adapter
         */
        protected WizardCallback mWizardCallback;

        /**
         * Construct the wizard
         *
         * @param callback callback to pass events to
         */
        public WizardPagerAdapter(WizardCallback callback) {
            mWizardCallback = callback;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            T model = getModelForPosition(position);
            return BaseApplication.getApp().getString(model.getTitleResId());
        }

        /**
         * Get the model for a given position
         *
         * @param position the position of the wizard to obtain a model for
         * @return model a reference to the model, never returns null
         */
        protected T getModelForPosition(int position) {
            // Models are created lazily and kept for the adapter's lifetime, so a page returns to
            // the same model and view, along with any state it holds.
            T model = mModels.get(position);
            if (model == null) {
                model = instantiateWizardPageModel(position);
                mModels.put(position, model);
            }
            return model;
        }

        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this repeatedly for the same page; the check makes selectingPage run
            // once per change of page. mPosition starts at -1, so the first page always triggers
            // it.
            if (this.mPosition != position) {
                WizardPageModel model = (WizardPageModel) object;
                selectingPage(container.getContext(), model.getAssociatedView(), (T) model);
                mPosition = position;
            }
        }

        /**
         * Called whenever a page is selected in the wizard
         *
         * @param ctx   a context
         * @param v     the view
         * @param model the model
         */
        protected abstract void selectingPage(Context ctx, View v, T model);

        @Override
        public int getItemPosition(Object object) {
            // Pages never move or disappear, so the pager never has to rebuild them when the data
            // set changes.
            return POSITION_UNCHANGED;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The model is the page key, and its view is matched by identity.
            return view == ((WizardPageModel) object).getAssociatedView();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            T model = getModelForPosition(position);
            View v = model.getAssociatedView();
            // A view is inflated only once per model and reused after destroyItem, so
            // initializePage runs at most once per page.
            if (v == null) {
                Context ctx = container.getContext();
                // Inflated with a null parent, so layout params in the root of the page layout are
                // dropped; the pager supplies its own.
                v = LayoutInflater.from(ctx).inflate(model.getViewId(), null);
                initializePage(ctx, v, model);
                model.setAssociatedView(v);
            }
            // Skips adding the view when it is already the container's first child, which keeps
            // the same view from being added twice.
            if (container.getChildAt(0) != v) {
                container.addView(v);
            }
            return model;
        }

        /**
         * Initialize a page within the wizard
         *
         * @param ctx   the context
         * @param v     the view associated with the model
         * @param model the model relevant for this wizard
         */
        protected abstract void initializePage(Context ctx, View v, T model);

        /**
         * Instantiate a page model for a given position
         *
         * @param position the position at which to obtain
         * @return model a new wizard model, never returns null
         */
        public abstract T instantiateWizardPageModel(int position);

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            WizardPageModel page = (WizardPageModel) object;
            // Only detaches the view; the model keeps it for reuse when the page comes back.
            container.removeView(page.getAssociatedView());
        }

        /**
         * Obtain a title for the wizard window
         *
         * @param intent the intent used to launch this context
         * @return the title
         */
        public abstract String getWizardTitle(Intent intent);

        /**
         * Obtain a secondary title for the wizard window
         *
         * @param intent the intent used to launch this context
         * @return the secondary title
         */
        public abstract String getWizardSecondaryTitle(Intent intent);

        /**
         * @return whether or not this wizard should confirm exit
         */
        public abstract boolean confirmExit();

        /**
         * Exit the Wizard. Called on a finish event
         */
        public abstract void wizardDone();

        /**
         * Handle an activity result
         *
         * @param requestCode the request code
         * @param resultCode  the result code
         * @param data        the data
         */
        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static final class WizardActivityFactory {
        public static void startAppointmentWizard(Context ctx, AppointmentParams params) {
            // The intent is built on the application context, but started from the caller's
            // context.
            Intent wizIntent = new Intent(BaseApplication.getContext(), WizardActivity.class);
            wizIntent.putExtra(WizardActivity.BUNDLE_WIZ_TYPE, WIZARD_TYPE_APPOINTMENT);
            wizIntent.putExtra(WizardActivity.BUNDLE_WIZ_PAGER_PARAMS, BaseApplication.INTERNAL_GSON.toJson(params));
            ctx.startActivity(wizIntent);
        }
    }
}
