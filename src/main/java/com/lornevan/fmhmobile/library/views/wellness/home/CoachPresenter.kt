/*
 * Drives the wellness coach card. Setting coach fills the CoachView's bound widgets: a greeting,
 * then the coach's photo and intro, then either the next appointment's details or a prompt to book
 * one. With no coach, the appointment card, the next label and the photo are hidden, and a
 * no-coach intro is shown instead. The setter reads baseView, so coach should be assigned only
 * after establishView has created the view. Saving state and finishing do nothing.
 */
package com.lornevan.fmhmobile.library.views.wellness.home

import android.os.Bundle
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.appointments.handlers.support.ApptUtil
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentLandingPresenter
import com.lornevan.fmhmobile.library.views.wellness.models.WellnessCoach
import java.util.Date

class CoachPresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<CoachView>(activity){
    override fun establishView(savedState: Bundle?): CoachView = CoachView(activity, this)

    var coach: WellnessCoach? = null
    set(value) {
        field = value

        // The greeting is set in every case and uses the patient's display first name from the
        // session state.
        baseView.binding.tvGreeting.text = activity.getString(R.string.wellness_coach_greeting, getSessionState().patientData.patient.personName.firstNameForDisplay)
        show(baseView.binding.cardAppt)

        coach?.let { c ->

            show(baseView.binding.tvNext)
            show(baseView.binding.ivCoach)
            fmhIS.fetchWellnessPhoto(c.mProviderId, activity, baseView.binding.ivCoach)

            baseView.binding.tvIntro.text = activity.getString(R.string.wellness_coach_intro, c.mPersonName.preferredFirstName)

            show(baseView.binding.cardAppt)
            // Branches on whether the coach has a next appointment; apptDate feeds both the date
            // label and the time label.
            c.mNextAppointment?.let { appt ->
                show(baseView.binding.viewAppt)
                hide(baseView.binding.viewNoAppt)
                show(baseView.binding.tvNext)
                val apptDate = Date(appt.mDate)

                // The warning is hidden first so a warning shown for an earlier coach value does
                // not remain. A pending cancellation takes priority over a pending reschedule.
                hide(baseView.binding.tvApptWarn)

                if(appt.mIsPendingCancellation) {
                    show(baseView.binding.tvApptWarn)
                    baseView.binding.tvApptWarn.text = activity.getString(R.string.apptPendingCancellation)
                } else if (appt.mIsPendingReschedule) {
                    show(baseView.binding.tvApptWarn)
                    baseView.binding.tvApptWarn.text = activity.getString(R.string.apptPendingReschedule)
                }

                baseView.binding.tvApptDr.text = c.mPersonName.preferredFullName
                baseView.binding.tvApptDate.text = ResourceHelpers.dateToDate_Month(apptDate)

                ApptUtil.setTimeDateViews(c.organization, apptDate, null, baseView.binding.tvApptHr)
                baseView.binding.tvApptLoc.text = c.organization!!.longName
            } ?: run {
                // Booking is offered only when scheduling is allowed and the patient is not
                // read-only, both compared explicitly; if either comparison fails, the whole
                // appointment card is hidden.
                if(c.mAllowScheduleAppointment == true && getSessionState().patientData.patient.isReadOnly == false) {
                    show(baseView.binding.viewNoAppt)
                } else hide(baseView.binding.cardAppt)

                hide(baseView.binding.viewAppt)
                hide(baseView.binding.tvNext)

                // The listener opens the new-appointment landing screen after logging an
                // Appointments start event.
                baseView.binding.btnNewAppt.setOnClickListener {
                    AnalyticsHandler.instance().trackEvent("Appointments", "start", "", 0)
                    activity.startActivity(populateBundle(activity, NewAppointmentLandingPresenter::class.java))
                }
            }

        } ?: run {
            hide(baseView.binding.cardAppt)
            hide(baseView.binding.tvNext)
            hide(baseView.binding.ivCoach)
            baseView.binding.tvIntro.text = activity.getString(R.string.wellness_nocoach_intro)
        }
    }

    override fun saveToBundle(bundle: Bundle) {
    }

    override fun viewEstablished(view: CoachView) {
        super.viewEstablished(view)
    }

    override fun finish() {
    }

}
