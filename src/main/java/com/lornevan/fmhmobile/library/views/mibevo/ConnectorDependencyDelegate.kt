package com.lornevan.fmhmobile.library.views.mibevo

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.views.videovisit.screenshare.ConnectorScope

/**
 * Hooks that build what a view model needs from a view it cannot hold.
 */
object ConnectorDependencyDelegate {

    /**
     * Builds the dependency, then runs any follow-up on the main thread. Being a function too, it
     * is handed to the view models as their init delegate.
     */
    interface BackgroundDependencyDelegate<T> : () -> T {
        fun doBackgroundWork(): T

        fun doMainThreadWork()

        override fun invoke(): T {
            val dependency = doBackgroundWork()
            Handler(Looper.getMainLooper()).post { doMainThreadWork() }
            return dependency
        }
    }
}

/**
 * The new-patient screen shares through the visit's own connector, named as the app's users are.
 */
internal fun createConnectorScopeInitDelegate(
    context: Context,
    view: NewPatientODMibevoSessionView
): () -> ConnectorScope = {
    ConnectorScope(mibevoConnector = view.visitDataVM.connector, endpointFormat = BaseApplication.FMH_USER_ID)
}
