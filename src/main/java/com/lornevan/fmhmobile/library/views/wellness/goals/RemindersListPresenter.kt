/*
 * Runs the reminders list screen. On setup it binds a RecyclerView of reminder cards, where the
 * trash icon or the delete button passes a DeleteReminderRequest to the request processor, and
 * btnForceRefresh asks for a RemindersFetchRequest. Results come back on the main thread as
 * event-bus events. A fetch result fills the list or shows the empty layout, a delete result
 * removes the row from the sticky fetch result's cache, and a notification check with unlisted
 * orders fetches again. onResume fetches only when no sticky result exists yet, and the top-level
 * helpers turn a reminder's Frequency and duration into card text.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.hunter.library.debug.HunterDebug
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.util.BaseNotificationPresenter
import com.lornevan.fmhmobile.library.views.wellness.goals.request.RemindersFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.measurements.MeasurementKind
import com.lornevan.fmhmobile.library.views.wellness.models.DayOfWeek
import com.lornevan.fmhmobile.library.views.wellness.models.DayOrSequence
import com.lornevan.fmhmobile.library.views.wellness.models.DayOrSequenceType
import com.lornevan.fmhmobile.library.views.wellness.models.DurationType
import com.lornevan.fmhmobile.library.views.wellness.models.FMHReminder
import com.lornevan.fmhmobile.library.views.wellness.models.Frequency
import com.lornevan.fmhmobile.library.views.wellness.models.FrequencyType
import com.lornevan.fmhmobile.library.views.wellness.models.MonthType
import com.lornevan.fmhmobile.library.views.wellness.models.WeekType
import com.lornevan.fmhmobile.library.views.wellness.request.DeleteReminderRequest
import com.lornevan.fmhmobile.library.views.wellness.request.GoalNotificationCheckRequest
import com.list.rados.fast_list.FastListAdapter
import com.list.rados.fast_list.bind

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RemindersListPresenter(activity: BaseActivity) : BaseNotificationPresenter<RemindersListView>(activity, false){

	override fun establishView(bundle: Bundle?): RemindersListView {
		return RemindersListView(activity)
	}

	override fun viewEstablished(view: RemindersListView) {
		super.viewEstablished(view)

		// The push banner starts hidden and a tap calls enablePush. The push callbacks near the
		// end of the class hide it again.
		baseView.viewNeedsPush.hide()
		baseView.viewNeedsPush.setOnClickListener { enablePush() }

        baseView.btnForceRefresh.setOnClickListener {
            sessionState.requestProcessor.acceptRequest(RemindersFetchRequest::class.java, sessionState.patientEventBus)
        }

		// Binds an empty list first; fetch events fill it later through update. The map predicate
		// always returns true, so every item uses card_goal_reminder, whose root view is cast to
		// SwipeRevealLayout and must be one, or the cast throws.
		val adapter = baseView.recyclerView.bind(emptyList<FMHReminder>())
				.map(R.layout.card_goal_reminder, { _, _ -> true }) { item ->
                val swipeRevealLayout = this as SwipeRevealLayout
				item.renderToCardGoalView(this)

                val trash = findViewById<AppCompatImageView>(R.id.iv_trash)
                // Drag and trash are re-enabled on every bind because a recycled card may still be
                // locked by an earlier delete.
                swipeRevealLayout.setLockDrag(false)
                swipeRevealLayout.setEnabled(true)
                trash.isEnabled = true

                // Read-only patients cannot swipe a card open and get no trash icon.
                if (sessionState.patientData.patient.isReadOnly) {
                    swipeRevealLayout.setLockDrag(true)
                    trash.hide()
                }

                // Shared by the trash icon and btnDelete. The card is closed and locked before the
                // request goes out, so further taps cannot send duplicate deletes while it is
                // pending. The row itself is removed only when a successful DeleteReminderRequest
                // event arrives.
                fun functionDeleteLocalViewWithDelay(it: View?) {
					swipeRevealLayout.close(true)
                    swipeRevealLayout.setLockDrag(true)
                    swipeRevealLayout.setEnabled(false)
					trash.isEnabled = false
					sessionState.requestProcessor.acceptRequest(
							DeleteReminderRequest.create(sessionState.patientEventBus, item.mId))
				}

				trash.setOnClickListener{ functionDeleteLocalViewWithDelay(it)}
				findViewById<TextView>(R.id.btnDelete).setOnClickListener{ functionDeleteLocalViewWithDelay(it)}
			}.layoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))

		baseView.recyclerView.adapter = adapter
	}

	@HunterDebug
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	fun onEvent(request: RemindersFetchRequest) {
		// Sticky, so on registering the presenter gets the last fetch result again without a new
		// request.
		if (request.isSuccessful()) {
			baseView.progressBarHolder.hide()
			val orders = request.response
			if (orders.isEmpty()) {
				baseView.layoutEmpty.show()
				baseView.ivEmpty.setImageResource(R.drawable.ic_wellness_reminder)
				baseView.tvNoData.setText(R.string.wellness_no_reminders)
				// The empty list is still pushed to the adapter so earlier cards disappear. This
				// is skipped while recyclerView is not yet bound.
				if (baseView.isRVInitialized)
					(baseView.recyclerView.adapter as? FastListAdapter<FMHReminder>)
							?.update(orders, { now, before, _ -> now.mId == before.mId })
			} else {
				baseView.layoutEmpty.hide()
                if (!baseView.isRVInitialized)
                    return

                // partial: compare displayed contents, otherwise compare identity
                (baseView.recyclerView.adapter as? FastListAdapter<FMHReminder>)
                        ?.update(orders, { now, before, partial ->
                            if (partial)
                                // In a partial comparison a card counts as unchanged only when
                                // name, type, description and frequency are all equal under their
                                // equals methods.
                                now.mName == before.mName &&
                                        now.mType == before.mType &&
                                        now.mDescription == before.mDescription &&
                                        now.mFrequency == before.mFrequency
                            else now.mId == before.mId
                        })
			}
		} else {
			baseView.progressBarHolder.hide()
			// On failure the spinner is hidden and a generic error with retry is shown.
			errorViewModel.handleErrorWithRetry(this, request, activity.getString(R.string.err_generic_data_error))
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(request: DeleteReminderRequest) {
		if (request.isSuccessful()) {
		    // The row is removed from the cache of the sticky fetch result, and the adapter is
		    // notified at the same index. For example, with cache [A, B, C], deleting B removes
		    // index 1 and calls notifyItemRemoved(1).
		    val currentOrders = sessionState.patientEventBus
                    .getStickyEvent(RemindersFetchRequest::class.java).cache

			val orderId = request.parameter.parameterObject
            // A bare reminder holding only the deleted id serves as the search key, so indexOf
            // finds it only if FMHReminder's equals matches on mId.
            val reminder = FMHReminder()
            reminder.mId = orderId

			val removeIndex = currentOrders.indexOf(reminder)
			// An index of -1 means the reminder is not in the cache, so nothing changes.
			if (removeIndex >= 0) {
				currentOrders.removeAt(removeIndex)
				baseView.recyclerView.adapter!!.notifyItemRemoved(removeIndex)
			}
		} else {
			errorViewModel.handleErrorWithRetry(this, request, activity.getString(R.string.err_delete_reminder))
		}
	}

	/**
	 * Unregistering stops this presenter from receiving further fetch, delete and check events.
	 */
	override fun finish() { sessionState.patientEventBus?.unregister(this) }

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(request: GoalNotificationCheckRequest) {
		// A refetch happens only when the check found unlisted orders. The spinner stays up until
		// the fetch event hides it.
		if (request.hadUnlistedOrders){
            baseView.progressBarHolder.show()
			sessionState.requestProcessor.acceptRequest(RemindersFetchRequest::class.java, sessionState.patientEventBus)
        }
	}

	override fun saveToBundle(bundle: Bundle) {}

	override fun ignoredNotificationRetry() {
		TODO("not implemented")
	}

	override fun otherUserHasPush() { baseView.viewNeedsPush.hide() }

	override fun pushAvailable() { baseView.viewNeedsPush.hide() }

	override fun pushSuccessful() { baseView.viewNeedsPush.hide() }

    override fun onResume() {
        super.onResume()
        val data = sessionState.patientEventBus
                .getStickyEvent(RemindersFetchRequest::class.java)

        // With a sticky result already present, the sticky subscriber above has delivered it on
        // registration, so no new request is made.
        if (data == null) {
            baseView.progressBarHolder.show()
            sessionState.requestProcessor.acceptRequest(RemindersFetchRequest::class.java, sessionState.patientEventBus)
        }
    }


    companion object {
        /**
         * Fills a card with the name, frequency and duration text and a type icon. Kinds not
         * listed pass resource id 0.
         */
        fun FMHReminder.renderToCardGoalView(
                view: View) {
            view.findViewById<TextView>(R.id.tv_reminder_name).text = mName
            view.findViewById<TextView>(R.id.tv_reminder_frequency).text = buildReminderFrequency(mFrequency)
            view.findViewById<TextView>(R.id.tv_reminder_duration).text = buildReminderDuration(mFrequency)

            view.findViewById<AppCompatImageView>(R.id.iv_reminder_type).setImageResource(
                    when (mType) {
                        MeasurementKind.BloodPressure -> R.drawable.ic_wellness_blood_pressure
                        MeasurementKind.Weight -> R.drawable.ic_wellness_weight
                        MeasurementKind.Mood -> R.drawable.ic_wellness_happy
                        MeasurementKind.BloodGlucose -> R.drawable.ic_wellness_blood_glucose
                        MeasurementKind.Something -> R.drawable.ic_wellness_reminder
                        MeasurementKind.Steps -> R.drawable.ic_wellness_steps
                        else -> 0
                    }
            )
        }
    }
}

