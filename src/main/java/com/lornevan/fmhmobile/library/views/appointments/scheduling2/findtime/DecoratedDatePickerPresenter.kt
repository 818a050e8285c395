package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.applandeo.materialcalendarview.EventDay
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener
import com.applandeo.materialcalendarview.listeners.OnDayClickListener
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.ViewApptDatepickerBinding
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.ChooseWhenWherePresenter
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentViewModel

import java.util.Calendar
import java.util.Date

private const val ARG_TITLE = "arg_title"

private const val ARG_DATE = "arg_date"

/**
 * Read as a boolean extra; neither launchDatePicker sets it, so the range limits always apply from
 * those.
 */
private const val ARG_MIN_YESTERDAY = "arg_min"

//hash key stored in the bundle provided to ChooseAvailableTimePresenter
//Notifies that presenter and can be used as a key for the intent extra
const val KEYDATE = "keydate"

class DecoratedDatePickerPresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {

    companion object{

        fun launchDatePicker(ctx: Activity, title: String){
            DynamicViewActivity.DynamicPresenter.populateBundle(ctx, DecoratedDatePickerPresenter::class.java).also {
                it.putExtra(ARG_TITLE, title)
                ctx.startActivityForResult(it, RESULT_CODE)
            }
        }

        fun launchDatePicker(ctx: Activity, title: String, currentDate: Date){
            DynamicViewActivity.DynamicPresenter.populateBundle(ctx, DecoratedDatePickerPresenter::class.java).also {
                it.putExtra(ARG_TITLE, title)
                it.putExtra(ARG_DATE, currentDate.time)
                ctx.startActivityForResult(it, RESULT_CODE)
            }
        }

        /**
         * Holds the chosen date in epoch milliseconds in the result intent.
         */
        const val RESULT_KEY = "2030"
        const val RESULT_CODE = 2030
    }

    val binding: ViewApptDatepickerBinding by lazy {
        ViewApptDatepickerBinding.inflate(LayoutInflater.from(activity))
    }

    private val decoratorVM: DecoratorVM by lazy{
        ViewModelProvider(activity).get(DecoratorVM::class.java)
    }

    val navm: NewAppointmentViewModel by lazy {
        NewAppointmentViewModel.buildAppointmentViewModel(activity, sessionState)
    }

    /**
     * The drawable marking each day on the calendar, by dayKey.
     */
    private val eventImages = hashMapOf<Int, Int>()

    private fun dayKey(day: Calendar) = day.get(Calendar.YEAR) * 1000 + day.get(Calendar.DAY_OF_YEAR)



    override fun establishView(savedState: Bundle?): View {

        navm.lockScreen(activity)
        activity.showProgressBar(false)

        // Range limits apply unless the caller passes false for this extra; absent means true.
        if(activity.intent.getBooleanExtra(ARG_MIN_YESTERDAY, true)) {
            //Limit the selectable range from yesterday up to the last searchable day
            binding.calendarView.setMinimumDate(Calendar.getInstance().also { it.add(Calendar.DAY_OF_YEAR, -1) })
            // Throws if SlotSearcherViewModel has not been set up before this screen opens.
            binding.calendarView.setMaximumDate(Calendar.getInstance().also { it.time = SlotSearcherViewModel.viewModel!!.lastDayToSearch })
        }

        return binding.root
    }

    override fun viewEstablished(view: View?) {
        super.viewEstablished(view)

        activity.apply {
            setSupportActionBar(binding.toolbar.toolbar)
            supportActionBar?.also {
                it.title = intent.getStringExtra(ARG_TITLE)
                it.setHomeAsUpIndicator(R.drawable.x)
                it.setDisplayShowHomeEnabled(true)
                it.setDisplayHomeAsUpEnabled(true)
            }

            // Default result, so leaving without picking a day reports cancellation to the caller.
            setResult(Activity.RESULT_CANCELED)
                        binding.calendarView.setOnDayClickListener(object : OnDayClickListener { override fun onDayClick(eventDay: EventDay) {
                            navm.singleDaySearch = true

                            // Only days marked by the decorator carry a drawable id; an unmarked
                            // day gives null here and falls through to the range check.
                            val resourceId = eventImages[dayKey(eventDay.calendar)]

                            resourceId?.also {
                                //Only let the user proceed if an open date (as denoted by the checkmark) is chosen
                                if(R.drawable.icon_appt_available ==it) sendResult(eventDay)
                            }?:also {
                                /**
                                 * An unmarked date within the searchable range also lets the user proceed
                                 */
                                if (isWithinRange(eventDay.calendar)) sendResult(eventDay)
                            }
                        } })

            binding.calendarView.setOnForwardPageChangeListener(object : OnCalendarPageChangeListener { override fun onChange() {
                // A new month page needs fresh slot data, so the search is marked incomplete
                // before the next batch is requested.
                navm.slotSearchDone = false

                //Show progress bar for the next batch
                activity.showProgressBar(true)
                SlotSearcherViewModel.viewModel!!.pickDate(binding.calendarView.currentPageDate.time)
            } })

        }


        /**
         * Batch processing done: mark unavailable and available dates on the calendar.
         */
        decoratorVM.liveData.observe(activity){map -> (map as Map<Int, List<Date>>)

            // Both keys must be present in the map or this throws; an empty list just marks no
            // days.
            val unavailableInstances = map[R.drawable.icon_appt_unavailable]!!.map { date ->
                Calendar.getInstance().also {
                    it.time = date
                }.let {
                    EventDay(it, R.drawable.icon_appt_unavailable)
                }
            }
            val availableInstances = map[R.drawable.icon_appt_available]!!.map { date ->
                Calendar.getInstance().also {
                    it.time = date
                }.let {
                    EventDay(it, R.drawable.icon_appt_available)
                }
            }

            // setEvents replaces all markers, so both lists are passed in one call rather than one
            // after the other.
            listOf(unavailableInstances, availableInstances).flatten().also {
               binding.calendarView.setEvents(it)
            }
            eventImages.clear()
            unavailableInstances.forEach { eventImages[dayKey(it.calendar)] = R.drawable.icon_appt_unavailable }
            availableInstances.forEach { eventImages[dayKey(it.calendar)] = R.drawable.icon_appt_available }

            activity.showProgressBar(false)
        }
    }

