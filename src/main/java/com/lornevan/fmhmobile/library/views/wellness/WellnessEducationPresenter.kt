/*
 * Lists the patient's wellness education documents for single selection and downloads the one the
 * user taps. The list arrives as a sticky WellnessDocumentsPopulator event on the patient event
 * bus, and requestItems clears the sticky events before asking again, which is how pull-to-refresh
 * and a proxy switch reload it. Tapping an item marks it read and starts a
 * DownloadClinicalFileRequest. outstandingDocument holds that file's extension and blocks further
 * taps until the download succeeds or the user declines a retry. finish unregisters from the bus
 * and drops the cached list.
 */
package com.lornevan.fmhmobile.library.views.wellness

import android.os.Bundle
import android.view.View

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.activities.MainActivity
import com.lornevan.fmhmobile.library.activities.base.BaseActivity
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments
import com.lornevan.fmhmobile.library.custom.RecyclerViewDivider
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.servicecalls.FMHImageService
import com.lornevan.fmhmobile.library.utility.ClinicalFileDownloadHandler
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionPresenter
import com.lornevan.fmhmobile.library.views.base.RecyclerViewSingleSelectionView
import com.lornevan.fmhmobile.library.views.documents.request.DownloadClinicalFileRequest
import com.lornevan.fmhmobile.library.views.myhealth.request.MarkHealthRecAsRead
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import com.lornevan.fmhmobile.library.views.wellness.request.WellnessDocumentsFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.request.WellnessDocumentsPopulator
import com.squareup.picasso.Picasso

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WellnessEducationPresenter(activity: BaseActivity) :
  RecyclerViewSingleSelectionPresenter<NotesDocuments>(activity, null, true) {
  /**
   * This is non-null while a download is pending; its value is passed to the download handler as
   * the file extension.
   */
  private var outstandingDocument: String? = null
  val picasso: Picasso

  init {
    rv_item_res = R.layout.layout_wellness_document_row
    // One standalone Picasso instance is handed to every row holder, and finish calls
    // recycleStandalone.
    picasso = FMHImageService.getStandalonePicasso(null, false, false)
    dontSaveSelectedItems()
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onEvent(populator: WellnessDocumentsPopulator) {
    when {
      populator.isSuccessful -> {
        when {
          // An empty successful result replaces the list with the empty message instead of showing
          // a blank list.
          populator.cache.isEmpty() -> {
            baseView.recyclerView.visibility = View.GONE
            baseView.tvEmpty.visibility = View.VISIBLE
            baseView.tvEmpty.setText(R.string.no_education_available)
          }
          else -> {
            baseView.tvEmpty.visibility = View.GONE
            baseView.recyclerView.visibility = View.VISIBLE
            setItemData(populator.cache)
          }
        }
        // Both spinners stop only on success; on failure, the retry prompt decides what happens
        // next.
        baseView.swipeLayout.isRefreshing = false
        activity.showProgressBar(false)
      }
      else -> {
        // The failed result is removed so that a later establishView asks the server again instead
        // of reusing it.
        sessionState.patientEventBus.removeStickyEvent(populator)
        RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, populator, R.string.education_documents
          ) { retry: Boolean -> when {
            retry -> requestItems()
            else -> activity.doBackPressed()
          }
        }
      }
    }
  }

  override fun establishView(b: Bundle?): RecyclerViewSingleSelectionView {
    val v = super.establishView(b)

    activity.showProgressBar(true)

    // request the documents unless a result is already posted
    if (sessionState.patientEventBus.getStickyEvent(WellnessDocumentsPopulator::class.java) == null) {
      SessionState.requestProcessor.acceptRequest(WellnessDocumentsPopulator::class.java, sessionState.patientEventBus)
    }

    return v
  }

  override fun itemSelected(item: NotesDocuments?, position: Int) {

    // A tap on a null item, or a tap while another download is pending, is ignored.
    if (item != null && outstandingDocument == null) {
      outstandingDocument = item.extension
      baseView.swipeLayout.isRefreshing = true
      markItemAsRead(item)
      SessionState.requestProcessor.acceptRequest(DownloadClinicalFileRequest.create(item.id, item.asFileName, sessionState.patientEventBus))
    }

  }

  override fun viewEstablished(view: RecyclerViewSingleSelectionView) {
    super.viewEstablished(view)
    baseView.swipeLayout.isEnabled = true
    baseView.swipeLayout.setOnRefreshListener { requestItems() }
    baseView.recyclerView.addItemDecoration(RecyclerViewDivider(activity, 1))
    activity.supportActionBar?.let {
      it.setTitle(R.string.ad_title_wellness_education)
      it.setDisplayHomeAsUpEnabled(true)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(request: DownloadClinicalFileRequest) {
    if (activity == null) return
    when {
      request.isSuccessful -> {
        // The pending extension is cleared after the handler runs, so the next tap is accepted.
        ClinicalFileDownloadHandler.handleDownloadClinicalFileRequest(request, activity, baseView.swipeLayout, outstandingDocument ?: "")
        outstandingDocument = null
      }
      else -> {
        RetrofitErrorHandler.handleErrorWithRetryPrompt(activity, request, activity.getString(R.string
          .hrExportDownloadFailed)
          ) { retry: Boolean -> when {
            retry -> {
              // The same request object is reset to ready and resubmitted instead of being created
              // again.
              request.resetToReady()
              baseView.swipeLayout.isRefreshing = true
              SessionState.requestProcessor.acceptRequest(request)
            }
            else -> {
              // Declining clears the pending extension so that items can be tapped again.
              outstandingDocument = null
              baseView.swipeLayout.isRefreshing = false
            }
          }
        }
      }
    }
  }

  private fun markItemAsRead(item: BaseClinicalItem<*>) {
    // Only items flagged as updated send a mark-as-read request; the flag is cleared locally
    // first, and the whole list is redrawn.
    if (item.hasUpdatedInformation) {
      item.hasUpdatedInformation = false
      SessionState.requestProcessor.acceptRequest(MarkHealthRecAsRead.create(sessionState
        .patientEventBus, NotesDocuments::class.java, item.id.toString()))
      baseView.recyclerView.adapter?.notifyDataSetChanged()
    }
  }

  override fun finish() {
    sessionState.patientEventBus?.let {
      it.unregister(this)
      // Dropping the sticky result makes the next opening of this screen fetch the documents
      // again.
      it.removeStickyEvent(WellnessDocumentsPopulator::class.java)
    }
    FMHImageService.recycleStandalone()
    super.finish()
  }

  override val viewHolder: RecycleViewMappedArrayAdapter.ViewHolder<NotesDocuments>
    get() = WellnessEducationViewHolder(baseView.recyclerView, picasso)

  override fun onBackPressed() {
    activity.doBackPressed()
  }

  override fun proxySwitched() {
    // If the current patient data is not wellness connected, the screen is left: MainActivity goes
    // home, and any other activity goes back.
    if (!sessionState.patientData.isWellnessConnected)
      when (val activity = activity) {
        is MainActivity -> activity.forceLoadHome()
        else -> activity.doBackPressed()
      }
    else {
      baseView.swipeLayout.isRefreshing = true
      requestItems()
    }
  }

  override fun requestItems() {
    // Both sticky events are cleared before the new request is submitted, so the old list is not
    // redelivered.
    sessionState.patientEventBus.removeStickyEvent(WellnessDocumentsPopulator::class.java)
    sessionState.patientEventBus.removeStickyEvent(WellnessDocumentsFetchRequest::class.java)
    SessionState.requestProcessor.acceptRequest(WellnessDocumentsPopulator::class.java, sessionState.patientEventBus)
  }
}
