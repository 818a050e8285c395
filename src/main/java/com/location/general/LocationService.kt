package com.location.general

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

/**
 * One-shot location fix: the freshest last known location when there is one, otherwise the next
 * fix from the best enabled provider. The result is handed to [LocationResult.gotLocation] on the
 * main thread; null when no provider is on or permission is missing.
 */
class LocationService {

    abstract class LocationResult {
        abstract fun gotLocation(location: Location?)
    }

    @SuppressLint("MissingPermission")
    fun getLocation(context: Context, result: LocationResult) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { locationManager.isProviderEnabled(it) }
        try {
            val lastKnown = providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            if (lastKnown != null || providers.isEmpty()) {
                result.gotLocation(lastKnown)
                return
            }
            LocationManagerCompat.getCurrentLocation(locationManager, providers.first(), null as CancellationSignal?,
                ContextCompat.getMainExecutor(context)) { location -> result.gotLocation(location) }
        } catch (e: SecurityException) {
            result.gotLocation(null)
        }
    }
}
