package com.lornevan.fmhmobile.library.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

import com.lornevan.fmhmobile.library.Constants
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity
import com.lornevan.fmhmobile.library.activities.support.MibevoDetails
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade
import com.lornevan.fmhmobile.library.security.data.CryptographyManager
import com.lornevan.fmhmobile.library.security.data.getCryptographyManager
import com.lornevan.fmhmobile.library.services.PatientApiBuilder
import com.lornevan.fmhmobile.library.services.repositories.TelemedRepository
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled.NewPatientSVVPresenter
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled.NewPatientSVVWaitingRoomPresenter
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.shared.NewPatientPermissionPresenter

/**
 * The launcher. Opens a video visit link, brings a new patient back into a scheduled visit they
 * had joined, or else shows the welcome slides or the login choices.
 */
class EntryPointActivity : AppCompatActivity() {

    companion object {
        private const val INVITE_ID = "inviteId"
    }

    private lateinit var vm: EntryPointActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))
        vm = EntryPointActivityViewModel.createEntryPointActivityVM(this)

        val uri = intent.data
        val savedVisit = NewPatientSVVPresenter.getVisitDetails()
        when {
            uri != null && isVideoVisitLink(uri) -> startNewPatientVisit(uri)
            savedVisit.userId.isNotEmpty() -> reenterScheduledVisit(savedVisit)
            else -> startLogin()
        }
    }

    private fun isVideoVisitLink(uri: Uri): Boolean {
        val scheme = uri.scheme ?: ""
        val details = MibevoDetails.build(uri)
        return scheme.equals(MibevoDetails.MibevoScheme.FMHAPP, ignoreCase = true)
                || scheme.equals(MibevoDetails.MibevoScheme.FMHSVV, ignoreCase = true)
                || scheme.equals(MibevoDetails.MibevoScheme.FMHVV, ignoreCase = true)
                || details.visitType != MibevoDetails.VisitType.UNKNOWN
                || details.mibevoCommand != MibevoDetails.MibevoCommand.UNKNOWN
    }

    /**
     * The permission check comes first; it then opens the visit, its sign-in or its waiting room.
     */
    private fun startNewPatientVisit(uri: Uri) {
        val next = Intent(this, SessionLessDynamicViewActivity::class.java)
        SessionLessDynamicViewActivity.SessionLessPresenter.populateBundle(NewPatientPermissionPresenter::class.java, next)
        next.data = uri
        next.putExtra(INVITE_ID, MibevoDetails.build(uri).inviteId ?: "")
        startActivity(next)
        finish()
    }

    /**
     * Signs the saved visit's user in again with a token signed by the key kept for them, then
     * goes where the visit now stands.
     */
    private fun reenterScheduledVisit(saved: NewPatientSVVPresenter.VisitDetails) {
        // The telemed client is built on first use, so it must see this visit's address.
        PatientApiBuilder.setBaseUrl(saved.telemedUrl)
        TelemedRepository.destroyInstance()
        val cryptographyManager = getCryptographyManager(saved.userId)

        vm.userVerifiedLiveData.observe(this) { request ->
            if (request.isSuccessful && request.isResponseCacheInitialized) {
                saved.token = request.responseCache
                NewPatientSVVPresenter.saveVisitDetails(saved)
                vm.getVisitDetails(saved.orgId, saved.apptId, saved.token)
            } else {
                dropSavedVisit(cryptographyManager)
            }
        }

        vm.visitDetailsLiveData.observe(this) { request ->
            val details = if (request.isSuccessful && request.isResponseCacheInitialized) request.responseCache else null
            when (details?.mAccess) {
                "admitted" -> NewPatientSVVPresenter.startNewPatientScheduledVisit(this, details!!, saved)
                "visitCompleted", "visitCancelled" -> dropSavedVisit(cryptographyManager)
                else -> NewPatientSVVWaitingRoomPresenter.loadWaitingRoom(this, null, saved.inviteId, saved)
            }
        }

        val jwt = cryptographyManager.createJwt(saved.telemedUrl)
        if (jwt.isEmpty()) {
            vm.causeFailure()
        } else {
            vm.verifyUser(saved.orgId, saved.apptId, jwt)
        }
    }

    /**
     * Forgets the saved visit, its key and its address, then goes on to the login.
     */
    private fun dropSavedVisit(cryptographyManager: CryptographyManager) {
        NewPatientSVVPresenter.clearNPSVV()
        cryptographyManager.clearKeyParts()
        PatientApiBuilder.setBaseUrl(null)
        startLogin()
    }

    /**
     * Hands the link and the push that opened the app on to the login screen.
     */
    private fun startLogin() {
        val next = if (PreferencesFacade.getInstance().showWelcomeTutorial) {
            Intent(this, WelcomeActivity::class.java)
        } else {
            Intent(this, LoginSelectorActivity::class.java).apply {
                data = intent.data
                intent.getBundleExtra(Constants.BUNDLE_LAUNCH_BUNDLE)?.let { putExtra(Constants.BUNDLE_LAUNCH_BUNDLE, it) }
                // LoginSelectorActivity restarts itself unless it is opened as a new clear task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
        next.putExtra(LoginSelectorActivity.INTENT_AUTH_TOKEN, intent.dataString)
        startActivity(next)
        finish()
    }
}
