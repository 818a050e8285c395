package com.lornevan.fmhmobile.library.views

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent

import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.ProxySwitch
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe

/**
 * This is inherited by presenters, and provides enough functionality to be relevant to both the
 * master presenters and the sub presenters.
 *
 */
abstract class BasePresenter {

    @Inject
    @get:JvmName("getInjectedSessionState")
    lateinit var sessionState: SessionState
    @Inject
    lateinit var fmhIS: FMHImageService

    /**
     * Resources are captured once when the presenter is created.
     */
    val resources: Resources = BaseApplication.getFMHResources()
    var shouldStart = true

    abstract fun finish()

    /**
     * The session state, for callers that ask for it through a getter.
     */
    fun getSessionState(): SessionState = sessionState

    init {
        // Injection is skipped when there is no session component, leaving the lateinit fields
        // unset; sessionEventBusExists guards against that.
        BaseApplication.getSessionComponent()?.inject(this)
    }

    // Whether the session state has been injected and has a patient event bus.
    private fun sessionEventBusExists() = (this::sessionState.isInitialized && sessionState.patientEventBus != null)


    // Certain priorities of events should be taken before the actual patient is switched.
    // So, allowing for the existence of a callback like this.
    open fun preProxySwitch() {}

    // Things to do after the patient is switched.
    open fun proxySwitched() {}

    // Called as the GUI element becomes inactive ensures that the sessionEventBus is not registered
    open fun onPause() {
        // Registration is checked first so repeated pause and resume calls never double-register
        // or unregister an absent subscriber.
        if(sessionEventBusExists() && sessionState.patientEventBus.isRegistered(this))
            sessionState.patientEventBus?.unregister(this)
    }

    // Called as the gui element becomes active, ensures that sessionEventBus is registered
    open fun onResume() {
        if(sessionEventBusExists() && !sessionState.patientEventBus.isRegistered(this))
        sessionState.patientEventBus.register(this)
    }

    // Saves the presenter's state into the given bundle.
    abstract fun saveToBundle(bundle: Bundle)


    open fun receiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    @Suppress("UNUSED_PARAMETER")
    open fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean { return false }

    open fun onBackPressed() {}

    /**
     * On a proxy switch the presenter moves from the old patient's bus to the new one;
     * preProxySwitch runs while still on the old bus, proxySwitched after joining the new one.
     */
    @Subscribe
    fun onEvent(ps: ProxySwitch)
    {
        preProxySwitch()
        ps.unregisterFromThisBus(this)
        sessionState.patientEventBus!!.register(this)
        proxySwitched()
    }
}
