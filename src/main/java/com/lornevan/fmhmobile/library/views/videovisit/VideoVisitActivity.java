/*
 * Runs an on-demand video visit as a step-by-step wizard on one ViewPager. The steps go from
 * device permissions through availability, overview, terms, reason, communication, billing and
 * waiting room to the video session. Most steps have a proceedTo method that sets flipperPage,
 * moves the pager and builds that step's presenter on the page view the adapter has just inflated.
 * Presenters call back through VideoVisitStepProcessor methods such as nextStep and
 * goToPreviousPage, and both route through goToPage. Per-page presenter state lives in
 * currentBundle under the page number as a string, and it round-trips through the saved instance
 * state. finish undoes the visit's session-wide effects: sticky bus events, polling callbacks, a
 * temporary auth-token switch and disabled automatic logout.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient;
import com.lornevan.fmhmobile.library.businessobjects.entities.support.PollingVideoVisitUrlAndAuthTokenRequest;
import com.lornevan.fmhmobile.library.custom.WizardViewPager;
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.push.VideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.requests.FetchTelehealthTosRequest;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.BasePresenter;
import com.lornevan.fmhmobile.library.views.appointments.populator.UpcomingAppointmentPopulator;
import com.lornevan.fmhmobile.library.views.appointments.requests.AppointmentsFetchRequest;
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator;
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler;
import com.lornevan.fmhmobile.library.views.videovisit.requests.AllActiveVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.requests.CheckVideoVisitWaitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.requests.FetchNeedToKnowRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.FetchSupportingVideoVisitOrgDetailsRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.GetVideoVisitAvailabilityRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.GetVideoVisitOrgConfig;
import com.lornevan.fmhmobile.library.views.videovisit.requests.GetVideoVisitOrgsRequest;
import com.lornevan.fmhmobile.library.views.videovisit.requests.SingleCheckVideoVisitStatus;
import com.lornevan.fmhmobile.library.views.videovisit.requests.VideoVisitUpdatedStatus;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitPresenter;
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitStepProcessor;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity to request an on-demand visit.
 */
public class VideoVisitActivity extends BaseActivity implements VideoVisitStepProcessor, ViewPager.OnPageChangeListener {
	/**
	 * Request code sent with the camera and microphone request; onRequestPermissionsResult scans
	 * grant results only for this code, and any other code leaves permissionGranted false, so the
	 * denial dialog shows.
	 */
	public static final int RC_PERMISSION_VV = 9003;

	/**
	 * Keys for the consult request, the chosen availability and the billing setting, which are
	 * stored in the saved state as Gson JSON strings.
	 */
	static final String BUNDLE_VVA_AVAIL = "bundle_vva_avail";
	static final String BUNDLE_VVA_VCR = "bundle_vva_vcr";
	private static final String BUNDLE_VVA_BILLSETTING = "bundle_vva_billsetting";

	/**
	 * Intent extras set by startInRoom; BUNDLE_ORIG_PATIENT holds the id of the patient whose
	 * token finish puts back.
	 */
	static final String BUNDLE_VIEW_ROOM = "bundle_view_room";
	static final String BUNDLE_ORIG_PATIENT = "bundle_orig_patient";

	/**
	 * Pager positions of the wizard steps, also used as string keys of the per-page bundles, so
	 * page 5 is stored under "5". goToPreviousPage and goToPage step by one and look at page - 1,
	 * so the order matters.
	 */
	private static final int PG_PERMISSIONS = 0;
	private static final int PG_CHECKOUTSTANDING = 1;
	private static final int PG_AVAILABILITY = 2;
	private static final int PG_OVERVIEW = 3;
	private static final int PG_TOS = 4;
	private static final int PG_REASON = 5;
	private static final int PG_COMMUNICATION = 6;
	private static final int PG_BILLING = 7;
	private static final int PG_WAIT = 8;
	private static final int PG_VIDEO = 9;

	/**
	 * Static, so it outlives a single instance; finish re-posts it as a sticky event when it is
	 * not null, and devicePermissionsGranted clears it.
	 */
	private static SingleCheckVideoVisitStatus oldStatus;

	public static void startInRoom(Context context, SessionState sessionState, Id targetId, String virtualVisitId) {
		startInRoom(context, sessionState, targetId, new Id(virtualVisitId));
	}

