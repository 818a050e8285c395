/*
 * Shows the camera and microphone permission screen for a new-patient video visit, then hands off
 * to the next visit screen. establishView and viewEstablished share one lazily inflated binding.
 * viewEstablished reads the invite id and checks both permissions: if both are granted, it shows a
 * progress message and calls permissionGood two seconds later; otherwise it shows a prompt whose
 * button asks for the permissions through askForVideoVisitPermission. permissionGood reads the
 * launch intent's data URI with MibevoDetails, picks the next activity and presenter, passes the
 * URI on, and closes this screen.
 */
package com.lornevan.fmhmobile.library.views.videovisit.newpatient.shared

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity
import com.lornevan.fmhmobile.library.activities.base.SessionLessDynamicViewActivity.SessionLessPresenter
import com.lornevan.fmhmobile.library.activities.support.MibevoDetails
import com.lornevan.fmhmobile.library.databinding.ViewVideovisitPermissionsBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.util.AskState
import com.lornevan.fmhmobile.library.views.util.askForVideoVisitPermission
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand.NewPatientODVVActivity
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand.NewPatientODVVPresenter
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand.NewPatientODVVWaitingRoomPresenter
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled.NewPatientSVVActivity
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.scheduled.NewPatientSVVSignInPresenter

class NewPatientPermissionPresenter(activity: SessionLessDynamicViewActivity) :
    SessionLessDynamicViewActivity.SessionLessPresenter<RelativeLayout, SessionLessDynamicViewActivity>(activity) {
    /**
     * Assigned in viewEstablished, before the delayed call or the button click can reach
     * permissionGood, which reads it only for scheduled visits that are not a launch command.
     */
    private lateinit var inviteId:String
    /**
     * Lazy, so establishView and viewEstablished work on the same inflated views.
     */
    val binding: ViewVideovisitPermissionsBinding by lazy {
        ViewVideovisitPermissionsBinding.inflate(activity.layoutInflater)
    }

    override fun establishView(savedState: Bundle?): RelativeLayout {
        activity.showProgressBar(false)
        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.supportActionBar?.run {
            setTitle(R.string.vvsetup)
        }
        return binding.root
    }

    override fun viewEstablished(view: RelativeLayout) {
        super.viewEstablished(view)
        // Falls back to an empty string when the extra is missing, so the lateinit field is always
        // initialised here.
        inviteId = activity.intent.getStringExtra("inviteId") ?: ""
        activity.supportActionBar?.run {
            setTitle(R.string.vvsetup)
            show()
        }
        binding.btnNext.show()
        // The screen is skipped only when both CAMERA and RECORD_AUDIO are granted; if either one
        // is missing, the prompt branch runs.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            binding.btnNext.hide()
            binding.progressbar.show()
            binding.progressbar.msg = activity.getString(R.string.checking_cam_audio_permission)
            // Posted on the root view, so permissionGood runs on the main thread 2000 ms after the
            // progress message appears.
            binding.root.postDelayed({ permissionGood() }, 2000L)

        } else {
            binding.anchor.apply {
                setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(activity, R.drawable.ic_videovisit_videocam),
                    null,
                    null
                )
                compoundDrawablePadding = 64
                setText(R.string.ad_video_visit)
            }
            binding.tvNag.apply {
                gravity = Gravity.CENTER_HORIZONTAL
                setText(R.string.covid_before_vv)
            }
            binding.btnNext.apply {
                show()
                setText(R.string.lbl_permissions_covid)
                setOnClickListener {
                    askPermissions()
                }
            }
        }
    }

    private fun askPermissions() {
        // Only AskState.Granted continues to permissionGood; finish() is called whatever the
        // result.
        activity.askForVideoVisitPermission({ granted: AskState ->
            if (granted == AskState.Granted) {
                permissionGood()
            }
            finish()
        })
    }

    private fun permissionGood() {
        // If the launching intent has no data URI, nothing is started and the screen stays open.
        activity.intent.data?.let { data ->
            var cleanUri = data
            val mibevoArgs = MibevoDetails.build(data)
            var nextIntent: Intent
            // For a launch command, ON_DEMAND opens NewPatientODVVActivity and every other visit
            // type opens NewPatientSVVActivity; both are given the NewPatientODVVPresenter class.
            if (mibevoArgs.mibevoCommand == MibevoDetails.MibevoCommand.LAUNCH_VISIT)
                when (mibevoArgs.visitType) {
                    MibevoDetails.VisitType.ON_DEMAND -> {
                        SessionLessPresenter.populateBundle(
                            NewPatientODVVPresenter::class.java,
                            Intent(activity, NewPatientODVVActivity::class.java).also { nextIntent = it })
                    }
                    else -> {
                        SessionLessPresenter.populateBundle(
                            NewPatientODVVPresenter::class.java,
                            Intent(activity, NewPatientSVVActivity::class.java).also { nextIntent = it })
                    }
                }
            else {
                Intent(activity, SessionLessDynamicViewActivity::class.java).also { nextIntent = it }
                data.getQueryParameter("returnUrl")?.let { returnUrl ->
                    Uri.parse(returnUrl)?.let {
                        cleanUri = it
                    }
                }
                // Scheduled visits go to the sign-in presenter with the invite id as an extra; all
                // other types go to the on-demand waiting room presenter.
                if(mibevoArgs.visitType == MibevoDetails.VisitType.SCHEDULED) {
                    nextIntent.putExtra("inviteId", inviteId)
                    SessionLessPresenter.populateBundle(
                        NewPatientSVVSignInPresenter::class.java,
                        nextIntent
                    )
                }
                else
                    SessionLessPresenter.populateBundle(
                        NewPatientODVVWaitingRoomPresenter::class.java,
                        nextIntent
                    )
            }
            nextIntent.data = cleanUri
            activity.startActivity(nextIntent)
            // Finishing after the start takes the permission screen off the back stack.
            activity.finish()
        }
    }

    override fun finish() {

    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    override fun saveToBundle(bundle: Bundle) {

    }
}
