/*
 * Fills a provider detail card from the appointment view model's current provider, organization
 * and appointment type. establishView locks the screen, inflates the binding and fills the views.
 * The tvOrg and tvSpecialty getters read that binding, so they can only be used after
 * establishView has assigned it. When no current provider is set, the inflated layout is returned
 * without any of its text filled in.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.ViewProviderApptDetailBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show

class SelectedProviderPresenter constructor(baseActivity: BaseActivity, private val isSummaryView: Boolean) : DynamicViewActivity.DynamicPresenter<View>(baseActivity) {
    private val appViewModel by lazy {
        NewAppointmentViewModel.buildAppointmentViewModel(activity, sessionState)
    }

    override fun saveToBundle(bundle: Bundle) { /** UNUSED for this presenter (so far) */ }
    override fun finish() { /** UNUSED for  this presenter (so far) */ }

    /**
     * isSummaryView determines if we should show the appointment type as well
     */
    private lateinit var binding: ViewProviderApptDetailBinding

    override fun establishView(oBundle: Bundle?): View {
        appViewModel.lockScreen(activity)

        // The binding is created here rather than lazily, which is why it is lateinit and why the
        // getters below depend on this call.
        this.binding = ViewProviderApptDetailBinding.inflate(LayoutInflater.from(activity))
        if(appViewModel.currProviderDto != null) {
            // Photo loading is passed to fmhIS with the provider id and the target ImageView.
            this.fmhIS.fetchProviderPhoto(appViewModel.currProviderDto!!.mId, activity, binding.ivProvider)
            binding.tvName.text = appViewModel.currProviderDto!!.mPersonName?.preferredFullName
            this.tvOrg.text = appViewModel.currOrg!!.shortName
            // Specialties are joined with a comma and space, so Cardiology and Internal Medicine
            // become "Cardiology, Internal Medicine", and an empty list gives an empty string.
            this.tvSpecialty.text = TextUtils.join(", ", appViewModel.currProviderDto!!.mSpecialties)

            // The appointment type is shown only when isSummaryView is false; otherwise the view
            // is hidden.
            if (!isSummaryView) {
                binding.tvApptType.show()
                binding.tvApptType.text = appViewModel.currApptType!!.mName
            }
            else {
                binding.tvApptType.hide()
            }
        }
        return binding.root
    }

    /**
     * Each access resolves through binding, so reading this before establishView throws, because
     * binding is an unassigned lateinit.
     */
    val tvOrg: TextView
        get() {
            return binding.tvOrg
        }

    val tvSpecialty: TextView
        get() {
            return binding.tvSpecialty
        }
}
