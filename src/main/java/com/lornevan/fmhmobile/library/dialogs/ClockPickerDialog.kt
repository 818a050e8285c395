/*
 * Shows a 12-hour time picker that opens on an optional start time, or on the current time.
 * createShow sets startTime before showing, and Icepick saves it and restores it in onCreateDialog
 * after recreation. The chosen time is returned through onTimeSet, which posts a TimeSetEvent on
 * the patient event bus of the injected session state.
 */
package com.lornevan.fmhmobile.library.dialogs

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.widget.TimePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder
import icepick.Icepick
import icepick.State
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmField

class ClockPickerDialog : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    private lateinit var activityContext:AppCompatActivity

    /**
     * Only the hour and minute of this date are used, read in the device's default time zone.
     */
    @State @JvmField var startTime: Date? = null

    class TimeSetEvent(val hourOfDay: Int, val minute: Int)

    companion object {
        fun createShow(activity:AppCompatActivity, startTime: Date? = null){
            val dialog = ClockPickerDialog()
            dialog.startTime =  startTime
            dialog.show(activity.supportFragmentManager, "ClockPickerDialog")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityContext = context as AppCompatActivity
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // A recreated fragment has startTime null until this restore runs.
        savedInstanceState?.let{
            Icepick.restoreInstanceState(this, savedInstanceState)
        }

        var nowCal = Calendar.getInstance()

        // ensure we use a start date if we have one
        startTime?.let {
            nowCal.time = it
        }

        // HOUR_OF_DAY is 0 to 23. A start time of 3:45 PM gives hour 15 and minute 45, which the
        // 12-hour picker shows as 3:45 PM.
        var hour = nowCal.get(Calendar.HOUR_OF_DAY)
        var minute = nowCal.get(Calendar.MINUTE)

        // 12 hour mode
        return TimePickerDialog(activityContext, this, hour, minute, false)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        Icepick.saveInstanceState(this, outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * hourOfDay is passed on in 24-hour form, 0 to 23, even though the picker shows 12-hour time.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        val tssh = TemporarySessionStateHolder()
        BaseApplication.getSessionComponent().inject(tssh)
        tssh.sessionState.patientEventBus.post(TimeSetEvent(hourOfDay, minute))
    }

}
