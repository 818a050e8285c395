package com.lornevan.fmhmobile.library.views.util

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.lornevan.fmhmobile.library.R

/**
 * The answer to a request for permissions.
 */
sealed class AskState {
    object Granted : AskState()
    object Denied : AskState()

    /**
     * The user was sent to the app's system settings to grant them there.
     */
    object In_Settings : AskState()
}

private val VIDEO_VISIT_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

/**
 * Asks for the camera and the microphone. When the user has turned them down for good and
 * [offerSettings] is set, offers to open the app's settings to allow them there.
 */
fun FragmentActivity.askForVideoVisitPermission(callback: (AskState) -> Unit, offerSettings: Boolean = true) {
    if (VIDEO_VISIT_PERMISSIONS.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
        callback(AskState.Granted)
        return
    }

    var launcher: ActivityResultLauncher<Array<String>>? = null
    launcher = activityResultRegistry.register(
        "video_visit_permission", ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        launcher?.unregister()
        val granted = VIDEO_VISIT_PERMISSIONS.all {
            results[it] == true || ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }
        // Without a rationale to show, the system will not ask again.
        val deniedForGood = VIDEO_VISIT_PERMISSIONS.any {
            results[it] == false && !ActivityCompat.shouldShowRequestPermissionRationale(this, it)
        }
        when {
            granted -> callback(AskState.Granted)
            offerSettings && deniedForGood && !isFinishing -> AlertDialog.Builder(this)
                .setMessage(R.string.warning_permission_camera_denied_vv)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ ->
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
                    callback(AskState.In_Settings)
                }
                .setNegativeButton(R.string.cancel) { _, _ -> callback(AskState.Denied) }
                .show()
            else -> callback(AskState.Denied)
        }
    }
    launcher.launch(VIDEO_VISIT_PERMISSIONS)
}
