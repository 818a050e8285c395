/*
 * Builds the rows of a communication-preferences screen from the patient's preference sets and
 * pushes them to the view through LiveData; every switch or expand tap rebuilds the whole list.
 * setUpData must run first: it merges the server copy into commPrefs, sets the reminders and goals
 * flags, and may register the device for push. toggleSwitch changes the local set at once and then
 * picks a path. That path may be a consent dialog, a mobile-phone prompt, push registration or an
 * OS-permission notice, and each path ends in updateCommunicationPreferences or in an undo.
 * Network work runs in viewModelScope on the IO dispatcher, so LiveData is fed with postValue, and
 * dialogs are driven by one-shot events that carry callbacks.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler
import com.lornevan.fmhmobile.library.businessobjects.entities.PersonContactAndCommunicationPreferences
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferenceType
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.RegisterPushTokenRequest
import com.lornevan.fmhmobile.library.utility.LiveEvent
import com.lornevan.fmhmobile.library.utility.asLiveData
import com.lornevan.fmhmobile.library.views.videovisit.PermissionsPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Tag used for every Log.e call in this class.
 */
private val LOG_KEY = "CommunicationPreferences"

/**
 * pushCapable controls whether push appears in the category summaries and switches, and whether
 * setUpData tries to register the device.
 */
class CommunicationPreferencesViewModel(private val pushCapable: Boolean) : ViewModel() {

    /**
     * Set only after setUpData's block finishes without throwing. Later calls then return at once,
     * while a failed setup can be retried.
     */
    private var didSetUpSuccessfully = false

    /**
     * Both flags stay false until setUpData sets them. Until then the reminders and goals
     * categories are left out of the list, and their text selections are not counted by
     * getEnabledTextCount.
     */
    private var hasAchieveOrders = false
    private var hasActiveGoals = false

    /**
     * Adds the IO dispatcher to the scope's context, so launched work runs off the main thread but
     * is still cancelled with the ViewModel.
     */
    private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.IO

    private val sessionState = SessionState.getInstance()
    private val prefsFacade = PreferencesFacade.getInstance()

    /**
     * Read once at construction. Toggles mutate its sets in place, setUpData merges the server
     * copy into it, and updateCommunicationPreferences sends it back.
     */
    private val commPrefs = SessionState.getPatient().communicationPreferences
    private val fmhRestService = SessionState.getFMHRestService()
    private val deviceId = BaseApplication.getFMHDeviceId()

    /**
     * Computed once at construction: true when the device has a registered user who is not the
     * current patient. It adds a tap handler to push switches and stops setUpData from
     * registering.
     */
    private val anotherUserRegistered = prefsFacade.hasRegisteredUser() && !getCurrentUserRegistered()

    /**
     * Keyed by string resource IDs, and the keys define which categories can collapse; all start
     * collapsed. The FMH and third-party IDs are absent, so makeItemsForCategory and
     * toggleCategory throw for them.
     */
    private val categoriesToExpanded: HashMap<Int, Boolean> = hashMapOf(
            R.string.switch_prefs_appt_reminders to false,
            R.string.switch_prefs_appt_updates to false,
            R.string.switch_prefs_rec_updates to false,
            R.string.prefs_rec_provider_comm to false,
            R.string.switch_organiztion_bulletin to false,
            R.string.switch_prefs_reminders to false,
            R.string.switch_prefs_goals to false)

    private val mItemsDataSource = MutableLiveData<List<CommunicationPreferenceItem>>()
    val itemsDataSource = mItemsDataSource.asLiveData()

    /**
     * The callback takes retry: true tries the failed step again, false gives up (or, after a
     * failed write, does nothing).
     */
    internal val mErrorSavingEvent = LiveEvent<(retry: Boolean) -> Unit>()
    val errorSavingEvent = mErrorSavingEvent.asLiveData()

    /**
     * The view answers with accept; true records consent and continues, false undoes the switch.
     */
    private val mShowProvisionOfConsentEvent = LiveEvent<(accept: Boolean) -> Unit>()
    val showProvisionOfConsentEvent = mShowProvisionOfConsentEvent.asLiveData()