/**
 * How often a reminder repeats, e.g. "Every 2 weeks on Monday, Friday at 8:00 AM".
 */
private fun buildReminderFrequency(frequency: Frequency): String {
    // `every` is both the plural quantity and the first format argument. For example, weekly with
    // every=2 on Monday and Friday picks the plural form for 2 and formats it with 2 and "Monday,
    // Friday". Any other frequency type gives the one-time text.
    val res = BaseApplication.getContext().resources
    val every = frequency.mEvery
    val repeat = when (frequency.mType) {
        FrequencyType.Daily -> res.getQuantityString(R.plurals.reminder_every_day, every, every)
        FrequencyType.Weekly -> res.getQuantityString(R.plurals.reminder_every_week, every, every,
                frequency.mWeeklyDays.joinToString(", ") { DayOfWeek.translate(it) })
        FrequencyType.Monthly -> res.getQuantityString(R.plurals.reminder_every_month, every, every,
                dayOfPeriod(res, frequency.mDayOrSequence))
        FrequencyType.Yearly -> res.getQuantityString(R.plurals.reminder_every_year, every, every,
                dayOfPeriod(res, frequency.mDayOrSequence), MonthType.translate(frequency.mMonth))
        else -> res.getString(R.string.reminder_once)
    }
    // The send time is a time of day, shown like "8:00 AM".
    return frequency.mSendTime?.let {
        // The repeat text is wrapped with the formatted send time; with no mSendTime it is
        // returned as is.
        res.getString(R.string.reminder_at_time, repeat, ResourceHelpers.timeFormat.get()!!.format(it))
    } ?: repeat
}