	/**
	 * With FLAG_ACTIVITY_SINGLE_TOP, an instance already on top gets onNewIntent instead of a new
	 * instance being made. When targetId is not the session's current patient, the current id goes
	 * into BUNDLE_ORIG_PATIENT and the session token becomes the target's, so the visit runs as
	 * the target until finish switches it back.
	 */
	public static void startInRoom(Context context, SessionState sessionState, Id targetId, Id virtualVisitId) {
		final Intent intent = new Intent(context, VideoVisitActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(BUNDLE_VIEW_ROOM, true);

		Id currentId = sessionState.getPatientId();
		if (!currentId.equals(targetId)) {
			intent.putExtra(BUNDLE_ORIG_PATIENT, currentId.toString());
			// getPatientById must find targetId, since its token is read with no null check.
			Patient p = sessionState.getPatientById(targetId);
			sessionState.setCurrentUserAuthenticationToken(p.getAuthToken());
		}

		// A null visit id skips the status refresh but still starts the activity.
		if (virtualVisitId != null)
 			AllActiveVideoVisitStatus.submitStatus(sessionState);

		context.startActivity(intent);
	}

	@State String returnToPatient;

	@BindView(R.id.viewPager) public WizardViewPager viewPager;
	@BindView(R.id.progressBar) public ProgressBar progressBar;
	@BindView(R.id.view_waittime_widget) WaitTimeWidget waitTimeWidget;

	@BindView(R.id.mainFrame) View mainFrame;

	@BindView(R.id.tvNotSupported) TextView tvNotSupported;

	/**
	 * Step index saved across recreation; goToPage reads the pager's current item rather than this
	 * field, so each step sets both.
	 */
	@State int flipperPage = PG_AVAILABILITY;

	private VideoVisitPagerAdapter pagerAdapter;
	private BasePresenter currentPresenter;
	/**
	 * Per-page presenter state keyed by page number as a string. After recreation it is the saved
	 * instance state itself, and on a first start it is a fresh Bundle. It stays null when neither
	 * branch of onFMHCreate assigns it.
	 */
	private Bundle currentBundle;

	@State boolean billingEnabled = true;

	/**
	 * showXMenu and showActionBar are read by onPrepareOptionsMenu; steps set them and then
	 * invalidate the options menu so the change shows.
	 */
	@State boolean showXMenu = true;

	@State boolean showActionBar = true;

	/**
	 * Set by devicePermissionsGranted and kept across recreation by Icepick.
	 */
	@State boolean permissionsRequested = false;

	/**
	 * Consult request carried from step to step; nextStep replaces it with whatever the finishing
	 * step passes, including null.
	 */
	private VideoVisitConsultRequest outstandingVideoVisitConsultRequest;

	private FMHVideoVisitRest.VideoVisitAvailability selectedAvailability;
	private FMHVideoVisitRest.VirtualVisitBillingSetting billingSetting;
	private ActionBar actionBar;

	@Override
	public void availabilitySelected(VideoVisitConsultRequest request, FMHVideoVisitRest.VideoVisitAvailability selectedAvailability) {
		// Drops the sticky appointments result from the patient bus. It then keeps the chosen
		// request and availability for later steps and jumps straight to the overview with no
		// saved presenter state.
		sessionState.getPatientEventBus().removeStickyEvent(AppointmentsFetchRequest.class);
		this.outstandingVideoVisitConsultRequest = request;
		this.selectedAvailability = selectedAvailability;
		proceedToOverview(null);
	}

	@Override
	public void doBackPressed() {
		// If the framework's back handling throws IllegalStateException, the activity is finished
		// directly instead.
		try {
			super.onBackPressed();
		} catch (IllegalStateException e) {
			finish();
		}
	}

	/**
	 * When set, permission results go to this handler and the activity's own scanning is skipped.
	 */
	private VideoVisitStepProcessor.PermissionHandler permissionHandler;

	@Override
	public void registerPermissionHandler(VideoVisitStepProcessor.PermissionHandler handler) {
		this.permissionHandler = handler;
	}

	@Override
	public void doPermissionsCheck() {
		// With camera and microphone both granted it moves on at once. Otherwise it asks the
		// system directly, or, when a rationale is due for either permission, first shows a
		// non-cancelable explanation whose OK button makes the same request. The answer arrives in
		// onRequestPermissionsResult under RC_PERMISSION_VV.
		int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		int micPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

		if (cameraPermission == PackageManager.PERMISSION_GRANTED && micPermission == PackageManager.PERMISSION_GRANTED)
			devicePermissionsGranted();
		else
		{
			boolean showRationale = 
					ActivityCompat.shouldShowRequestPermissionRationale(
							this, Manifest.permission.RECORD_AUDIO) || 
					ActivityCompat.shouldShowRequestPermissionRationale(
							this, Manifest.permission.CAMERA);

			if (!showRationale)
			{
				String[] permissions = new String[] {
						Manifest.permission.RECORD_AUDIO,
						Manifest.permission.CAMERA
				};

				ActivityCompat.requestPermissions(
						this, 
						permissions, 
						RC_PERMISSION_VV);
			}
			else
			{
				FMHAlertDialog.cast(new FMHAlertDialog.Builder(this)
				.setMessage(R.string.permission_for_videovisit)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, (dialog, which) -> {
					dialog.dismiss();
					String[] permissions = new String[] {
							Manifest.permission.RECORD_AUDIO,
							Manifest.permission.CAMERA
					};

					ActivityCompat.requestPermissions(
							this, 
							permissions, 
							RC_PERMISSION_VV);
				})).showDialog(getSupportFragmentManager());
			}
		}
	}

