/*
 * Builds the wellness landing header, a pager with one page per coach, and fills it from a coach
 * request answered over the patient event bus. The pager starts out empty. Each page gets its own
 * CoachPresenter, and the bind callback hands that presenter the coach for its slot. When a
 * successful result arrives, its coach list replaces the pager items. If the result carries no
 * list at all, the pager is hidden and one coach view with a null coach is shown in its place.
 * coachIdx keeps the selected page across pauses, saved state and reloads.
 */
package com.lornevan.fmhmobile.library.views.wellness.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.hunter.library.debug.HunterDebug
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity
import com.lornevan.fmhmobile.library.utility.attachDotsView
import com.lornevan.fmhmobile.library.utility.detachDotsView
import com.lornevan.fmhmobile.library.views.wellness.models.WellnessCoach
import com.lornevan.fmhmobile.library.views.wellness.request.WellnessCoachFetchRequest
import com.list.rados.fast_list.FastListAdapter
import com.list.rados.fast_list.LayoutFactory
import com.list.rados.fast_list.bind
import icepick.Icepick
import icepick.State
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

class WellnessLandingHeaderPresenter(activity: BaseActivity) : DynamicViewActivity.DynamicPresenter<WellnessLandingHeaderView>(activity) {

    /**
     * Index of the selected coach page, saved and restored by Icepick and reapplied after each
     * pager update.
     */
    @State
    @JvmField
    var coachIdx = 0

    /**
     * Fallback view shown when the result has no coach list, kept so that a later event can remove
     * it.
     */
    private var noCoachView: View? = null

    override fun establishView(savedState: Bundle?): WellnessLandingHeaderView {
        val view = WellnessLandingHeaderView(activity)

        // The pager is bound to an empty list so its adapter exists before any data arrives, and
        // workAroundRedirect later swaps in the real items.
        view.viewPager.bind(Collections.emptyList<WellnessCoach?>())
            .map(object : LayoutFactory {
                override fun createView(parent: ViewGroup, type: Int): View {
                    val presenter = CoachPresenter(activity)
                    val view = presenter.establishView(savedState)
                    presenter.viewEstablished(view)
                    return view
                }
            }, { _, _ -> true }, { item ->

                val view = this as CoachView
                // The receiver is a page view made by createView above, so this sets the coach on
                // that page's own presenter.
                view.presenter.coach = item

            })

        // On restore, only coachIdx is read back and no new request is made, unlike a fresh start.
        if (savedState != null) {
            Icepick.restoreInstanceState(this, savedState)
        } else {
            fetchCoach()
        }

        return view
    }

    override fun viewEstablished(view: WellnessLandingHeaderView?) {
        super.viewEstablished(view)

        // Because the subscriber is sticky, a WellnessCoachFetchRequest already on the bus is
        // delivered on the main thread as soon as this registers.
        sessionState.getPatientEventBus().also { it?.register(this) }
    }

    override fun onResume() {

    }

    override fun onPause() {
        super.onPause()
        // Records the visible page so the next update or saveToBundle keeps it.
        coachIdx = baseView.viewPager.currentItem
    }

    override fun finish() {
        // Guards the lateinit pager, which is unbound if the view was never built.
        if (baseView.isViewPagerInited()) {
            baseView.viewPager.detachDotsView()
        }
    }

    override fun onBackPressed() {
        activity.onBackPressed()
    }

    override fun proxySwitched() {
        // Starts again from the first page for the switched patient.
        coachIdx = 0
        fetchCoach()
    }

    override fun saveToBundle(bundle: Bundle) {
        Icepick.saveInstanceState(this, bundle)
    }

    private fun fetchCoach() {
        // A request is sent only when no WellnessCoachFetchRequest is held as a sticky event.
        if (sessionState.getPatientEventBus().getStickyEvent(WellnessCoachFetchRequest::class.java) == null) {
            sessionState.getRequestProcessor().acceptRequest(WellnessCoachFetchRequest::class.java, sessionState.getPatientEventBus())
        }
    }

    @HunterDebug
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventWellnessCoach(request: WellnessCoachFetchRequest) {
        if (request.isSuccessful) {

            with(request.cache) {

                if (mCoaches != null) {
                    baseView.viewPager.visibility = View.VISIBLE
                    val list: MutableList<WellnessCoach?> = mutableListOf()
                    list.addAll(mCoaches!!)

                    // An empty list becomes one null entry, so the pager still shows one page, and
                    // that page's presenter gets a null coach.
                    if (list.isEmpty()) {
                        list.add(null)
                    }

                    workAroundRedirect(list)

                } else {

                    baseView.viewPager.visibility = View.GONE
                    // Removes any earlier fallback view, so repeated events leave only one.
                    noCoachView?.let { baseView.removeView(it) }

                    val presenter = CoachPresenter(activity)
                    val view = presenter.establishView(null)
                    presenter.viewEstablished(view)

                    presenter.coach = null
                    baseView.addView(view)
                    noCoachView = view
                }
            }
        } else {
            // On failure, a generic data error is shown with a retry tied to this request.
            errorViewModel.handleErrorWithRetry(this, request, activity.getString(R.string.err_generic_data_error))
        }
    }

    private fun workAroundRedirect(list: MutableList<WellnessCoach?>) {

        // Any exception thrown while updating is swallowed, leaving the header as it was.
        try {
            if (baseView.isViewPagerInited()) {

                (baseView.viewPager.adapter as FastListAdapter<WellnessCoach?>).update(list, { _, _, _ -> false })

                baseView.viewPager.attachDotsView(baseView.viewPagerIndicator)

                // For example, if onPause saved 2, the third coach shows again after the reload.
                baseView.viewPager.currentItem = coachIdx
            }
        } catch (ex: Throwable) {
            // no worries
        }
    }

}