    /**
     * The view answers with success; true saves the preferences, false undoes the switch.
     */
    private val mPromptAddMobilePhoneEvent = LiveEvent<(success: Boolean) -> Unit>()
    val promptAddMobilePhoneEvent = mPromptAddMobilePhoneEvent.asLiveData()

    private val mNotifyPushAvailabilityEvent = LiveEvent<PushAvailabilityEvent>()
    val notifyPushAvailabilityEvent = mNotifyPushAvailabilityEvent.asLiveData()

    /**
     * Compares the stored registered-user string with the patient ID in its toString form.
     */
    private fun getCurrentUserRegistered() =
            prefsFacade.registeredUser == sessionState.patientId.toString()

    /**
     * The device counts as ready for push only when it is registered to this patient, push is
     * flagged on, and the token needs no re-registration.
     */
    private fun getDeviceRegisteredAndPreferencesFacadeSetUp() =
            getCurrentUserRegistered() &&
                    prefsFacade.isPushEnabled && !prefsFacade.isGCMIDDirty

    /**
     * Counts the five categories that can offer push. Reminders and goals are left out because
     * makeItemsForCategory never shows push for them. Example: push in reminders and updates only
     * gives 2.
     */
    private fun getEnabledPushCount(): Int {
        val bs = listOf(
                commPrefs.mAppointmentReminders?.contains(CommunicationPreferenceType.AndroidPushNotification) ?: false,
                commPrefs.mAppointmentUpdates?.contains(CommunicationPreferenceType.AndroidPushNotification) ?: false,
                commPrefs.mHealthRecordUpdates?.contains(CommunicationPreferenceType.AndroidPushNotification) ?: false,
                commPrefs.mProviderCommunications?.contains(CommunicationPreferenceType.AndroidPushNotification) ?: false,
                commPrefs.mOrganizationBulletins?.contains(CommunicationPreferenceType.AndroidPushNotification) ?: false
        )
        return bs.count { it }
    }

    /**
     * Counts every category with text selected, nine in all. Reminders and goals count only while
     * their categories are shown. It is read after toggleSwitch has applied its change.
     */
    private fun getEnabledTextCount(): Int {
        val bs = listOf(
                commPrefs.mAppointmentReminders?.contains(CommunicationPreferenceType.TextMessage) ?: false,
                commPrefs.mAppointmentUpdates?.contains(CommunicationPreferenceType.TextMessage) ?: false,
                commPrefs.mHealthRecordUpdates?.contains(CommunicationPreferenceType.TextMessage) ?: false,
                commPrefs.mProviderCommunications?.contains(CommunicationPreferenceType.TextMessage) ?: false,
                commPrefs.mOrganizationBulletins?.contains(CommunicationPreferenceType.TextMessage) ?: false,
                hasAchieveOrders && (commPrefs.mMyReminders?.contains(CommunicationPreferenceType.TextMessage) ?: false),
                hasActiveGoals && (commPrefs.mGoalAlerts?.contains(CommunicationPreferenceType.TextMessage) ?: false),
                commPrefs.mFollowMyHealthNotifications?.contains(CommunicationPreferenceType.TextMessage) ?: false,
                commPrefs.mThirdPartyNotifications?.contains(CommunicationPreferenceType.TextMessage) ?: false
        )
        return bs.count { it }
    }

