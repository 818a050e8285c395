/*
 * Shows the first day from a requested date that has open appointment slots, grouped into rows by
 * location, with a loading view until the slots are ready. establishView rounds the date from the
 * launching intent to 11:00 and hands it to waitForData. waitForData reads the shared dateToSlots
 * map under the view model's read lock. It retries every 500 ms on the companion handler while
 * fetches are still outstanding, and it steps forward one day at a time past empty days. Clicks
 * and activity results relaunch this screen for another date, open other scheduling screens, or
 * route the user through the telehealth terms-of-service flow, which the video-visit observer
 * starts.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.businessobjects.appointments.SchedulableAppointmentSlot
import com.lornevan.fmhmobile.library.custom.TelehealthTermsOfServicePresenter
import com.lornevan.fmhmobile.library.databinding.ViewLocationShimBinding
import com.lornevan.fmhmobile.library.databinding.ViewNextavailableApptBinding
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.AppointmentWizardPresenter
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentLandingPresenter
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentViewModel
import com.lornevan.fmhmobile.library.views.videovisit.data.models.TOSResponse
import com.list.rados.fast_list.bind2
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.SortedSet
import java.util.TimeZone

class ChooseAvailableTimePresenter(
  activity: BaseActivity
) : DynamicViewActivity.DynamicPresenter<View>(activity) {
  /**
   * The day on screen, always rounded by roundDate; waitForData advances it as it skips empty
   * days, and the next-available click counts from it.
   */
  private lateinit var currentDate: Date
  /**
   * Assigned only when the terms-of-service live data emits; receiveActivityResult checks
   * isInitialized before using it.
   */
  private lateinit var response: RepositoryWebRequest<TOSResponse>
  val binding by lazy { ViewNextavailableApptBinding.inflate(LayoutInflater.from(activity)) }
  private val slotVM by lazy { SlotSearcherViewModel.buildSlotSearcherViewModel(activity) }
  /**
   * The non-null assertion runs during construction, because the videoVisitResult initializer
   * reads this property, so construction throws if the shared view model is absent.
   */
  private val nextApptVm by lazy { NewAppointmentViewModel.getAppViewModel()!! }
  private val chooseTimeVM by lazy { ViewModelProvider(activity).get(ChooseAvailableTimeViewModel::class.java) }
  /**
   * Keys are (VV_LOCATION, null) for the single video-visit bucket or (null, location name) for
   * in-person slots; each sorted set orders its slots and drops slots that compare equal. Entries
   * persist for the life of this presenter.
   */
  private val locMap = hashMapOf<Pair<String?, String?>, SortedSet<SchedulableAppointmentSlot>>()
  /**
   * The observer is tied to the activity lifecycle and is removed when it is destroyed. After the
   * ToS flow starts, videoVisitResult is nulled but the observer stays attached. When no video visit is available
   * for a selected slot, this screen is closed.
   */
  var videoVisitResult: Unit? = nextApptVm.isVideoVisitLiveData.observe(activity) { vvEnabledForProvider ->
    if (nextApptVm.currApptSlot != null) {
      // Video visits that are enabled while showTOS is false also reach the else branch, so the
      // screen closes in that case too.
      if (vvEnabledForProvider && nextApptVm.showTOS) {
        acceptedTelehealthToS()
        videoVisitResult = null
      }
      else activity.finish()
    }
  }

  override fun establishView(savedState: Bundle?): View {
    nextApptVm.lockScreen(activity)
    // With no extra, the current time is used, so a launch at 15:42 searches today at
    // 11:00:00.000.
    val longExtra = activity.intent.getLongExtra(KEY_DATE, System.currentTimeMillis())
    currentDate = roundDate(Date(longExtra))
    // A single-day search shows a fixed date in the spinner text; otherwise the text follows
    // spinnerDateLiveData as the search moves across days.
    if (nextApptVm.singleDaySearch)
      binding.viewLoading.text = activity.getString(R.string.slot_spinner_text_single,
        ResourceHelpers.textStyleDateFormatter.get()?.format(currentDate)
      )
    else nextApptVm.spinnerDateLiveData.observe(activity) {
      binding.viewLoading.text = activity.getString(R.string.slot_spinner_text, it)
    }
    activity.showProgressBar(false)
    show(binding.viewLoading)
    binding.viewLoading.setName(activity.getString(R.string.slot_spinner_header), true)
    binding.viewLoading.setCancel(activity.getString(R.string.cancel_search))
    binding.viewLoading.setOnCancelClickListener {
      slotVM.cancelSearch()
      // Passing null removes every pending waitForData retry on the shared handler, so none runs
      // after this screen finishes.
      handler.removeCallbacksAndMessages(null)
      activity.finish()
    }
    val intro = activity.getString(R.string.lbl_nextavailable_intro, nextApptVm.currProviderDto?.mPersonName?.preferredFullName)
    binding.tvNextavailableIntro.text = HtmlCompat.fromHtml(intro, HtmlCompat.FROM_HTML_MODE_LEGACY)
    // waitForData can move currentDate forward on the same call while it skips empty days, so the
    // time note below uses the day it reached.
    waitForData(currentDate)
    val timeNote = activity.getString(
      R.string.lbl_time_note,
      ResourceHelpers.getDisplayStringLongForTz(currentDate, TimeZone.getDefault())
    )
    binding.tvTimenote.text = HtmlCompat.fromHtml(timeNote, HtmlCompat.FROM_HTML_MODE_LEGACY)
    return binding.root
  }

  override fun saveToBundle(bundle: Bundle) { }

  override fun finish() { }

  override fun viewEstablished(view: View?) {
    super.viewEstablished(view)
    activity.setSupportActionBar(binding.toolbar.toolbar)
    activity.supportActionBar?.apply {
      setTitle(R.string.choose_whenwhere)
      setDisplayShowHomeEnabled(true)
      setDisplayHomeAsUpEnabled(true)
    }
    // A single handler serves all five links and dispatches on the clicked view's id.
    val onClickFunction = { v: View ->
      when (v.id) {
        R.id.tv_fna -> {
          nextApptVm.singleDaySearch = false
          // A next day past the last day of the loaded month resets slotSearchDone and asks slotVM
          // to fetch from that day before this screen is relaunched for it.
          if (getNextDay(currentDate).after(slotVM.lastDayOfMonth)) {
            nextApptVm.slotSearchDone = false
            slotVM.pickDate(getNextDay(currentDate))
          }
          // fromSame = true makes launch finish this screen before it starts the new one.
          launch(
            activity = activity,
            millis = getNextDay(currentDate).time,
            fromSame = true
          )
        }
        // receiveActivityResult finishes this screen when this request returns RESULT_OK.
        R.id.tv_cantfind -> activity.startActivityForResult(
          DynamicViewActivity.DynamicPresenter.populateBundle(activity, FindATimeMasterPresenter::class.java),
          RC_MASTERTIME
        )
        R.id.tv_pick_diff_type -> AppointmentWizardPresenter.launchAppointmentSchedule(
          activity, 1
        ).also { activity.finish() }
        R.id.tv_pick_date -> {
          val string = activity.getString(R.string.appt_pick_a_date)
          DecoratedDatePickerPresenter.launchDatePicker(
            activity,
            string,
            currentDate
          ).also { activity.finish() }
        }
        R.id.tv_pick_diff_provider ->
          AppointmentWizardPresenter.launchAppointmentSchedule(activity, 2).also {
            activity.finish()
          }
      }
    }
    binding.tvFna.setOnClickListener { onClickFunction (it) }
    binding.tvCantfind.setOnClickListener { onClickFunction (it) }
    binding.tvPickDate.setOnClickListener { onClickFunction (it) }
    binding.tvPickDiffProvider.setOnClickListener { onClickFunction (it) }
    binding.tvPickDiffType.setOnClickListener { onClickFunction (it) }
  }

  /**
   * Clears showTOS on the first successful response, so later emissions of the same live data
   * change nothing. An expired cache opens the terms screen; otherwise the screen closes.
   */
  private fun acceptedTelehealthToS() {
    activity.showProgressBar(true)
    if (nextApptVm.showTOS) {
      nextApptVm.telehealthToS
      nextApptVm.telehealthToSLiveData.observe(activity) {
        activity.showProgressBar(false)
        response = it
        if (it.isSuccessful && nextApptVm.showTOS) {
          nextApptVm.showTOS = false
          if (response.responseCache.mExpired) {
            TelehealthTermsOfServicePresenter.startTosActivity(activity, nextApptVm.currOrg?.id, false, true)
          } else activity.finish()
        }
      }
    }
  }

  /**
   * Calendar.add on DATE rolls over month and year ends and keeps the 11:00 wall-clock time, so
   * Jan 31 11:00 becomes Feb 1 11:00.
   */
  private fun getNextDay(date: Date): Date {
    val c = Calendar.getInstance()
    c.time = date
    c.add(Calendar.DATE, 1) // number of days to add
    return c.time
  }

  /**
   * Any two instants on the same local day map to the same Date, for example 08:05 and 22:30 both
   * become 11:00:00.000. dateToSlots lookups and the end-of-search comparison rely on this.
   */
  private fun roundDate(date: Date): Date = GregorianCalendar().apply {
    time = date
    set(Calendar.HOUR_OF_DAY, 11)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
  }.time

  private fun waitForData(dateToSearch: Date) {
    currentDate = dateToSearch
    val formattedDate = ResourceHelpers.textStyleDateFormatter.get()!!.format(dateToSearch)
    // Each recursive call takes its own read lock and releases it in its own finally, even when
    // rendering throws.
    nextApptVm.mapLock.readLock().lock()
    // Rounded so that an equality test against dateToSearch can match the last searchable day.
    val date = roundDate(slotVM.lastDayToSearch)
    try {
      // A day with no key after the futures and slotCounter values match is not retried; it falls
      // through to the empty-day branch.
      when {
        // slots for this day are still being fetched; check again shortly
        !nextApptVm.dateToSlots.containsKey(dateToSearch) &&
          nextApptVm.futures != nextApptVm.slotCounter ->
          handler.postDelayed({ waitForData(dateToSearch) }, 500)
        // Covers days fetched with no slots as well as days that never got an entry.
        nextApptVm.dateToSlots[dateToSearch].isNullOrEmpty() -> {
          when {
            // Clearing singleDaySearch at the end makes the next-available click run a multi-day
            // search.
            nextApptVm.singleDaySearch -> {
              val string = SpannableString(
                activity.getString(R.string.no_appt_openings_day, formattedDate)
              )
              // The bold span covers the last formattedDate.length characters, which assumes the
              // formatted date is the end of the localized string.
              string.setSpan(StyleSpan(Typeface.BOLD),
                string.length - formattedDate.length, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
              hide(binding.viewLoading)
              hide(binding.rvLocation)
              hide(binding.layoutFnaFound)
              binding.tvCantfind.text = activity.getString(R.string.schedule_around_you)
              binding.tvFna.text =
                activity.getString(R.string.find_next_avail_starting,
                  ResourceHelpers.textStyleDateNoWeekdayFormatter.get()!!.format(getNextDay(dateToSearch))
                )
              binding.tvNoApptOpenings.text = string
              show(binding.tvNoApptOpenings)
              show(binding.tvPickDiffProvider)
              show(binding.tvPickDiffType)
              nextApptVm.singleDaySearch = false
            }
            // Because && binds tighter than ||, this holds for any day after the last searchable
            // day L. It also holds for day L itself, but only when the search is done and the two
            // counters match. Otherwise control steps to the next day.
            nextApptVm.slotSearchDone && nextApptVm.futures == nextApptVm.slotCounter &&
              dateToSearch == date || dateToSearch.after(date) -> {
              hide(binding.viewLoading)
              hide(binding.rvLocation)
              // If an earlier day had slots, the text says there are no more openings. If no day
              // had any, the pick-date link is hidden as well.
              if (nextApptVm.dateToSlots.values.any { !it.isNullOrEmpty() }) {
                hide(binding.tvFna)
                hide(binding.layoutFnaFound)
                binding.tvNoApptOpenings.text =
                  activity.getString(R.string.no_more_appt_openings)
                binding.tvCantfind.text = activity.getString(R.string.schedule_around_you)
                show(binding.tvNoApptOpenings)
                show(binding.tvPickDiffProvider)
                show(binding.tvPickDiffType)
              } else {
                hide(binding.tvFna)
                hide(binding.layoutFnaFound)
                hide(binding.tvPickDate)
                binding.tvCantfind.text = activity.getString(R.string.schedule_around_you)
                show(binding.tvNoApptOpenings)
                show(binding.tvPickDiffProvider)
                show(binding.tvPickDiffType)
              }
            }
            else -> waitForData(getNextDay(dateToSearch))
          }
        }
        else -> {
          binding.tvDate.text = formattedDate
          hide(binding.viewLoading)
          hide(binding.tvNoApptOpenings)
          show(binding.rvLocation)
          show(binding.layoutFnaFound)
          // Not null here, because the branch above handled null and empty.
          nextApptVm.dateToSlots[dateToSearch]!!.forEach {
            if (it.mIsVideoVisit) {
              // A video-visit slot goes into the shared VV_LOCATION bucket only when the map is
              // empty or some stored slot has a different time. The sorted set also drops slots
              // that compare equal.
              if (locMap.isEmpty() || locMap.values.any { set -> set.any { set ->
                  set.mSlotDateTime != it.mSlotDateTime
                } }) locMap.getOrPut(Pair(VV_LOCATION, null)) { sortedSetOf() }.add(it)
            }
            else locMap.getOrPut(Pair(null, it.mLocation?.name)) { sortedSetOf() }.add(it)
          }
          // video visits first, then locations by name
          bind2(
            binding.rvLocation,
            locMap.keys.sortedWith(compareBy<Pair<String?, String?>> { it.first == null }.thenBy { it.second }),
            {
              // Each row gets its own shim, inflated without attaching it to the parent, as the
              // list adapter requires.
              parent, _ -> ViewLocationShimBinding.inflate(
                LayoutInflater.from(activity),
                parent,
                false
              )
            }
          ) {
            // Every row hides its own date and time views; LocationShimView fills the row from
            // that key's slot set.
            iLoc ->
              val bndng = this as ViewLocationShimBinding
              hide(bndng.tvDate)
              hide(bndng.tvTime)
              LocationShimView(activity, bndng, nextApptVm).populateShim(locMap[iLoc], chooseTimeVM)
          }
        }
      }
    } finally {
      // Runs after every branch, including a scheduled retry, so the link stays hidden whenever
      // indirect scheduling is blocked.
      if (nextApptVm.shouldPreventIndirectScheduling) hide(binding.tvCantfind)
      nextApptVm.mapLock.readLock().unlock()
    }
  }

  /**
   * Clears the selected slot and drops pending retries before the default back handling.
   */
  override fun onBackPressed() {
    nextApptVm.selectAppointmentSlot(null)
    handler.removeCallbacksAndMessages(null)
    activity.doBackPressed()
  }

  override fun receiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      RC_MASTERTIME -> if (resultCode == Activity.RESULT_OK) activity.finish()
      // The result from the terms-of-service screen. Every outcome returns to the landing screen
      // with the stack above it cleared.
      TelehealthTermsOfServicePresenter.REQUEST_CODE -> {
        when(resultCode) {
          Activity.RESULT_OK -> {
            nextApptVm.showTOS = false
            // The cache flag is cleared only when acceptedTelehealthToS has already set response.
            if (::response.isInitialized) response.responseCache.mExpired = false
          }
          Activity.RESULT_CANCELED -> {
            nextApptVm.selectAppointmentSlot(null)
          }
          // Declining means the terms must be shown again next time.
          TelehealthTermsOfServicePresenter.RESULT_DECLINED ->  {
            nextApptVm.selectAppointmentSlot(null)
            nextApptVm.showTOS = true
          }
        }
        // CLEAR_TOP with SINGLE_TOP returns to an existing landing screen and removes the screens
        // above it.
        DynamicViewActivity.DynamicPresenter.populateBundle(activity, NewAppointmentLandingPresenter::class.java).apply {
          flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
          addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
          activity.startActivity(this)
        }
        activity.finish()
      }
      // This screen finishes first, then a new instance starts for the picked time. A missing
      // extra gives -1.
      DecoratedDatePickerPresenter.RESULT_CODE -> if (resultCode == Activity.RESULT_OK) {
        activity.finish()
        val long = data!!.getLongExtra(DecoratedDatePickerPresenter.RESULT_KEY, -1)
        DynamicViewActivity.DynamicPresenter.populateBundle(activity, ChooseAvailableTimePresenter::class.java).apply {
          putExtra(KEY_DATE, long)
          activity.startActivity(this)
        }
      }
    }
  }

  companion object {
    /**
     * When fromSame is true, the caller finishes and the new screen starts in a new task that
     * returns to home. When it is null or false, the screen just opens on top.
     */
    fun launch(activity: Activity, millis: Long, fromSame: Boolean? = null) {
      DynamicViewActivity.DynamicPresenter.populateBundle(activity, ChooseAvailableTimePresenter::class.java).apply {
        if (fromSame == true) {
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME)
          activity.finish()
        }
        putExtra(KEY_DATE, millis)
        activity.startActivity(this)
      }
    }

    private const val KEY_DATE = "keydate"
    const val RC_MASTERTIME = 1003
    /**
     * Created with no looper, so it posts to the looper of the thread that initializes the
     * companion. It is shared by every instance, so one instance's
     * removeCallbacksAndMessages(null) clears the retries of all of them.
     */
    val handler = Handler()
  }
}

    const val BACK = "back"
    /**
     * Used as the first element of the locMap key for the video-visit bucket, which the row sort
     * places ahead of the location keys.
     */
    const val VV_LOCATION = "vv_location"
