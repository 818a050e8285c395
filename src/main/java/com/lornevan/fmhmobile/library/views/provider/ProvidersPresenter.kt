/*
 * Builds the providers screen. It sets up the toolbar with the patient's display name as subtitle,
 * and puts a GenericPagerFragment for ProvidersPagerAdapter into the fl_providers_fragment
 * container before returning the inflated layout.
 */
package com.lornevan.fmhmobile.library.views.provider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.GenericPagerFragment
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.LayoutMyprovidersBinding

class ProvidersPresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {

	/**
	 * Inflated once on first use, so the toolbar set up here and the returned root belong to the
	 * same layout.
	 */
	private val binding by lazy { LayoutMyprovidersBinding.inflate(LayoutInflater.from(activity)) }

	override fun establishView(savedState: Bundle?): View {
		activity.showProgressBar(false)
		activity.setSupportActionBar(binding.toolbar.toolbar)
		activity.supportActionBar!!.apply {
			title = activity.getString(R.string.provider)
			subtitle = sessionState.patientData.patient.displayName
			setDisplayHomeAsUpEnabled(true)
			setHomeAsUpIndicator(R.drawable.ic_activity_back)
		}
		val fragment = GenericPagerFragment.newInstance(ProvidersPagerAdapter::class.java, 0)
		// The pager fragment replaces whatever is in the container and is added to the back stack.
		activity.supportFragmentManager.beginTransaction()
			.replace(R.id.fl_providers_fragment, fragment)
			.addToBackStack(null)
			.commit()
		return binding.root
	}

	override fun finish() {}
	/**
	 * Back calls activity.finish() directly.
	 */
	override fun onBackPressed() = activity.finish()
	override fun saveToBundle(bundle: Bundle) {}
}
