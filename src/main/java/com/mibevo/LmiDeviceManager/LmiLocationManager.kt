/*
 * Tracks the device's latest position by registering a listener with the platform location service
 * and caching each fix it delivers. The inner listener writes every fix into the outer instance's
 * location field, which the altitude, latitude and longitude properties read. Call startUpdates
 * first; until a fix arrives those properties read 0.0. stopUpdates unregisters the same listener
 * instance.
 */
package com.mibevo.LmiDeviceManager

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.util.Log

class LmiLocationManager(context: Context) {
    private val appContext = context.applicationContext
    private val locationListener: LocationListener
    private val locationManager: LocationManager

    /**
     * Written only by the listener; stays null until the first fix arrives.
     */
    private var location: Location? = null

    init {
        locationListener = LocationListener()

        Log.d(TAG, "Constructing location manager")
        locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        Log.d(TAG, "Finished constructing location manager")
    }

    fun startUpdates() {
        Log.d(TAG, "Starting location manager updates")
        // Without coarse permission nothing is registered, so the getters keep returning 0.0.
        if (appContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "No coarse permission")
            return
        }
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_COARSE
        criteria.isAltitudeRequired = false
        criteria.isBearingRequired = false
        criteria.isCostAllowed = true
        criteria.powerRequirement = Criteria.POWER_LOW

        // Passing true limits the choice to enabled providers; the result is null when none
        // qualifies.
        val provider = locationManager.getBestProvider(criteria, true)
        if (provider == null) {
            Log.e(TAG, "No provider")
            return
        }

        Log.d(TAG, "Best provider: $provider")
        // A zero minimum time and distance request every update; the null looper means callbacks
        // use the calling thread's looper.
        locationManager.requestLocationUpdates(provider, 0, 0.0f, locationListener, null)
    }

    fun stopUpdates() {
        locationManager.removeUpdates(locationListener)
    }

    /**
     * A missing fix and a genuine 0.0 reading look the same to callers.
     */
    val altitude: Double
        get() = location?.altitude ?: 0.0

    val latitude: Double
        get() = location?.latitude ?: 0.0

    val longitude: Double
        get() = location?.longitude ?: 0.0

    private inner class LocationListener : android.location.LocationListener {
        override fun onLocationChanged(location: Location) {
            Log.d(
                TAG, "Location update: " +
                "latitude = ${location.latitude}, " +
                "longitude = ${location.longitude}, " +
                "altitude = ${location.altitude}")

            // The qualified this is needed because the parameter shadows the outer field.
            this@LmiLocationManager.location = location
        }
    }

    companion object {
        private const val TAG = "LmiLocationManager"
    }
}
