/*
 * Shows the patient's organization connections in a pull-to-refresh list and drives adding,
 * removing and refreshing them through requests whose results come back as sticky events on the
 * event bus. Setup reads the patient's connections, then either shows the empty message or asks
 * for a ConnectionsPopulator, whose arrival installs the adapter. Removing posts a
 * RemoveOrgConnectionRequest; on success it records the connection count in connCount and starts a
 * refresh, and the refresh handler compares counts before redrawing. The handlers need the
 * fragment registered on the bus, which happens in onFMHResume, and connCount is carried across
 * recreation by Icepick.
 */
package com.lornevan.fmhmobile.library.views.connections

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.OnClick

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lornevan.fmhmobile.library.ModalDialogFragments
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.base.fragments.MainFragment
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.services.RequestProcessor
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.RefreshPatientConnectionsRequest
import com.lornevan.fmhmobile.library.services.requests.RemoveOrgConnectionRequest
import com.lornevan.fmhmobile.library.views.connections.populator.ConnectionsPopulator
import com.lornevan.fmhmobile.library.views.email.event.FetchMOPsRequest
import com.lornevan.fmhmobile.library.views.rxrenewal.FindOrganizationActivity
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.util.SQLExceptionHandler

import icepick.Icepick
import icepick.State

import java.sql.SQLException

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Main Fragment for remote connections.  Displays a list of current connections
 */
