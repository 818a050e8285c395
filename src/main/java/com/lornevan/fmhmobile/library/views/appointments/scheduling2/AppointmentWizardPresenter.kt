/*
 * Runs a multi-step appointment wizard inside DynamicViewActivity by mapping a page index to the
 * presenter shown for that step. A launcher packs the starting page into the intent,
 * establishMasterView copies it from the bundle into the top-level pg, and viewEstablished then
 * asks the base class to go to that page. Pages 0 and 1 list organizations and appointment types
 * from the shared NewAppointmentViewModel and mark the current choice with a check. A tap on a row
 * stores the choice in the view model and closes the activity. Pages 2 to 4 go to their own
 * presenters.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.MultiTextWithCheckBinding
import com.lornevan.fmhmobile.library.databinding.SingleTextWithCheckBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.MasterPresenter
import com.lornevan.fmhmobile.library.views.MasterPresenterView
import com.lornevan.fmhmobile.library.views.base.RecyclerViewPresenter
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.list.rados.fast_list.bind2

/**
 * Top-level state shared by every instance of this presenter. establishMasterView writes it and
 * viewEstablished reads it, so the bundle's page only takes effect if establishMasterView has
 * already run.
 */
var pg = 0

class AppointmentWizardPresenter(activity: BaseActivity, val bundle: Bundle? = null) : MasterPresenter<MasterPresenterView>(activity) {

    companion object {

        /**
         * The page is not put on the intent as a plain extra but nested in a bundle under
         * "dya_intent". For example, page 2 is carried as a bundle holding page=2.
         */
        fun launchAppointmentSchedule(activity: AppCompatActivity, page: Int) {
            val intent = Intent(activity, DynamicViewActivity::class.java)
            intent.putExtra("dya_intent", bundleOf(Pair("page", page)))
            DynamicViewActivity.DynamicPresenter.populateBundle(AppointmentWizardPresenter::class.java, intent)
            activity.startActivityForResult(intent, RC_WIZARD)
        }
    }

    /**
     * Built on first access from the activity and sessionState. The same instance then serves
     * locking, onResume checks and every page's list.
     */
    val appViewModel : NewAppointmentViewModel by lazy {
        NewAppointmentViewModel.buildAppointmentViewModel(activity, sessionState)
    }

    override fun viewEstablished(view: MasterPresenterView?) {
        super.viewEstablished(view)
        activity.showBackButton(true)
        activity.showProgressBar(false)
        super.goToPage(pg, false)
    }

    /**
     * Created when the presenter is constructed. establishMasterView hides its banner and returns
     * it as the master view.
     */
    val mpv = com.lornevan.fmhmobile.library.views.MasterPresenterView(activity)

    override fun establishMasterView(savedState: Bundle?): MasterPresenterView {

        // lockout our interface until we have everything set
        appViewModel.lockScreen(activity)

        // get rid of the screen transitions from the previous activity
        activity.overridePendingTransition(0, 0)

        // pick up our previous page position from the bundle (if it's available)
        // and make that the starting page
        pg = bundle?.getInt("page", 0) ?: 0

        // get rid of the banner we get for free
        mpv.bannerLayout?.hide()
        mpv.bannerLayout = null

        return mpv
    }

    override fun finish() {
        // Intentionally empty: this master presenter is never finished
    }

    override fun onBackPressed() {
        // pushing the back button just finishes our activity
        activity.finish()
    }

    override fun onResume() {
        // if no appointment is being built, exit immediately
        if (!appViewModel.building)
            // finish only schedules closing, so super.onResume still runs later in this same call.
            activity.finish()

        super.onResume()
    }

    /**
     * Saves our current position in the bundle so that we can continue where we left off.
     */
    override fun saveToBundle(bundle: Bundle) {
        // Writes the base class's current page, not pg. If the user was on page 3, a later
        // establishMasterView that gets this bundle reads 3 back into pg.
        bundle.putInt("page", page)
    }