	private void devicePermissionsGranted() {
		// Marks permissions done, clears the stored status and its sticky event, and advances one
		// page from the pager's current item; passing null to nextStep also clears the outstanding
		// consult request.
		permissionsRequested = true;

		oldStatus = null;
		sessionState.getPatientEventBus().removeStickyEvent(AllActiveVideoVisitStatus.class);

		nextStep(null); //go to next step
	}

	@Override
	public void finish() {
		// If the session state or its singleton is null, it returns before any cleanup and without
		// calling super.finish.
		FMHImageService.recycleStandalone();
		if (this.sessionState == null || SessionState.getInstance() == null)
			return;

		SessionState.unregister(this);

		EventBus bus = this.sessionState.getPatientEventBus();
		if (bus != null) {
			// A sticky wait-status event means the wait-status polling callback may still be
			// registered for this patient, so that callback is removed.
			CheckVideoVisitWaitStatus sticky =
					bus.getStickyEvent(CheckVideoVisitWaitStatus.class);
			if (sticky != null)
				sessionState.getShortPollingTimer().removeCallback(sessionState.getPatientId(), CheckVideoVisitWaitStatus.TimerCallback.class);

			// Sticky events are handed to every subscriber that registers later, so each cached
			// visit-setup result is dropped here.
			bus.removeStickyEvent(GetVideoVisitOrgConfig.class);
			bus.removeStickyEvent(GetVideoVisitOrgsRequest.class);
			bus.removeStickyEvent(GetVideoVisitAvailabilityRequest.class);
			bus.removeStickyEvent(FetchNeedToKnowRequest.class);
			bus.removeStickyEvent(FetchTelehealthTosRequest.class);
			if (oldStatus != null)
				bus.postSticky(oldStatus);

			UpcomingAppointmentPopulator.resendOnDemandReqeuest(bus);
		}

		this.sessionState.getShortPollingTimer().removeCallback(this.sessionState.getPatientId(), PollingVideoVisitUrlAndAuthTokenRequest.TimerCallback.class);

		ActionCenterPopulator.ResetActionCenterRequest.submit(this.sessionState);

		VideoVisitUpdatedStatus.submitStatus(this.sessionState);

		AllActiveVideoVisitStatus.submitStatus(this.sessionState);

		// When startInRoom switched patients, the original patient's token is restored; the id
		// must resolve to a known patient, since its token is read with no null check.
		Bundle extras = getIntent().getExtras();
		String patientID = extras == null ? null : extras.getString(BUNDLE_ORIG_PATIENT);

		if (!Strings.isNullOrEmpty(patientID)) {
			Patient p = this.sessionState.getPatientById(new Id(patientID));
			this.sessionState.setCurrentUserAuthenticationToken(p.getAuthToken());
		}
		// Re-enables logout that the video session step disabled.
		enableAutomaticLogout();

		super.finish();
	}

	@Override
	public String getActivityNameForAnalytics() {
		return VideoVisitActivity.class.getSimpleName();
	}

	@Override
	public FMHVideoVisitRest.VirtualVisitBillingSetting getBillingSetting() {
		return this.billingSetting;
	}

	@Override
	public FragmentManager getFramentManager() {
		return getSupportFragmentManager();
	}

	@Override
	public Intent getIntent() {
		return super.getIntent();
	}

	@Override
	public FMHVideoVisitRest.VideoVisitAvailability getSelectedAvailability() {
		return selectedAvailability;
	}

	@Override
	public void goToPreviousPage() {
		// Saves the current presenter's state under the current page key, reusing that page's
		// bundle when one exists. It needs currentBundle and currentPresenter to be set.
		final String key = Integer.toString(viewPager.getCurrentItem());
		Bundle b = !currentBundle.containsKey(key)
				? new Bundle(currentBundle.getClassLoader())
				: currentBundle.getBundle(key);
		currentPresenter.saveToBundle(b);
		currentBundle.putBundle(key, b);

		//going back from the reason step skips the terms of service step
		if(flipperPage == PG_REASON)
			flipperPage--;

		// From the reason page the step back is two: flipperPage 5 becomes 4 above and then 3
		// here, the overview, passing over the terms page.
		flipperPage--;
		this.viewPager.setCurrentItem(flipperPage);
		goToPage(currentBundle);		
	}

	@Override
	public boolean isBillingEnabled() {
		return billingEnabled;
	}

	@Override
	protected boolean isRegisterAuto() {
		return false;
	}