    /**
     * Creates an empty set when the field is null, so the returned set is always the live one held
     * in commPrefs. Adding to or removing from it changes the preferences directly. Any other ID
     * throws.
     */
    private fun getHashStoreForCategory(groupId: Int): HashSet<CommunicationPreferenceType> {
        return when (groupId) {
            R.string.switch_prefs_appt_reminders -> {
                if (commPrefs.mAppointmentReminders == null) {
                    commPrefs.mAppointmentReminders = HashSet()
                }
                commPrefs.mAppointmentReminders!!
            }
            R.string.switch_prefs_appt_updates -> {
                if (commPrefs.mAppointmentUpdates == null) {
                    commPrefs.mAppointmentUpdates = HashSet()
                }
                commPrefs.mAppointmentUpdates!!
            }
            R.string.switch_prefs_rec_updates -> {
                if (commPrefs.mHealthRecordUpdates == null) {
                    commPrefs.mHealthRecordUpdates = HashSet()
                }
                commPrefs.mHealthRecordUpdates!!
            }
            R.string.prefs_rec_provider_comm -> {
                if (commPrefs.mProviderCommunications == null) {
                    commPrefs.mProviderCommunications = HashSet()
                }
                commPrefs.mProviderCommunications!!
            }
            R.string.switch_organiztion_bulletin -> {
                if (commPrefs.mOrganizationBulletins == null) {
                    commPrefs.mOrganizationBulletins = HashSet()
                }
                commPrefs.mOrganizationBulletins!!
            }
            R.string.switch_prefs_reminders -> {
                if (commPrefs.mMyReminders == null) {
                    commPrefs.mMyReminders = HashSet()
                }
                commPrefs.mMyReminders!!
            }
            R.string.switch_prefs_goals -> {
                if (commPrefs.mGoalAlerts == null) {
                    commPrefs.mGoalAlerts = HashSet()
                }
                commPrefs.mGoalAlerts!!
            }
            R.string.notification_about_fmh -> {
                if (commPrefs.mFollowMyHealthNotifications == null) {
                    commPrefs.mFollowMyHealthNotifications = HashSet()
                }
                commPrefs.mFollowMyHealthNotifications!!
            }
            R.string.third_party_notification -> {
                if (commPrefs.mThirdPartyNotifications == null) {
                    commPrefs.mThirdPartyNotifications = HashSet()
                }
                commPrefs.mThirdPartyNotifications!!
            }
            else -> throw IllegalArgumentException("That category doesn't exist.")
        }
    }

    /**
     * True when notifications are blocked at the OS level, whatever the in-app switches say.
     */
    private fun getPushTurnedOff() =
            !PermissionsPresenter.isPushEnabledOnOS()

    /**
     * Returns the list of `CommunicationPreferenceItem`s for the given group parent ID.
     * For example, calling this function with R.string.switch_prefs_appt_reminders
     * would return a list containing the appointment reminders collapsible group parent
     * and, when that group is expanded, its switches.
     */
    private fun makeItemsForCategory(parentId: Int): List<CommunicationPreferenceItem> {
        // The lookup also validates the ID: a category without an expand entry throws here.
        val isExpanded = categoriesToExpanded[parentId]
                ?: throw IllegalArgumentException("That category doesn't exist.")

        // Reminders and goals never offer push, so push is missing from both their summary and
        // their switches.
        val hidePush = parentId == R.string.switch_prefs_reminders ||
                parentId == R.string.switch_prefs_goals

        val pushAvailable = pushCapable && !hidePush

        val categoryTypes = getHashStoreForCategory(parentId)
        // The summary keeps only Email, Text and, when available, Push, sorted by sortOrder. An
        // empty result becomes a single None. Example: {Push, Email} for goals gives [Email], and
        // {} gives [None].
        val filteredAndSortedTypes =
                categoryTypes.filter {
                    when(it) {
                        CommunicationPreferenceType.Email -> true
                        CommunicationPreferenceType.TextMessage -> true
                        CommunicationPreferenceType.AndroidPushNotification -> pushAvailable
                        else -> false
                    }
                }
                .let {
                    if (it.isEmpty()) {
                        listOf(CommunicationPreferenceType.None)
                    } else {
                        it.sortedBy { pref -> pref.sortOrder }
                    }
                }

        // The header row carries the summary, the expanded flag and toggleCategory as its tap
        // handler.
        val parentIdItem = CommunicationPreferenceItem.Category(
                parentId,
                filteredAndSortedTypes,
                isExpanded,
                this::toggleCategory
        )

        val items = mutableListOf<CommunicationPreferenceItem>(parentIdItem)

        // Switch states are read from the unfiltered set, so each switch shows exactly what
        // commPrefs holds.
        if (isExpanded) {
            items.addAll(listOf(
                    CommunicationPreferenceItem.Switch(
                            parentId,
                            CommunicationPreferenceType.Email,
                            true,
                            categoryTypes.contains(CommunicationPreferenceType.Email),
                            this::toggleSwitch),

                    CommunicationPreferenceItem.Switch(
                            parentId,
                            CommunicationPreferenceType.TextMessage,
                            true,
                            categoryTypes.contains(CommunicationPreferenceType.TextMessage),
                            this::toggleSwitch)
            ))
            // The handler is set only when another user owns the push registration; tapping then
            // posts AnotherUserRegistered. Otherwise it is null.
            if (pushAvailable) {
                val onDisabledTap: (() -> Unit)? =
                        if (anotherUserRegistered) {
                            {
                                mNotifyPushAvailabilityEvent.postValue(
                                        PushAvailabilityEvent.AnotherUserRegistered())
                            }
                        } else null

                items.add(CommunicationPreferenceItem.Switch(
                        parentId,
                        CommunicationPreferenceType.AndroidPushNotification,
                        true,
                        categoryTypes.contains(CommunicationPreferenceType.AndroidPushNotification),
                        this::toggleSwitch,
                        onDisabledTap))
            }
        }
        return items
    }