    override fun swapPresenter(page: Int, goingBack: Boolean, bundle: Bundle?): DynamicViewActivity.DynamicPresenter<*> {
        // Index of wizard steps: 0 organization, 1 appointment type, 2 provider, 3 when and where,
        // 4 reason.
        return when (page) {
            0 -> {
                // launch choose org
                activity.setTitle(activity.getString(R.string.choose_org))
                activity.showProgressBar(true)
                // The organization page always starts with a fresh list presenter. Its progress
                // bar stays on until the recycler initializer runs.
                val rvPresenter = RecyclerViewPresenter(activity)
                rvPresenter.recyclerIniter = { rv ->
                    rvPresenter.disableSwipeToRefresh()
                    activity.showProgressBar(false)
                    rv.bind2(appViewModel.orgCache,
                            { parent, _ -> SingleTextWithCheckBinding.inflate(activity.layoutInflater, parent, false) }) { binding, org ->
                        binding.name.text = org.shortName
                        appViewModel.currOrg?.let {
                            if (it.id == org.id) {
                                binding.itvCheck.show()
                            } else {
                                binding.itvCheck.hide()
                            }
                        }
                        binding.root.setOnClickListener {
                            activity.showProgressBar(true)
                            appViewModel.selectOrg(org)
                            // Recording the organization and closing the activity happen in one
                            // tap. The progress bar shown just before gives feedback while the
                            // activity closes.
                            activity.finish()
                        }
                    }
                }
                return rvPresenter
            }
            1 -> {
                // launch choose appt type
                activity.setTitle(activity.getString(R.string.choose_appt_type))
                // If the previous step was already a list, its presenter is reused and only the
                // initializer is replaced. Going from page 0 to page 1 therefore keeps the same
                // RecyclerViewPresenter.
                val rvPresenter = if (currentPresenter is RecyclerViewPresenter) {
                    currentPresenter as RecyclerViewPresenter
                } else {
                    RecyclerViewPresenter(activity)
                }

                rvPresenter.recyclerIniter = { rv ->
                    rvPresenter.disableSwipeToRefresh()
                    appViewModel.apptTypeLiveData.removeObservers(activity)
                    appViewModel.apptTypeLiveData.observe(activity) { typeReq ->
                        if (!typeReq.success) {
                            // A failed request offers a retry. Accepting selects the current
                            // organization again and declining clears it with null. currOrg!!
                            // throws if no organization is set when retry is chosen.
                            RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, typeReq, R.string.err_appt_type) { retry ->
                                if (retry) {
                                    appViewModel.selectOrg(appViewModel.currOrg!!)
                                } else {
                                    appViewModel.selectOrg(null)
                                }
                            }
                        }
                        activity.showProgressBar(false)
                        // With no types returned, the list is hidden and a message naming the
                        // current organization is shown instead.
                        if (typeReq.responseCache.isEmpty()) {
                            rv.hide()
                            rvPresenter.extraTextIniter = { tv ->
                                tv.text = activity.getString(R.string.no_appt_types, appViewModel.currOrg?.name, activity.getString(R.string.fmh_name))
                                tv.background = null
                                tv.show()
                            }
                        } else {
                            rv.bind2(typeReq.responseCache,
                                    { parent, _ -> MultiTextWithCheckBinding.inflate(activity.layoutInflater, parent, false) }) { binding, type ->
                                binding.tvMain.text = type.mName
                                // The description line appears only when it is not blank. tvSub2
                                // is hidden on every row.
                                if (type.mDescription.isNullOrBlank()) {
                                    binding.tvSub1.hide()
                                } else {
                                    binding.tvSub1.show()
                                    binding.tvSub1.text = type.mDescription
                                }
                                binding.tvSub2.hide()
                                appViewModel.currApptType?.let {
                                    // The check is matched by name, not id. Two types sharing a
                                    // name would both show the check.
                                    if (it.mName.contentEquals(type.mName)) {
                                        binding.itvCheck.show()
                                    } else {
                                        binding.itvCheck.hide()
                                    }
                                }
                                binding.root.setOnClickListener {
                                    activity.showProgressBar(true)
                                    appViewModel.selectAppointmentType(type)
                                    // As on page 0, the type is stored and the activity closes
                                    // straight after the tap.
                                    activity.finish()
                                }
                            }
                        }
                    }
                }
                return rvPresenter
            }
            2 -> {
                // Each visit to pages 2, 3 or 4 builds a new presenter for that step.
                return ChooseProviderPresenter(activity)
            }
            3 -> {
                return ChooseWhenWherePresenter(activity)
            }
            4 -> {
                return AppointmentReasonPresenter(activity)
            }
            else -> {
                // Any page number outside 0 to 4 keeps this wizard presenter itself as the current
                // one.
                this
            }
        }
    }
}
