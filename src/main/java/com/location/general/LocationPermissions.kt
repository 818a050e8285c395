package com.location.general

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.views.util.AskState

private val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/**
 * Whether location is turned on for the device as a whole.
 */
fun isLocationEnabled(context: Context): Boolean =
    LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

/**
 * Asks for location; either fine or coarse is enough. When the user has turned it down for good
 * and [offerSettings] is set, offers to open the app's settings to allow it there.
 */
fun askForLocationPermission(activity: FragmentActivity, callback: (AskState) -> Unit, offerSettings: Boolean) {
    fun granted() = LOCATION_PERMISSIONS.any { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
    if (granted()) {
        callback(AskState.Granted)
        return
    }

    var launcher: ActivityResultLauncher<Array<String>>? = null
    launcher = activity.activityResultRegistry.register(
        "location_permission", ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        launcher?.unregister()
        // Without a rationale to show, the system will not ask again.
        val deniedForGood = LOCATION_PERMISSIONS.all {
            results[it] == false && !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
        }
        when {
            results.values.any { it } || granted() -> callback(AskState.Granted)
            offerSettings && deniedForGood && !activity.isFinishing -> AlertDialog.Builder(activity)
                .setMessage(R.string.location_permission_settings)
                .setCancelable(false)
                .setPositiveButton(R.string.pharmacy_location_settings) { _, _ ->
                    activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
                    callback(AskState.In_Settings)
                }
                .setNegativeButton(R.string.cancel) { _, _ -> callback(AskState.Denied) }
                .show()
            else -> callback(AskState.Denied)
        }
    }
    launcher.launch(LOCATION_PERMISSIONS)
}
