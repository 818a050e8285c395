/*
 * Runs a provider search screen: typing in the search field is debounced into a filter request on
 * the provider view model, and the view model's cached providers are shown in a list. Results
 * arrive through filteredProvidersLiveData. While a filtered search is active, each page is saved
 * and the next page is requested until none remain, and the list is rebuilt from providerCache on
 * each emission. Picking a provider stores it on the appointment view model, resets the search
 * state and opens a details screen for a result. Pending searches live in searchScope, whose
 * children are cancelled on finish and back.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findprovider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity.DynamicPresenter
import com.lornevan.fmhmobile.library.databinding.MultiTextWithCheckBinding
import com.lornevan.fmhmobile.library.databinding.ViewFindAProviderBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.NewAppointmentViewModel
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.SchedulableProviderDto
import com.list.rados.fast_list.bind2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProviderSearchPresenter(activity: BaseActivity) :
        DynamicPresenter<View>(activity) {

    private val binding: ViewFindAProviderBinding by lazy { ViewFindAProviderBinding.inflate(LayoutInflater.from(activity)) }
    private val providerViewModel by lazy { NewProviderSearchViewModel.buildProviderViewModel(activity) }
    private val navm by lazy { NewAppointmentViewModel.buildAppointmentViewModel(activity, sessionState) }
    /**
     * The SupervisorJob keeps one failed debounce job from cancelling the scope, and
     * cancelChildren later stops pending searches while leaving the scope usable.
     */
    private val searchScope = CoroutineScope(Dispatchers.Main + SupervisorJob())


    override fun establishView(bundle: Bundle?): View {
        navm.lockScreen(activity as BaseActivity)
        activity.setSupportActionBar(binding.toolbar.toolbar)
        activity.setTitle(R.string.find_a_provider)
        binding.providerSearch.addTextChangedListener(
            object : TextWatcher {
                private val DELAY: Long = 500 // Milliseconds
                val uiScope = searchScope
                var lastInput: String = ""
                var debounceJob: Job? = null
                // Each edit cancels the pending job and starts a new 500 ms job only when the text
                // differs from lastInput, so typing "a" then "ab" quickly runs a single search for
                // "ab". An event carrying the same text as lastInput cancels the pending job
                // without starting another.
                override fun afterTextChanged(editable: Editable?) {
                    if (editable != null) {
                        val s = editable.toString()
                        debounceJob?.cancel()
                        if (lastInput != s) {
                            lastInput = s
                            debounceJob = uiScope.launch {
                                delay(DELAY)
                                // The job searches only if no newer text has replaced the one it
                                // was started for.
                                if (lastInput == s) {
                                    onSearchClicked()
                                }
                            }
                        }
                    }
                }

                override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                ) {
                }

                override fun onTextChanged(
                        charSequence: CharSequence?,
                        i: Int,
                        i1: Int,
                        i2: Int
                ) {
                }
            }

        )

        // The filter screen is opened without a result; onResume reads the filter count when this
        // screen returns.
        binding.fab.setOnClickListener {
            val intent = DynamicPresenter.populateBundle(
                    activity,
                    ProviderSearchFilterPresenter::class.java
            )
            activity.startActivity(intent)
        }

        return binding.root
    }

    override fun viewEstablished(view: View?) {
        super.viewEstablished(view)
        // Clearing the search text also fires the text watcher, so if the text was not already
        // empty, a search with no query follows 500 ms later.
        binding.llFiltersApplied.setOnClickListener {
            providerViewModel.providerCache.clear()
            providerViewModel.clearAllFilters()
            binding.providerSearch.text.clear()
            binding.llFiltersApplied.hide()
            binding.fabCount.hide()
        }
        providerViewModel.filteredProvidersLiveData.observe(activity) { prReq ->
            if (providerViewModel.filtered) {
                // Pages accumulate one emission at a time; each save is followed by a request for
                // the next page until mHasNext is false. mHasNext being true is taken to mean
                // mNextPageToken is present, and a null token there throws.
                providerViewModel.saveFilteredProviders(prReq.responseCache.mPage)
                if (prReq.responseCache.mHasNext)
                    providerViewModel.getMoreProviders(prReq.responseCache.mNextPageToken!!)
                else
                    providerViewModel.resetContinuationToken()
            }
            (activity as BaseActivity).showProgressBar(false)
            (activity as BaseActivity).showBackButton(true)
            (activity as BaseActivity).window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
            // A null or empty cache shows the no-providers message instead of the list.
            if (providerViewModel.providerCache.isNullOrEmpty()) {
                binding.rvProvider.hide()
                binding.tvNoproviders.show()
            } else {
                //update list
                binding.tvNoproviders.hide()
                binding.rvProvider.show()
                // The adapter is rebuilt on each emission from a copy of the cache. A click stores
                // the provider as chosenProvider, clears filtered state and filters, and opens the
                // details screen with the provider's badge under BADGE, so providerView must not
                // be null there.
                binding.rvProvider
                    .bind2(
                        this.providerViewModel.providerCache.toMutableList()
                    ).map<SchedulableProviderDto, MultiTextWithCheckBinding>(
                        create = { parent, _ ->
                            MultiTextWithCheckBinding.inflate(
                                (activity as BaseActivity).layoutInflater,
                                parent,
                                false
                            )
                        },
                        bind = { multiTextWithCheckBinding, schedulableProviderDto ->
                            multiTextWithCheckBinding.text1.text =
                                schedulableProviderDto.providerView?.displayName
                            multiTextWithCheckBinding.text2.hide()
                            multiTextWithCheckBinding.cbCheckbox.isChecked = false
                        },
                        click = { multiTextWithCheckBinding, schedulableProviderDto ->
                            multiTextWithCheckBinding.text1.text =
                                schedulableProviderDto.providerView?.getDisplayName()
                            multiTextWithCheckBinding.text2.hide()
                            multiTextWithCheckBinding.cbCheckbox.isChecked = false

                            navm.chosenProvider = schedulableProviderDto

                            providerViewModel.filtered = false
                            providerViewModel.clearFilteredProviders()
                            providerViewModel.clearAllFilters()

                            //start next activity result
                            val intent = populateBundleWithSessionState(
                                    activity,
                                    ProviderDetailsOtherPresenter::class.java,
                                    hashMapOf(BADGE to schedulableProviderDto.providerView!!.badge)
                            )
                            activity.doActivityResult(intent, RC_PROVIDERDETAILS)
                        }
                    )


            }
        }
    }

    override fun finish() {
        // Cancelling here stops a debounced search from running after the screen finishes.
        searchScope.coroutineContext.cancelChildren()
        binding.rvProvider.adapter?.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        searchScope.coroutineContext.cancelChildren()
        // Resetting filtered state and filters means a later visit does not resume the old search
        // or page loading.
        providerViewModel.filtered = false
        providerViewModel.clearFilteredProviders()
        providerViewModel.clearAllFilters()
        activity.doBackPressed()
    }


    override fun onResume() {
        super.onResume()
        binding.rvProvider.adapter?.notifyDataSetChanged()
        // A non-zero filter count shows the clear-filters row and the fab badge. For example, a
        // count of 3 sets the badge text to "3".
        if (providerViewModel.count != 0) {
            binding.llFiltersApplied.show()
            binding.tvFilters.text =
                activity.getString(R.string.clear_filters, providerViewModel.count)
            binding.fabCount.show()
            binding.fabCount.text = providerViewModel.count.toString()
        } else {
            binding.llFiltersApplied.hide()
            binding.fabCount.hide()
        }
    }

    override fun saveToBundle(bundle: Bundle) {
    }


    override fun receiveActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        when (requestCode) {
            RC_PROVIDERDETAILS -> {
                // Only an OK result from the details screen is passed back, and this screen then
                // closes. Any other result leaves the search open.
                if (resultCode == Activity.RESULT_OK) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
        }
    }


    companion object {
        const val BADGE = "badge"
        /**
         * This request code ties the details screen's result back to receiveActivityResult.
         */
        const val RC_PROVIDERDETAILS = 1004
    }

    internal fun onSearchClicked() {
        var query = binding.providerSearch.text.toString()
        query = query.trim()
        // After trimming, only letters and digits are kept, so " Dr. Lee " becomes "DrLee".
        query = query.filter { it.isLetterOrDigit() }
        // Setting filtered first makes the observer save and page through the results this search
        // produces.
        providerViewModel.filtered = true
        providerViewModel.clearFilteredProviders()
        // Queries of one character or fewer search with null. For example, "a" and "" both clear
        // the name filter, while "DrLee" is sent as it is.
        if (query.length > 1)
            providerViewModel.searchFilter(query)
        else
            providerViewModel.searchFilter(null)

        binding.rvProvider.adapter?.notifyDataSetChanged()
    }
}
