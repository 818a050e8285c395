package com.lornevan.fmhmobile.library.utility

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.textfield.TextInputLayout
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.businessobjects.entities.Patient
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade
import com.lornevan.fmhmobile.library.services.RequestProcessor
import com.lornevan.fmhmobile.library.services.requests.UnRegisterPushTokenRequest
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.WeakHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View) = view.hide()

/**
 * Hands out the read-only side of a view model's mutable data.
 */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

/**
 * Closes the soft keyboard of whatever view has the focus in the activity.
 */
fun dismissKeyboard(activity: Activity) {
    val focused = activity.currentFocus ?: View(activity)
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(focused.windowToken, 0)
}

/**
 * The view should already have the focus, or the keyboard has no target.
 */
fun Activity?.showKeyboard(view: View) {
    val imm = (this ?: view.context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

@JvmName("showKeyboardFor")
fun showKeyboard(activity: Activity?, view: View) = activity.showKeyboard(view)

/**
 * Clears the layout's error as soon as the user edits the field.
 */
fun EditText.clearErrorOnChanged(inputLayout: TextInputLayout) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            inputLayout.error = null
        }

        override fun afterTextChanged(s: Editable?) {}
    })
}

@JvmName("clearErrorOnChangedOf")
fun clearErrorOnChanged(editText: EditText, inputLayout: TextInputLayout) = editText.clearErrorOnChanged(inputLayout)

/**
 * Moves the calendar into the given zone (its own by default) and to the first millisecond of
 * that day there.
 */
fun Calendar.setToMidnight(timeZone: TimeZone = this.timeZone): Calendar {
    this.timeZone = timeZone
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    return this
}

fun Calendar.setToEndOfDay(): Calendar {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
    return this
}

/**
 * Waits for the latch like the other fetches do, at most two minutes; false when time ran out.
 */
fun CountDownLatch.wait2(): Boolean = await(2, TimeUnit.MINUTES)

@JvmName("wait2For")
fun wait2(latch: CountDownLatch): Boolean = latch.wait2()

fun launchAppSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

fun launchLocationSettings(context: Context) {
    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/**
 * The page change callback of each pager that shows dots, so detachDotsView can remove it.
 */
private val dotsCallbacks = WeakHashMap<ViewPager2, ViewPager2.OnPageChangeCallback>()

/**
 * Fills the indicator with one dot per page and keeps the current page's dot lit. A single page
 * shows no dots.
 */
fun ViewPager2.attachDotsView(dotsView: LinearLayout) {
    detachDotsView()
    val count = adapter?.itemCount ?: 0
    val size = (8 * resources.displayMetrics.density).toInt()
    dotsView.removeAllViews()
    repeat(count) {
        val dot = View(context)
        dot.layoutParams = LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
        dot.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.WHITE)
        }
        dotsView.addView(dot)
    }
    dotsView.visibility = if (count > 1) View.VISIBLE else View.GONE
    val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            for (i in 0 until dotsView.childCount) {
                dotsView.getChildAt(i).alpha = if (i == position) 1f else 0.4f
            }
        }
    }
    dotsCallbacks[this] = callback
    registerOnPageChangeCallback(callback)
    callback.onPageSelected(currentItem)
}

fun ViewPager2.detachDotsView() {
    dotsCallbacks.remove(this)?.let { unregisterOnPageChangeCallback(it) }
}

/**
 * The app's resources as they read in the given locale, whatever the device's language is.
 */
fun Context.getLocalizedRes(locale: Locale): Resources {
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(locale)
    return createConfigurationContext(configuration).resources
}

/**
 * Reads a timestamp as the webservice sends it.
 */
fun getDateWithServerTimeStamp(timeStamp: String): Date = WebserviceSerializers.toDate(timeStamp)

/**
 * Since release 20.1 push goes only to the account registered on this device. When the server still
 * lists this device for another account, that account's registration is removed.
 */
fun do20_1PushDisable(patient: Patient, eventBus: EventBus, requestProcessor: RequestProcessor) {
    if (PreferencesFacade.getInstance().isRegisteredAccount(patient.id.toString())) return
    if (patient.communicationPreferences?.isDeviceRegistered(BaseApplication.getFMHDeviceId()) == true) {
        requestProcessor.acceptRequest(UnRegisterPushTokenRequest.create(eventBus), patient.id, patient.authToken)
    }
}
