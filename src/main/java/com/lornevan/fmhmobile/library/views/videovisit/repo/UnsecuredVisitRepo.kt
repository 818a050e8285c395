/*
 * Keeps the auth token for unsecured video-visit REST calls and renews it on a background timer.
 * The constructor wraps the initial token in an interceptor, and init starts the timer. The REST
 * client is built lazily from the visit URL and that interceptor, so each call carries whatever
 * token the interceptor holds at that moment. Each timer tick renews the token, stores it in the
 * interceptor, rewrites the saved restart URI with the new token and saves it again. cancelTimer
 * stops the renewals.
 */
package com.lornevan.fmhmobile.library.views.videovisit.repo

import android.util.Log
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.businessobjects.entities.support.VideoVisitRequestInterceptor
import com.lornevan.fmhmobile.library.services.servicecalls.FMHVideoVisitRest
import com.lornevan.fmhmobile.library.views.videovisit.newpatient.ondemand.NewPatientODVVPresenter
import java.util.Date
import java.util.Timer

/**
 * 10 × 60 × 1000 = 600000 ms, used as both the first delay and the period of the renewal timer.
 */
const val TenMinutesInMillis = 10L * 60L * 1000L //Ten Minutes in milliseconds.

class UnsecuredVisitRepo(visitUrl: String, initialAuthToken: String) {
    /**
     * Assigned by restartToken during init, so it is already set when cancelTimer runs.
     */
    private lateinit var renewToken: Timer

    /**
     * Its authToken is read as the token to renew and is then overwritten with the token the
     * server returns.
     */
    val visitRequestInterceptor = VideoVisitRequestInterceptor(
        initialAuthToken
    )

    private val visitRestApi: FMHVideoVisitRest by lazy {
        FMHVideoVisitRest.createRest(
            visitUrl,
            visitRequestInterceptor
        )
    }

    init {
        restartToken()
    }

    private fun restartToken() {
        // The first renewal runs ten minutes after construction and then every ten minutes on a
        // daemon thread named "tokenRenewer".
        val timerStarts = Date(System.currentTimeMillis() + TenMinutesInMillis)
        renewToken = kotlin.concurrent.timer(
            "tokenRenewer", true,
            timerStarts, TenMinutesInMillis
        ) {
            val newToken = try {
                visitRestApi.renewToken(
                    mapOf(
                        Pair(
                            "accessToken",
                            visitRequestInterceptor.authToken
                        )
                    )
                )
            } catch (e: Throwable) {
                // A failed renewal is recorded and skips this tick, so the old token stays in use
                // and the next tick tries again with it.
                BaseApplication.mCrashlytics.recordException(e)
                return@timer
            }
            visitRequestInterceptor.authToken = newToken
            val currUri = NewPatientODVVPresenter.getRestartUri()
            // clearQuery keeps the scheme, authority and path, and drops the whole query; the
            // parameters are then added back selectively.
            val newUri = currUri?.buildUpon()?.clearQuery()
            if (currUri != null && newUri != null) {
                // Example: ?onDemandId=5&telemedToken=old&foo=1 becomes
                // ?onDemandId=5&telemedToken=<new token>, because listed keys are copied,
                // telemedToken is replaced, and any other key is logged and dropped.
                currUri.queryParameterNames.forEach {
                    if (it != null) {
                        when (it) {
                            "mibevoToken", "telemedBaseUrl", "onDemandId", "mibevoSessionId",
                            "mibevoRoomKey",
                            "mibevoRoomPin", "displayName", "mibevoHost" -> {
                                newUri.appendQueryParameter(
                                    it,
                                    currUri.getQueryParameter(
                                        it
                                    )
                                )
                            }
                            "telemedToken" -> {
                                newUri.appendQueryParameter(
                                    it,
                                    visitRequestInterceptor.authToken
                                )
                            }
                            else -> {
                                Log.d("VideoVisit", "Ignoring Param: $it")
                            }
                        }

                    } else {
                        Log.d("VideoVisit", "Ignoring Param: $it")
                    }
                }
            }
            // If restartUri is null, newUri is null too and nothing is saved.
            newUri?.let {
                // The rebuilt URI replaces the saved one, so a restarted visit uses the fresh
                // token.
                NewPatientODVVPresenter.saveCovidVisit(
                    it.build()
                )
            }
        }
    }

    fun cancelTimer() {
        renewToken.cancel()
    }

    fun endVisit(onDemandId: String): String {
        // Reports the visit as "completed"; unlike fetchConsultInfo, it lets any exception from
        // the call reach the caller.
        return visitRestApi.endVideoVisit(onDemandId, "completed")
    }

    fun fetchConsultInfo(onDemandId: String): UnsecuredVideoVisitConsultResponse? {
        // Any failure is recorded and turned into null, so callers must handle a missing response.
        return try {
            visitRestApi.getUnsecuredVideoInfo(onDemandId)
        } catch (e: Throwable) {
            BaseApplication.mCrashlytics.recordException(e)
            null
        }
    }

    /**
     * No error handling here, so exceptions from the REST call reach the caller.
     */
    fun fetchVideoInfo(onDemandId: String) = visitRestApi.getUnsecuredMibevoInfo(onDemandId)
}