class ConnectionsFragmentList : MainFragment(), SwipeRefreshLayout.OnRefreshListener,
    ConnectionsViewHolder.Callback {
    /**
     * Its spinner is switched on whenever a request is submitted here and switched off by the
     * matching result handler or retry prompt.
     */
    @BindView(R.id.swipe_container)
    lateinit var swipeLayout: SwipeRefreshLayout

    @BindView(R.id.fab)
    lateinit var mFab: FloatingActionButton
    @BindView(R.id.empty)
    lateinit var tvEmpty: TextView
    @BindView(R.id.listView)
    lateinit  var mListView: RecyclerView

    /**
     * -1 means no removal is awaiting confirmation; any other value is the connection count
     * recorded right after a successful removal, and it is saved and restored with the instance
     * state.
     */
    @State
    @JvmField
    var connCount: Int = -1

    override fun getFragmentSubject(): String = "Connections"

    override fun fmhOnViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.fmhOnViewCreated(rootView, savedInstanceState)

        mListView.setHasFixedSize(true)
        mListView.layoutManager = LinearLayoutManager(activity)
        swipeLayout.setOnRefreshListener(this)
        // Draws from the patient data already held, before any refresh has been requested.
        refreshViews()
    }

    override fun onActivityResult(requestCode:Int, resultCode:Int,  data:Intent?) {
        when (requestCode) {
            ConnectionFullViewActivity.REQUESTCODE ->{
                // RESCODE_REMOVED asks for the organization whose Id is under "itemName" to be
                // removed; a missing Intent or extras throws here.
                if (resultCode == ConnectionFullViewActivity.RESCODE_REMOVED) {
                    // The extra must be an Id or null; any other type throws ClassCastException.
                    val itemName = data!!.extras!!["itemName"] as Id?
                    SessionState.requestProcessor.acceptRequest(
                        RemoveOrgConnectionRequest.createWithParameter(
                            SessionState.getEventBus(),
                            itemName
                        )
                    )
                    // The spinner stays on until the RemoveOrgConnectionRequest handler deals with
                    // the result.
                    swipeLayout.isRefreshing = true
                }
            }
            FindOrganizationActivity.REQUEST_CODE ->{
                // Result code 0 from the organization search triggers a full refresh of the
                // connections.
                if (resultCode == 0) {
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
            }
        }

        // Runs after the cases above, so the base class still sees every result, including the
        // handled ones.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onFMHCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_list_item, container, false)
    }

    override fun onFMHResume() {
        // Because the subscribers are sticky, registering delivers the latest posted result of
        // each subscribed type, so results that arrived while the fragment was not registered are
        // still handled.
        SessionState.getEventBus()!!.register(this)
    }

    /**
     * Used by the swipe gesture and by the result handlers; the outcome arrives in the
     * RefreshPatientConnectionsRequest subscriber below.
     */
    override fun onRefresh() {
        swipeLayout.isRefreshing = true

        RequestProcessor.Instance.instance.acceptRequest(
            RefreshPatientConnectionsRequest::class.java,
            SessionState.getEventBus()
        )
    }

    @OnClick(R.id.fab)
    fun onFABClicked() {
        // Result code 0 from this search is handled in onActivityResult by refreshing the list.
        FindOrganizationActivity.startConnectionSearch(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Icepick writes connCount, so a pending removal check survives the fragment being
        // recreated.
        Icepick.saveInstanceState(this, outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Icepick.restoreInstanceState(this, savedInstanceState)
    }

    /**
     * Sets no adapter itself; the adapter is installed when the requested ConnectionsPopulator
     * arrives in its subscriber.
     */
    private fun buildAdapter() {
        swipeLayout.isRefreshing = true

        sessionState.requestProcessor
            .acceptRequest(ConnectionsPopulator::class.java, sessionState.patientEventBus)
    }

    private fun setupViews() {
        try {
            val patient = SessionState.getPatient()

            // Null and empty connection lists are treated alike: the empty message is shown and
            // any old adapter is cleared.
            if (patient.connections != null && !patient.connections.isEmpty()) {

                mListView.visibility = View.VISIBLE
                tvEmpty.visibility = View.GONE

                buildAdapter()
            } else {
                tvEmpty.text = getString(R.string.no_healthcare_orgs_message)
                tvEmpty.visibility = View.VISIBLE
                mListView.adapter = null
                mListView.visibility = View.GONE
            }

            // The add button is shown only for the main account, so only that account can start a
            // connection search from here.
            if (SessionState.isMainAccount()) {
                mFab.show()
            } else {
                mFab.hide()
            }
        } catch (e: SQLException) {
            // A failure reading the patient skips the rest of the setup, but the dialogs below are
            // still dismissed.
            SQLExceptionHandler.handleSQLException(e, activity)
        }

        ModalDialogFragments.dismissAllDialogs(requireFragmentManager())
    }

    override fun refreshViews() {
        setupViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(populator: ConnectionsPopulator) {

        swipeLayout.isRefreshing = false

        // The fragment is passed as the callback, so tapping a row reaches onConnectionSelected.
        val viewHolder = ConnectionsViewHolder(
            this.requireActivity().supportFragmentManager, mListView, this, sessionState
        )

        mListView.adapter = RecycleViewMappedArrayAdapter(
            R.layout.connection_list_view, viewHolder, populator.cache
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(rocr: RemoveOrgConnectionRequest) {
        if (rocr.isSuccessful) {
            // Removing the sticky event keeps it from being delivered again the next time the
            // fragment registers.
            sessionState.patientEventBus!!.removeStickyEvent(rocr)

            // Records the count after removal; the refresh handler refreshes once more if the
            // server still reports this same count.
            connCount = SessionState.getPatient().connections.size

            sessionState.patientEventBus!!.removeStickyEvent(
                FetchMOPsRequest::class.java
            )

            onRefresh()
        } else {
            // On failure the sticky event is also cleared first; a retry resubmits the removal
            // using the organization id kept in the failed request's parameter.
            sessionState.patientEventBus!!.removeStickyEvent(rocr)
            RetrofitErrorHandler.handleErrorWithRetryPrompt(
                activity, rocr,
                getString(R.string.failed_remove_connection)
            ) { doRetry ->
                swipeLayout.isRefreshing = false
                // Declining the retry leaves the spinner off and the list unchanged.
                if (doRetry) {
                    SessionState.requestProcessor.acceptRequest(
                        RemoveOrgConnectionRequest.createWithParameter(
                            SessionState.getEventBus(),
                            rocr.parameter.organizationId
                        )
                    )
                    swipeLayout.isRefreshing = true
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(rpcr: RefreshPatientConnectionsRequest) {

        // Removes by class, so any sticky refresh result is dropped, not only this one.
        SessionState.getEventBus()!!.removeStickyEvent(RefreshPatientConnectionsRequest::class.java)

        if (rpcr.isSuccessful) {
            swipeLayout.isRefreshing = false
            // While a removal is pending, an unchanged count means the refresh came back with the
            // same number of connections; for example, 3 recorded after removing leads to one more
            // refresh while 3 are reported, and a different number resets to -1 and redraws.
            if (connCount != -1) {
                if (SessionState.getPatient().connections.size == connCount) {
                    connCount = -1
                    onRefresh()

                    return
                } else {
                    connCount = -1
                }
            }
            setupViews()
            swipeLayout.isRefreshing = false
        } else {
            // A failed refresh leaves connCount unchanged, so the next successful refresh still
            // makes the count comparison.
            RetrofitErrorHandler.handleErrorWithRetryPrompt(
                requireActivity(), rpcr,
                R.string.organization
            ) { doRetry ->
                if (doRetry) {
                    swipeLayout.isRefreshing = true
                    onRefresh()
                } else {
                    swipeLayout.isRefreshing = false
                }
            }
        }
    }

    /**
     * Opens the detail screen for the tapped organization together with its connection status.
     */
    override fun onConnectionSelected(org: Organization, status: String) {
        ConnectionFullViewActivity
            .start(this, org, status)
    }
}