/**
 * The day a monthly or yearly reminder falls on: a day of the month, or a weekday of a week such as
 * "the First Monday".
 */
private fun dayOfPeriod(res: Resources, day: DayOrSequence): String =
        if (day.mType == DayOrSequenceType.Day) res.getString(R.string.reminder_on_day, day.mDayOfMonth ?: 0)
        else res.getString(R.string.reminder_on_sequence, WeekType.translate(day.mWeek), DayOfWeek.translate(day.mDayOfWeek))

/**
 * When a reminder runs: from its start date until an end date, for a number of times, or with no
 * end.
 */
private fun buildReminderDuration(frequency: Frequency): String {
    val res = BaseApplication.getContext().resources
    val duration = frequency.mDuration
    val format = ResourceHelpers.dateToAbbreviatedDateNoTime.get()!!
    val start = duration.mStartDate?.let { format.format(it) } ?: ""
    // A missing start date becomes an empty string and missing occurrences become 0, so the
    // strings always get an argument.
    val occurrences = duration.mOccurrences ?: 0
    return when (duration.mType) {
        // A missing end date leaves the end of the range empty.
        DurationType.Date -> res.getString(R.string.date_range, start, duration.mEndDate?.let { format.format(it) } ?: "")
        // The occurrence count picks the plural form, with arguments in the order start, then
        // count. For example, 5 occurrences from a start date fills the plural form for 5.
        DurationType.After -> res.getQuantityString(R.plurals.reminder_duration_after, occurrences, start, occurrences)
        else -> res.getString(R.string.reminder_duration_none, start)
    }
}