    /**
     * Rebuilds the full list in a fixed order: organisation header, five categories, reminders and
     * goals when flagged, then the FMH and third-party headers with two switches each. It is
     * called after every toggle, expand or undo.
     */
    internal fun refreshDataSource() {
        val items = ArrayList<CommunicationPreferenceItem>()
        items.add(CommunicationPreferenceItem.Text(
                R.string.org_notification,
                R.string.healthcare_org_description))
        items.addAll(makeItemsForCategory(R.string.switch_prefs_appt_reminders))
        items.addAll(makeItemsForCategory(R.string.switch_prefs_appt_updates))
        items.addAll(makeItemsForCategory(R.string.switch_prefs_rec_updates))
        items.addAll(makeItemsForCategory(R.string.prefs_rec_provider_comm))
        items.addAll(makeItemsForCategory(R.string.switch_organiztion_bulletin))
        if (hasAchieveOrders) {
            items.addAll(makeItemsForCategory(R.string.switch_prefs_reminders))
        }
        if (hasActiveGoals) {
            items.addAll(makeItemsForCategory(R.string.switch_prefs_goals))
        }

        // These two groups cannot collapse, so their sets are fetched directly, not through
        // makeItemsForCategory.
        val followMyHealthTypes = getHashStoreForCategory(R.string.notification_about_fmh)
        val thirdPartyTypes = getHashStoreForCategory(R.string.third_party_notification)

        // The third-party Email switch passes overrideMethodStringRes to use a different label for
        // that method.
        items.addAll(listOf(
                CommunicationPreferenceItem.Text(
                        R.string.notification_about_fmh,
                        R.string.fmh_notification_description),

                CommunicationPreferenceItem.Switch(
                        R.string.notification_about_fmh,
                        CommunicationPreferenceType.Email,
                        false,
                        followMyHealthTypes.contains(CommunicationPreferenceType.Email),
                        this::toggleSwitch),

                CommunicationPreferenceItem.Switch(
                        R.string.notification_about_fmh,
                        CommunicationPreferenceType.TextMessage,
                        false,
                        followMyHealthTypes.contains(CommunicationPreferenceType.TextMessage),
                        this::toggleSwitch),

                CommunicationPreferenceItem.Text(
                        R.string.third_party_notification,
                        R.string.third_party_description),

                CommunicationPreferenceItem.Switch(
                        R.string.third_party_notification,
                        CommunicationPreferenceType.Email,
                        false,
                        thirdPartyTypes.contains(CommunicationPreferenceType.Email),
                        this::toggleSwitch,
                        overrideMethodStringRes = R.string.email_and_or_mail),

                CommunicationPreferenceItem.Switch(
                        R.string.third_party_notification,
                        CommunicationPreferenceType.TextMessage,
                        false,
                        thirdPartyTypes.contains(CommunicationPreferenceType.TextMessage),
                        this::toggleSwitch)
        ))

        // postValue allows the call from the IO dispatcher. Values posted in quick succession may
        // merge, and then only the newest list is delivered.
        mItemsDataSource.postValue(items)
    }

