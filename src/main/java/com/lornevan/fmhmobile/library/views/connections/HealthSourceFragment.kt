package com.lornevan.fmhmobile.library.views.connections

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.base.fragments.FragmentNavigation
import com.lornevan.fmhmobile.library.base.fragments.FragmentWithNavigation
import com.lornevan.fmhmobile.library.services.SessionState

/**
 * A screen of the health sources flow. While it is shown, the host's toolbar carries its title,
 * subtitle and up icon; it moves on to the next screen through [navigation], which the host
 * (HealthSourcesActivity) provides.
 */
abstract class HealthSourceFragment : FragmentWithNavigation() {

    @get:StringRes
    open val titleStringRes: Int
        get() = R.string.health_sources

    /**
     * The patient's name by default; null shows no subtitle.
     */
    open val subTitleString: String?
        get() = SessionState.getInstance()?.patientData?.patient?.displayName

    @get:DrawableRes
    open val upIndicatorDrawableRes: Int
        get() = R.drawable.ic_activity_back

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set again on every attach, so a fragment restored after recreation reaches the new host.
        if (context is FragmentNavigation) {
            navigation = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            setTitle(titleStringRes)
            subtitle = subTitleString
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(upIndicatorDrawableRes)
        }
    }
}
