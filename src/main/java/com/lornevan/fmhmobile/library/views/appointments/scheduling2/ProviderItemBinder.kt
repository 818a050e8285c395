/*
 * Binds one provider to a list row with a check mark. The row shows the name, the specialties as a
 * subtitle and a photo fetched through the presenter, and it marks the provider already chosen in
 * the navigation model. Tapping the row stores the provider and closes the activity.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2

import androidx.viewbinding.ViewBinding
import com.lornevan.fmhmobile.library.databinding.MultiTextWithCheckBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.SchedulableProviderDto

class ProviderItemBinder(private val presenter: ChooseProviderPresenter) : (ViewBinding, SchedulableProviderDto) -> Unit {
    override fun invoke(viewBinding: ViewBinding, provider: SchedulableProviderDto) {
        // If the provider has no id, the row is not bound and gets no click listener.
        provider.mId?.let {
            (viewBinding as MultiTextWithCheckBinding).apply {
                tvMain.text = provider.mPersonName?.preferredFullName

                tvSub2.hide()

                val specialties = provider.mSpecialties
                if (!specialties.isNullOrEmpty()) {
                    tvSub1.show()
                    // The specialties are joined with the default ", " separator.
                    tvSub1.text = specialties.joinToString(transform = SpecialtyFormatter)
                } else {
                    tvSub1.hide()
                }

                ivPhoto.show()
                presenter.fmhIS.fetchProviderPhoto(
                    provider.mId, presenter.activity, ivPhoto
                )

                // When nothing is selected yet, the check mark's visibility is left unchanged.
                presenter.navm.currProviderDto?.let {
                    if (it.mId!! == provider.mId) {
                        itvCheck.show()
                    } else {
                        itvCheck.hide()
                    }
                }

                // The provider is stored before the activity finishes.
                root.setOnClickListener {
                    presenter.navm.selectProvider(provider)
                    presenter.activity.finish()
                }
            }
        }
    }
}
