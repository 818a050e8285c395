/*
 * Shows the result of the shared view model's provider request as a list, an empty message or a
 * retry prompt. fetchProviders starts the request again. Each new state reaches the same observer,
 * which skips loading states and then turns off the progress bar.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2

import android.os.Bundle
import android.view.View
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.MultiTextWithCheckBinding
import com.lornevan.fmhmobile.library.databinding.ViewShellOrgproviderBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.list.rados.fast_list.bind2

/**
 * Wizard step listing the providers who offer the chosen appointment type; tapping one selects it
 * (see [ProviderItemBinder]).
 */
class ChooseProviderPresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {
    val navm: NewAppointmentViewModel by lazy { NewAppointmentViewModel.buildAppointmentViewModel(activity, sessionState) }
    private lateinit var binding: ViewShellOrgproviderBinding

    override fun establishView(savedState: Bundle?): View {
        navm.lockScreen(activity)
        binding = ViewShellOrgproviderBinding.inflate(activity.layoutInflater)
        // Pull to refresh is turned off, so reloading happens only through the retry prompt.
        binding.swipeContainer.isEnabled = false
        return binding.root
    }

    override fun viewEstablished(view: View?) {
        super.viewEstablished(view)
        activity.setTitle(activity.getString(R.string.choose_provider))
        activity.showProgressBar(true)
        // The list comes from the request the type choice started; a retry asks again.
        navm.providersLiveData.observe(activity) { request ->
            if (request.loading) return@observe
            // Loading states return early, so only a finished request turns the progress bar off.
            activity.showProgressBar(false)
            if (!request.success) {
                // Retry asks the view model again, and the answer comes back through this
                // observer. Declining closes the step.
                RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, R.string.provider) { retry ->
                    if (retry) navm.fetchProviders() else activity.finish()
                }
                return@observe
            }
            // Providers without an id are dropped before display. For example, three providers
            // with one null id give a list of two, and a response with only null ids shows the
            // empty message.
            val providers = request.responseCache.filter { it.mId != null }
            if (providers.isEmpty()) {
                binding.recyclerView.hide()
                // The empty message names the appointment type currently chosen in the view model.
                binding.tvEmpty.text = activity.getString(R.string.msg_no_providers, navm.currApptType?.mName)
                binding.tvEmpty.show()
            } else {
                binding.tvEmpty.hide()
                binding.recyclerView.show()
                // Each row inflates a MultiTextWithCheck layout and is filled by
                // ProviderItemBinder, which gets this presenter so a tap can act on it.
                binding.recyclerView.bind2(providers,
                        { parent, _ -> MultiTextWithCheckBinding.inflate(activity.layoutInflater, parent, false) },
                        ProviderItemBinder(this))
            }
        }
    }

    override fun saveToBundle(bundle: Bundle) {}

    override fun finish() {}

    override fun onBackPressed() {
        // Back closes the step without choosing a provider.
        activity.finish()
    }
}
