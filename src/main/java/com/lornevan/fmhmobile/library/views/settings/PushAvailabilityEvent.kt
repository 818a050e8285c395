package com.lornevan.fmhmobile.library.views.settings

import android.content.DialogInterface
import androidx.annotation.StringRes
import com.lornevan.fmhmobile.library.R

/**
 * A notice about push notifications on this device, shown as a dialog by the communication
 * preferences screen. A null negativeButtonRes gives a dialog with a single button.
 */
sealed class PushAvailabilityEvent(
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int,
    @StringRes val positiveButtonRes: Int,
    @StringRes val negativeButtonRes: Int?,
    val positiveButtonClickHandler: (DialogInterface, Int) -> Unit,
    val negativeButtonClickHandler: (DialogInterface, Int) -> Unit
) {

    /**
     * Push on this device belongs to another account, so the switch cannot be changed here.
     */
    class AnotherUserRegistered : PushAvailabilityEvent(
        R.string.push_notification,
        R.string.push_registered_to_another_user,
        R.string.ok,
        null,
        { _, _ -> },
        { _, _ -> })

    /**
     * Notifications are off for the app in the device settings: onContinue saves the choice
     * anyway, onCancel puts the switch back.
     */
    class PushTurnedOff(onContinue: () -> Unit, onCancel: () -> Unit) : PushAvailabilityEvent(
        R.string.push_notification,
        R.string.warning_notifications_disabled_on_device,
        R.string.ok,
        R.string.cancel,
        { _, _ -> onContinue() },
        { _, _ -> onCancel() })
}
