/*
 * Builds the healthcare organizations screen for a DynamicViewActivity. establishView inflates the
 * layout through the lazy binding and makes its toolbar the action bar, with the patient's name as
 * subtitle. It places a ConnectionsFragmentList in the list container unless one is already there.
 * Back finishes the host activity, while finish and saveToBundle do nothing.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.databinding.LayoutHealthcareOrganizationsBinding

/**
 * The patient's healthcare organization connections: the toolbar over the connections list.
 */
class HealthcareOrgsPresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<View>(activity) {

	/**
	 * Lazy, so the layout is inflated with the activity's inflater on first use in establishView
	 * and the same root is returned afterwards.
	 */
	private val binding by lazy { LayoutHealthcareOrganizationsBinding.inflate(LayoutInflater.from(activity)) }

	override fun establishView(savedState: Bundle?): View {
		activity.showProgressBar(false)
		activity.setSupportActionBar(binding.toolbar.toolbar)
		activity.supportActionBar?.apply {
			setTitle(R.string.healthcare_organizations)
			subtitle = sessionState.patientData.patient.displayName
			setDisplayHomeAsUpEnabled(true)
			setHomeAsUpIndicator(R.drawable.ic_activity_back)
		}
		// After recreation the fragment manager has already put the list back.
		if (activity.supportFragmentManager.findFragmentById(R.id.healthcare_orgs_list_fragment) == null) {
			activity.supportFragmentManager.beginTransaction()
				.replace(R.id.healthcare_orgs_list_fragment, ConnectionsFragmentList())
				.commit()
		}
		return binding.root
	}

	override fun finish() {}

	override fun onBackPressed() = activity.finish()

	override fun saveToBundle(bundle: Bundle) {}
}
