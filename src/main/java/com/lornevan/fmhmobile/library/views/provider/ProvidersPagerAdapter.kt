/*
 * Serves the two pages of a provider pager, each a ProviderExpandableFragment, and passes the
 * status of one shared ProvidersFetcher to every registered listener. On creation it puts
 * fragments that the fragment manager restored back into their slots, and it cancels the fetch
 * whenever any ProviderExpandableFragment is destroyed. getItem creates missing pages and caches
 * them. setPrimaryItem starts a new fetch when a page comes into view after the last fetch failed.
 */
package com.lornevan.fmhmobile.library.views.provider

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BasePagerAdapter

class ProvidersPagerAdapter(fm: FragmentManager) : BasePagerAdapter(fm), FetchStatusMessenger {

	private val headers = listOf(
		mContext.resources.getString(R.string.my_providers),
		mContext.resources.getString(R.string.additional_providers)
	)

	private val fragments: MutableList<ProviderExpandableFragment?>;

	private val fetcher = ProvidersFetcher(this)

	private val listeners = mutableListOf<FetchStatusChangedListener>()

	init {
		// Fills one null slot per header before the restore loop below writes into it.
		fragments = MutableList(headers.size) { null }
		// Re-attach fragments restored by the fragment manager to their page slots
		for (fragment in fm.fragments.filterIsInstance<ProviderExpandableFragment>()) {
			fragment.setFetchStatusMessenger(this)
			// The fragment's BUNDLE_TYPE argument is its slot index, so a fragment restored with
			// type 1 goes back to page 1.
			fragments[fragment.arguments!!.getInt(ProviderExpandableFragment.BUNDLE_TYPE)] = fragment
		}
		fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
			override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
				super.onFragmentDestroyed(fm, fragment)
				if (fragment is ProviderExpandableFragment)
					fetcher.cancelFetch()
			}
		}, false)
	}

	/**
	 * A cached page is reused. Only positions 0 and 1 can be created, and each new page gets this
	 * adapter as its messenger.
	 */
	override fun getItem(position: Int) = fragments[position] ?: when (position) {
		0 -> ProviderExpandableFragment.createMyProviders()
		1 -> ProviderExpandableFragment.createAdditionalProviders()
		else -> throw RuntimeException("invalid position $position")
	}.also {
		it.setFetchStatusMessenger(this)
		fragments[position] = it
	}

	override fun broadcastFetchStatusChanged(newStatus: FetchStatus) {
		for (listener in listeners) listener.onFetchStatusChanged(newStatus)
	}

	override fun getCount() = headers.size
	override fun getPageSubject(position: Int) = getPageTitle(position).toString()
	override fun getPageTitle(position: Int) = headers[position]

	override fun listenForFetchStatusChanged(listener: FetchStatusChangedListener) {
		// A listener that is already registered is not added twice, but it still receives the
		// current status right away.
		if (listener !in listeners) listeners.add(listener)
		listener.onFetchStatusChanged(fetcher.status)
	}

	override fun proxySwitched() = setupData()

	override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
		super.setPrimaryItem(container, position, obj)
		fragments[position].also {
			// Refetches only for a page that exists, was not viewing before this call, and whose
			// last fetch ended in an error.
			if (it != null && !it.isViewing && fetcher.status is FetchStatus.Error)
				setupData()
		}
		// Runs after the check above, so isViewing there still holds the previous value. It is
		// then true only for the fragment whose fragmentId equals position.
		for (fragment in fragments)
			fragment?.isViewing = position == fragment?.fragmentId
	}

	override fun setupData() {
		// Cancels the fetch in progress before starting a new one.
		fetcher.cancelFetch()
		fetcher.fetchProviders()
	}
}