    /**
     * Guard conditions around the yesterday/lastSearchableDay range
     */
    private fun isWithinRange(day: Calendar): Boolean{
        // The bound carries the current time of day, so yesterday counts only if the day's time is
        // not earlier than now.
        val lowerBound = Calendar.getInstance().also { it.add(Calendar.DAY_OF_YEAR, -1) }
        if (day.before(lowerBound)) return false
        val upperBound = Calendar.getInstance().also {
            it.time = SlotSearcherViewModel.viewModel!!.lastDayToSearch
        }
        // A day equal to lastDayToSearch is still inside the range.
        return !day.after(upperBound)
    }

    //Returns the chosen date and opens the ChooseAvailableTimePresenter for it
    private fun sendResult(eventDay: EventDay) {
        // Noon-ish hour keeps the date on the same calendar day when it is shifted by a time zone
        // offset in either direction.
        eventDay.calendar.set(Calendar.HOUR_OF_DAY, 11)
        // Built first so the same activity can both return a result and open the next screen
        // before finishing.
        val intent = DynamicViewActivity.DynamicPresenter.populateBundle(activity, ChooseAvailableTimePresenter::class.java)

        /**
         * If the slot search isn't done, search the slots available for the selected day
         */
        if (!navm.slotSearchDone) decoratorVM.searchDate(eventDay.calendar.time)

        //Return the selected date to the caller
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_KEY, eventDay.calendar.timeInMillis))
        //Pass the selected date on to the ChooseAvailableTimePresenter
        intent.putExtra(KEYDATE, eventDay.calendar.timeInMillis)
        // The next screen is started before finish so the picker is replaced by
        // ChooseAvailableTimePresenter.
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Intentionally a no-op
     */
    override fun finish() {}

    /**
     * Back never simply pops this screen; it always starts another presenter and finishes.
     */
    override fun onBackPressed() {
        /**
         * Two scenarios are possible here:
         *  1. A date was passed in: return the user to the ChooseAvailableTimePresenter for that date
         *  2. No date was passed in: return the user to the ChooseWhenWherePresenter
         */
        (activity.intent.getLongExtra(ARG_DATE, 0L)).also{ long ->
            if (long > 0){
                val intent = DynamicViewActivity.DynamicPresenter.populateBundle(activity, ChooseAvailableTimePresenter::class.java)
                //If the slot search isn't done, search the slots available for the day this calendar was opened on
                if (!navm.slotSearchDone) decoratorVM.searchDate(Date(long))
                navm.singleDaySearch = true
                activity.setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_KEY, long))
                //Pass the date on to the ChooseAvailableTimePresenter
                intent.putExtra(KEYDATE, long)
                activity.startActivity(intent)
                activity.finish()
            }
            else {
                // Going back to where/when discards the cached per-day slots and the search state
                // so the next search starts fresh.
                navm.dateToSlots.clear()
                navm.resetSearch()
                val intent = DynamicViewActivity.DynamicPresenter.populateBundle(activity, ChooseWhenWherePresenter::class.java)
                intent.putExtra(BACK, true)
                activity.setResult(Activity.RESULT_OK)
                activity.startActivity(intent)
                activity.finish()


            }
        }
    }


    /**
     * Nothing is saved; the picker rebuilds its state from the intent extras and shared view
     * models.
     */
    override fun saveToBundle(bundle: Bundle) { }


}
