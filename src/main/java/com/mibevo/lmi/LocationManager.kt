/*
 * Tracks the device position from a coarse, low-power location provider and exposes altitude,
 * latitude and longitude as plain numbers. startUpdates picks the best enabled provider and
 * registers the inner listener, which overwrites the shared location field on each fix. The
 * getters read that field and return 0.0 until the first fix. stopUpdates removes the same
 * listener instance that startUpdates registered.
 */
package com.mibevo.lmi

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.os.Bundle
import android.util.Log

class LocationManager(context: Context) {
    companion object {
        private const val TAG = "LocationManager"
    }

    /**
     * Holding the application context keeps a shorter-lived caller context from being retained
     * here.
     */
    private val appContext: Context = context.applicationContext
    private val locationManager: android.location.LocationManager

    init {
        Log.d(TAG, "Constructing location manager")

        locationManager = appContext.getSystemService(Context.LOCATION_SERVICE)
            as android.location.LocationManager

        Log.d(TAG, "Finished constructing location manager")
    }

    private inner class LocationListener: android.location.LocationListener {
        override fun onLocationChanged(location: Location) {
            Log.d(TAG, "Location update: latitude = ${location.latitude}, " +
                    "longitude = ${location.longitude}, altitude = ${location.altitude}")
            this@LocationManager.location = location
        }
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
        override fun onProviderEnabled(provider: String) = Unit
        override fun onProviderDisabled(provider: String) = Unit
    }

    private val locationListener = LocationListener()

    private var location: Location? = null

    @Suppress("unused")
    fun getAltitude(): Double {
        return location?.altitude ?: 0.0
    }

    @Suppress("unused")
    fun getLatitude(): Double {
        return location?.latitude ?: 0.0
    }

    @Suppress("unused")
    fun getLongitude(): Double {
        return location?.longitude ?: 0.0
    }

    @Suppress("unused")
    fun startUpdates() {
        Log.d(TAG, "Starting location manager updates")

        val permission = Manifest.permission.ACCESS_COARSE_LOCATION
        // Without coarse location permission the method logs and returns, and the getters keep
        // returning 0.0.
        if (PackageManager.PERMISSION_GRANTED != appContext.checkSelfPermission(permission)) {
            Log.e(TAG, "No coarse permission")
            return
        }

        val criteria = Criteria().apply {
            accuracy = Criteria.ACCURACY_COARSE
            isAltitudeRequired = false
            isBearingRequired = false
            isCostAllowed = true
            powerRequirement = Criteria.POWER_LOW
        }

        // The true flag limits the choice to enabled providers; null means none satisfies the
        // criteria.
        val provider = locationManager.getBestProvider(criteria, true)
        if (null == provider) {
            Log.e(TAG, "No provider")
            return
        }

        Log.d(TAG, "Best provider: $provider")
        // Zero minimum time and distance request every update; the null looper delivers callbacks
        // on the calling thread's looper, so startUpdates must run on a thread that has one.
        locationManager.requestLocationUpdates(provider, 0L, 0F, locationListener, null)
    }

    @Suppress("unused")
    fun stopUpdates() {
        locationManager.removeUpdates(locationListener)
    }
}