    /**
     * When the token is marked dirty, it registers first and turns push on for the current user
     * only if that works. With a clean token it turns push on at once. onResult reports the
     * outcome, on the IO dispatcher when registration ran.
     */
    private fun registerDeviceAndUpdatePrefsFacade(onResult: ((isSuccessful: Boolean) -> Unit)?
                                                   = null) {
        val updatePrefsFacade: () -> Unit = {
            prefsFacade.turnPushOnForCurrentUser(sessionState)
            onResult?.invoke(true)
        }
        if (prefsFacade.isGCMIDDirty) {
            registerDeviceForPush(
                    onSuccess = updatePrefsFacade,
                    onFail = { onResult?.invoke(false) })
        } else {
            updatePrefsFacade()
        }
    }

    /**
     * Only a 204 status counts as success. Anything else, or any exception, sets the dirty flag
     * again, so the next attempt re-registers. Both callbacks run inside the coroutine.
     */
    private fun registerDeviceForPush(onSuccess: () -> Unit, onFail: () -> Unit) {
        viewModelScope.launch(context = coroutineContext) {
            try {
                RegisterPushTokenRequest.create(EventBus()).doVerb().let {
                    if (it.status == 204)
                        prefsFacade.isGCMIDDirty = false
                    else
                        throw Throwable("Unexpected response code ${it.status} (expected 204).")
                }
                onSuccess.invoke()
            } catch (t: Throwable) {
                Log.e(LOG_KEY, "Failed to register push token: $t")
                prefsFacade.isGCMIDDirty = true
                onFail.invoke()
            }
        }
    }

    /**
     * Flips one category's expand state and rebuilds the list, so the category's switches appear
     * or vanish.
     */
    internal fun toggleCategory(parentId: Int) {
        val isExpanded = categoriesToExpanded[parentId]
                ?: throw IllegalArgumentException("That category doesn't exist.")
        categoriesToExpanded[parentId] = !isExpanded
        refreshDataSource()
    }

