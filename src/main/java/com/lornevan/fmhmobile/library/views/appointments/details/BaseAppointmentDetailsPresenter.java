/*
 * Abstract base for presenters that show a single appointment. establishView builds an
 * AppointmentDetailsView, has a helper presenter fill it from the appointment, restores a saved
 * fragmentId, calls the subclass's initView, and then applies instructions and visibility rules.
 * Subclasses finish the screen through the button helpers and setupLocationInformation. fragmentId
 * (upcoming, past or other) chooses the title and the status line. saveToBundle unregisters the
 * presenter from the session state and saves fragmentId, and onPause releases the helper
 * presenter.
 */
package com.lornevan.fmhmobile.library.views.appointments.details;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.StringRes;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.entities.BasePerson;
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization;
import com.lornevan.fmhmobile.library.businessobjects.entities.Specialty;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.push.ScheduledVideoVisitStatusPush;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService;
import com.lornevan.fmhmobile.library.views.appointments.AppointmentFragmentItemList;
import com.lornevan.fmhmobile.library.views.appointments.DisplayableAppointment;
import com.lornevan.fmhmobile.library.views.appointments.handlers.support.ApptUtil;
import com.lornevan.fmhmobile.library.views.appointments.populator.UpcomingAppointmentPopulator;
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.UpcomingAppointmentResponse;
import com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter;

import icepick.Icepick;
import icepick.State;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
The base class which helps handles displaying single appointments.
 */
public abstract class BaseAppointmentDetailsPresenter extends DynamicViewActivity.DynamicPresenter<AppointmentDetailsView> implements AddConnectionPresenter.MenuCallback {

	/**
	 * Persisted through Icepick so a restored presenter keeps the list it was opened from.
	 */
	@State protected int fragmentId;
	protected SingleAppointmentPresenter masterPresenter;
	protected DisplayableAppointment appointment;
	/**
	 * May be null; establishView checks it before reading instructions.
	 */
	protected UpcomingAppointmentResponse appointmentDefinition;

	@Inject FMHImageService imageService;
	/**
	 * Created in establishView and released in onPause.
	 */
	AppointmentFragmentItemList.PseudoScheduledAppointmentPresenter presenterSV;

	public BaseAppointmentDetailsPresenter(BaseActivity activity, SingleAppointmentPresenter masterPresenter, DisplayableAppointment appointment, UpcomingAppointmentResponse response, int fragmentId) {
		super(activity);
		// Fills imageService before any method can fetch a provider photo.
		BaseApplication.getSessionComponent().inject(this);
		this.masterPresenter = masterPresenter;
		this.appointment = appointment;
		this.appointmentDefinition = response;
		this.fragmentId = fragmentId;
	}

	@Override
	@CallSuper
	public final AppointmentDetailsView establishView(Bundle savedState) {
		AppointmentDetailsView view = new AppointmentDetailsView(activity);
		presenterSV = new AppointmentFragmentItemList.PseudoScheduledAppointmentPresenter(activity);
		presenterSV.setupView(view);
		// Restoring happens before initView, so subclasses see the restored fragmentId.
		if (savedState != null)
			Icepick.restoreInstanceState(this, savedState);
		initView(view, savedState);
		presenterSV.populateAppointment(getSessionState(), appointment, true);
		presenterSV.acceptVirtualAppointment(appointment.getVirtualAppointment());

		// video visits have no address to show
		if (appointment.isScheduledVideoVisit() || appointment.isOnDemandVideoVisit())
			view.mAddressLayout.setVisibility(View.GONE);

		// show provider and appointment type instructions when available
		if (appointmentDefinition != null && appointmentDefinition.hasInstructions()) {
			// Provider text comes first, then a blank line, then the appointment-type text; for
			// example, provider "A" with type "B" gives "A\n\nB", while type "B" alone gives just
			// "B".
			String html = "";
			if(appointmentDefinition.getMInstructions().getMProviderInstructions() != null)
				html = appointmentDefinition.getMInstructions().getMProviderInstructions();
			if (!html.isEmpty())
				html += "\n\n";

			if(appointmentDefinition.getMInstructions().getMAppointmentTypeInstructions() != null)
				html += appointmentDefinition.getMInstructions().getMAppointmentTypeInstructions();
			view.tvInstructions.setText(html);
			view.instructionsLayout.setVisibility(View.VISIBLE);
		}
		else {
			view.instructionsLayout.setVisibility(View.GONE);
		}

		// The department name is always hidden in this screen.
		view.mDepartmentName.setVisibility(View.GONE);
		return view;
	}

	@Override
	public String getStringTitle() {
		// Any fragmentId other than UPCOMING, PAST and OTHER leaves nameId at 0, and getString(0)
		// will throw.
		int nameId = 0;
		if (fragmentId == AppointmentFragmentItemList.UPCOMING)
			nameId = R.string.upcoming;
		else if (fragmentId == AppointmentFragmentItemList.PAST)
			nameId = R.string.past;
		else if (fragmentId == AppointmentFragmentItemList.OTHER)
			nameId = R.string.other;

		return activity.getString(nameId) + " " + activity.getString(R.string.appointment);
	}

	@Override
	public String getSubtitle() {
		return getSessionState().getPatientData().getPatient().getDisplayName();

	}

	@Override
	public int getTitle() {
		return -1;
	}

	@Override
	public boolean displayMenuBack() {
		return true;
	}

	@Override
	public boolean displayMenuClose() {
		return false;
	}

	@Override
	public boolean onClose() {
		return false;
	}

