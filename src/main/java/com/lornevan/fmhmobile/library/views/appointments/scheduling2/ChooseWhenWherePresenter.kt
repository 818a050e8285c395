/*
 * Shows the screen where the user picks when and where to book, with the chosen provider's details
 * at the top, and sends them on to either a date picker or an availability finder. establishView
 * locks the screen to portrait, inflates the layout, reads the BACK extra and subscribes to the
 * scheduling options on the shared NewAppointmentViewModel. viewEstablished then builds the header
 * and toolbar and wires up the two choices. When options arrive without direct options, the screen
 * closes and goes straight to FindATimeMasterPresenter. Both choices hand the options to
 * SlotSearcherViewModel before launching the next screen and closing this one.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.ViewApptWhenwhereBinding
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.appointments.models.SchedulableAppointmentOptionsResponse
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime.BACK
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime.ChooseAvailableTimePresenter
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime.DecoratedDatePickerPresenter
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime.FindATimeMasterPresenter
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.findtime.SlotSearcherViewModel

class ChooseWhenWherePresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {

    /**
     * buildAppointmentViewModel returns the instance every scheduling screen shares, so options
     * stored here are visible to the screens launched next. lockScreen in establishView is its
     * first use.
     */
    private val navm: NewAppointmentViewModel by lazy { NewAppointmentViewModel.buildAppointmentViewModel(activity, sessionState) }
    private lateinit var binding: ViewApptWhenwhereBinding
    /**
     * Set in establishView from the intent; viewEstablished reads it afterwards to pick the
     * toolbar setup.
     */
    private var backPressed = false
    /**
     * Never reassigned in this class, so the date picker path passes true to optionsFetched and
     * the time finder path passes false.
     */
    private var isCalendarSearch = true


    override fun establishView(savedState: Bundle?): View {
        navm.lockScreen(activity)

        binding = ViewApptWhenwhereBinding.inflate(LayoutInflater.from(activity))
        // The BACK extra decides which toolbar setup viewEstablished uses.
        backPressed = activity.intent.getBooleanExtra(BACK, false)

        navm.whenWhereLiveData
                .observe(
                        activity, Observer<RepositoryWebRequest<SchedulableAppointmentOptionsResponse>> { request: RepositoryWebRequest<SchedulableAppointmentOptionsResponse> ->
                            if (request.success) {
                                // A failed request leaves schedulingOptions as it was; the click
                                // handlers below read this value.
                                navm.schedulingOptions = request.responseCache

                                //no direct options, send them to the availability finder
                                navm.schedulingOptions?.mDirectOptions ?: kotlin.run {
                                    activity.finish()
                                    val i = DynamicViewActivity.DynamicPresenter.populateBundle(activity, FindATimeMasterPresenter::class.java)
                                    // RC_MASTERTIME is the request code receiveActivityResult
                                    // matches to close this screen on an OK result.
                                    activity.startActivityForResult(i, ChooseAvailableTimePresenter.RC_MASTERTIME)
                                }
                            }


                        }
                )


        return binding.root
    }

    override fun viewEstablished(view: View?) {
        super.viewEstablished(view)
        //set the details at the top of the page
        val selectedProviderPresenter = SelectedProviderPresenter(activity, false)
        // The header is built by a separate presenter with no saved state; this screen shows its
        // organization line and hides its specialty.
        val providerDetailsView: View = selectedProviderPresenter.establishView(null)
        selectedProviderPresenter.tvOrg.show()
        selectedProviderPresenter.tvSpecialty.hide()
        binding.layoutDetails.addView(providerDetailsView)

        // With BACK set, the layout's own toolbar becomes the action bar with an up arrow;
        // otherwise that toolbar is hidden and the activity's title and back button are used.
        if (backPressed) {
            activity.setSupportActionBar(binding.toolbar.toolbar)
            activity.supportActionBar?.let {
                it.setTitle(R.string.choose_whenwhere)
                it.setDisplayShowHomeEnabled(true)
                it.setDisplayHomeAsUpEnabled(true)
            }
        } else {
            binding.toolbar.root.hide()
            activity.setTitle(activity.getString(R.string.choose_whenwhere))
            activity.showBackButton(true)
        }

        activity.showProgressBar(false)


        // Both handlers fill SlotSearcherViewModel before leaving, because the next screen
        // searches with those options; the search flag is true here.
        binding.tvPickDate.setOnClickListener {
            //set the data for the finder
            SlotSearcherViewModel.getViewModel()!!.optionsFetched(navm.schedulingOptions, isCalendarSearch)

            //launch the pick-a-date
            DecoratedDatePickerPresenter.launchDatePicker(activity, activity.getString(R.string.appt_pick_a_date))
            // Finishing right after the launch takes this screen off the back stack.
            activity.finish()
        }

        binding.tvFna.setOnClickListener {
            //set the data for the time finder
            SlotSearcherViewModel.getViewModel()!!.optionsFetched(navm.schedulingOptions, !isCalendarSearch)

            //launch Time finder
            val i = DynamicViewActivity.DynamicPresenter.populateBundle(activity, ChooseAvailableTimePresenter::class.java)
            activity.startActivity(i)
            activity.finish()
        }


    }

    override fun saveToBundle(bundle: Bundle) {

    }

    override fun finish() {

    }

    override fun onBackPressed() {
        activity.finish()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the home/up item is consumed; a null item or any other id returns false so other
        // handlers can take it.
        if(item?.itemId != android.R.id.home){
            return false
        }

        activity.finish()
        return true
    }


    /**
     * Only the availability finder's and the date picker's request codes are handled; any other
     * request code is ignored.
     */
    override fun receiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // wizard returned OK
            ChooseAvailableTimePresenter.RC_MASTERTIME -> {
                // Any other result code leaves this screen open.
                if(resultCode == Activity.RESULT_OK){
                    //job done
                    activity.finish()
                }
            }

            // date picker returned a date
            DecoratedDatePickerPresenter.RESULT_CODE -> {
                if (resultCode == Activity.RESULT_OK){
                    // A missing intent or extra gives -1.
                    val selectedDateLong = data?.getLongExtra(DecoratedDatePickerPresenter.RESULT_KEY, -1L) ?: -1L

                    // Passes the picked date as a long to the time finder, or -1 when nothing came
                    // back.
                    ChooseAvailableTimePresenter.launch(activity, selectedDateLong)
                }
            }
        }
    }


}
