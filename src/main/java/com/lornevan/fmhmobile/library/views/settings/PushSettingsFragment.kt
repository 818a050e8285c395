/*
 * Lets the user turn push notifications on or off and choose which communication categories are
 * delivered by Android push. The master switch tvPush submits a register or unregister request.
 * Each category switch instead edits commPrefs and submits an update request. Results come back
 * through EventBus handlers on the main thread: success hides the progress bar, and a declined
 * retry flips the toggle back with its listener detached. currentChangedId marks which category
 * switch is waiting on the server, and commPrefs is written to the saved state as JSON.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

import butterknife.BindView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.snackbar.Snackbar
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferenceType
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferences
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.RegisterPushTokenRequest
import com.lornevan.fmhmobile.library.services.requests.UnRegisterPushTokenRequest
import com.lornevan.fmhmobile.library.services.requests.UpdatePushNotificationRequest
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.views.home.populator.ActionCenterPopulator
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler

import icepick.Icepick
import icepick.State

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PushSettingsFragment : MainAccountFragment(), CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.switch_prefs_appt_updates)
    lateinit var switch_appt_updates: SwitchCompat

    @BindView(R.id.switch_prefs_appt_reminders)
    lateinit var switch_appt_reminders: SwitchCompat

    @BindView(R.id.switch_prefs_rec_updates)
    lateinit var switch_rec_updates: SwitchCompat

    @BindView(R.id.switch_prefs_rec_provider_comm)
    lateinit var switch_provider_comm: SwitchCompat

    @BindView(R.id.switch_organization_bulletin)
    lateinit var switch_org_bull: SwitchCompat

    @BindView(R.id.switch_prefs_goals)
    lateinit var switchGoals: SwitchCompat

    @BindView(R.id.switch_prefs_reminders)
    lateinit var switchReminders: SwitchCompat

    @BindView(R.id.switch_ForPush) lateinit var tvPush: SwitchCompat
    @BindView(R.id.layout_comm_prefs) lateinit var layoutCommPrefs: View
    @BindView(R.id.progressBar) lateinit var progressBar: View

    /**
     * Holds the preferences that the update request sends; it is read from the main patient when
     * the view is created or refreshed, and read back from JSON in onFMHCreateView.
     */
    var commPrefs : CommunicationPreferences? = null
    @JvmField
    @State var currentChangedId = 0

    /**
     * Reapplies registration visibility, then reloads the patient's preferences and rewrites their
     * push entries from the current switch states; the patient's preferences must be non-null
     * here.
     */
    override fun refreshViews() {
        enableRegisteredUserItems()
        commPrefs = SessionState.getMainPatient().communicationPreferences
        prepareUpdateCommPrefs(commPrefs!!)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under BUNDLE_PSF so that onFMHCreateView can rebuild commPrefs with the same Gson
        // instance.
        outState.putString(BUNDLE_PSF, BaseApplication.INTERNAL_GSON.toJson(commPrefs))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(request: UpdatePushNotificationRequest) {
        if (request.isSuccessful) {
            // Clearing the pending id means a later declined retry has no switch to revert.
            currentChangedId = 0
            progressBar.visibility = View.GONE
            return
        }
        // The user is asked whether to retry; retry resends the current commPrefs, and declining
        // flips back the switch that caused the change.
        RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, requireActivity().getString(R.string.err_pushregistration_failed)) { retry ->
            if (retry) {
                sendPushUpdate()
            } else {
                if (currentChangedId != 0) {
                    val swapToggle = requireView().findViewById<SwitchCompat>(currentChangedId)
                    // The listener is detached during the flip so the revert does not reach
                    // onCheckedChanged and send another update.
                    swapToggle.setOnCheckedChangeListener(null)
                    swapToggle.isChecked = !swapToggle.isChecked
                    swapToggle.setOnCheckedChangeListener(this)
                }
                progressBar.visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(request: UnRegisterPushTokenRequest) {
        if (request.isSuccessful) {
            progressBar.visibility = View.GONE
            // After unregistering, the category list is hidden and push is recorded as off
            // locally.
            layoutCommPrefs.visibility = View.GONE
            PreferencesFacade.getInstance().isPushEnabled = false
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, requireActivity().getString(R.string.err_pushregistration_failed)) { retry ->
                if (retry) {
                    // Retry goes back through the master-switch path, which sends the unregister
                    // again only while isPushEnabled is still true.
                    onCheckedChanged(tvPush, false)
                } else {
                    progressBar.visibility = View.GONE
                    tvPush.setOnCheckedChangeListener(null)
                    // Declining leaves push registered, so the switch is set back to on without
                    // firing the listener.
                    tvPush.isChecked = true
                    tvPush.setOnCheckedChangeListener(this)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(request: RegisterPushTokenRequest) {
        if (request.isSuccessful) {
            // On success, push is recorded as on for the current user and the category list is
            // shown.
            PreferencesFacade.getInstance().turnPushOnForCurrentUser(sessionState)
            layoutCommPrefs.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        } else {
            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, requireActivity().getString(R.string.err_pushregistration_failed)) { retry ->
                if (retry) {
                    // Retry re-enters the master-switch path with true, which resubmits
                    // registration and also repeats the action-center reset and the analytics
                    // event.
                    onCheckedChanged(tvPush, true)
                } else {
                    progressBar.visibility = View.GONE
                    tvPush.setOnCheckedChangeListener(null)
                    tvPush.isChecked = false
                    tvPush.setOnCheckedChangeListener(this)
                }
            }
        }
    }

    override fun fmhOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.fmhOnViewCreated(view, savedInstanceState)
        val isRegisteredAccount = PreferencesFacade.getInstance().isRegisteredAccount(SessionState.getMainPatient().id.toString())
        if (!isRegisteredAccount) {
            disabled()
        }
        val isPushOn = PreferencesFacade.getInstance().isPushEnabled
        // The checked state is set before the listener is attached, so showing the stored value
        // does not send a request.
        tvPush.isChecked = isPushOn
        tvPush.setOnCheckedChangeListener(this)
        // The categories are shown only when both conditions hold; for example, a registered
        // account with push off gets GONE.
        layoutCommPrefs.visibility = if (isRegisteredAccount && isPushOn) View.VISIBLE else View.GONE
        commPrefs = SessionState.getMainPatient().communicationPreferences
        // A switch is checked only when its preference set contains AndroidPushNotification; a
        // null set counts as off.
        switch_appt_reminders.isChecked = commPrefs!!.mAppointmentReminders?.contains(CommunicationPreferenceType.AndroidPushNotification) ?: false
        if (switch_appt_updates != null) {
            switch_appt_updates.isChecked = commPrefs!!.mAppointmentUpdates?.contains(CommunicationPreferenceType.AndroidPushNotification) ?: false
        }
        if (switch_provider_comm != null) {
            switch_provider_comm.isChecked = commPrefs!!.mProviderCommunications?.contains(CommunicationPreferenceType.AndroidPushNotification) ?: false
        }
        if (switch_rec_updates != null) {
            switch_rec_updates.isChecked = commPrefs!!.mHealthRecordUpdates?.contains(CommunicationPreferenceType.AndroidPushNotification) ?: false
        }
        if (switchGoals != null) {
            switchGoals.isChecked = commPrefs!!.mGoalAlerts?.contains(CommunicationPreferenceType.AndroidPushNotification) ?: false
        }
        if (switchReminders != null) {
            switchReminders.isChecked = commPrefs!!.mMyReminders?.contains(CommunicationPreferenceType.AndroidPushNotification) ?: false
        }
        if (switch_org_bull != null) {
            switch_org_bull.isChecked = commPrefs!!.mOrganizationBulletins?.contains(CommunicationPreferenceType.AndroidPushNotification) ?: false
        }
        // Listeners are attached only after every initial value is set, so the setup does not
        // trigger update requests.
        switch_appt_reminders.setOnCheckedChangeListener(this)
        switch_appt_updates.setOnCheckedChangeListener(this)
        switch_provider_comm.setOnCheckedChangeListener(this)
        switch_rec_updates.setOnCheckedChangeListener(this)
        switchGoals.setOnCheckedChangeListener(this)
        switchReminders.setOnCheckedChangeListener(this)
        switch_org_bull.setOnCheckedChangeListener(this)

        // Whatever their checked state, prepareUpdateCommPrefs always removes push from the goal
        // and reminder sets.
        hide(switchGoals)
        hide(switchReminders)
    }

    public override fun onFMHCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        if (savedInstanceState != null) {
            // Reads back the JSON written by onSaveInstanceState; the next line restores
            // currentChangedId through the Icepick helper.
            commPrefs = BaseApplication.INTERNAL_GSON.fromJson(savedInstanceState.getString(BUNDLE_PSF), CommunicationPreferences::class.java)
        }
        Icepick.restoreInstanceState(this, savedInstanceState)
        return inflater.inflate(R.layout.fragment_settings_push, container, false)
    }

    private fun sendPushUpdate() {
        // The request is built from commPrefs at send time, so a retry sends the latest switch
        // states.
        val updateRequest = UpdatePushNotificationRequest.create(SessionState.getEventBus(), commPrefs)
        progressBar.visibility = View.VISIBLE
        // The progress bar stays visible until the UpdatePushNotificationRequest handler hides it.
        SessionState.requestProcessor.acceptRequest(updateRequest, pds)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val id = buttonView.id
        // The master switch registers or unregisters the device token; every other switch is a
        // category change.
        if (id == R.id.switch_ForPush) {
            progressBar.visibility = View.VISIBLE
            ActionCenterPopulator.ResetActionCenterRequest.submit(sessionState)
            // The event label carries the new state, e.g. "enabled_true" when switching on.
            AnalyticsHandler.instance().trackEvent("Normal", "push", "enabled_$isChecked", 0L)
            if (isChecked) { // prepare to register
                SessionState.requestProcessor.acceptRequest(RegisterPushTokenRequest::class.java, pds)
            } else if (PreferencesFacade.getInstance().isPushEnabled) { // prepare to de-register
                SessionState.requestProcessor.acceptRequest(UnRegisterPushTokenRequest.create(SessionState.getEventBus()), pds)
            }
            return
        }
        // Example: unchecking switch_rec_updates stores its id and removes AndroidPushNotification
        // from mHealthRecordUpdates, then sends the update. If it fails and the user declines the
        // retry, the switch is checked again.
        currentChangedId = id
        prepareUpdateCommPrefs(commPrefs!!)
        sendPushUpdate()
    }

    /**
     * Mirrors the five visible category switches into their preference sets. All seven sets must
     * be non-null. Push is always removed from goal alerts and my reminders, matching the hidden
     * switches.
     */
    private fun prepareUpdateCommPrefs(commPrefs: CommunicationPreferences) {
        val prefType = CommunicationPreferenceType.AndroidPushNotification
        if (switch_appt_updates.isChecked) commPrefs.mAppointmentUpdates!!.add(prefType) else commPrefs.mAppointmentUpdates!!.remove(prefType)
        if (switch_appt_reminders.isChecked) commPrefs.mAppointmentReminders!!.add(prefType) else commPrefs.mAppointmentReminders!!.remove(prefType)
        if (switch_rec_updates.isChecked) commPrefs.mHealthRecordUpdates!!.add(prefType) else commPrefs.mHealthRecordUpdates!!.remove(prefType)
        if (switch_provider_comm.isChecked) commPrefs.mProviderCommunications!!.add(prefType) else commPrefs.mProviderCommunications!!.remove(prefType)
        if (switch_org_bull.isChecked) commPrefs.mOrganizationBulletins!!.add(prefType) else commPrefs.mOrganizationBulletins!!.remove(prefType)
        commPrefs.mMyReminders!!.remove(prefType)
        commPrefs.mGoalAlerts!!.remove(prefType)
    }

    override fun getFragmentSubject(): String {
        return "Settings"
    }

    override fun enableRegisteredUserItems() {
        val isRegisteredAccount = PreferencesFacade.getInstance().isRegisteredAccount(SessionState.getMainPatient().id.toString())
        // Example: a registered account with push checked gives VISIBLE; an unregistered account
        // always gives GONE.
        val visibility = if (!isRegisteredAccount) View.GONE else if (tvPush.isChecked) View.VISIBLE else View.GONE
        layoutCommPrefs.visibility = visibility
        if (!isRegisteredAccount) {
            disabled()
        }
        // The Google Play services status decides whether the master switch can be used at all.
        val gmsAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(BaseApplication.getContext())
        when (gmsAvailable) {
            // With Play services working, the switch is enabled only for registered accounts.
            ConnectionResult.SUCCESS -> tvPush.isEnabled = isRegisteredAccount
            ConnectionResult.API_UNAVAILABLE -> {
                // This snackbar has no timeout, and its OK action navigates back out of the
                // screen.
                Snackbar.make(tvPush, R.string.googleplay_not_available, Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok) { requireActivity().onBackPressed() }
                        .show()
                tvPush.isEnabled = false
            }
            else -> {
                // Any other status shows a timed snackbar whose OK only dismisses it, and push
                // stays unavailable.
                Snackbar.make(tvPush, R.string.googleplay_not_functioning, Snackbar.LENGTH_LONG)
                        .setAction(android.R.string.ok) { /* no action */ }
                        .show()
                tvPush.isEnabled = false
            }
        }
    }

    companion object {
        /**
         * Bundle key for the JSON form of commPrefs; separate from the keys used by the Icepick
         * helper.
         */
        private const val BUNDLE_PSF = "bundle_psf"
    }
}