	/**
	 * Called from establishView after any restore and before the helper presenter populates the
	 * view.
	 */
	abstract void initView(AppointmentDetailsView view, Bundle savedState);

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ScheduledVideoVisitStatusPush pushEvent) {
		// On a video-visit status push, re-sends the populator's multi request on the patient
		// event bus.
		UpcomingAppointmentPopulator.resendMultiRequest(getSessionState().getPatientEventBus());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releases the helper presenter created in establishView.
		presenterSV.release();
	}

	void setPositiveButton(@StringRes int textId, View.OnClickListener listener) {
		setButton(baseView.btnPositive, textId, listener);
	}

	void setNegativeButton(@StringRes int textId, View.OnClickListener listener) {
		setButton(baseView.btnNegative, textId, listener);
	}

	void setNeutralButton(@StringRes int textId, View.OnClickListener listener) {
		setButton(baseView.btnNeutral, textId, listener);
	}

	void hidePositiveButton() {
		baseView.btnPositive.setVisibility(View.GONE);
	}

	void hideNegativeButton() {
		baseView.btnNegative.setVisibility(View.GONE);
	}

	void hideNeutralButton() {
		baseView.btnNeutral.setVisibility(View.GONE);
	}

	void enablePositiveButton(boolean enable) {
		baseView.btnPositive.setEnabled(enable);
	}

	/**
	 * Makes the button visible each time, which undoes an earlier hide. A null listener makes the
	 * button trigger the activity's back press.
	 */
	private void setButton(Button btn, @StringRes int textId, View.OnClickListener listener) {
		btn.setVisibility(View.VISIBLE);
		btn.setText(textId);
		if (listener != null)
			btn.setOnClickListener(listener);
		else
			btn.setOnClickListener(v -> activity.onBackPressed());
	}

	@Override
	@CallSuper
	public void saveToBundle(Bundle outState) {
		// Unregisters from the session state before the fragmentId is written to the bundle.
		getSessionState().unregister(this);
		Icepick.saveInstanceState(this, outState);
	}

	protected void setupLocationInformation() {
		Organization org = null;
		// A failed organization lookup leaves org null; the time and date are then set with a null
		// org, and the org name row is hidden.
		try {
			org = SessionState.getInstance().getOrganization(appointment.getOrganization());
		} catch (SQLException e) {
			org = null;
		}

		// presenter does it mostly we need to override a few things
		Id providerId = appointment.getProvider();
		if (providerId != null) {
			// A provider photo is requested only when the appointment names a provider.
			imageService.fetchProviderPhoto(providerId, activity, baseView.mProviderImage);
		}

		ApptUtil.setTimeDateViews(org, appointment.getDateAsDate(), baseView.mAppointmentDate, baseView.mAppointmentTime);
		if (appointment.isOnDemandVideoVisit())
			baseView.tvApproxTime.setVisibility(View.VISIBLE);

		// get the provider name
		PersonName providerName = appointment.getProviderName();
		if (appointment.getProvider() != null) {
			try {
				BasePerson provider = SessionState.getPatientDataStore().getProvider(appointment.getProvider());
				if (provider != null) {
					providerName = provider.getProperNameToUse();
				}
			} catch (SQLException e) {
			}
		}
		if (providerName != null) {
			baseView.mProviderName.setText(activity.getString(R.string.with).toLowerCase() + " " + providerName.toString());
		} else {
			baseView.mProviderName.setVisibility(View.GONE);
		}

		// get the provider specialty
		String specString = "";
		try {
			// Any exception in this lookup leaves specString empty, which hides the specialty row.
			List<Specialty> specialtyList = getSessionState().getProvider(appointment.getProvider()).getSpecialtiesAsStrings();
			// Only the first specialty is shown, and only if its text is non-empty.
			if (!specialtyList.isEmpty() && !Strings.isNullOrEmpty(specialtyList.get(0).toString())) {
				specString = specialtyList.get(0).toString();
			}

		} catch (Exception e) {
			// do nothing
		}
		if (!Strings.isNullOrEmpty(specString)) {
			baseView.mSpecialty.setVisibility(View.VISIBLE);
			baseView.mSpecialty.setText(specString);
		} else {
			baseView.mSpecialty.setVisibility(View.GONE);
		}

		// get the org name
		if (org != null && !Strings.isNullOrEmpty(org.toString())) {
			baseView.mOrgName.setVisibility(View.VISIBLE);
			baseView.mOrgName.setText(org.toString());
		} else {
			baseView.mOrgName.setVisibility(View.GONE);
		}

		// OTHER falls past default with no break, but it is the last case, so nothing else runs.
		// Its status text keeps its current colour.
		switch (fragmentId) {
			case AppointmentFragmentItemList.UPCOMING:
				// Pending cancellation is checked before pending reschedule; both are shown in the
				// warning red colour.
				if (appointment.isPendingCancellation()) {
					baseView.mStatus.setText(R.string.apptPendingCancellation);
					baseView.mStatus.setTextColor(activity.getResources().getColor(R.color.warningred));
				} else if (appointment.isPendingReschedule()) {
					baseView.mStatus.setText(R.string.apptPendingReschedule);
					baseView.mStatus.setTextColor(activity.getResources().getColor(R.color.warningred));
				} else {
					// An upcoming appointment with nothing pending shows no status line.
					baseView.mStatus.setVisibility(View.GONE);
				}
				break;
			case AppointmentFragmentItemList.PAST:
			// Past appointments and any unrecognised fragmentId hide the status line.
			default:
				baseView.mStatus.setVisibility(View.GONE);
				break;
			case AppointmentFragmentItemList.OTHER:
				baseView.mStatus.setText(appointment.getStatus()); // free text
		}
	}
}