    /**
     * Applies the change locally first so the switch moves at once, then picks a confirmation or
     * save path. Every path gets reverseUpdateOp to undo the change if it is declined or fails.
     */
    internal fun toggleSwitch(parentId: Int, method: CommunicationPreferenceType, switchedOn: Boolean) {
        val prefs = getHashStoreForCategory(parentId)

        var didChange = false

        // didChange keeps the add/remove result, which is false when the set already had (or
        // lacked) the method.
        val applySwitch = { settingsChange: Boolean ->
            didChange = if (settingsChange) {
                prefs.add(method)
            } else {
                prefs.remove(method)
            }
            refreshDataSource()
        }

        applySwitch(switchedOn)

        // Undoes the change only when the set actually changed. If it did not, it just refreshes
        // so the switch redraws from the unchanged set.
        val reverseUpdateOp = {
            if (didChange) {
                applySwitch(!switchedOn)
            } else {
                refreshDataSource()
            }
        }

        // Measured after the change, so 1 means this is the only text selection. Example: turning
        // on text for appointment updates with no other text selected gives 1, so consent is
        // needed unless already accepted.
        val needProvisionOfConsent =
                getEnabledTextCount() == 1 && !sessionState.didAcceptProvisionOfConsent

        // Read fresh from the patient; null counts as not validated, the same as false.
        val needMobilePhone =
                SessionState.getPatient().communicationPreferences.mIsCellPhoneValidated != true

        // Turning text on may need consent first, then a mobile phone, then a save. Declining at
        // either step undoes the switch.
        if (method == CommunicationPreferenceType.TextMessage
                && switchedOn
                && (needProvisionOfConsent || needMobilePhone)) {

            // Shared by both branches below, so the phone prompt always comes after consent when
            // both are needed.
            val promptAddMobilePhone = {
                mPromptAddMobilePhoneEvent.postValue(fun(success: Boolean) {
                    if (success) {
                        updateCommunicationPreferences(onFail = reverseUpdateOp)
                    } else {
                        reverseUpdateOp()
                    }
                })
            }

            if (needProvisionOfConsent) {
                mShowProvisionOfConsentEvent.postValue(fun(accept: Boolean) {
                    if (accept) {
                        sessionState.setDidAcceptProvisionOfConsent()
                        if (needMobilePhone) {
                            promptAddMobilePhone.invoke()
                        } else {
                            updateCommunicationPreferences(
                                    onFail = reverseUpdateOp)
                        }
                    } else {
                        reverseUpdateOp()
                    }
                })
            } else {
                promptAddMobilePhone.invoke()
            }
        } else if (method == CommunicationPreferenceType.AndroidPushNotification
                && switchedOn
                && !getPushTurnedOff()
                && getDeviceRegisteredAndPreferencesFacadeSetUp()) {

            // Push on with OS permission and a ready device: only the preferences need saving.
            updateCommunicationPreferences(onFail = reverseUpdateOp)
        } else if (method == CommunicationPreferenceType.AndroidPushNotification
                && switchedOn && getPushTurnedOff()
                && getDeviceRegisteredAndPreferencesFacadeSetUp()) {

            // OS blocks notifications but the device is ready: tell the user, then save without
            // registering.
            notifyPushTurnedOff(reverseUpdateOp, andRegister = false)
        } else if (method == CommunicationPreferenceType.AndroidPushNotification
                && switchedOn && getPushTurnedOff()
                && !getDeviceRegisteredAndPreferencesFacadeSetUp()) {

            // OS blocks notifications and the device is not ready: tell the user, then register
            // before saving.
            notifyPushTurnedOff(reverseUpdateOp, andRegister = true)
        } else if (method == CommunicationPreferenceType.AndroidPushNotification
                && switchedOn && !getPushTurnedOff()
                && !getDeviceRegisteredAndPreferencesFacadeSetUp()) {

            // OS allows notifications but the device is not ready: register, then save.
            registerThenUpdate(reverseUpdateOp)
        } else if (method == CommunicationPreferenceType.AndroidPushNotification
                && !switchedOn
                && getEnabledPushCount() == 0) {

            // The last push selection was just turned off. The device is unregistered only after
            // the save succeeds, so a failed save leaves the registration in place.
            AnalyticsHandler
                    .instance()
                    .trackEvent("Normal", "push", "enabled_false", 0L)
            updateCommunicationPreferences(
                    onSuccess = {
                        unregisterDeviceForPush()
                    },
                    onFail = reverseUpdateOp)

        } else {
            // Email changes, text changes that need no prompts, and push turned off while other
            // push selections remain are saved directly.
            updateCommunicationPreferences(onFail = reverseUpdateOp)
        }
    }

    /**
     * Posts two callbacks: the first continues (register and save, or save only), the second
     * undoes the switch.
     */
    private fun notifyPushTurnedOff(function: () -> Unit, andRegister: Boolean) {
        mNotifyPushAvailabilityEvent.postValue(
                PushAvailabilityEvent.PushTurnedOff(
                        {
                            if (andRegister) {
                                registerThenUpdate(function)
                            } else {
                                updateCommunicationPreferences(
                                        onFail = function)
                            }
                        }
                        , function))
    }

    /**
     * A count of 1 after the change means this switch is the first push selection, which is
     * tracked as push enabled. If registration fails, the retry event loops back here on true and
     * undoes the switch on false.
     */
    private fun registerThenUpdate(function: () -> Unit) {
        if (getEnabledPushCount() == 1) {
            AnalyticsHandler
                    .instance()
                    .trackEvent("Normal", "push", "enabled_true", 0L)
        }
        registerDeviceAndUpdatePrefsFacade {
            if (it) {
                updateCommunicationPreferences(
                        onFail = function)
            } else {
                mErrorSavingEvent.postValue {
                    if (it) {
                        registerThenUpdate(function)
                    } else {
                        function.invoke()
                    }
                }
            }
        }
    }

