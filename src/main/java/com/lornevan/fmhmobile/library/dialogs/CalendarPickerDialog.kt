/*
 * Shows a date picker that opens on an optional start date and can be limited by an optional
 * earliest and latest date. createShow writes the four @State fields before showing.
 * onCreateDialog restores them after recreation, seeds the picker, and clamps its range. The
 * chosen date comes back through onDateSet, which posts a DateSetEvent on the patient event bus of
 * the injected session state. The fields survive recreation because onSaveInstanceState and
 * onCreateDialog hand them to Icepick.
 */
package com.lornevan.fmhmobile.library.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.DatePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder
import icepick.Icepick
import icepick.State
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.JvmField

class CalendarPickerDialog : DialogFragment(), DatePickerDialog.OnDateSetListener {

    private lateinit var activityContext:AppCompatActivity

    /**
     * Null means today is used; it is read only in onCreateDialog.
     */
    @State @JvmField var startDate: Date? = null
    @State @JvmField var minDate: Date? = null
    @State @JvmField var maxDate: Date? = null
    /**
     * When true, the start date is split into year, month and day in UTC rather than the device's
     * zone.
     */
    @State @JvmField var useUtc = false

    class DateSetEvent(val year: Int, val month: Int, val dayOfMonth: Int)

    companion object {
        fun createShow(activity:AppCompatActivity, startDate: Date? = null, minDate: Date? = null , maxDate: Date? = null, useUtc: Boolean = false){
            val dialog = CalendarPickerDialog()
            dialog.startDate =  startDate
            dialog.minDate = minDate
            dialog.maxDate = maxDate
            dialog.useUtc = useUtc
            dialog.show(activity.supportFragmentManager, "CalendarPickerDialog")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityContext = context as AppCompatActivity
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // A recreated fragment comes back with these fields at their defaults, so they must be
        // restored here before they are read below.
        savedInstanceState?.let{
            Icepick.restoreInstanceState(this, savedInstanceState)
        }

        var nowCal = Calendar.getInstance(if(useUtc) TimeZone.getTimeZone("UTC") else TimeZone.getDefault())

        // ensure we use a start date if we have one
        startDate?.let {
            nowCal.time = it
        }

        var year = nowCal.get(Calendar.YEAR)
        var month = nowCal.get(Calendar.MONTH)
        // Calendar.MONTH is zero-based, matching what DatePickerDialog expects. For example, 5
        // March gives year 2024, month 2, day 5 for a 2024 date.
        var day = nowCal.get(Calendar.DATE)

        val dpd = DatePickerDialog(activityContext, this, year, month, day)

        val dp = dpd.datePicker

        // for the min date setup
        (minDate)?.let {
            // Moves the lower bound to the first millisecond of its day. A minDate of 14:30
            // becomes 00:00:00.000 of the same day, so that day itself stays selectable.
            val minCalendar = Calendar.getInstance()
            minCalendar.time = it

            // set the calendar time to min(h,m,s,ms)
            minCalendar.set(Calendar.HOUR_OF_DAY, minCalendar.getMinimum(Calendar.HOUR_OF_DAY))
            minCalendar.set(Calendar.MINUTE,      minCalendar.getMinimum(Calendar.MINUTE))
            minCalendar.set(Calendar.SECOND,      minCalendar.getMinimum(Calendar.SECOND))
            minCalendar.set(Calendar.MILLISECOND, minCalendar.getMinimum(Calendar.MILLISECOND))
            dp.minDate = minCalendar.timeInMillis
        }

        //for the max date setup
        (maxDate)?.let {
            // Moves the upper bound to the last millisecond of its day, 23:59:59.999, so the whole
            // maxDate day stays selectable.
            val maxCalendar = Calendar.getInstance()
            maxCalendar.time = it

            // set the calendar time to max(h,m,s,ms)
            maxCalendar.set(Calendar.HOUR_OF_DAY, maxCalendar.getMaximum(Calendar.HOUR_OF_DAY))
            maxCalendar.set(Calendar.MINUTE,      maxCalendar.getMaximum(Calendar.MINUTE))
            maxCalendar.set(Calendar.SECOND,      maxCalendar.getMaximum(Calendar.SECOND))
            maxCalendar.set(Calendar.MILLISECOND, maxCalendar.getMaximum(Calendar.MILLISECOND))
            dp.maxDate = maxCalendar.timeInMillis
        }

        return dpd
    }

    /**
     * The month arrives zero-based and is passed on unchanged, so listeners of DateSetEvent must
     * add one for a calendar month number. Dismissing the dialog without choosing posts nothing.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val tssh = TemporarySessionStateHolder()
        BaseApplication.getSessionComponent().inject(tssh)
        tssh.sessionState.patientEventBus.post(DateSetEvent(year, month, dayOfMonth))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Icepick writes the @State fields into the same bundle that onCreateDialog later
        // receives.
        Icepick.saveInstanceState(this, outState)
        super.onSaveInstanceState(outState)
    }

}