	@Override
	public void nextStep(FMHVideoVisitRest.BaseVideoVisitResponse request) {
		// The request must be null or a VideoVisitConsultRequest, since it is cast before use.
		this.outstandingVideoVisitConsultRequest = (VideoVisitConsultRequest)request;
		// Advances from where the pager actually is, not from flipperPage.
		flipperPage = this.viewPager.getCurrentItem()+ 1;

		this.viewPager.setCurrentItem(flipperPage);

		//let the view get inflated so we can get ahold of them !! needs to run next frame !!
		viewPager.post(()-> goToPage(currentBundle));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the current step's presenter; with no presenter, the result is dropped.
		BasePresenter curr = currentPresenter;
		if (curr != null) {
			curr.receiveActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Each step's presenter decides what back means; without one, the default back handling
		// runs.
		BasePresenter curr = currentPresenter;
		if (curr == null)
			doBackPressed();
		else
			curr.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.close, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		if(waitTimeWidget != null){
			waitTimeWidget.hide();
		}
		super.onDestroy();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(PollingVideoVisitUrlAndAuthTokenRequest request) {
		// Only failures are handled here. Both the class's sticky event and this instance are
		// removed so the failed result is not redelivered. The user can then resubmit the polling
		// request for the current patient data or leave.
		if (!request.isSuccessful()) {
			this.sessionState.getPatientEventBus().removeStickyEvent(PollingVideoVisitUrlAndAuthTokenRequest.class);
			this.sessionState.getPatientEventBus().removeStickyEvent(request);

			RetrofitErrorHandler.handleErrorWithRetryPrompt(this, request, getString(R.string.err_vv_failinfo), retry -> {
				if (retry) {
					SessionState.requestProcessor.acceptRequest(
							PollingVideoVisitUrlAndAuthTokenRequest.class,
							sessionState.getPatientData()
							);
				} else {
					doBackPressed();
				}
			});
		}
	}

	@Subscribe(sticky = true, priority = 10, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GetVideoVisitOrgConfig request) {
		if (request.isSuccessful()) {

			FMHVideoVisitRest.VideoVisitOrganizationConfig response = request.getResponse();

			setBillingSetting(response.mVirtualVisitBillingSettings);

			setBillingEnabled(response.mIsVirtualVisitBillingEnabled);
		}
	}

    @Override
    @SuppressWarnings("ConstantConditions")
	protected void onFMHCreate(Bundle savedInstanceState) {
		// Devices flagged by Util.isMisbehavingDevice get the not-supported message and no pager
		// adapter. Otherwise, after recreation, Icepick restores the @State fields and the three
		// Gson strings are read back before the pager returns to flipperPage. On a first start
		// with patient data, a fresh bundle is made and the first page is shown on the next frame.
		setContentView(R.layout.activity_video_visit);
		ButterKnife.bind(this);

		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		actionBar = getSupportActionBar();
		if(actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.title_video_visit);
			actionBar.setSubtitle(sessionState.getPatientData().getPatient().getDisplayName());
		}

		showProgressBar(true);

		if (Util.isMisbehavingDevice()) {
			// Amazon devices skip the Google Play version check.
			if(!Util.isAmazonDevice())
				Util.checkGooglePlayVersion(this);

			showNotSupportedText(String.format(getString(R.string.vv_not_supported), getString(R.string.vv_not_supported_your_device)));
		}
		else {
			viewPager.setAdapter(pagerAdapter = new VideoVisitPagerAdapter(this));
			viewPager.addOnPageChangeListener(this);

			if (savedInstanceState != null) {
				// The saved state doubles as currentBundle because onSaveInstanceState wrote the
				// per-page bundles under keys "0" to "9" into it.
				currentBundle = savedInstanceState;
				Icepick.restoreInstanceState(this, savedInstanceState);

				if (flipperPage >= 0) {
					selectedAvailability = BaseApplication.INTERNAL_GSON.fromJson(currentBundle.getString(BUNDLE_VVA_AVAIL), FMHVideoVisitRest.VideoVisitAvailability.class);
					outstandingVideoVisitConsultRequest = BaseApplication.INTERNAL_GSON.fromJson(currentBundle.getString(BUNDLE_VVA_VCR), VideoVisitConsultRequest.class);
					billingSetting = BaseApplication.INTERNAL_GSON.fromJson(currentBundle.getString(BUNDLE_VVA_BILLSETTING), FMHVideoVisitRest.VirtualVisitBillingSetting.class);

					this.viewPager.setCurrentItem(flipperPage);
					// Waits a frame so the restored page's view is inflated before its presenter
					// is built.
					this.viewPager.post(() -> goToPage(currentBundle));
				}
			} else if (this.sessionState.getPatientData() != null) {
				currentBundle = new Bundle();

				// Unless permissionsRequested moves the pager to availability, it is still at its
				// starting position 0, the permissions page, and goToPage builds that page's
				// presenter.
				this.viewPager.post(() -> {
					if (permissionsRequested) {
						flipperPage = PG_AVAILABILITY;
						this.viewPager.setCurrentItem(flipperPage);
					}

					//goto first page
					showProgressBar(false);
					goToPage(null);  
				});
			}
		}
	}

    @Override
	public void onFMHResume() {
		super.onFMHResume();
		// Pairs with the unregister in onPause, so bus events, including sticky ones delivered on
		// register, reach this activity only while it is resumed.
		SessionState.register(this);

		BasePresenter curr = currentPresenter;
		if (curr != null)
			curr.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The new request is kept for finish, with the patient of the first switch, whose token
		// finish restores.
		if (getIntent().hasExtra(BUNDLE_ORIG_PATIENT))
			intent.putExtra(BUNDLE_ORIG_PATIENT, getIntent().getStringExtra(BUNDLE_ORIG_PATIENT));
		setIntent(intent);
		// A consult that is already canceled or complete ends this instance and opens the room
		// again for the current patient. The extra must hold JSON for a VideoVisitConsultRequest.
		if (intent.hasExtra(VideoVisitActivity.BUNDLE_VVA_VCR)) {
			VideoVisitConsultRequest outstandingVideoVisitConsultRequest = BaseApplication.INTERNAL_GSON.fromJson(intent.getStringExtra(VideoVisitActivity.BUNDLE_VVA_VCR), VideoVisitConsultRequest.class);
			if (VideoVisitConsultRequest.isCanceledOrComplete(outstandingVideoVisitConsultRequest.getConsultStatus())) {
				finish();
				startInRoom(this, sessionState, sessionState.getPatientId(), new Id(outstandingVideoVisitConsultRequest.getVisitId()));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.close) {
			// With a consult in progress, the current presenter, which must be a
			// VideoVisitPresenter, shows its exit dialog; otherwise close acts as back.
			if (outstandingVideoVisitConsultRequest != null) {
				VideoVisitPresenter curr = (VideoVisitPresenter) currentPresenter;
				curr.exitDialog(outstandingVideoVisitConsultRequest.getOrgName(), outstandingVideoVisitConsultRequest.getVisitId());
			} else {
				onBackPressed();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPause() {
		super.onPause();
		SessionState.unregister(this);

		BasePresenter curr = currentPresenter;
		if (curr != null)
			curr.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Applies the flags the steps set: the close item follows showXMenu, and the bar follows
		// showActionBar, which only the video page sets false. actionBar is the field set in
		// onFMHCreate and must not be null here.
		MenuItem mi = menu.findItem(R.id.close);
		mi.setVisible(showXMenu);

		if (showActionBar)
		{
			if (!actionBar.isShowing())
				actionBar.show();
		}
		else
		{
			if (actionBar.isShowing())
				actionBar.hide();
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Without a registered handler, results for RC_PERMISSION_VV are scanned in order. A
		// granted entry sets permissionGranted and continues. A denial with no rationale due
		// counts as permanent, so it names the permission and returns. A denial with a rationale
		// due stops the scan with false. For example, [GRANTED, DENIED] with a rationale due gives
		// false, so the warning offers to ask again or finish. An empty array, or any other code,
		// also gives false.
		if (permissionHandler != null)
		{
			permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

			boolean permissionGranted = false;

			switch (requestCode)
			{
			case RC_PERMISSION_VV:
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						permissionGranted = true;
						continue;
					}

					String permission = permissions[i];
					boolean showReason =
							ActivityCompat.shouldShowRequestPermissionRationale(
									this, permission);

					if (!showReason) {
						//permission denied permanently (need to go to settings to change it)
						//just display which permission was denied
						permissionForeverDenied(permission);
						return;
					}

					permissionGranted = false;
					break;
				}
				break;
			default:
				break;
			}

			if (!permissionGranted) {
				FMHAlertDialog.cast(new FMHAlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setMessage(R.string.vv_device_permissions_denied)
				.setNegativeButton(R.string.ok, (dialogInterface, i) -> finish())
				.setPositiveButton(
						R.string.allow_permissions, 
						(dialogInterface, i) -> doPermissionsCheck())).showDialog(getSupportFragmentManager());
			} else {
				devicePermissionsGranted();
			}
		}    
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState); //always call
		// Copies each page bundle from currentBundle into outState under keys "9" down to "0".
		// When currentBundle is null, the same empty bundle is written under every key.
		Bundle temp = new Bundle(outState.getClassLoader());
		for (int i = PG_VIDEO; i > -1; i--)
		{
			String n = Integer.toString(i);
			temp = (currentBundle != null ? currentBundle.getBundle(n) : temp);
			outState.putBundle(n, temp);
		}    

		// The live presenter's state then replaces its page's entry, so it is newer than the copy
		// taken from currentBundle.
		if (currentPresenter != null) {
			final String key = Integer.toString(viewPager.getCurrentItem());
			Bundle pw = new Bundle(outState.getClassLoader());
			currentPresenter.saveToBundle(pw);    
			outState.putBundle(key, pw);
		}

		// Icepick writes the @State fields, and the three objects go in as Gson JSON strings that
		// onFMHCreate reads back.
		Icepick.saveInstanceState(this, outState);

		outState.putString(BUNDLE_VVA_VCR, BaseApplication.INTERNAL_GSON.toJson(outstandingVideoVisitConsultRequest));
		outState.putString(BUNDLE_VVA_AVAIL, BaseApplication.INTERNAL_GSON.toJson(selectedAvailability));
		outState.putString(BUNDLE_VVA_BILLSETTING, BaseApplication.INTERNAL_GSON.toJson(billingSetting));
	}

	public void proceedToAvailability(Bundle savedInstanceState) {
		setActivityTitle(getString(R.string.title_video_visit));
		flipperPage = PG_AVAILABILITY;
		this.viewPager.setCurrentItem(flipperPage);

		// The presenter binds to whichever view the adapter last made primary, so this runs after
		// the pager has moved to the availability page.
		currentPresenter = new AvailabilityPresenter(pagerAdapter.getCurrentView(), this, savedInstanceState);
	}

	public void proceedToCheckOutstandingVisits(Bundle savedInstanceState) {
		flipperPage = PG_CHECKOUTSTANDING;
		this.viewPager.setCurrentItem(flipperPage);
		currentPresenter = new OutstandingVisitPresenter(pagerAdapter.getCurrentView(), this, savedInstanceState);
	}

	public void proceedToOverview(Bundle savedInstanceState) {
		showBackButton(false);
		showXMenu = true;
		waitTimeWidget.hide();

		setActivityTitle(getString(R.string.vv_title_overview));
		// Called after showXMenu changes so that onPrepareOptionsMenu reads the new value.
		invalidateOptionsMenu();

		flipperPage = PG_OVERVIEW;
		this.viewPager.setCurrentItem(flipperPage);

		currentPresenter = new NeedToKnowPresenter(this, outstandingVideoVisitConsultRequest, pagerAdapter.getCurrentView(), savedInstanceState);
	}

	/**
	 * Shows the terms of service page.
	 */
	@Override
	public void proceedToTermsOfService(boolean justViewing) {
		showXMenu = false;
		showBackButton(false);
		waitTimeWidget.hide();

		setActivityTitle(getString(R.string.title_video_visit));
		invalidateOptionsMenu();

		flipperPage = PG_TOS;
		this.viewPager.setCurrentItem(flipperPage);

		// The terms presenter gets no saved state; justViewing is passed through as given.
		currentPresenter = new OnDemandTosPresenter(this, this, outstandingVideoVisitConsultRequest, pagerAdapter.getCurrentView(), justViewing);
	}

	public void proceedToReasons(FMHVideoVisitRest.VideoVisitAvailability selectedAvailability, Bundle savedInstanceState) {

		showXMenu = true;
		showActionBar = true;
		showBackButton(true);
		// The widget is seeded with the chosen availability before it is shown, and the
		// availability is kept for later steps and for saving.
		waitTimeWidget.seedWith(selectedAvailability);
		waitTimeWidget.show();

		this.selectedAvailability = selectedAvailability;
		flipperPage = PG_REASON;
		this.viewPager.setCurrentItem(flipperPage);

		currentPresenter = new ReasonForVisitPresenter(this, outstandingVideoVisitConsultRequest, pagerAdapter.getCurrentView(), savedInstanceState);

		ActivityCompat.invalidateOptionsMenu(this);
	}

	private void proceedToCommunication(Bundle savedInstanceState) {
		flipperPage = PG_COMMUNICATION;
		this.viewPager.setCurrentItem(flipperPage);

		currentPresenter = new CommunicationPrefsPresenter(pagerAdapter.getCurrentView(), this, outstandingVideoVisitConsultRequest, savedInstanceState);
	}

	private void proceedToBilling(Bundle savedInstanceState) {
		flipperPage = PG_BILLING;
		this.viewPager.setCurrentItem(flipperPage);

		currentPresenter = new BillingPresenter(pagerAdapter.getCurrentView(), outstandingVideoVisitConsultRequest, this, savedInstanceState);
	}

	void proceedToWaitingRoom(Bundle savedInstanceState) {
		flipperPage = PG_WAIT;
		this.viewPager.setCurrentItem(flipperPage);
		showBackButton(false);

		// The presenter is built on the next frame, once the waiting-room view is inflated; until
		// then currentPresenter still points at the previous step.
		this.viewPager.post(() -> {
			final WaitingRoomPresenter pres = new WaitingRoomPresenter(pagerAdapter.getCurrentView(), outstandingVideoVisitConsultRequest, this, savedInstanceState);
			currentPresenter = pres;
			pres.setFullView();
		});
	}

	@Override
	public void proceedToVideoSession() {
		flipperPage = PG_VIDEO;
		this.viewPager.setCurrentItem(flipperPage);
		goToPage(currentBundle);
	}

	private void proceedToVideoSession(final Bundle savedInstanceState) {
		flipperPage = PG_VIDEO;
		this.viewPager.setCurrentItem(flipperPage);
		// An existing VideoSessionPresenter is kept, so repeat calls do not rebuild the session.
		// Automatic logout is disabled for the call and comes back at the next goToPage or at
		// finish.
		if (!(currentPresenter instanceof VideoSessionPresenter)) {
			this.viewPager.post(() -> {
				disableAutomaticLogout();
				currentPresenter = new VideoSessionPresenter(pagerAdapter.getCurrentView(), this, outstandingVideoVisitConsultRequest, savedInstanceState);
			});
		}
	}

	@Override
	public void setActivityTitle(String title) {
		getSupportActionBar().setTitle(title);
	}

	@Override
	public void setBillingEnabled(boolean enabled) {
		this.billingEnabled = enabled;
	}

	public void setBillingSetting(FMHVideoVisitRest.VirtualVisitBillingSetting billingSetting) {
		this.billingSetting = billingSetting;
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
		this.viewPager.setKeepScreenOn(screenOn);
	}

	@Override
	public void showBackButton(boolean show) {
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.setHomeButtonEnabled(show);
			actionBar.setDisplayHomeAsUpEnabled(show);
			actionBar.setDisplayShowHomeEnabled(show);
		}
	}

	@Override
	public void showProgressBar(boolean visible) {
		progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void startVideoVisitFromPush(VideoVisitStatusPush event) {		
		// Submits a one-off status check for the pushed visit id on the patient bus.
		SessionState.requestProcessor.acceptRequest(SingleCheckVideoVisitStatus.create(event.virtualVisitId, sessionState.getPatientEventBus()));
	}

	@Override
	public void skipToWaitingRoom(VideoVisitConsultRequest request) { 
		// Jumps past the remaining setup pages; goToPage then stores the outgoing presenter's
		// state under "7", the page before the waiting room.
		this.outstandingVideoVisitConsultRequest = request;
		flipperPage = PG_WAIT;
		this.viewPager.setCurrentItem(flipperPage);
		showBackButton(false);
		goToPage(currentBundle);
	}

	private void goToPage(Bundle savedInstanceState) {
		// Reads the page from the pager, not from flipperPage. When billing is disabled, the
		// billing page is passed over with nextStep. For pages after availability, the outgoing
		// presenter's state is first saved under page - 1, so arriving at page 6 stores it under
		// "5". The page's own bundle is then looked up, and the switch sets each page's close-item
		// and wait-widget flags before its proceedTo method runs.
		int page = this.viewPager.getCurrentItem();

		if (PG_BILLING == page && !isBillingEnabled()) {
			nextStep(outstandingVideoVisitConsultRequest);
			return;
		}

		if (page > PG_AVAILABILITY)
		{
			String pageName = Integer.toString(page - 1);
			Bundle prevBundle = currentBundle.getBundle(pageName);
			if (prevBundle == null) 
			{ 
				prevBundle = new Bundle();
			}

			if (currentPresenter != null) {
				currentPresenter.saveToBundle(prevBundle);
				currentBundle.putBundle(pageName, prevBundle);
			}
		}
		// The argument is overwritten, so the page's state always comes from currentBundle, which
		// must not be null here.
		savedInstanceState = currentBundle.getBundle(Integer.toString(page));
		// These defaults are reset on every page change, and the switch below overrides only what
		// a page needs.
		enableAutomaticLogout();
		showBackButton(true);
		showActionBar = true;
		switch (page) {
		case PG_PERMISSIONS:
			showXMenu = false;
			waitTimeWidget.hide();

			// Kept if already present, so returning to this page does not rebuild the presenter.
			if (!(currentPresenter instanceof PermissionsPresenter)) {
				currentPresenter = new PermissionsPresenter(pagerAdapter.getCurrentView(), this, savedInstanceState);
			}
			break;
		case PG_AVAILABILITY:
		{
			showXMenu = false;
			waitTimeWidget.hide();

			proceedToAvailability(savedInstanceState);
		}
		break;
		case PG_OVERVIEW:
		{
			proceedToOverview(savedInstanceState);
		}
		break;
		case PG_TOS:
		{
			// The terms page always opens with justViewing false and no saved state.
			proceedToTermsOfService(false);
		}
		break;
		case PG_CHECKOUTSTANDING:
		{
			showXMenu = false;
			waitTimeWidget.hide();

			proceedToCheckOutstandingVisits(savedInstanceState);
		}
		break;
		case PG_REASON:
		{
			showBackButton(true);
			showXMenu = true;
			waitTimeWidget.show();

			proceedToReasons(selectedAvailability, savedInstanceState);
		}
		break;
		case PG_COMMUNICATION:
		{
			showXMenu = true;
			waitTimeWidget.show();

			proceedToCommunication(savedInstanceState);
		}
		break;
		case PG_BILLING:
		{
			showXMenu = true;
			waitTimeWidget.show();

			proceedToBilling(savedInstanceState);
		}
		break;
		case PG_WAIT:
		{
			showXMenu = false;
			waitTimeWidget.hide();

			proceedToWaitingRoom(savedInstanceState);
		}
		break;
		case PG_VIDEO:
		{
			showXMenu = true;
			showActionBar = false;
			waitTimeWidget.hide();

			proceedToVideoSession(savedInstanceState);
		}
		break;
		default:
			break;
		}

		// Refresh the close menu item and the action bar visibility.
		ActivityCompat.invalidateOptionsMenu(this);
	}

	private void permissionForeverDenied(String permission) {
		// Picks the message for a permission denied for good; the camera message also covers any
		// other permission. OK finishes the activity.
		int textResId = R.string.permission_denied_camera;
		switch (permission)
		{
		case Manifest.permission.CAMERA:
			textResId = R.string.permission_denied_camera;
			break;
		case Manifest.permission.RECORD_AUDIO:
			textResId = R.string.permission_denied_microphone;
			break;
		}

		FMHAlertDialog.cast(new FMHAlertDialog
				.Builder(this)
				.setMessage(textResId)
				.setPositiveButton(R.string.ok, (dialogInterface, i) -> finish())).showDialog(getSupportFragmentManager());
	}

	private void showNotSupportedText(String text) {
		// Replaces the wizard with a message while keeping the action bar and title visible.
		showXMenu = false;
		showActionBar = true;
		mainFrame.setVisibility(View.GONE);
		waitTimeWidget.hide();
		tvNotSupported.setVisibility(View.VISIBLE);
		tvNotSupported.setText(text);

		//remove any video visit requests that could already have been loaded
		EventBus bus = sessionState.getPatientEventBus();
		bus.removeStickyEvent(FetchSupportingVideoVisitOrgDetailsRequest.class);
		bus.removeStickyEvent(SingleCheckVideoVisitStatus.class);
		bus.removeStickyEvent(GetVideoVisitOrgConfig.class);
	}

	/**
	 * Keeps at most one page view in the container. instantiateItem only returns a layout id as
	 * the page key. setPrimaryItem inflates that layout, swaps out the previous child and carries
	 * view state across through mViewStates.
	 */
	private static class VideoVisitPagerAdapter extends PagerAdapter {
		private static final String TAG_VIEWS = "VVPA_BUNDLE_tag";
		/**
		 * View states of all pages share this one array, keyed by view id.
		 */
		private SparseArray<Parcelable> mViewStates = new SparseArray<>();
		private View currentView;
		private final Context context;
		private boolean billing = true;
		/**
		 * -1 matches no position, so the first setPrimaryItem call always inflates a page.
		 */
		private int currentPage = -1;

		public VideoVisitPagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		}

		@Override
		public int getCount() {
			// Ten positions, one per PG_ constant, or nine when billing is off.
			return billing ? 10 : 9;
		}

		public View getCurrentView() {
			return currentView;
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			// Positions never move, so the pager does not recreate items on a data-set change.
			return POSITION_UNCHANGED;
		}

		@Override
		public @NonNull Object instantiateItem(@NonNull ViewGroup container, int pos) {
			int id = R.layout.tablerow_empty;
			// Without billing, positions from PG_BILLING on map one higher, so position 7 gets the
			// waiting-room layout and 8 the session.
			if(!billing && pos >= PG_BILLING)
				pos +=1;

			switch (pos) {
			case PG_AVAILABILITY:
				id = R.layout.view_videovisit_availability;
				break;
			case PG_OVERVIEW:
				id = R.layout.view_need_to_know;
				break;
			case PG_PERMISSIONS:
				id = R.layout.view_videovisit_permissions;
				break;
			case PG_CHECKOUTSTANDING:
			case PG_TOS:
				break;
			case PG_REASON:
				id = R.layout.view_videovisit_reason_for_visit;
				break;
			case PG_COMMUNICATION:
				id = R.layout.view_videovisit_communication_prefs;
				break;
			case PG_BILLING:
				id = R.layout.view_videovisit_billing;
				break;
			case PG_WAIT:
				id = R.layout.view_videovisit_waiting_room;
				break;
			case PG_VIDEO:
				id = R.layout.view_videovisit_session;
				break;
			default:
				id = 0;
				break;
			}
			return id;
		}

		@Override
		public boolean isViewFromObject(View view, @NonNull Object object) {
			// Compares against the tag set in setPrimaryItem by reference.
			return view.getTag() == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			// state must be the Bundle produced by saveState.
			Bundle bundle = (Bundle) state;
			bundle.setClassLoader(loader);
			mViewStates = bundle.getSparseParcelableArray(TAG_VIEWS);
		}

		@Override
		public Parcelable saveState() {
			// currentView must already be set by setPrimaryItem; its latest state joins the states
			// saved on earlier swaps.
			currentView.saveHierarchyState(mViewStates);
			Bundle bundle = new Bundle();
			bundle.putSparseParcelableArray(TAG_VIEWS, mViewStates);
			return bundle;
		}

		@Override
		public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			// Repeat calls for the position already shown do nothing.
			if (currentPage == position) {
				return;
			}

			View v = LayoutInflater.from(context).inflate((Integer) object, container, false);

			if (container.getChildCount() > 0)
			{
				// When the child already carries this page's key, it stays in place.
				if (container.getChildAt(0).getTag() == object)
					return;

				View view = container.getChildAt(0);
				if (view != null)
				{
					// The outgoing view's state is saved before removal, and the new view restores
					// from the same array, so views with matching ids take over those values.
					view.saveHierarchyState(mViewStates);
					container.removeView(view);
				}
			}

			v.restoreHierarchyState(mViewStates);
			this.currentPage = position;
			this.currentView = v;

			container.addView(v);
			// Tagging lets isViewFromObject match this view to its layout-id key.
			v.setTag(object);
		}
	}
}