    /**
     * On 204 it flags push off and marks the token dirty, so turning push on later re-registers.
     * Failures are only logged and the local flags stay as they were.
     */
    internal fun unregisterDeviceForPush() {
        viewModelScope.launch(context = coroutineContext) {
            try {
                fmhRestService.unRegisterForPushNotifications(deviceId).let {
                    if (it.status == 204) {
                        prefsFacade.isPushEnabled = false
                        prefsFacade.isGCMIDDirty = true
                    } else {
                        throw Throwable("Unexpected response code ${it.status} (expected 204).")
                    }
                }
            } catch (t: Throwable) {
                Log.e(LOG_KEY, "Failed to unregister push token: $t")
            }
        }
    }

    /**
     * Fetches the server copy, merges the local commPrefs into it, and then writes it back. If the
     * fetch fails, only the retry event is posted and onFail runs only if the user declines, so the
     * switch stays in its new state until the user answers. If the write fails, onFail runs first,
     * and the retry event is posted after that.
     */
    internal fun updateCommunicationPreferences(
            onSuccess: (() -> Unit)? = null,
            onFail: () -> Unit) {
        viewModelScope.launch(context = coroutineContext) {
            val communicationsPreferenceSync: PersonContactAndCommunicationPreferences
            try {
                communicationsPreferenceSync = fmhRestService.communicationsPreferenceSync
                // The local commPrefs is merged into the server copy, not the other way round as
                // in setUpData.
                communicationsPreferenceSync.communicationPreferences.sync(commPrefs)
            } catch (t: Throwable) {
                Log.e(LOG_KEY,
                        "Failed to fetch PersonContactAndCommunicationPreferences for sync: $t")
                mErrorSavingEvent.postValue {
                    if (it) {
                        updateCommunicationPreferences(onSuccess, onFail)
                    } else {
                        onFail.invoke()
                    }
                }
                // Skips the write: nothing is sent when the fetch or merge failed.
                return@launch
            }
            try {
                // Assigning the property writes the merged copy back. onSuccess runs only if that
                // does not throw.
                fmhRestService.communicationsPreferenceSync = communicationsPreferenceSync
                onSuccess?.invoke()
            } catch (t: Throwable) {
                Log.e(LOG_KEY,
                        "Failed to save PersonContactAndCommunicationPreferences: $t")
                onFail.invoke()
                // onFail has already run here, so declining the retry does nothing more.
                mErrorSavingEvent.postValue {
                    if (it) {
                        updateCommunicationPreferences(onSuccess, onFail)
                    }
                }
            }
        }
    }

    /**
     * Loads the server preferences and the screen's flags, then shows the list. Runs at most once
     * successfully. On any exception it calls onFail from the IO dispatcher and leaves setup open
     * for another call.
     */
    fun setUpData(onFail: () -> Unit) {
        if (didSetUpSuccessfully) return
        viewModelScope.launch(context = coroutineContext) {
            try {
                val communicationsPreferenceSync = fmhRestService.communicationsPreferenceSync
                val communicationPreferences =
                        communicationsPreferenceSync.communicationPreferences
                commPrefs.sync(communicationPreferences)

                // If the server does not list this device, the token is marked dirty, so the
                // registration paths register again.
                if (!commPrefs.isDeviceRegistered(deviceId)) {
                    prefsFacade.isGCMIDDirty = true
                }

                hasAchieveOrders = fmhRestService.patient.hasAchieveOrders
                hasActiveGoals = SessionState.getPatientDataStore()
                        .goalsRestService.activeGoals().isNotEmpty()

                // Registers automatically only when push is possible, no other user owns the
                // registration, at least one category already has push, and the device is not
                // ready. The list is refreshed whatever the result.
                if (pushCapable && !anotherUserRegistered
                        && getEnabledPushCount() > 0
                        && !getDeviceRegisteredAndPreferencesFacadeSetUp()) {
                    registerDeviceAndUpdatePrefsFacade { refreshDataSource() }
                } else {
                    refreshDataSource()
                }
                // Set as soon as registration has been started, so an asynchronous registration
                // failure still counts as a successful setup.
                didSetUpSuccessfully = true
            } catch (t: Throwable) {
                Log.e(LOG_KEY, "Setup failed: $t")
                onFail.invoke()
            }
        }
    }
}
