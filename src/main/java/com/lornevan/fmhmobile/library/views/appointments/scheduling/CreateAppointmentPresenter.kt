/*
 * Builds the new-appointment screen and sends the user to the flow they pick. Whether scheduling
 * is offered comes from an intent extra set by startSchedulingLandingPage. E-visits and video
 * visits are read from sticky events on the patient's event bus. Each start button opens its flow
 * and closes this screen. The action center link closes the screen with RESULT_OK.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.RequestCodes
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.LayoutApptLandingBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentLandingPresenter
import com.lornevan.fmhmobile.library.views.evisit.EVisitPresenter
import com.lornevan.fmhmobile.library.views.evisit.request.EVisitOrganizationAndProviderRequest
import com.lornevan.fmhmobile.library.views.videovisit.VideoVisitActivity
import com.lornevan.fmhmobile.library.views.videovisit.requests.FetchSupportingVideoVisitOrgDetailsRequest

/**
 * Lets the user start something new from the appointments list: schedule an appointment, an
 * e-visit or an on-demand video visit. Only the choices the patient's organizations offer are
 * shown; the last two are known from the requests the appointments list has already run.
 */
class CreateAppointmentPresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {

    companion object {
        /**
         * Intent extra key for the scheduling flag; viewEstablished reads it back.
         */
        private const val ARG_SCHEDULING = "arg_scheduling"

        /**
         * schedulingAllowed says whether any organization takes appointment scheduling. A result
         * of OK sends the appointments list to the action center.
         */
        fun startSchedulingLandingPage(fragment: Fragment, schedulingAllowed: Boolean) {
            val intent = DynamicViewActivity.DynamicPresenter.populateBundle(fragment.requireContext(), CreateAppointmentPresenter::class.java)
            intent.putExtra(ARG_SCHEDULING, schedulingAllowed)
            fragment.startActivityForResult(intent, RequestCodes.RC_APPOINTMENT_SCHEDULING)
        }
    }

    /**
     * Set in establishView and read in viewEstablished, so establishView must run first.
     */
    private lateinit var binding: LayoutApptLandingBinding

    override fun establishView(savedState: Bundle?): View {
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        binding = LayoutApptLandingBinding.inflate(activity.layoutInflater, root)
        return root
    }

    override fun viewEstablished(view: View?) {
        super.viewEstablished(view)
        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.supportActionBar?.apply {
            setTitle(R.string.new_appointments)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        // Nothing is loaded on this screen, so the progress bar is turned off at once.
        activity.showProgressBar(false)

        val bus = sessionState.patientEventBus
        // getStickyEvent gives null when the appointments list's request has not posted an event,
        // and that hides the matching choice.
        val evisits = bus.getStickyEvent(EVisitOrganizationAndProviderRequest::class.java)
        val videoVisits = bus.getStickyEvent(FetchSupportingVideoVisitOrgDetailsRequest::class.java)
        // Defaults to false, so a launch without the extra hides scheduling.
        val schedulingAllowed = activity.intent.getBooleanExtra(ARG_SCHEDULING, false)
        // A successful request whose cache is null or empty still hides e-visits; at least one
        // cached entry is needed.
        val evisitsAllowed = evisits != null && evisits.isSuccessful && !evisits.cache.isNullOrEmpty()
        val videoVisitsAllowed = videoVisits != null && videoVisits.isSuccessful && videoVisits.userHasVideoVisitOrgs

        with(binding) {
            // Each missing choice hides its title, description and button together and leaves the
            // other rows in place.
            if (!schedulingAllowed) listOf(tvApptTitle, tvApptDescription, btnStartAppt).forEach { it.hide() }
            if (!evisitsAllowed) listOf(tvEvisitTitle, tvEvisitDescription, btnStartEvisit).forEach { it.hide() }
            if (!videoVisitsAllowed) listOf(tvVvTitle, tvVvDescription, btnStartVv).forEach { it.hide() }

            btnStartAppt.setOnClickListener {
                activity.startActivity(DynamicViewActivity.DynamicPresenter.populateBundle(activity, NewAppointmentLandingPresenter::class.java))
                // Finishing after the new activity starts takes this screen off the back stack.
                // The caller then gets no OK result, so it stays where it is.
                activity.finish()
            }
            btnStartEvisit.setOnClickListener {
                activity.startActivity(DynamicViewActivity.DynamicPresenter.populateBundle(activity, EVisitPresenter::class.java))
                activity.finish()
            }
            btnStartVv.setOnClickListener {
                activity.startActivity(Intent(activity, VideoVisitActivity::class.java))
                activity.finish()
            }
            tvGoToActionCenter.setOnClickListener {
                // This is the only path that sets RESULT_OK, and that result sends the caller to
                // the action center. Every other exit leaves the default cancelled result.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }

    override fun saveToBundle(bundle: Bundle) {}

    /**
     * There is nothing to save or release. The screen is rebuilt from the intent extra and the
     * sticky events.
     */
    override fun finish() {}

    override fun onBackPressed() {
        // Back only closes the screen, and the caller gets a cancelled result.
        activity.finish()
    }
}
