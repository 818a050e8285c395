/*
 * The presenter shows a trimmed waiting room and then reads the intent's link into a connection. A
 * daemon timer fetches the consult on its own thread and hands each result to showConsult on the
 * UI thread. showConsult either ends the wait, by showing the ended dialog or by opening the visit
 * activity, or it shows the estimated start time. The polling field is the shared state:
 * stopWaiting clears it, and showConsult then ignores any result that arrives late. Back, the OK
 * button and finish all stop the timer, and confirming leave also asks the server to end the
 * visit.
 */
package com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.LoginSelectorActivity
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity
import com.lornevan.fmhmobile.library.activities.support.MibevoDetails
import com.lornevan.fmhmobile.library.databinding.ViewVideovisitWaitingRoomBinding
import com.lornevan.fmhmobile.library.dialogs.FMHAlertDialog
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.videovisit.repo.UnsecuredVideoVisitConsultResponse
import com.lornevan.fmhmobile.library.views.videovisit.repo.UnsecuredVisitRepo
import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest
import java.util.GregorianCalendar
import java.util.Timer
import kotlin.concurrent.thread
import kotlin.concurrent.timer

/**
 * Waiting room of a new patient's on-demand visit whose link carries no room yet. The consult is
 * polled every five seconds through the link's telemed connection; once the provider starts it,
 * the visit opens with the same link, and an ended visit sends the user back to sign-in.
 */
class NewPatientODVVWaitingRoomPresenter(activity: SessionLessDynamicViewActivity) :
    SessionLessDynamicViewActivity.SessionLessPresenter<View, SessionLessDynamicViewActivity>(activity) {

    /**
     * The binding is lazy, so it is inflated on first use in establishView, and showConsult later
     * updates the same views.
     */
    private val binding: ViewVideovisitWaitingRoomBinding by lazy {
        ViewVideovisitWaitingRoomBinding.inflate(activity.layoutInflater)
    }

    /**
     * The repository stays null when the link is rejected, so stopWaiting and leaving then send
     * nothing to the server.
     */
    private var repo: UnsecuredVisitRepo? = null
    private var onDemandId = ""
    /**
     * Non-null only while polling. Clearing it is how showConsult knows to drop late results.
     */
    private var polling: Timer? = null

    override fun establishView(savedState: Bundle?): View {
        activity.supportActionBar?.setTitle(R.string.ad_video_visit)
        binding.tvWaitingRoomBody.setText(R.string.vv_scheduled_waiting_room_body)
        // A new patient gave no reason, phone, pharmacy or payment, so only the wait is shown.
        listOf(binding.tvReasonsLabel, binding.tvReasons, binding.tvAddtlInfoHeader, binding.tvAddtlInfo,
            binding.tvTelePrefHeader, binding.tvTelePref, binding.pharmvPref, binding.receiptLayout,
            binding.tvTimeLabel, binding.tvStartTime).forEach { it.hide() }
        // The OK button leads to the same leave confirmation as back.
        binding.btnOk.setOnClickListener { onBackPressed() }
        return binding.root
    }

    override fun viewEstablished(view: View) {
        super.viewEstablished(view)
        view.keepScreenOn = true
        activity.showProgressBar(false)

        val link = activity.intent.data
        val connection = link?.let { MibevoDetails.createVSC(it) }
        // If any of the four checks fails, the ended dialog is shown and no polling starts.
        if (link == null || connection == null || connection.mTelemedBaseUrl.isBlank() || connection.mOnDemandId.isBlank()) {
            showVisitEnded()
            return
        }
        // The repository's token renewal rewrites the saved link, so the link is saved first.
        NewPatientODVVPresenter.saveCovidVisit(link)
        onDemandId = connection.mOnDemandId
        repo = UnsecuredVisitRepo(connection.mTelemedBaseUrl, connection.mTelemedAuthToken)
        // Arguments are name, daemon, first run after 0 ms, then every 5000 ms. A null consult
        // skips the update, and the next tick tries again.
        polling = timer("odvvWaitingRoom", true, 0L, 5000L) {
            val consult = repo?.fetchConsultInfo(onDemandId)
            activity.runOnUiThread { consult?.let { showConsult(it) } }
        }
    }

    private fun showConsult(consult: UnsecuredVideoVisitConsultResponse) {
        // A fetch already running when stopWaiting ran can still post here. This check keeps the
        // visit from being opened or ended a second time.
        if (polling == null) return
        val status = consult.consultStatus
        // Order matters: an ended status wins first, then inProgress. So an in-progress consult
        // that also carries a start time opens the visit rather than showing the time.
        when {
            VideoVisitConsultRequest.isCanceledOrComplete(status) -> {
                stopWaiting()
                showVisitEnded()
            }
            status.equals("inProgress", ignoreCase = true) -> {
                stopWaiting()
                Intent(activity, NewPatientODVVActivity::class.java).also { intent ->
                    SessionLessDynamicViewActivity.SessionLessPresenter.populateBundle(NewPatientODVVPresenter::class.java, intent)
                    // The saved restart link, which token renewal may have rewritten, is preferred
                    // over the original intent link.
                    intent.data = NewPatientODVVPresenter.getRestartUri() ?: activity.intent.data
                    activity.startActivity(intent)
                }
                // The waiting room finishes so that back from the visit does not return to it.
                activity.finish()
            }
            consult.mestimatedStartTime != null -> {
                // The start time and its label, hidden in establishView, appear only once the
                // server sends an estimate.
                binding.tvStartTime.text = ResourceHelpers.dateToStringTimeOnly(
                    GregorianCalendar().apply { time = consult.estimatedStartTime })
                binding.tvTimeLabel.show()
                binding.tvStartTime.show()
            }
        }
    }

    private fun stopWaiting() {
        // cancel stops future runs, but a run already under way still finishes. The polling ==
        // null check in showConsult covers that run.
        polling?.cancel()
        polling = null
        repo?.cancelTimer()
    }

    private fun showVisitEnded() {
        // The dialog is not cancelable, so the only way out is OK, which goes to sign-in.
        FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
            .setTitle(R.string.ad_video_visit)
            .setMessage(R.string.vvended)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> goToLogin() })
            .showDialog(activity.supportFragmentManager)
    }

    private fun goToLogin() {
        NewPatientODVVPresenter.clearVisit()
        activity.finish()
        activity.startActivity(Intent(activity, LoginSelectorActivity::class.java))
    }

    /**
     * Leaving ends the visit on the server, so the provider does not call a patient who is gone.
     */
    override fun onBackPressed() {
        FMHAlertDialog.cast(FMHAlertDialog.Builder(activity)
            .setTitle(R.string.leave_waiting_room_title)
            .setMessage(R.string.leave_waiting_room_message)
            .setPositiveButton(R.string.leave_waiting_room_yes) { _, _ ->
                val leaving = repo
                stopWaiting()
                // endVisit runs on its own thread and a failure is only recorded, so going to
                // sign-in never waits on the server.
                leaving?.let { thread { runCatching { it.endVisit(onDemandId) }.onFailure(::recordFailure) } }
                goToLogin()
            }
            .setNegativeButton(R.string.leave_waiting_room_no, null))
            .showDialog(activity.supportFragmentManager)
    }

    private fun recordFailure(failure: Throwable) {
        BaseApplication.mCrashlytics.recordException(failure)
    }

    /**
     * Finishing the activity stops the poll so that no result is posted to a finished screen.
     */
    override fun finish() {
        stopWaiting()
    }

    override fun saveToBundle(bundle: Bundle) {
        // The link in the intent holds the whole state; the poll starts again from it.
    }
}
