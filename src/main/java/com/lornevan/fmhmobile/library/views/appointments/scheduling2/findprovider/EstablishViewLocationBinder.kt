/*
 * Fills a generic location view from a LocationDTO, showing name, address and phone only when the
 * location has an id. Tapping the pin opens directions through the presenter's activity. Tapping
 * the phone opens the dialer with a cleaned number, and any failure is reported to Crashlytics and
 * shown as a snackbar.
 */
package com.lornevan.fmhmobile.library.views.appointments.scheduling2.findprovider

import android.content.Intent
import android.net.Uri
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.databinding.ViewGenericLocationBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.views.appointments.scheduling2.types.LocationDTO
import com.lornevan.fmhmobile.library.views.util.Directions

/**
 * Binds a [LocationDTO] to a generic location view, wiring the map pin and dial actions
 * through the provided [mPresenter].
 */
internal class EstablishViewLocationBinder(private val mPresenter: ProviderDetailsPresenter) : (ViewBinding, LocationDTO) -> Unit {

    override fun invoke(view: ViewBinding, location: LocationDTO) {

        // The cast throws ClassCastException for any other ViewBinding type.
        with(view as ViewGenericLocationBinding) {

            // The location icon is hidden in both branches.
            ivLocation.hide()

            // Only populate the location views if the location has an id;
            // otherwise hide them all.
            //
            if (location.id != null) {

                tvName.text = location.name

                when {
                    // With a null address only tvAddress is hidden, and the pin gets no click
                    // listener.
                    location.mMailingAddress != null -> {

                        tvAddress.text = location.mMailingAddress.toString()

                        pin.setOnClickListener {
                            Directions.showMap(mPresenter.activity, location.mMailingAddress)
                        }
                    }
                    else -> tvAddress.hide()
                }

                when {
                    // A null or empty number hides tvPhone and sets no listener.
                    location.mPhoneNumber?.isNotEmpty() == true -> {

                        tvPhone.text = location.mPhoneNumber


                        tvPhone.setOnClickListener {

                            try {

                                (mPresenter.activity as BaseActivity).run {

                                    startActivity(
                                            Intent(Intent.ACTION_DIAL).apply {
                                                // The regex strips lowercase letters, hyphens,
                                                // parentheses, whitespace and plus signs, so "(555)
                                                // 123-4567" becomes "5551234567". The !! rests on
                                                // the non-empty check above.
                                                data = Uri.parse("tel: ${location.mPhoneNumber!!.replace("[a-z-()\\s+]".toRegex(), "")}")
                                            }
                                    )
                                }
                            } catch (dialError: Throwable) {

                                // Any Throwable from the cast or from startActivity, such as no
                                // app handling ACTION_DIAL, is caught here.
                                BaseApplication.mCrashlytics.recordException(dialError)

                                mPresenter.activity.let { act ->

                                    Snackbar.make(act.window.decorView, R.string.error_call_number, Snackbar.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    else -> tvPhone.hide()
                }
            } else {

                // All four views are hidden, so no location field shows.
                tvName.hide()
                tvAddress.hide()
                tvPhone.hide()
                pin.hide()

            }   // location.id != null
        }
    }
}
