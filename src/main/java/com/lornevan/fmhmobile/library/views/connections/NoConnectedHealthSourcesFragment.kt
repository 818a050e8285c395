/*
 * Shows the empty state for health sources: a banner with a header and a message saying none are
 * connected, plus a button. The button moves to AddHealthSourceFragment through the navigation
 * object inherited from HealthSourceFragment.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.base.fragments.FragmentNavigation
import com.lornevan.fmhmobile.library.databinding.FragmentHealthSourcesNoConnectionInfoBinding

class NoConnectedHealthSourcesFragment : HealthSourceFragment() {

    private lateinit var binding: FragmentHealthSourcesNoConnectionInfoBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigned here so it is initialized before onViewCreated reads it.
        binding = FragmentHealthSourcesNoConnectionInfoBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.healthSourcesBanner.tvHealthSourcesHeader.text = getString(R.string.health_sources)
        binding.healthSourcesBanner.tvHealthSourcesSubHeader.text = getString(R.string.no_connected_health_sources)

        binding.btnAddHealthSource.setOnClickListener {
            navigation.goTo(AddHealthSourceFragment::class.java)
        }
    }
}
